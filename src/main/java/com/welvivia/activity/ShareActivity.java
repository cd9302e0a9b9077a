/*
 * Presents a grid of share targets in a shortened window and sends an image and caption to the
 * chosen app. onCreate sizes the window from the screen width and reads the image path from the
 * intent. It also reads optional per-network caption overrides, then lays out a title bar and a
 * GridView backed by ShareGridAdapter. Each public share method passes its app's package name, the
 * image path, its caption and an action key to shareViaIntent. shareViaIntent builds a send intent
 * limited to that package, launches a chooser and finishes the activity. The screen size is also
 * written to StaticVariables on create and on resume. Tapping the outer layout closes the screen.
 */
package com.welvivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivia.constants.StaticVariables;
import com.welvivia.shop.adapter.ShareGridAdapter;
import com.alririx.devv.emoji.camera.R;

import java.io.File;

public class ShareActivity extends Activity{
	
	/**
	 * Each constant serves as the intent extra key whose value replaces the matching caption in
	 * onCreate, and is also passed to shareViaIntent as the action for that network.
	 */
	public final static String ACTION_TWITTER = "sharedToTwitter";
	public final static String ACTION_FACEBOOK = "sharedToFacebook";
	public final static String ACTION_WHATSAPP = "shareToWhatsapp";
	public final static String ACTION_INSTAGRAM = "sharedToInstagram";
	public final static String ACTION_LINE = "sharedToLine";
	public final static String ACTION_VK = "sharedToVK";
	public final static String ACTION_KAKAOTALK = "sharedToKakaoTalk";
	public final static String ACTION_KAKAOSTORY = "sharedToKakaoStory";
	public final static String ACTION_HANGOUT = "sharedToHangout";
	public final static String ACTION_VIBER = "sharedToViber";
	public final static String ACTION_WECHAT = "sharedToWechat";
	public final static String ACTION_KIK = "sharedToKik";
	public final static String ACTION_MESSENGER = "sharedToMessenger";
	public final static String ACTION_ODNOKLASSNIKI = "sharedToOdnoklassniki";
	public final static String ACTION_OTHERS = "sharedToOthers";
	
	/**
	 * Default captions, some empty; onCreate replaces each one when its extra is present.
	 */
	private String TEXT_FACEBOOK = "";
	private String TEXT_TWITTER = "#indiecam";
	private String TEXT_INSTAGRAM = "Made with @sample_cam_app #indiecam";
	private String TEXT_WHATSAPP = "Made with IndieCam https://share-link.example/app";
	private String TEXT_LINE = "Made with IndieCam https://share-link.example/app";
	private String TEXT_VK = "";
	private String TEXT_KAKAOTALK = "Made with IndieCam https://share-link.example/app";
	private String TEXT_KAKAOSTORY = "Made with IndieCam https://share-link.example/app";
	private String TEXT_HANGOUT = "Made with IndieCam https://share-link.example/app";
	private String TEXT_VIBER = "Made with IndieCam https://share-link.example/app";
	private String TEXT_WECHAT = "Made with IndieCam https://share-link.example/app";
	private String TEXT_KIK = "Made with IndieCam https://share-link.example/app";
	private String TEXT_MESSENGER = "Made with IndieCam https://share-link.example/app";
	private String TEXT_ODNOKLASSNIKI = "";
	private String TEXT_OTHERS = "Made with IndieCam https://share-link.example/app";
	
	DisplayMetrics displayMetrics;
	RelativeLayout.LayoutParams titleParams;
	RelativeLayout.LayoutParams gridParams;
	
	public int screenWidth;
	public int screenHeight;
	
	/**
	 * File path of the image to share, read from the intent; when it is null, shareViaIntent sends
	 * text only.
	 */
	private String imageToShare = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		// Written to the shared static fields so other screens, such as PackDownloadActivity's
		// alert, can size themselves.
		StaticVariables.screenWidth = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;
		
		// The window height is 0.7448 of the width and y is the screen height minus that; on a
		// 1080x1920 screen, height is (int)804.38 = 804 and y is (int)1115.62 = 1115.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		 params.height = (int) (0.7448 * screenWidth) ;
		 params.width = screenWidth ;
		 params.y = (int) (screenHeight - 0.7448 * screenWidth) ;
		 getWindow().setAttributes(params);
		
		
		// Assumes the launching intent carries extras.
		Bundle bundle = getIntent().getExtras();
		
