/*
 * Shows a static gesture-help screen: it loads the demo layout, reads the display size and then
 * places each demo icon by hand. Every icon is a square a quarter of the screen width wide, tinted
 * near-white, and anchored with RelativeLayout rules to a corner, the centre or a neighbouring
 * icon. Two icons are placed relative to another icon's id, so that icon must be looked up first.
 * The fx icon is not in the layout; it is created in code and added to the same parent as the
 * exposure icon.
 */
package com.welvivia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alririx.devv.emoji.camera.R;

/**
 * Suppresses deprecation warnings such as those raised by the Display metrics calls used in
 * onCreate.
 */
@SuppressWarnings("deprecation")
public class DemoActivity extends Activity{
	
	RelativeLayout.LayoutParams expParams;
	RelativeLayout.LayoutParams tapToFocusCaptureParams;
	RelativeLayout.LayoutParams shuffleParams;
	RelativeLayout.LayoutParams flingShuffleParams;
	RelativeLayout.LayoutParams fxParams;
	RelativeLayout.LayoutParams pinchZoomParams;
	RelativeLayout.LayoutParams flashParams;
	RelativeLayout.LayoutParams captureParams;
	RelativeLayout.LayoutParams switchCamParams;
	
	ImageView exposure;
	ImageView fx;
	ImageView tapToFocusCapture;
	ImageView shuffle;
	ImageView flingShuffle;
	ImageView pinchZoom;
	ImageView flash;
	ImageView capture;
	ImageView switchCam;
	
	int screenWidth;
	int screenHeight;
	
	DisplayMetrics displayMetrics;
	
	/**
	 * Opaque tint with 245 of 255 in each colour channel, applied through setColorFilter so every
	 * icon shares one colour.
	 */
	int iconColor = Color.argb(255, 245,245,245);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_screen);
		
		//---------------screen dimensions---------------
		
		displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Only the width drives the layout: icons are width/4 square and margins are width/9 with
		// integer division, so a 1080 px wide screen gives 270 px icons and 120 px margins.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		
		
		//-------------------exposure-------------
		
		expParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// Top-right corner, pushed down by the top margin.
		expParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		expParams.setMargins(0, screenWidth/9, 0, 0);
		
		exposure = (ImageView) findViewById(R.id.exposureDemo);
		exposure.setColorFilter(iconColor);
		exposure.setImageResource(R.drawable.exposure_demo);
		exposure.setLayoutParams(expParams);
		
		
		//-------------tap to focus & Capture--------------
		
		tapToFocusCaptureParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// LEFT_OF takes exposure's id, so exposure must already be looked up; both icons share the
		// same top margin, so they line up in one row.
		tapToFocusCaptureParams.addRule(RelativeLayout.LEFT_OF, exposure.getId());
		tapToFocusCaptureParams.setMargins(0, screenWidth/9, 0, 0);
		
		tapToFocusCapture = (ImageView) findViewById(R.id.tapFocusCaptureDemo);
		tapToFocusCapture.setColorFilter(iconColor);
		tapToFocusCapture.setImageResource(R.drawable.focus_capture_demo);
		tapToFocusCapture.setLayoutParams(tapToFocusCaptureParams);
		
		
		//------------------------shuffle------------------------------
		
		shuffleParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// Bottom-right corner, lifted by the bottom margin.
		shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shuffleParams.setMargins(0, 0, 0, screenWidth/9);
		
		shuffle = (ImageView) findViewById(R.id.shuffleDemo);
		shuffle.setColorFilter(iconColor);
		shuffle.setImageResource(R.drawable.shuffle_icon_demo);
		shuffle.setLayoutParams(shuffleParams);
		
		
		//-------------------------fx--------------------------------
		
		fxParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// Bottom-left corner, mirroring the shuffle icon's margin so the two sit level.
		fxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		fxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fxParams.setMargins(0, 0, 0, screenWidth/9);
		
		// Unlike the other icons, this view is built in code and added next to them.
		fx = new ImageView(this);
		fx.setColorFilter(iconColor);
		fx.setImageResource(R.drawable.effect_demo);
		// The params are attached before addView so the parent applies the bottom-left rules; the
		// cast needs exposure's parent to be a RelativeLayout.
		fx.setLayoutParams(fxParams);
		((RelativeLayout) exposure.getParent()).addView(fx);
		
		
		//------------------------fling shuffle---------------------------
		
		flingShuffleParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// Centred both ways with no margin; pinchZoom below is placed relative to this icon.
		flingShuffleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		flingShuffle = (ImageView) findViewById(R.id.swipeShuffleDemo);
		flingShuffle.setColorFilter(iconColor);
		flingShuffle.setImageResource(R.drawable.shuffle_demo);
		flingShuffle.setLayoutParams(flingShuffleParams);
		
		
		//--------------------------pinch zoom------------------------------------
		
		pinchZoomParams = new RelativeLayout.LayoutParams(screenWidth/4, screenWidth/4);
		// Placed directly left of the centred fling icon and also vertically centred, so the two
		// form a row across the middle; flingShuffle must be looked up first for its id.
		pinchZoomParams.addRule(RelativeLayout.LEFT_OF, flingShuffle.getId());
		pinchZoomParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		pinchZoom = (ImageView) findViewById(R.id.pinchZoom);
		pinchZoom.setColorFilter(iconColor);
		pinchZoom.setImageResource(R.drawable.pinch_zoom_demo);
		pinchZoom.setLayoutParams(pinchZoomParams);
		
		
	}
}
