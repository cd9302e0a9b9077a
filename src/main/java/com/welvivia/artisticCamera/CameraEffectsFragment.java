/*
 * Builds a horizontal row of effect tiles for the camera screen from pack XML files and reports
 * taps to the host activity. onActivityCreated reads each pack file with Simple XML, turns it into
 * a LinearLayoutCamera tile, sorts the tiles with SortPacks and gives each an id equal to its list
 * position plus 1189. onClick, the shuffle icon's onTouch and shuffle each place the mask overlay
 * with setMask and then call the host through onCameraEffectClickedListener. They share prevTag,
 * tapNo, clickedEffectId and the effect name and id read back from the host's preferences, and the
 * host must implement the listener by the time onAttach runs.
 */
package com.welvivia.artisticCamera;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvivia.activity.PackDownloadActivity;
import com.welvivia.customview.CustomImageView;
import com.welvivia.customview.CustomTextView;
import com.welvivia.finalworkspace.FilePath;
import com.welvivia.xmlParser.Pack;
import com.welvivia.xmlParser.Seekbar;
import com.alririx.devv.emoji.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Serves as both the click listener for every tile and the touch listener for the shuffle icon;
 * onActivityCreated registers both.
 */
public class CameraEffectsFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{

	View v;

	/**
	 * Once sorted, a tile's index equals its view id minus 1189, which onClick, shuffle and
	 * setMask all rely on.
	 */
	LinkedList<LinearLayoutCamera> imageIconContainer;
	
	RelativeLayout cameraEffectsParent;
	CustomImageView imageIcon;
	CustomTextView imageName;
	CustomImageView favIcon;
	LinearLayout container;
	LinearLayout bottomContainer;
	ImageView shuffleIcon;
	
	int screenHeight;
	int screenWidth;
	int iconHeight;
	String prevEffectName;
	int prevEffectId;
	int iconWidth;
	double doubleDeckKaSize;
	double textSize;
	int TBMargin;
	int LRMargin;

	HorizontalScrollView mainScroller;
	int ICON_COLOR = Color.argb(255, 245, 245, 245);
	int favIconWidth;
	int favIconHeight;

	Pack readPack;
	FilePath getXmlFile;
	ArrayList<File> xmlFiles;

	Serializer serializer;

	RelativeLayout.LayoutParams nameParams;
	RelativeLayout.LayoutParams bottomContainerParams;
	RelativeLayout.LayoutParams favIconParams;
	RelativeLayout.LayoutParams mainContainerParams;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams seekbarIconParams;
	RelativeLayout.LayoutParams shuffleParams;
	RelativeLayout.LayoutParams maskParams;


	List<Seekbar> listOfSeekBars;
	
	String SHUFFLE_TAG = "shuffle";
	/**
	 * Set to 1 once any pack supplies a background and never cleared, so later tiles and masks
	 * reuse the last parsed color.
	 */
	int my_bg;
	boolean clicked = false;
	/**
	 * Null until the first selection; while null, onClick compares the tapped tile against the
	 * effect name stored in preferences instead.
	 */
	String prevTag = null;
	String MASK_TAG = "mask";

	String colorString;
	/**
	 * Holds the pack's background split on commas: index 0 is alpha, indexes 1 to 3 are red, green
	 * and blue, each parsed as a decimal int.
	 */
	String[] color;

	onCameraEffectClickedListener mCallback;
	
	/**
	 * List index of the last tapped tile, or -1 when none is pending; shuffle starts from it once,
	 * then resets it.
	 */
	int clickedEffectId = -1;
	ImageView mask = null;
	
	public interface onCameraEffectClickedListener{
		
		public void onCameraEffectClicked(String position,String scriptPath,String position_for_script,String position_for_getters_setters, int effectId);
		public void effectDoubleClicked(String position, String scriptPath,String position_for_script, String position_for_getters_setters);
		public void closeFragment(String status,String parentName, String downloadUrl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in v because onActivityCreated looks up the container and
		// scroller from it.
		v=inflater.inflate(R.layout.cameraeffects_layout, null);
		return v;
	}

