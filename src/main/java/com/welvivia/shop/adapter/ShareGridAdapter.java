/*
 * Grid adapter that shows one icon per share target. At construction it probes the package manager
 * for a fixed set of messaging and social apps, keeps up to eight installed ones in a priority
 * order, and then appends a generic entry. Each cell is an ImageView showing the target app's
 * application icon; tapping it calls the matching share method on the owning ShareActivity. The
 * generic entry gets no icon and routes to shareToOthers. The list is built once, so apps
 * installed or removed later show up only when a new adapter is created.
 */
package com.welvivia.shop.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvivia.activity.ShareActivity;
import com.welvivia.constants.StaticVariables;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
	/**
	 * Used for the package manager lookups and to create each cell's ImageView.
	 */
	Context mContext;
	/**
	 * These package names double as the entries of availList; getView compares each entry against
	 * them to choose the icon and the share action.
	 */
	private final String	PACKAGE_FACEBOOK 		="com.facebook.katana";
	private final String 	PACKAGE_TWITTER 		="com.twitter.android";
	private final String	PACKAGE_INSTAGRAM		="com.instagram.android";
	private final String	PACKAGE_WHATSAPP		="com.whatsapp";
	private final String	PACKAGE_LINE			="jp.naver.line.android";
	private final String	PACKAGE_VK				="com.vkontakte.android";
	private final String	PACKAGE_KAKAOTALK		="com.kakao.talk";			
	private final String	PACKAGE_KAKAOSTORY		="com.kakao.story";
	private final String	PACKAGE_HANGOUT			="com.google.android.talk";	
	private final String	PACKAGE_VIBER			="com.viber.voip";			
	private final String	PACKAGE_WECHAT			="com.tencent.mm";			
	private final String	PACKAGE_KIK				="kik.android";				
	private final String	PACKAGE_MESSENGER		="com.facebook.orca";
	private final String	PACKAGE_ODNOKLASSNIKI	="ru.ok.android";
	
	/**
	 * Receives the click callbacks: one share method per supported app, plus shareToOthers.
	 */
	ShareActivity shareActivity;
	/**
	 * Ordered entries to display, filled once by init; its size is the grid's item count, at most
	 * nine (eight apps plus the generic entry).
	 */
	List<String> availList = new ArrayList<String>();
	/**
	 * When true at the time init runs, Instagram is left out of the list.
	 */
	boolean referralShare = false;
	public ShareGridAdapter( ShareActivity activity ,Context context) {
		mContext = context;
		shareActivity = activity;
		// init must run after mContext is assigned, since every package check goes through it.
		init();
	}

	@Override
	public int getCount() {
		return availList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed as objects; getView resolves each cell by its position in
		// availList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not distinguish items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so each cell gets a
		// fresh listener bound to the target at its position.
		ImageView iv = new ImageView(mContext);
		// Square cell sized so seven fit in 90% of the screen width: with screenWidth 1080, 1080 *
		// 0.9 / 7 = 138.86, which the cast truncates to 138 pixels.
		iv.setLayoutParams(new AbsListView.LayoutParams((int)(StaticVariables.screenWidth* 0.9 / 7), (int)(StaticVariables.screenWidth* 0.9 / 7)));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Entries are matched with equals against the package constants; the first matching branch
		// sets both the icon and the share callback.
		if(availList.get(position).equals(PACKAGE_FACEBOOK)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_FACEBOOK);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				// If the app was removed after init, the icon lookup fails and the trace is
				// printed. The cell then stays blank but is still clickable.
				e.printStackTrace();
			}
			// The listener is attached whether or not the icon lookup succeeded.
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareOnFacebook();
					
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_TWITTER)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_TWITTER);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToTwitter();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_INSTAGRAM)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_INSTAGRAM);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToInstagram();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_WHATSAPP)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_WHATSAPP);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToWhatsApp();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_LINE)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_LINE);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToLine();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_VK)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_VK);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToVK();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_KAKAOTALK)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_KAKAOTALK);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToKakaoTalk();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_KAKAOSTORY)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_KAKAOSTORY);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToKakaoStory();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_HANGOUT)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_HANGOUT);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToHangout();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_VIBER)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_VIBER);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToViber();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_WECHAT)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_WECHAT);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToWeChat();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_KIK)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_KIK);
				iv.setImageDrawable(packageIcon);
				
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToKik();
				}
			});
		}

		else if(availList.get(position).equals(PACKAGE_MESSENGER)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_MESSENGER);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToMessenger();
				}
			});
		}
		else if(availList.get(position).equals(PACKAGE_ODNOKLASSNIKI)){
			try {
				Drawable packageIcon = mContext.getPackageManager().getApplicationIcon(PACKAGE_ODNOKLASSNIKI);
				iv.setImageDrawable(packageIcon);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareActivity.shareToOdnoklanisski();
				}
			});
		}
		else{
			//other
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Fallback for the generic entry and any unmatched string; this branch sets no
					// image, only the click action.
					shareActivity.shareToOthers();
				}
			});
		}
		return iv;
	}	
	
	// Lists at most eight installed apps, followed by the generic share entry
	private void init(){
		
		// Probe order sets the priority, from VK first to Hangout last, and each check adds only
		// while fewer than eight entries exist. With ten of these apps installed, the two that
		// come last in this order are dropped.
		if(isPackageExisted(PACKAGE_VK) && (availList.size() < 8))
			availList.add(PACKAGE_VK);
		if(isPackageExisted(PACKAGE_ODNOKLASSNIKI) && (availList.size() < 8))
			availList.add(PACKAGE_ODNOKLASSNIKI);
		
		
		if(isPackageExisted(PACKAGE_KAKAOSTORY) && (availList.size() < 8))
			availList.add(PACKAGE_KAKAOSTORY);
		
		if(isPackageExisted(PACKAGE_FACEBOOK) && (availList.size() < 8))
			availList.add(PACKAGE_FACEBOOK);
		
		// Instagram is considered only when referralShare is false.
		if(referralShare == false && isPackageExisted(PACKAGE_INSTAGRAM) && (availList.size() < 8))
			availList.add(PACKAGE_INSTAGRAM);
		if(isPackageExisted(PACKAGE_TWITTER) && (availList.size() < 8))
			availList.add(PACKAGE_TWITTER);
		if(isPackageExisted(PACKAGE_WHATSAPP) && (availList.size() < 8))
			availList.add(PACKAGE_WHATSAPP);
		if(isPackageExisted(PACKAGE_KAKAOTALK) && (availList.size() < 8))
			availList.add(PACKAGE_KAKAOTALK);
		
		if(isPackageExisted(PACKAGE_LINE) && (availList.size() < 8))
			availList.add(PACKAGE_LINE);
		if(isPackageExisted(PACKAGE_VIBER) && (availList.size() < 8))
			availList.add(PACKAGE_VIBER);
		
		if(isPackageExisted(PACKAGE_WECHAT) && (availList.size() < 8))
			availList.add(PACKAGE_WECHAT);
		if(isPackageExisted(PACKAGE_KIK) && (availList.size() < 8))
			availList.add(PACKAGE_KIK);
		if(isPackageExisted(PACKAGE_MESSENGER) && (availList.size() < 8))
			availList.add(PACKAGE_MESSENGER);
		if(isPackageExisted(PACKAGE_HANGOUT) && (availList.size() < 8))
			availList.add(PACKAGE_HANGOUT);
		
		// Added unconditionally after the cap, which is how the list can reach nine entries. Its
		// text matches no package constant, so getView sends it to the fallback branch.
		availList.add("shareToOthers");
	}
	
	/**
	 * Returns true when getPackageInfo resolves the package and false when it throws
	 * NameNotFoundException for an absent one. The returned info, fetched with GET_META_DATA, is
	 * discarded.
	 */
	private boolean isPackageExisted(String targetPackage) 
	{
		PackageManager pm = mContext.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
		     installed = true;
		} catch (NameNotFoundException e) {
		        installed = false;
		}
		return installed;
	}
}