		imageToShare = bundle.getString(StaticVariables.INTENT_IMAGE_TO_SHARE_ADDRESS);
		
		// A default is kept only when the extra is absent; an extra holding an empty string still
		// replaces it.
		TEXT_FACEBOOK = (bundle.getString(ACTION_FACEBOOK)!=null)?bundle.getString(ACTION_FACEBOOK):TEXT_FACEBOOK;
		TEXT_TWITTER = (bundle.getString(ACTION_TWITTER)!=null)?bundle.getString(ACTION_TWITTER):TEXT_TWITTER;
		TEXT_INSTAGRAM = (bundle.getString(ACTION_INSTAGRAM)!=null)?bundle.getString(ACTION_INSTAGRAM):TEXT_INSTAGRAM;
		TEXT_WHATSAPP = (bundle.getString(ACTION_WHATSAPP)!=null)?bundle.getString(ACTION_WHATSAPP):TEXT_WHATSAPP;
		TEXT_LINE = (bundle.getString(ACTION_LINE)!=null)?bundle.getString(ACTION_LINE):TEXT_LINE;
		TEXT_VK = (bundle.getString(ACTION_VK)!=null)?bundle.getString(ACTION_VK):TEXT_VK;
		TEXT_KAKAOTALK = (bundle.getString(ACTION_KAKAOTALK)!=null)?bundle.getString(ACTION_KAKAOTALK):TEXT_KAKAOTALK;
		TEXT_KAKAOSTORY = (bundle.getString(ACTION_KAKAOSTORY)!=null)?bundle.getString(ACTION_KAKAOSTORY):TEXT_KAKAOSTORY;
		TEXT_HANGOUT = (bundle.getString(ACTION_HANGOUT)!=null)?bundle.getString(ACTION_HANGOUT):TEXT_HANGOUT;
		TEXT_VIBER = (bundle.getString(ACTION_VIBER)!=null)?bundle.getString(ACTION_VIBER):TEXT_VIBER;
		TEXT_WECHAT = (bundle.getString(ACTION_WECHAT)!=null)?bundle.getString(ACTION_WECHAT):TEXT_WECHAT;
		TEXT_KIK = (bundle.getString(ACTION_KIK)!=null)?bundle.getString(ACTION_KIK):TEXT_KIK;
		TEXT_MESSENGER = (bundle.getString(ACTION_MESSENGER)!=null)?bundle.getString(ACTION_MESSENGER):TEXT_MESSENGER;
		TEXT_ODNOKLASSNIKI = (bundle.getString(ACTION_ODNOKLASSNIKI)!=null)?bundle.getString(ACTION_ODNOKLASSNIKI):TEXT_ODNOKLASSNIKI;
		TEXT_OTHERS = (bundle.getString(ACTION_OTHERS)!=null)?bundle.getString(ACTION_OTHERS):TEXT_OTHERS;
		
		// Any failure while setting up the title or grid is printed and skipped; the background
		// click listener below is still installed.
		try{
			// The title bar is width/8 tall, so 135 px on a 1080 px wide screen.
			titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,screenWidth/8);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			RelativeLayout titleContainer = (RelativeLayout) findViewById(R.id.title_container_share);
			titleContainer.setLayoutParams(titleParams);
			
			TextView title = (TextView) findViewById(R.id.title_share);
			title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			
			// The adapter receives this activity as well as the application context.
			ShareGridAdapter adapter = new ShareGridAdapter(this,getApplicationContext());
			
			
			gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			gridParams.addRule(RelativeLayout.BELOW,titleContainer.getId());
			// 0.0714 of the width is used for both the top margin and the grid spacing, so 77 px
			// on a 1080 px wide screen.
			gridParams.topMargin = (int)(0.0714*screenWidth);
			