	/**
	 * Orders positive sort orders first, ascending, then negative ones by growing magnitude; for
	 * example 3, -1, 1, -4 sorts to 1, 3, -1, -4.
	 */
	public class SortPacks implements Comparator<LinearLayoutCamera> {
		@Override
		public int compare(LinearLayoutCamera lhs, LinearLayoutCamera rhs) {
			int megaResult = 1;
			// When lhs is negative and rhs positive this block is skipped and the default 1 puts
			// lhs after rhs.
			if(lhs.getSortOrder()>=0 || rhs.getSortOrder()<=0){
				if(lhs.getSortOrder() > 0 && rhs.getSortOrder() < 0){
					megaResult = -1;
				}else{
					if(lhs.getSortOrder() < 0 && rhs.getSortOrder() < 0){
						// Between two negatives the smaller magnitude comes first: -2 against -5
						// gives -1.
						if(Math.abs(lhs.getSortOrder())<=Math.abs(rhs.getSortOrder())){
							megaResult = -1;
						}else{
							megaResult = 1;
						}
					}else{
						// Otherwise the plain difference sorts ascending: 1 against 3 gives -2.
						megaResult = lhs.getSortOrder() - rhs.getSortOrder();
					}
				}
			}
			return megaResult; 
		}
	}
	
	/**
	 * Index shuffle advances from; -1 makes the first shuffle land on index 0.
	 */
	int tapNo = -1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try{
			if(getActivity()==null)
				return;
			
			screenWidth = ((CameraWorkspace)getActivity()).screenWidth;
			screenHeight = ((CameraWorkspace)getActivity()).screenHeight;
	
			cameraEffectsParent = (RelativeLayout)v.findViewById(R.id.CameraEffectsParent);
			imageIconContainer = new LinkedList<LinearLayoutCamera>();

			container = (LinearLayout)v.findViewById(R.id.cameraEffectsContainer);
			mainScroller = (HorizontalScrollView)v.findViewById(R.id.cameraEffectsScrollerFragment);

			serializer = new Persister();
			// Without a stored TypeToTraverse value no tiles, shuffle icon or animation are built.
			String typeToTraverse = ((CameraWorkspace)getActivity()).preferenceFile.getString("TypeToTraverse",null);
			
	        if(typeToTraverse!=null){
	        	prevEffectName = ((CameraWorkspace)getActivity()).preferenceFile.getString("CameraEffectName",null);
	    		prevEffectId = ((CameraWorkspace)getActivity()).preferenceFile.getInt("CameraEffectId", -1);
	        	
	        	// Every file FilePath returns from this folder is treated as one pack XML.
	        	getXmlFile = new FilePath(getActivity(),getActivity().getFilesDir()+"/Live/"+typeToTraverse);
	    		xmlFiles = getXmlFile.fetchFile();
	    		
	    		// Sizes scale with screen height: at 1000 px, doubleDeckKaSize is 200, the icon is
	    		// 112 px square, the label strip is 112 by 28 px under it, and the text is 16 px.
	    		doubleDeckKaSize = screenHeight*0.2;
	    		iconHeight =(int) (doubleDeckKaSize*0.56);
	    		mainContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

	    		// Leaves space at the right of the scroller, where the shuffle icon is aligned; 89
	    		// px for a 112 px icon.
	    		mainContainerParams.rightMargin = (int)(iconHeight*0.8f);
	    		mainScroller.setLayoutParams(mainContainerParams);

	    		iconParams = new RelativeLayout.LayoutParams(this.iconHeight, this.iconHeight);
	    		// At a 1080 px screen width this gives 8 px on each side of an icon.
	    		iconParams.leftMargin = screenWidth/125;
	    		iconParams.rightMargin = screenWidth/125;
	    			    		
	    		seekbarIconParams =new RelativeLayout.LayoutParams((int)(iconHeight*.8f),(int)(iconHeight*.8f));
	    		seekbarIconParams.leftMargin = (int)((screenWidth/125.0) +iconHeight*0.1);
	    		seekbarIconParams.topMargin =(int)(screenHeight *((.2f * textSize * getResources().getDisplayMetrics().density) + .112f*.2f)/2);
	    		
	    		shuffleParams = new RelativeLayout.LayoutParams((int)(iconHeight*.5f), (int)(iconHeight*.5f));
	    					
	    		shuffleParams.rightMargin = screenWidth/45;
	    		shuffleParams.topMargin = (int)((screenHeight * ((.2f*textSize)*getResources().getDisplayMetrics().density + .112f*.5f))/2.0f);
	    		shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

	    		bottomContainerParams = new RelativeLayout.LayoutParams(this.iconHeight, (int) (doubleDeckKaSize*0.14));
	    		bottomContainerParams.topMargin = (int) (doubleDeckKaSize*0.56);	
	    		bottomContainerParams.leftMargin = screenWidth/125;
	    		bottomContainerParams.rightMargin = screenWidth/125;

	    		textSize = doubleDeckKaSize*0.08;

	    		nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    		nameParams.topMargin = (int) (doubleDeckKaSize*0.56);

	    		
	    		shuffleIcon = new ImageView(getActivity());
	    		shuffleIcon.setImageResource(R.drawable.shuffle);
	    		shuffleIcon.setLayoutParams(shuffleParams);
	    		shuffleIcon.setTag(SHUFFLE_TAG);
	    		shuffleIcon.setOnTouchListener(this);
	    		
	    		// This first mask only highlights the effect saved from an earlier session; later
	    		// selections replace it in setMask.
	    		mask = new ImageView(getActivity());
	    		mask.setTag(MASK_TAG);
	    		
	    		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Regular.ttf");
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		// Decodes icons as mutable bitmaps.
	    		options.inMutable=true;
	    		for(int i=0;i<xmlFiles.size();i++){
	
	    			try{
	    				if(getActivity()==null)
	    					continue;
	    				
	    				LinearLayoutCamera customLayout  = new LinearLayoutCamera(getActivity());
	    				// The tile joins the list before the XML is read, so a file whose read
	    				// throws still leaves an empty tile, with no click listener, in the row.
	    				imageIconContainer.add(customLayout);
					
	    				imageIcon = new CustomImageView(getActivity());
	    				imageName = new CustomTextView(getActivity());
	    				imageName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)textSize);
	    				imageName.setTypeface(tf);
	    				imageName.setGravity(Gravity.CENTER);
	    				imageName.setTextColor(ICON_COLOR);
	    				favIcon = new CustomImageView(getActivity());
	    				bottomContainer = new LinearLayout(getActivity());
	    				bottomContainer.setLayoutParams(bottomContainerParams);

	    				readPack = serializer.read(Pack.class, xmlFiles.get(i));

	    				if(readPack!=null){

	    					listOfSeekBars = readPack.getOnclick().getList_of_seekbars();

	    					if(readPack.getMy_bg()!=null){
	    						my_bg = 1;
	    						colorString = readPack.getMy_bg();
	    						color = colorString.split(",");
	    					}

	    					imageIconContainer.get(i).setAddress(readPack.getMy_address());
	    					// The icon path is appended to the files directory as is, so it has to
	    					// begin with a separator; a failed decode leaves the tile without a
	    					// bitmap.
	    					Bitmap bmp = BitmapFactory.decodeFile(getActivity().getFilesDir()+readPack.getIcon_path(), options);
	    					if(bmp!=null)
	    						imageIconContainer.get(i).setIconBitmap(bmp);

	    					imageIconContainer.get(i).setTAG(readPack.getIcon_name_default());
	    					// The default icon name becomes the view tag that onClick and shuffle
	    					// compare and pass on as the effect name.
	    					imageIconContainer.get(i).setTag(readPack.getIcon_name_default());
	    					imageIconContainer.get(i).setIconNameText(readPack.getIcon_name_default());
	    					imageIconContainer.get(i).setParentName(readPack.getParent_name());
	    					imageIconContainer.get(i).setDownloadUrl(readPack.getDownload_url());
	    					imageIconContainer.get(i).setNo_of_Seekbars(readPack.getOnclick().getNumber_of_seekbars());

	    					imageIconContainer.get(i).setFavBitmap(null);

	    					imageIconContainer.get(i).setIconImage(imageIcon);
	    					imageIconContainer.get(i).setIconName(imageName);
	    					imageIconContainer.get(i).setFavIcon(favIcon);
	    					imageIconContainer.get(i).setBottomContainer(bottomContainer);

	    					imageIconContainer.get(i).setSortOrder(readPack.getSort_order());
	    					imageIconContainer.get(i).setScript_path(readPack.getScript_path());
	    					imageIconContainer.get(i).setFolderAddress(readPack.getFolder_address());

	    					imageIcon.setLayoutParams(iconParams);
	    					imageName.setLayoutParams(nameParams);
	    					imageIconContainer.get(i).addView(imageIcon);
	    					
	    					if(my_bg!=0)
	    						bottomContainer.setBackgroundColor(Color.argb(Integer.parseInt(color[0]), Integer.parseInt(color[1]), Integer.parseInt(color[2]), Integer.parseInt(color[3])));
	    	
	    					bottomContainer.addView(imageName);
	    					imageIconContainer.get(i).addView(bottomContainer);
	    					
	    					// highlight the effect that was selected last time
	    					if(prevEffectName!=null && readPack.getIcon_name_default().equals(prevEffectName)){
	    						
	    						// Seekbar effects get the settings icon; others get the pack
	    						// background tinted at alpha 160 when a background was ever
	    						// parsed.
	    						if(readPack.getOnclick().getNumber_of_seekbars()!=0)
	    	    					mask.setImageResource(R.drawable.settings);
	    	    				else if(my_bg!=0)
	    	    					mask.setBackgroundColor(Color.argb(160, Integer.parseInt(color[1]), Integer.parseInt(color[2]), Integer.parseInt(color[3])));
	    						
	    						mask.setLayoutParams(iconParams);
	    						imageIconContainer.get(i).addView(mask);
	    						// A saved effect with sort order 4 sets tapNo to 3, so the next
	    						// shuffle picks index 4.
	    						tapNo = Math.max(readPack.getSort_order()-1, -1);
	    					}
	
	    					imageIconContainer.get(i).setOnClickListener(this);
	    				}

	    			}catch(Exception e){
	    				e.printStackTrace();
	    			}
	    		}