			GridView grid= (GridView)findViewById(R.id.gridview_share);
			grid.setVerticalSpacing((int) (0.0714 * screenWidth));
			grid.setHorizontalSpacing((int) (0.0714 * screenWidth));
			grid.setLayoutParams(gridParams);
			grid.setAdapter(adapter);

		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Touches that reach the outer layout close the screen without sharing.
		RelativeLayout shareMasterLayout = (RelativeLayout)findViewById(R.id.share_master_parent_layout);
		shareMasterLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Refreshes the shared screen dimensions each time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		StaticVariables.screenWidth = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Each share method differs only in the target package, caption and action key handed to
	 * shareViaIntent.
	 */
	public void shareOnFacebook(){
		shareViaIntent("com.facebook.katana",imageToShare,TEXT_FACEBOOK,ACTION_FACEBOOK);
	};
	
	public void shareToViber(){
		shareViaIntent("com.viber.voip",imageToShare,TEXT_VIBER,ACTION_VIBER);
	};
	
	public void shareToKik(){
		shareViaIntent("kik.android",imageToShare,TEXT_KIK,ACTION_KIK);
	};
	
	public void shareToWeChat(){
		shareViaIntent("com.tencent.mm",imageToShare,TEXT_WECHAT,ACTION_WECHAT);
	};
	
	public void shareToMessenger(){
		shareViaIntent("com.facebook.orca",imageToShare,TEXT_MESSENGER,ACTION_MESSENGER);
	};
	
	public void shareToOdnoklanisski(){
		shareViaIntent("ru.ok.android",imageToShare,TEXT_ODNOKLASSNIKI,ACTION_ODNOKLASSNIKI);
		
	};
	
	public void shareToWhatsApp(){
		shareViaIntent("com.whatsapp",imageToShare,TEXT_WHATSAPP,ACTION_WHATSAPP);
		
	};
	
	public void shareToInstagram(){
		shareViaIntent("com.instagram.android",imageToShare,TEXT_INSTAGRAM,ACTION_INSTAGRAM);
	};
	
	public void shareToKakaoStory(){
		shareViaIntent("com.kakao.story",imageToShare,TEXT_KAKAOSTORY,ACTION_KAKAOSTORY);
	};
	
	public void shareToVK(){
		shareViaIntent("com.vkontakte.android",imageToShare,TEXT_VK,ACTION_VK);
	};
	
	public void shareToTwitter(){
		shareViaIntent("com.twitter.android",imageToShare,TEXT_TWITTER,ACTION_TWITTER);
	};
	
	public void shareToLine(){
		shareViaIntent("jp.naver.line.android",imageToShare,TEXT_LINE,ACTION_LINE);
	};
	
	public void shareToHangout(){
		shareViaIntent("com.google.android.talk",imageToShare,TEXT_HANGOUT,ACTION_HANGOUT);
	};
	
	public void shareToKakaoTalk(){
		shareViaIntent("com.kakao.talk",imageToShare,TEXT_KAKAOTALK,ACTION_KAKAOTALK);
	};
	
	/**
	 * No package is set, so the chooser lists every app that accepts an image/jpeg send; it builds
	 * a File from imageToShare, so a path is needed.
	 */
	public void shareToOthers(){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		
		 File media = new File(imageToShare);
		 Uri uri = Uri.fromFile(media);
			
		share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		share.putExtra(android.content.Intent.EXTRA_TEXT, "Made with IndieCam https://share-link.example/app");
		
		startActivity(Intent.createChooser(share, "Share to"));
		finish();
	};
	
	/**
	 * Builds an ACTION_SEND intent, restricts it to one app, opens it through a chooser and closes
	 * this screen.
	 */
	private void shareViaIntent(String packageName, String imageToShare, String textToShare, String actionToReport){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		
		// With an image, sends it as a JPEG file URI in EXTRA_STREAM; without one, the type is
		// text/plain and only the caption goes.
		if(imageToShare != null){
			share.setType("image/jpeg");
			
			File media = new File(imageToShare);
			Uri uri = Uri.fromFile(media);
				
			share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		}else{
			share.setType("text/plain");
		}
			
		share.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
		// setPackage limits the chooser's targets to this one app.
		share.setPackage(packageName);
		
		startActivity(Intent.createChooser(share, "Share to"));
		// Finishes straight after starting the chooser, which runs as its own activity, so the
		// share screen closes.
		finish();
	}
}