	    		// Sorting must happen before ids are assigned, since ids encode the sorted
	    		// position.
	    		Collections.sort(imageIconContainer,new SortPacks());
	    		for(int i = 0;i<imageIconContainer.size();i++){
	    			imageIconContainer.get(i).setId(i+1189);
	    			container.addView(imageIconContainer.get(i));
	    		}
	    		
	    		// Added once after the row, aligned to the parent's right edge by its layout
	    		// params.
	    		cameraEffectsParent.addView(shuffleIcon);
	    		
	    		  AnimationUtils animation = new AnimationUtils(); 
	    		  // The slide_in animation is shortened to 90 ms and played on the whole panel.
	    		  final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in); 
	    		  anim.setDuration(90); 
	    		  
	    		  anim.setAnimationListener(new Animation.AnimationListener() {
	  				
	  				@Override
	  				public void onAnimationStart(Animation animation) {
	  				}
	  				
	  				@Override
	  				public void onAnimationRepeat(Animation animation) {
	  				}
	  				
	  				@Override
	  				public void onAnimationEnd(Animation animation) {
	  				}
	  			});
	    		  
	    		  if(cameraEffectsParent!=null)cameraEffectsParent.startAnimation(anim);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (onCameraEffectClickedListener)activity;
			
		} catch (ClassCastException e) {
			// Rethrown with a message so a host that lacks the listener fails as soon as the
			// fragment attaches.
			throw new ClassCastException(activity.toString() + " must implement onCameraEffectClickedListener");
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// A tile without a script path selects no effect; the host gets the pack status, parent
		// name and download URL through closeFragment.
		if(((LinearLayoutCamera)v).getScript_path()==null){
			String status = PackDownloadActivity.getPackStatus(((LinearLayoutCamera)v).getParentName(), getActivity().getApplicationContext());
			mCallback.closeFragment(status, ((LinearLayoutCamera)v).getParentName(), ((LinearLayoutCamera)v).getDownloadUrl());
		}else{
			clicked = !clicked;
			// Turns the view id back into the tile's list index, for example id 1192 gives index
			// 3.
			clickedEffectId = ((LinearLayoutCamera)v).getId()-1189;
			Log.i("Camera effects **********************************", "effectId "+((LinearLayoutCamera)v).getId()+"  "+clickedEffectId+"  "+clickedEffectId);
			// Shuffle will start from clickedEffectId on its next call.
			tapNo = -1;
			// Re-read so setMask removes the mask from the tile whose id the host last stored.
			prevEffectName = ((CameraWorkspace)getActivity()).preferenceFile.getString("CameraEffectName",null);
			prevEffectId = ((CameraWorkspace)getActivity()).preferenceFile.getInt("CameraEffectId", -1);
			
			if(prevTag==null){
				prevTag = ((LinearLayoutCamera)v).getTag().toString();
				setMask((LinearLayoutCamera)v);
				if(prevEffectName!=null){
					
					// A first tap on the effect saved in preferences acts like a second tap:
					// seekbar effects open through effectDoubleClicked.
					if(prevEffectName.equals(prevTag)){
						if(((LinearLayoutCamera) v).getNo_of_Seekbars()!=0){
							mCallback.effectDoubleClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress());
						}else{
							mCallback.onCameraEffectClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress(), ((LinearLayoutCamera) v).getId());
						}
					}else{
						mCallback.onCameraEffectClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress(), ((LinearLayoutCamera) v).getId());
					}
				}else{
					mCallback.onCameraEffectClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress(), ((LinearLayoutCamera) v).getId());
				}
			}else{

				// Tapping the selected tile again leaves the mask in place; seekbar effects go to
				// effectDoubleClicked, others are reported again as a plain click.
				if(((LinearLayoutCamera)v).getTag().toString().equals(prevTag)){
					
					if(((LinearLayoutCamera) v).getNo_of_Seekbars()!=0){
						mCallback.effectDoubleClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress());
					}else{
						mCallback.onCameraEffectClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress(), ((LinearLayoutCamera) v).getId());
					}
					prevTag = ((LinearLayoutCamera)v).getTag().toString();
				}else{
					// A different tile moves the mask and is reported as a new selection.
					prevTag = ((LinearLayoutCamera)v).getTag().toString();
					setMask((LinearLayoutCamera)v);
					mCallback.onCameraEffectClicked(prevTag,((LinearLayoutCamera)v).getScript_path(),((LinearLayoutCamera)v).getAddress(),((LinearLayoutCamera)v).getFolderAddress(), ((LinearLayoutCamera) v).getId());
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only the shuffle icon is registered for touches, and it carries this tag.
		if(v.getTag().toString().equals(SHUFFLE_TAG)){
			
			// The icon stays tinted while pressed or dragged; lifting the finger clears the tint
			// and shuffles.
			if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE)
				shuffleIcon.setColorFilter(Color.argb(255, 163, 0, 6));
			else if(event.getAction()==MotionEvent.ACTION_UP){
				
				shuffleIcon.setColorFilter(null);
				
				shuffle();
			}
		}
		
		// Returning true consumes every event, so the icon never receives a click.
		return true;
	}
	
	/**
	 * Selects the next tile as the shuffle icon does; a horizontal swipe on the preview calls it too.
	 */
	void shuffle() {
		// With no pending tap, or with the last tile tapped, tapNo steps forward and wraps: with 5
		// tiles, tapNo 4 becomes 0.
		if(clickedEffectId==-1 || clickedEffectId>=(imageIconContainer.size()-1)){
			if(tapNo>=(imageIconContainer.size()-1))tapNo = 0;
			else{
				tapNo = tapNo + 1;
				Log.i("Camera Effect "," else mein if wala tap  tap no "+tapNo);
			}
			// A tile without a script path sends shuffle back to index 0.
			if(imageIconContainer.get(tapNo).getScript_path()==null){
				tapNo = 0;
			}
			
		}else{
			// Moves to the tile after the tapped one; with index 2 tapped, tapNo becomes 3.
			tapNo = clickedEffectId + 1;
			if(imageIconContainer.get(tapNo).getScript_path()==null){
				tapNo = 0;
			}
			// Cleared so later shuffles step on from tapNo.
			clickedEffectId = -1;
			Log.i("Camera Effect "," if wala tap   "+clickedEffectId+" tap no "+tapNo);
		}
		
		prevTag = imageIconContainer.get(tapNo).getTag().toString();
		// Refreshed so setMask removes the mask from the tile the host last stored.
		prevEffectName = ((CameraWorkspace)getActivity()).preferenceFile.getString("CameraEffectName",null);
		prevEffectId = ((CameraWorkspace)getActivity()).preferenceFile.getInt("CameraEffectId", -1);
		Log.i("CameraEffctsFragment"," prev effect name in shuffle "+prevEffectName+" tap no  "+tapNo);
		
		setMask(imageIconContainer.get(tapNo));
		try{
			// Scrolls the row so the chosen tile's left edge is at the start of the scroller.
			mainScroller.scrollTo((int)imageIconContainer.get(tapNo).getX(), (int)imageIconContainer.get(tapNo).getY());
		}catch(Exception e){
			e.printStackTrace();
		}
		mCallback.onCameraEffectClicked(prevTag,imageIconContainer.get(tapNo).getScript_path(),imageIconContainer.get(tapNo).getAddress(),imageIconContainer.get(tapNo).getFolderAddress(),imageIconContainer.get(tapNo).getId());
	}

	void setMask(LinearLayoutCamera view)
	{
		Log.i("Camera Effects", " prev Effect Name  "+prevEffectName);
		
		// The tile to clear is found by prevEffectId minus 1189, so the stored id has to use the
		// same offset as the tile ids.
		if(prevEffectName!=null && mask!=null){
			mask.setImageResource(0);
			imageIconContainer.get(prevEffectId-1189).removeView(mask);
			mask=null;
		}
		
		// A fresh mask is built for each selection: the settings icon for seekbar effects,
		// otherwise the last parsed background at alpha 160.
		mask = new ImageView(getActivity());
		if(view.getNo_of_Seekbars()!=0)
			mask.setImageResource(R.drawable.settings);
		else
		{
			if(my_bg!=0)
				mask.setBackgroundColor(Color.argb(160, Integer.parseInt(color[1]), Integer.parseInt(color[2]), Integer.parseInt(color[3])));
		}
		
		mask.setLayoutParams(iconParams);
		mask.setTag(MASK_TAG);
		view.addView(mask);
	}
	
	
}
