/*
 * Runs a live filtered camera: preview frames are copied into an OpenCV Mat, passed with the
 * current script path and any pending seekbar value to callingObj.executeLive, and the returned
 * Bitmap is drawn by a CameraView layered over a 1x1 preview surface. onResume opens the camera,
 * sizes it from values calibrated per facing and kept in SharedPreferences, and builds the view
 * stack; onPause and the switch button tear the stack down in the same order. The first launch
 * runs a timing benchmark, saves the result, then restarts the camera so preview and picture sizes
 * are chosen from it. Choosing an effect swaps callingObj for a new Master, and the old one is
 * released only after the next frame. A capture saves the JPEG, crops and rotates it, filters it
 * again and opens the share screen.
 */
package com.welvivia.artisticCamera;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivia.activity.PackDownloadActivity;
import com.welvivia.activity.ShareActivity;
import com.welvivia.artisticCamera.ArtisticPacks.OnEffectsIconSelectedListener;
import com.welvivia.artisticCamera.ArtisticSeekBarFragment.onProgressChangedSeekBarType1Listener;
import com.welvivia.artisticCamera.CameraEffectsFragment.onCameraEffectClickedListener;
import com.welvivia.artisticCamera.CameraTypeFragment.CameraTypeClickListener;
import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.AlertDialogCustomView;
import com.welvivia.customview.AlertDialogCustomView.AlertInterface;
import com.welvivia.customview.CustomDialog;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterBasicArtistic;
import com.welvivia.finalworkspace.FilePathIcons;
import com.welvivia.middlelayer.Master;
import com.welvivia.xmlParser.Pack;
import com.welvivia.xmlParser.Seekbar;
import com.alririx.devv.emoji.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Receives clicks from its own icons, the exposure seek bar, the pack and camera effect fragments,
 * preview frames and autofocus results, so all of these callbacks read and write the fields of one
 * instance on the main thread.
 */
public class CameraWorkspace extends Activity implements 
OnClickListener,
OnSeekBarChangeListener,
OnEffectsIconSelectedListener, PreviewCallback, onProgressChangedSeekBarType1Listener,
AutoFocusCallback, AlertInterface,
CameraTypeClickListener, onCameraEffectClickedListener{
	private final String FRAME_TAG="Camera Frame";
	ImageView frame,focusView=null;
	FrameLayout.LayoutParams focusViewParams;

	/**
	 * onClick dispatches only on these tag strings, so each clickable view needs a distinct tag;
	 * the touch focus preference key is also built from TOUCH_FOCUS_TAG plus the camera facing.
	 */
	String FLASH_TAG="flash",EXP_TAG="exp",SWITCH_CAM_TAG="switchCam",
			AD_TAG="extras",CAPTURE_TAG="capture",EFFECTS_TAG="effects",SEEK_TAG="seekIcon",
			SHUFFLE_TAG="shuffle", TOUCH_FOCUS_TAG="tocuhFocus",SWITCH_CAMERA_CALL_RELEASE="SWITCH_CAMERA_CALL_RElease",
					STICKER_TAG="Stickercamerra", DELETE_TAG="camera delete";

	ImageView flash,exposure,switchCamera, capture, effects, seekbarIcon, shuffleIcon, touchFocus,sticker,delete;
	RelativeLayout mainContainer, upperContainer, lowerContainer;
	LinearLayout effectsContainer,seekbarContainer;
	RelativeLayout.LayoutParams flashParams,expParams,switchCameraParams, 
								captureParams, effectsParams, seekIconParams, shuffleParams, touchFocusParams,
								frameParams;
	public ImageView cameraArrow;
	VerticalSeekBar verticalSeekbar;

	/**
	 * Set when an effect script has been applied through callChotu; onBackPressed checks it to
	 * step from an applied effect back up to the pack folder that contains it.
	 */
	boolean callChotu=false;
	/**
	 * Holds the my_level value read from the pack XML in getWhereToPlace; onBackPressed uses 2, 1
	 * and 0 to decide how far back to go.
	 */
	int myLevel=0;
	boolean onBackPress=false;
	TextView effectName;
	ObjectAnimator fadeIn,fadeOut;

	Handler focusHandler;
	Vibrator vibrator;
	Camera mCamera;
	ArtisticBackCameraVariables backCameraVariables;
	ArtisticFrontCameraVariables frontCameraVariables;
	ArtisticCameraVariables cameraVariables;
	CameraView cameraView;
	DisplayMetrics displayMetrics;
	public ArtisticCameraPreview mPreview;
	SharedPreferences preferenceFile;
	Editor editPreference;
	DemoLayout demoLayout= null;
	/**
	 * These defaults only matter until calibrateSizes runs, which replaces the preview, picture
	 * and surface sizes from preferences or from a calibration pass before any frame is processed.
	 */
	public int	pictureFormat=ImageFormat.JPEG,
			previewFormat=ImageFormat.NV21,
			previewWidth=640, previewHeight=480,
			pictureWidth=800, pictureHeight=600,
			surfaceWidth=720, surfaceHeight=960;
	String seekbarName=null;
	/**
	 * -1000 means no seekbar change is pending; DoImageProcessing resets it to -1000 after every
	 * frame, so each change is passed to one executeLive call only.
	 */
	int seekbarVal=-1000;
	String progressTag=null;
	public int screenWidth, screenHeight;
	public FrameLayout preview=null, papa=null;
	int[] seekValuesMain={-10000, -10000, -10000, -10000, -10000, -10000};
	boolean firstTimeLaunchMain=true;
	boolean is_settingsClicked=false;

	String SHARED_PREF_NAME="ArtisticCameraPrefFile";
	/**
	 * callingObj runs the live filter; callingObj_prev holds the instance it replaced until
	 * CallingObjRelease releases it.
	 */
	Master callingObj=null;
	Master callingObj_prev=null;

	/**
	 * Action codes received as what_to_do in onArticleSelectedinEffects: apply the script, show
	 * the pack folder, do both, or only clear the effects flag.
	 */
	int CALL_CHOTU=1, ONLY_DISPLAY=2, DISPLAY_CALL=3, CALL_ANOTHER_ACTIVITY=4;

	static {
		// The EditFilters native library is loaded only when OpenCV initialises; onCreate and
		// onResume repeat this attempt if creating a Mat fails.
		if (OpenCVLoader.initDebug()) {
			try {
				System.loadLibrary("EditFilters");
				Log.i("", "Successfully Loaded Libraries");    
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public CameraWorkspace() { }
	String scriptAddress=null;

	boolean isOrientationChanged=false;
	/**
	 * current_Orientation is the device orientation snapped to 0, 90, 180 or 270; SavePhotoTask
	 * rotates the saved bitmap by 360 minus this value.
	 */
	int current_Orientation=0, prev_Orientation=0,rotation= 0, prev_Rotation=1000;
							
	/**
	 * Enabled in onResume and after a save, disabled in onPause and for the length of a capture,
	 * so the orientation used for the saved photo does not change mid-save.
	 */
	OrientationEventListener orientation_listener;

	boolean firstTimeLaunch=true;
	int iconColor = Color.argb(255, 245, 245, 245);

	// drawer bottom layout variables
	public LinearLayout cameraTypeContainerMain, cameraEffectsContainerMain;
	LinearLayout cameraArrowContainer;
	RelativeLayout.LayoutParams cameraTypeParams,
	cameraEffectsContainerParams, cameraArrowContainerParams, seekbarContainerParams;
	LinearLayout.LayoutParams cameraArrowParams;

	/**
	 * Set to 20% of the screen height; the heights and bottom margins of the drawer containers are
	 * fractions of it.
	 */
	double doubleDeckKaSize;
	/**
	 * Called by the orientation listener when the snapped orientation changes; it only records
	 * that orientation as the previous one and returns 0.
	 */
	public int rotateIcons(){
		prev_Orientation= current_Orientation;
		return 0;
	}
	/**
	 * Builds every icon in code with sizes and margins taken as fractions of the screen width,
	 * wires them to onClick, and prepares the orientation listener; no camera is opened here, as
	 * onResume does that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artistic_camera);
		// Creating a Mat throws UnsatisfiedLinkError when the native OpenCV code is not linked, so
		// this probe triggers one more load attempt, as in the static block.
		try{
			Mat test = new Mat();
		}catch(UnsatisfiedLinkError e){
			Log.i("Library udd gyi","Library udd gyi");

			if (OpenCVLoader.initDebug()) { 
				try {
					System.loadLibrary("EditFilters");
					Log.i("", "Successfully Loaded Libraries");    
				}
				catch (Exception e1) {
					Log.i("load bhi nai hui library","load bhi nai hui library");
					e1.printStackTrace();
					e.printStackTrace();
				}
			}	
		} 
		// Handler for hiding the focus ring after an autofocus result; applyTouchFocus removes its
		// pending callbacks when a new tap arrives.
		focusHandler=new Handler(Looper.getMainLooper());
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// One private preferences file holds the screen size, the sizes calibrated per facing, the
		// benchmark value, touch focus choices and the drawer visibility flags.
		preferenceFile = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		backCameraVariables = new ArtisticBackCameraVariables();
		frontCameraVariables= new ArtisticFrontCameraVariables();
		displayMetrics= new DisplayMetrics();

		WindowManager windowManager= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth=displayMetrics.widthPixels;
		screenHeight=displayMetrics.heightPixels;
		StaticVariables.screenWidth=displayMetrics.widthPixels;
		StaticVariables.screenHeight=displayMetrics.heightPixels;

		// onResume reads screenWidth and screenHeight back from this file, so these values must be
		// written here before the first onResume.
		editPreference= preferenceFile.edit();
		editPreference.putInt("screenWidth", screenWidth);
		editPreference.putInt("screenHeight", screenHeight);
		editPreference.putBoolean("effectsFragmentVisible", false); // set to true if the effectsFragment is visible else false
		editPreference.apply();

		callingObj= new Master();
		mainContainer=(RelativeLayout) findViewById(R.id.parentArtistic);

		effectsContainer=(LinearLayout) findViewById(R.id.effectsContainerArtistic);
		upperContainer=(RelativeLayout) findViewById(R.id.topContainerArtistic);
		lowerContainer= (RelativeLayout) findViewById(R.id.bottomContainerArtistic);
		seekbarContainer=(LinearLayout) findViewById(R.id.seekFragmentArtistic);
		effectName = (TextView) findViewById(R.id.effectName);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		effectName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		effectName.setTypeface(tf);
		// On a 1080 px wide screen the flash icon is 108 px square; the other icons use width/9,
		// /10 or /11 in the same way.
		flashParams= new RelativeLayout.LayoutParams((int)(screenWidth/10.0), (int)(screenWidth/10.0));
		flashParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		flash = new ImageView(this);
		flash.setColorFilter(iconColor);

		flash.setId(9999);
		flash.setTag(FLASH_TAG);
		flash.setImageResource(R.drawable.flash_off);
		flash.setLayoutParams(flashParams);
		flash.setOnClickListener(this);
		// A click listener makes the container clickable, so taps on its empty area are consumed
		// here instead of reaching the preview beneath.
		upperContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	}
		});
		upperContainer.addView(flash);

		switchCameraParams= new RelativeLayout.LayoutParams((int)(screenWidth/11.0), (int)(screenWidth/11.0));
		// The left margin places the icon between flash and touch focus: on a 1080 px screen
		// 1080/9 is 120 and 7*1080/33 is 229.09, so the margin is 349 px.
		switchCameraParams.setMargins((int) (screenWidth/9 +  (7.0*screenWidth)/33),0,0,0);
		switchCamera= new ImageView(this);
		switchCamera.setId(11111);
		switchCamera.setColorFilter(iconColor);
		switchCamera.setTag(SWITCH_CAM_TAG);
		switchCamera.setImageResource(R.drawable.switch_camera);
		switchCamera.setLayoutParams(switchCameraParams);
		// Left unclickable here; openBackFacingCamera and openFrontFacingCamera make it clickable
		// only when the device reports more than one camera.
		switchCamera.setClickable(false);
		switchCamera.setOnClickListener(this);
		upperContainer.addView(switchCamera);

		touchFocusParams= new RelativeLayout.LayoutParams((int)(screenWidth/9.0), (int)(screenWidth/9.0));
		// On a 1080 px screen: 2*1080/9.0 is 240 and 14*1080/33 is 458.18, so the touch focus icon
		// starts 698 px from the left.
		touchFocusParams.setMargins((int) (2*screenWidth/9.0 + (14.0* screenWidth)/33),0,0,0);
		touchFocus= new ImageView(this);
		touchFocus.setId(11123);
		touchFocus.setColorFilter(iconColor);
		touchFocus.setTag(TOUCH_FOCUS_TAG);
		touchFocus.setLayoutParams(touchFocusParams);
		touchFocus.setClickable(true);
		touchFocus.setOnClickListener(this);
		upperContainer.addView(touchFocus);

		expParams= new RelativeLayout.LayoutParams((int)(screenWidth/11.0), (int)(screenWidth/11.0));
		expParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		exposure = new ImageView(this);
		exposure.setColorFilter(iconColor);
		exposure.setId(555555);
		exposure.setTag(EXP_TAG);
		exposure.setImageResource(R.drawable.exposure);
		exposure.setLayoutParams(expParams);
		exposure.setOnClickListener(this);
		upperContainer.addView(exposure);

		// Progress runs 0 to 100 and changeExposure treats 50 as zero compensation; the bar stays
		// hidden and disabled until the exposure icon toggles it on.
		verticalSeekbar= new VerticalSeekBar(this);
		verticalSeekbar.setMax(100);
		RelativeLayout.LayoutParams verticalSeekbarParams=new RelativeLayout.LayoutParams((int)(screenWidth/17.5),screenHeight/3);
		verticalSeekbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The top margin of a third of the screen height places the bar in the middle third of the
		// right edge.
		verticalSeekbarParams.setMargins(0, screenHeight/3, screenWidth/30, 0);
		verticalSeekbar.setLayoutParams(verticalSeekbarParams);
		verticalSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
		verticalSeekbar.setThumb(getResources().getDrawable(R.drawable.seek_thumb_khaali));
		verticalSeekbar.setProgress(0);
		verticalSeekbar.setVisibility(View.INVISIBLE);
		verticalSeekbar.setEnabled(false);
		mainContainer.addView(verticalSeekbar);

		captureParams= new RelativeLayout.LayoutParams((int)(screenWidth/5.0), (int)(screenWidth/5.0));
		captureParams.bottomMargin=(int) (screenWidth/50.0);
		captureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		capture = new ImageView(this);
		capture.setId(666666); capture.setImageResource(R.drawable.capture);
		capture.setTag(CAPTURE_TAG);
		capture.setLayoutParams(captureParams);
		capture.setOnClickListener(this);
		lowerContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	}
		});
		lowerContainer.addView(capture);


		shuffleParams= new RelativeLayout.LayoutParams((int)(screenWidth/11.0), (int)(screenWidth/11.0));
		shuffleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shuffleParams.setMargins(0, (int) (screenWidth *0.020202020202020193), (int) (screenWidth *0.01), 0);
		shuffleIcon = new ImageView(this);
		shuffleIcon.setColorFilter(iconColor);
		shuffleIcon.setId(179458); shuffleIcon.setTag(SHUFFLE_TAG);
		shuffleIcon.setLayoutParams(shuffleParams);
		shuffleIcon.setOnClickListener(this);
		
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams((int)(screenWidth/10.0), (int)(screenWidth/10.0));
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The top margin sets the icon just above the bottom edge: on 1080x1920 it is 1920 - 120 -
		// 108, which is 1692 px.
		deleteParams.setMargins(0, (int) (screenHeight-(screenWidth/9.0)-(screenWidth/10.0)), (int) (screenWidth *0.01), 0);
		delete = new ImageView(this);
		delete.setColorFilter(iconColor);
		delete.setId(1791231); 
		delete.setTag(DELETE_TAG);
		delete.setVisibility(View.INVISIBLE);
		delete.setLayoutParams(deleteParams);
		delete.setOnClickListener(this);

		effectsParams= new RelativeLayout.LayoutParams((int)(screenWidth/10.0), (int)(screenWidth/10.0));
		effectsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Top margin on a 1080 px screen is int(96.0) plus int(21.6), which is 117 px, with a 10
		// px left inset.
		effectsParams.setMargins(
				(int) (screenWidth *0.01),(int) (screenWidth*0.0888888888888889)   + (int) (screenWidth /50.0),
				0 , 0);
		effects = new ImageView(this);
		effects.setId(444444);
		effects.setImageResource(R.drawable.fx);
		effects.setTag(EFFECTS_TAG);
		effects.setLayoutParams(effectsParams);
		effects.setOnClickListener(this);
		lowerContainer.addView(effects);

		RelativeLayout.LayoutParams StickerParams= new RelativeLayout.LayoutParams((int)(screenWidth/11.0), (int)(screenWidth/11.0));
		StickerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		StickerParams.setMargins(
				(int)(0.17687*screenWidth),(int) (screenWidth*0.020202020202020193),0,0);
		sticker= new ImageView(this);
		sticker.setId(414438);
		sticker.setTag(STICKER_TAG);
		sticker.setLayoutParams( StickerParams);
		sticker.setOnClickListener(this);



		frameParams= new RelativeLayout.LayoutParams((int)(screenWidth/11.0), (int)(screenWidth/11.0));
		frameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		frameParams.setMargins(
				(int)((screenWidth/4.0)-(screenWidth *0.005))+ (screenWidth/2),(int) (screenWidth*0.020202020202020193),0,0);
		frame= new ImageView(this);
		frame.setColorFilter(iconColor);
		frame.setId(404438);
		frame.setLayoutParams( frameParams);
		frame.setTag(FRAME_TAG);
		frame.setOnClickListener(this);

		// The same LayoutParams object is reused later: onArticleSelectedinEffects and
		// seekBarClosingAnimation re-add these two rules before placing the seekbar icon again.
		seekIconParams= new RelativeLayout.LayoutParams(screenWidth/9,
																												 	screenWidth/9);
		seekIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		seekIconParams.addRule(RelativeLayout.ABOVE,effectsContainer.getId());

		seekbarIcon = new ImageView(this);
		seekbarIcon.setId(323232);
		seekbarIcon.setLayoutParams(seekIconParams);
		seekbarIcon.setTag(SEEK_TAG);
		seekbarIcon.setOnClickListener(this);
		seekbarIcon.setVisibility(View.INVISIBLE);

		// onResume adds a fresh preview FrameLayout to this container for each camera session;
		// onPause and the switch handler clear it.
		papa=(FrameLayout) findViewById(R.id.surfaceContainerArtistic);
		// the default script
		setDefaultscript();
		// Raw degrees are snapped: 0 to 45 and 315 to 360 give 0, 46 to 135 give 270, 225 to 314
		// give 90, and the rest give 180; for example 100 degrees gives 270 and 200 gives 180.
		orientation_listener= new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// -1 is reported when the device is flat or the angle is unknown, so the stored
				// orientation keeps its last value.
				if(orientation==-1){}
				else{
					if(orientation>=0){
						if((orientation>=0 && orientation<=45) || (orientation>=315 && orientation<=360) ){
							current_Orientation= 0;
						}else if(orientation>45 && orientation<=135){
							current_Orientation= 270;
						}else if(orientation>=225 && orientation <315){
							current_Orientation= 90;
						}else{
							current_Orientation= 180;
						}
					}

					// isOrientationChanged is true only on the call where the snapped value
					// differs from the stored one, so rotateIcons runs once per change.
					if(prev_Orientation!= current_Orientation){
						prev_Orientation= current_Orientation;
						isOrientationChanged= true;
					}else isOrientationChanged= false;

					CameraInfo info = new CameraInfo();
					try{
						// camIdx is the index left by the last openBackFacingCamera or
						// openFrontFacingCamera loop, so the info describes the camera now open.
						Camera.getCameraInfo(camIdx, info);

						// Rounds the raw angle to the nearest multiple of 90: 100 gives 145/90,
						// which is 1, so 90; with a back sensor oriented at 90 this gives rotation
						// (90+90)%360, which is 180, while a front sensor at 90 gives
						// (90-90+360)%360, which is 0.
						int temp_rotation = (orientation+45)/90 *90;
						rotation= 0;
						if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
							rotation = (info.orientation - temp_rotation + 360) % 360;
						} else {  // back-facing camera
							rotation = (info.orientation + temp_rotation) % 360;
						}
					}catch(Exception e){
						info=null;
					}

					if( isOrientationChanged==true && info!=null) {
						isOrientationChanged= false;
						rotateIcons();
					}
				}
			}
		};
		
		
		//bottom drawer initialization
				doubleDeckKaSize = (screenHeight)*0.2;
				// On a 1920 px tall screen doubleDeckKaSize is 384, so the drawer bottom margins
				// are 115 px and the arrow strip is 111 px high.
				cameraTypeContainerMain = (LinearLayout) findViewById(R.id.cameraTypeContainerMain);
				cameraTypeParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
				cameraTypeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				cameraTypeParams.bottomMargin = (int) (doubleDeckKaSize*0.3);
				cameraTypeContainerMain.setLayoutParams(cameraTypeParams);

				cameraArrowContainer = (LinearLayout) findViewById(R.id.cameraArrowContainer);
				cameraArrowContainerParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,(int) (doubleDeckKaSize*0.29));
				cameraArrowContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				cameraArrowContainer.setLayoutParams(cameraArrowContainerParams);

				cameraArrow = (ImageView) findViewById(R.id.cameraArrow);
				cameraArrow.setImageResource(R.drawable.camera_arrow);
				cameraArrow.setTag(CAMERA_ARROW);
				cameraArrow.setOnClickListener(this);
				cameraArrow.setVisibility(View.INVISIBLE);
				cameraArrow.setEnabled(false);
				cameraArrow.setClickable(false);

				cameraArrowParams = new LinearLayout.LayoutParams((int) (doubleDeckKaSize*0.35),(int) (doubleDeckKaSize*0.29));
				// Centres the arrow: with a 1080 px width and a 134 px arrow the left margin is
				// (1080-134)/2, which is 473 px.
				cameraArrowParams.setMargins((screenWidth-(int) (doubleDeckKaSize*0.35))/2, 0, 0, 0);
				cameraArrow.setLayoutParams(cameraArrowParams);

				cameraEffectsContainerMain=(LinearLayout) findViewById(R.id.cameraEffectsContainerMain);
				cameraEffectsContainerParams= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
				cameraEffectsContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				cameraEffectsContainerParams.bottomMargin = (int) (doubleDeckKaSize*0.3);
				cameraEffectsContainerMain.setLayoutParams(cameraEffectsContainerParams);
	
				seekbarContainerParams= new RelativeLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
				seekbarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				seekbarContainerParams.bottomMargin = (int) (doubleDeckKaSize*0.3);
				seekbarContainer.setLayoutParams(seekbarContainerParams);


	}

	void makeOpeningView(){
	}


	public boolean is_SeekClicked=false;
	boolean isexposureClicked=false;
	String CAMERA_ARROW="cameraArrow";
	int REQUEST_CODE_RESULT = 1, REQUEST_CODE_OVERLAY=2;
	/**
	 * Handles icon taps by tag. The capture tag is tested in a separate if after the first chain,
	 * so that test also runs after every other tag has been handled.
	 */
	@Override
	public void onClick(View v) {
		// Opens the bottom drawer: the arrow becomes usable and the bottom icon row is hidden with
		// alpha 0. If the preferences say the effect list was open it is shown again, otherwise
		// the camera type list is shown.
		if(v.getTag().toString().equals(EFFECTS_TAG)){
			cameraEffectClicked=false;
			editPreference.putString("folderAddress", StaticVariables.ARTISTIC_ADDRESS);
			editPreference.putBoolean("effectsFragmentVisible", true);
			editPreference.apply();
			// bottom drawer code
			 if(cameraArrow!=null){
					if(cameraArrowContainer!=null){
					cameraArrowContainer.setBackgroundResource(R.drawable.camera_bg);
					cameraArrowContainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					}
	    		    cameraArrow.setVisibility(View.VISIBLE);
	    		    cameraArrow.setEnabled(true);
	    		    cameraArrow.setClickable(true);
	    		 }
				 if(lowerContainer!=null){
				 lowerContainer.setAlpha(0);
				 }
				// CameraEffectsVisible is set by onCameraTypeClicked and cleared by closeFragment,
				// the arrow handler and onDestroy, so it tells whether a type has been picked in
				// this drawer session.
				if(preferenceFile.getBoolean("CameraEffectsVisible",false)){
                     // means the CameraEffectsFragment is there
					
					if(getFragmentManager().findFragmentByTag("CameraEffectsFragment")==null){ // means CameraEffectsFragment is not visible
						 CameraEffectsFragment effectsFragment = new CameraEffectsFragment();
						 if(lowerContainer!=null){
						 lowerContainer.setAlpha(0);
						 }
						getFragmentManager().beginTransaction().replace(R.id.cameraEffectsContainerMain, effectsFragment, "CameraEffectsFragment").commit();
					}
					Log.i("CameraWorkspace", "MC visible hai");
					
				}else{
					editPreference.putBoolean("CameraTypeVisible", true);
				    editPreference.apply();
				    if(cameraTypeContainerMain!=null){
				    cameraTypeContainerMain.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
				    }
					getFragmentManager().beginTransaction().replace(R.id.cameraTypeContainerMain, new CameraTypeFragment(), "CameraTypeFragment").commit();  
				 }
		}
		else if(v.getTag().toString().equals(TOUCH_FOCUS_TAG)){
			// Toggles tap to focus for the current facing only, since the key is the tag plus
			// Camera_Facing, such as tocuhFocusback; the toggle is written before the icons are
			// changed.
			if(mCamera!=null){
				touchFocusSupported= hasTouchFocus();
				if(touchFocusSupported==true){
					boolean tapToFocus = preferenceFile.getBoolean(TOUCH_FOCUS_TAG+Camera_Facing, false);
					editPreference.putBoolean(TOUCH_FOCUS_TAG+Camera_Facing, !tapToFocus);
					editPreference.apply();
					// tapToFocus holds the value before the toggle, so true here means the feature
					// was just switched off.
					if(tapToFocus){
						if(touchFocus!=null){
							touchFocus.setImageResource(R.drawable.touch_capture);
						}
						if(focusView !=null){
							focusView.setVisibility(View.INVISIBLE);
						}
					}else{
						if(touchFocusSupported==true && focusView!=null){
							if(touchFocus!=null){
								touchFocus.setImageResource(R.drawable.touch_focus);
							}
							// Auto focus mode is needed so the later autoFocus calls in
							// applyTouchFocus act on the tapped focus area.
							Camera.Parameters params = mCamera.getParameters();
							params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
							mCamera.setParameters(params);
							if(focusView !=null)
							focusView.setVisibility(View.VISIBLE);
						}
						else{
							touchFocus.setImageResource(R.drawable.touch_capture);
							if(focusView !=null){
							focusView.setVisibility(View.INVISIBLE);
							}
						}
					}
				}else{
					if(Camera_Facing!=null){
						Toast.makeText(getApplicationContext(), " Tap to FOCUS Not Supported in "+Camera_Facing+" camera" , Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "Error in Tap to FOCUS... Please try again..!!" , Toast.LENGTH_SHORT).show();
					}
				}
			}
		}else if(v.getTag().toString().equals(EXP_TAG)){
			// isExposureSupported also refreshes minExposure and maxExposure, which changeExposure
			// needs before the bar can move the exposure.
			if(mCamera!=null){
				boolean exposureSupported=isExposureSupported();
				if(exposureSupported){
					isexposureClicked=!isexposureClicked;
					if(isexposureClicked){
						verticalSeekbar.setVisibility(View.VISIBLE);
						verticalSeekbar.setEnabled(true);
						verticalSeekbar.setClickable(true);
					}
					else{
						verticalSeekbar.setVisibility(View.INVISIBLE);
						verticalSeekbar.setEnabled(false);
						verticalSeekbar.setClickable(false);
					}
				}

				else{
					if(Camera_Facing!=null){
						Toast.makeText(getApplicationContext(), " Exposure Not Supported in "+Camera_Facing+" camera" , Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "Error in Exposure... Please try again..!!" , Toast.LENGTH_SHORT).show();
					}
					verticalSeekbar.setVisibility(View.INVISIBLE);
					verticalSeekbar.setEnabled(false);
					verticalSeekbar.setClickable(false);
				}
			}
		}
		else if(v.getTag().toString().equals(SWITCH_CAM_TAG)){

			if(mCamera !=null){
				// While true, DoImageProcessing skips frames and does not hand bitmaps to
				// cameraView; onResume sets it back to false once the new view stack exists.
				switchCameraBool=true; 
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);

				if(mPreview!=null){
					mPreview.actvityObj=null; mPreview.mCamera= null; 
				}
				mPreview= null;
				if(cameraView!=null)
					cameraView.release();
				cameraView=null;
				focusView=null;

				if(preview!=null){ 
					preview.removeAllViews(); 
				}
				if(papa !=null)
					papa.removeAllViews();
				preview=null;

				// release the camera itself
				mCamera.release();
				mCamera=null;
				//destroying the old camera completely

				if(Camera_Facing.equals("front")){Camera_Facing= "back";}
				else{Camera_Facing= "front";}

				// The value read from preferences is overwritten with true, so every switch
				// replaces callingObj and sets canShuffle to false until CallingObjRelease has
				// run.
				boolean callRelease=preferenceFile.getBoolean(SWITCH_CAMERA_CALL_RELEASE, true);
				callRelease=true;
				if(callRelease){
					releasing=true; canShuffle=false;
					callingObj_prev=callingObj; callingObj= new Master();
				}
				// Called directly because the old camera is already released; onResume opens the
				// camera named by the flipped Camera_Facing.
				onResume();
			}



		}else if(v.getTag().toString().equals(FLASH_TAG)){
			// Cycles through FLASH_MODES in the order the camera listed them, which
			// CalibrateDefaultFlash stored; the new mode is applied to the camera and the icon is
			// updated.
			if(hasFlash() && cameraVariables!=null && cameraVariables.getCurrentFlashMode()!=null && FLASH_MODES!=null){
				//call the method to check next flash mode

				int i= FLASH_MODES.indexOf(cameraVariables.getCurrentFlashMode());
				// With modes [off, auto, on, torch] and current auto, the index goes 1 to 2, so
				// on; from torch it wraps to 0; a mode not in the list gives -1 and then 0.
				i=(i+1)%FLASH_MODES.size();
				cameraVariables.setCurrentFlashMode(FLASH_MODES.get(i));

				if(cameraVariables.getCurrentFlashMode()!=null){
					Parameters params = mCamera.getParameters();
					params.setFlashMode(cameraVariables.getCurrentFlashMode());
					mCamera.setParameters(params);
					enableFlash();
				}
			}
		}

		// inPreview is cleared before takePicture, so a second tap does nothing and
		// DoImageProcessing stops handling frames until SavePhotoTask.onPostExecute sets it again.
		if(v.getTag().toString().equals(CAPTURE_TAG)){
			if(mPreview!=null && mPreview.inPreview==true){
				{
					capture.setClickable(false);
					capture.setEnabled(false);
					mPreview.inPreview=false;


					if(mCamera !=null){
						// Freezing the orientation listener keeps current_Orientation fixed while
						// SavePhotoTask uses it for the final rotation.
						orientation_listener.disable();
						mCamera.takePicture(shutterCallback, null, photoCallback);
					}else{
						capture.setClickable(true);
						capture.setEnabled(true);
						mPreview.inPreview=true;

					}
				}
			}   

		}

		else if(v.getTag().toString().equals(CAMERA_ARROW)){
			// The arrow has three cases: with the seekbar open it closes it and shows the type
			// list; with the type list open it closes that list and, if no effect list is present,
			// hides the drawer; otherwise it removes any effect list, clears its preferences and
			// shows the type list.
			if(getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment")!=null){
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment")).commit();
				if(seekbarContainer !=null){
					seekbarContainer.removeAllViews();
				}
				is_SeekClicked= false;
				if(getFragmentManager().findFragmentByTag("CameraTypeFragment")== null){ 
					editPreference.putBoolean("CameraTypeVisible", true);
				    editPreference.apply();
					getFragmentManager().beginTransaction().replace(R.id.cameraTypeContainerMain, new CameraTypeFragment(), "CameraTypeFragment").commit();
                 	lowerContainer.setAlpha(0);
				}
			}
			else if(getFragmentManager().findFragmentByTag("CameraTypeFragment")!= null ){  
				// The flag is cleared at once, while the fragment itself is removed when the
				// closing animation ends.
				editPreference.putBoolean("CameraTypeVisible", false);
				editPreference.apply();
                     if(getFragmentManager().findFragmentByTag("CameraEffectsFragment")!= null){
					if(lowerContainer!=null)
						lowerContainer.setAlpha(0);
				}
				else{
					if(lowerContainer!=null)
						lowerContainer.setAlpha(255);
					if(cameraArrow!=null){
						if(cameraArrowContainer!=null){
							cameraArrowContainer.setBackgroundResource(0);
							cameraArrowContainer.setClickable(false);
							cameraArrowContainer.setEnabled(false);
						}
						cameraArrow.setVisibility(View.INVISIBLE);
						cameraArrow.setEnabled(false);
						cameraArrow.setClickable(false);
					}
				}
				cameraTypeFragmentClosing();
			}
			else{
				// Clearing TypeToTraverse, CameraEffectName and CameraEffectId here resets the
				// effect list state before the type list replaces it.
				editPreference.putBoolean("CameraTypeVisible", true);
				editPreference.apply();
				if(getFragmentManager().findFragmentByTag("CameraEffectsFragment")!= null ){
					getFragmentManager().beginTransaction().remove((CameraEffectsFragment ) getFragmentManager().findFragmentByTag("CameraEffectsFragment")).commit();
					if(cameraEffectsContainerMain !=null){
						cameraEffectsContainerMain.removeAllViews();
					}
					if(preferenceFile!=null && editPreference!=null){
						editPreference.putBoolean("CameraEffectsVisible", false);
						editPreference.putString("TypeToTraverse", null);
						editPreference.putString("CameraEffectName", null);
						editPreference.putInt("CameraEffectId", -1);
						editPreference.apply();
					}
				}
				getFragmentManager().beginTransaction().replace(R.id.cameraTypeContainerMain, new CameraTypeFragment(), "CameraTypeFragment").commit();  
				lowerContainer.setAlpha(0);
			}
		}
	}


	/**
	 * Slides the seekbar container out over 200 ms and removes the fragment only when the
	 * animation ends, so the seekbar stays visible while it slides.
	 */
	void seekBarClosingAnimation(final String fragmentTag){
		String tag_of_fragment= fragmentTag;
		Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_seek_bottom);
		slideDown.setDuration(200);
		slideDown.setInterpolator(new AnticipateInterpolator());
		if(seekbarContainer !=null){
			seekbarContainer.startAnimation(slideDown);
		}
		slideDown.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// is_SeekClicked stays true while the slide runs and is cleared after the fragment
				// is removed.
				is_SeekClicked= true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {   }
			@Override
			public void onAnimationEnd(Animation animation) {
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag(tag_of_fragment)).commit();

				if(seekbarContainer !=null){
					seekbarContainer.removeAllViews();
				}
				is_SeekClicked= false;
				// If the pack grid is still shown, the seekbar icon is restored with the settings
				// image above the effects container.
				if(getFragmentManager().findFragmentByTag("ArtisticPacks")!=null && seekbarIcon!=null){
					seekbarIcon.setImageResource(R.drawable.settings);
					seekIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					seekIconParams.addRule(RelativeLayout.ABOVE,effectsContainer.getId());
					seekbarIcon.setLayoutParams(seekIconParams);
				}
			}
		});
	}


	/**
	 * packTag holds the selected tag only when the selection comes from level 2; tagBeforePause is
	 * the last selected tag, used to tell a new effect from a repeated one.
	 */
	public String packTag=null;
	public String tagBeforePause=null;
	/**
	 * releasing asks the next frame to post CallingObjRelease; canShuffle stays false from a
	 * callingObj swap until that release has run.
	 */
	boolean releasing=false;
	boolean canShuffle=true;
	/**
	 * Ignored while canShuffle is false, so a new effect cannot replace callingObj again before
	 * the previous instance is released. Otherwise it stores the folder and XML paths, sets
	 * scriptAddress, updates firstTimeLaunchMain, shows the seekbar icon when the effect has
	 * seekbars, and acts on what_to_do.
	 */
	@Override
	public void onArticleSelectedinEffects(final String tag,final int what_to_do,final String scriptPath,
			int no_of_seekbars,List<Seekbar> seekbarList,final String address,final String folderAddress,
			int seekbar_type, int my_level) {
		try{
			if(canShuffle){
				editPreference.putString("folderAddress", folderAddress);
				editPreference.putString("xmlFileAddress", address);
				editPreference.putBoolean("effectsFragmentVisible", true); // set to true if the effectsFragment is visible else false
				editPreference.apply();

				scriptAddress = scriptPath;

				callChotu=false;
				onBackPress=false;
				if(my_level==2){
					packTag=tag;
				}else{
					packTag=null;
				}

				// firstTimeLaunchMain becomes true for a different tag than before; for the same
				// tag it is true only when seekbar_type is 2.
				if(tagBeforePause==null){
					tagBeforePause=tag;
				}else if(!tagBeforePause.equals(tag)){
					firstTimeLaunchMain=true;
					tagBeforePause=tag;
				}else{
					if(seekbar_type==2){
						firstTimeLaunchMain= true;
					}else{
						firstTimeLaunchMain= false;
					}
				}

				if(no_of_seekbars>0){
					seekIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					seekIconParams.addRule(RelativeLayout.ABOVE,effectsContainer.getId());
					if(seekbarIcon!=null){
						seekbarIcon.setLayoutParams(seekIconParams);
						seekbarIcon.setEnabled(true);
						seekbarIcon.setClickable(true);
						seekbarIcon.setVisibility(View.VISIBLE);
					}
				}

				// CALL_CHOTU applies the script; ONLY_DISPLAY opens the folder's packs;
				// DISPLAY_CALL does both; CALL_ANOTHER_ACTIVITY only clears the effects flag. Any
				// other code changes nothing beyond the state set above.
				if(what_to_do== CALL_CHOTU){
					editPreference.putBoolean("effectsFragmentVisible", true); // set to true if the effectsFragment is visible else false
					editPreference.apply();
					callChotu=true;
					callChotu(scriptPath, tag);
				}else if(what_to_do==ONLY_DISPLAY){
					getWhereToPlace(folderAddress);
				}else if(what_to_do==DISPLAY_CALL){
					callChotu=true;// ACTION
					callChotu(scriptPath, tag);

					editPreference.putBoolean("effectsFragmentVisible", true); // set to true if the effectsFragment is visible else false
					editPreference.apply();
					getWhereToPlace(folderAddress);
				}else if(what_to_do == CALL_ANOTHER_ACTIVITY){
					editPreference.putBoolean("effectsFragmentVisible", false); // set to true if the effectsFragment is visible else false
					editPreference.apply();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Lists the files under getFilesDir() plus folderAddress, parses the first one as a Pack with
	 * Simple XML, stores its my_level in myLevel and shows ArtisticPacks in the effects container.
	 * An empty folder shows nothing, and a read or parse failure is printed and leaves the screen
	 * unchanged.
	 */
	void getWhereToPlace(String folderAddress){

		Serializer serializer= new Persister();
		FilePathIcons icons = new FilePathIcons(this,getFilesDir()+folderAddress );
		try {
			ArrayList<File>xmlFiles = icons.fetchFileforWorkspaceIcons();
			if(xmlFiles.size()== 0 || xmlFiles.isEmpty()){
			}else{
				// Only the first file returned decides the level of the whole folder.
				Pack readPack = serializer.read(Pack.class, xmlFiles.get(0));
				myLevel= readPack.getMy_level();
				if(readPack !=null){
					lowerContainer.setAlpha(0);

					effectsContainer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

					getFragmentManager().beginTransaction().replace(R.id.effectsContainerArtistic, new ArtisticPacks(), "ArtisticPacks").commit();
				}
			}
			xmlFiles.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	String effectNameTag;

	/**
	 * Shows the effect name with a 650 ms fade-in followed by a 150 ms fade-out, then replaces
	 * callingObj with a new Master. The scriptAddress parameter hides the field and is not stored
	 * here, so callers must set the field first.
	 */
	void callChotu( String scriptAddress,final String tag ){
		effectNameTag=tag;

		if( callingObj!=null){
			try{
				firstTimeLaunchMain=true;
				onBackPress=false;
				myLevel=0;
				onBackPress=false;
				 // Cancelling the fade-in leaves the name fully visible; the end of the fade-in
				 // starts the fade-out, and its end sets the alpha to 0.
				 fadeOut = ObjectAnimator.ofFloat(effectName, "alpha", 1f, 0f);
				 fadeIn = ObjectAnimator.ofFloat(effectName, "alpha", 0f, 1f);
				 fadeIn.setDuration(650);
				 fadeIn.addListener(new AnimatorListener() {
					 @Override
						public void onAnimationStart(Animator animation) {    }
					 @Override
					    public void onAnimationRepeat(Animator animation) {    }
					 @Override
					    public void onAnimationEnd(Animator animation) {
						    	fadeOut.start();
					    }
					 @Override
					    public void onAnimationCancel(Animator animation) {
								if((effectName!=null)){
									effectName.setAlpha(1);
								}
					    }
				 });
					if(effectName!=null)
						effectName.setText(effectNameTag);
					 fadeIn.start();
					 fadeOut.setDuration(150);
					 fadeOut.addListener(new AnimatorListener() {
						 @Override
							public void onAnimationStart(Animator animation) {    }
						 @Override
						    public void onAnimationRepeat(Animator animation) {    }
						 @Override
						    public void onAnimationEnd(Animator animation) {
								
								if((effectName!=null)){
									effectName.setAlpha(0);
								}
						    }
						 @Override
						    public void onAnimationCancel(Animator animation) { }
					 });

				// The old instance is kept in callingObj_prev; the next frame that runs with the
				// new instance posts CallingObjRelease to release it.
				releasing=true; canShuffle=false;
				callingObj_prev=callingObj; callingObj= new Master();
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
	}

	/**
	 * Each press undoes one layer, checked in this order: demo overlay, seekbar, camera type list,
	 * camera effect list, applied effect, then pack level 2, level 1 and level 0.
	 */
	@Override
	public void onBackPressed(){
		try{
			// The demo overlay is dismissed once and the flag saved, so later presses go on to the
			// other cases.
			boolean showDemolayout = preferenceFile.getBoolean("showDemolayout", true);
			if(showDemolayout && demoLayout!=null){
				if(mainContainer !=null){
					mainContainer.removeView(demoLayout);
				}
				editPreference.putBoolean("showDemolayout", false);
				editPreference.apply();
			}else if(getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment")!=null){  //if seek bar is opened
				seekBarClosingAnimation("ArtisticSeekBarFragment");
			}
			// means cameratypeFragment is open
			else if(getFragmentManager().findFragmentByTag("CameraTypeFragment")!= null){
				// The drawer is hidden only when no effect list is waiting under the type list;
				// otherwise the type list closes and the effect list stays.
				if(!preferenceFile.getBoolean("CameraEffectsVisible",false)){
					if(cameraArrow!=null){
						if(cameraArrowContainer!=null){
							cameraArrowContainer.setBackgroundResource(0);
							cameraArrowContainer.setClickable(false);
							cameraArrowContainer.setEnabled(false);
						}
						cameraArrow.setVisibility(View.INVISIBLE);
						cameraArrow.setEnabled(false);
						cameraArrow.setClickable(false);
					}
					if(lowerContainer!=null)
						lowerContainer.setAlpha(255);
				}
				cameraTypeFragmentClosing();
			}
			// if cameraEffectsFragment is there
			else if(getFragmentManager().findFragmentByTag("CameraEffectsFragment")!= null){
				// Closing the effect list also hides the drawer and clears typeToTraverse,
				// returning the bottom bar to its normal state.
				cameraEffectsFragmentClosing();
				if(cameraArrow!=null){
					if(cameraArrowContainer!=null){
						cameraArrowContainer.setBackgroundResource(0);
						cameraArrowContainer.setClickable(false);
						cameraArrowContainer.setEnabled(false);
					}cameraArrow.setVisibility(View.INVISIBLE);
					cameraArrow.setEnabled(false);
					cameraArrow.setClickable(false);
				}
				typeToTraverse=null;
				if(lowerContainer!=null)
					lowerContainer.setAlpha(255);
			}
			else if(callChotu){
				// Moves the stored folder up one level and shows the folder above that: for
				// "/A/B/C" the preference becomes "/A/B" and getWhereToPlace gets "/A". A path
				// without a parent throws, and the outer catch stops the rest of this branch.
				onBackPress=true;
				if(seekbarIcon!=null){
					seekbarIcon.setVisibility(View.INVISIBLE);
					seekbarIcon.setEnabled(false);
					seekbarIcon.setClickable(false);
				}
				tagBeforePause=null;
				File f =new File(preferenceFile.getString("folderAddress", StaticVariables.ARTISTIC_ADDRESS));
				final File f1= new File(f.getParent().toString());
				editPreference.putString("folderAddress", f.getParent().toString());
				editPreference.apply();
				getWhereToPlace(f1.getParent().toString());
				callChotu=false;
			}else if( myLevel ==2){
				onBackPress=true;
				packTag=null;
				tagBeforePause=null;
				if(seekbarIcon!=null){
					seekbarIcon.setVisibility(View.INVISIBLE);
					seekbarIcon.setEnabled(false);
					seekbarIcon.setClickable(false);
				}
				callChotu=false;
				File f =new File(preferenceFile.getString("folderAddress", "/Live"));
				getWhereToPlace(f.getParent().toString());
			}else if(myLevel ==1){
				onBackPress=false;
				packTag=null;
				tagBeforePause=null;
				editPreference.putBoolean("effectsFragmentVisible", false); // set to true if the effectsFragment is visible else false
				editPreference.commit();
				callChotu=false;
				if(getFragmentManager().findFragmentByTag("ArtisticPacks")!=null){
					AnimationUtils animeUtils = new AnimationUtils();
					final Animation animClose = animeUtils.loadAnimation(getApplicationContext(),R.anim.slide_out_child_bottom);
					animClose.setDuration(400);
					animClose.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {   }

						@Override
						public void onAnimationRepeat(Animation animation) {  }
						@Override
						public void onAnimationEnd(Animation animation) {
							getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("ArtisticPacks")).commit();
							effectsContainer.removeAllViews();
							ObjectAnimator alphaAnim= ObjectAnimator.ofFloat(lowerContainer,"alpha", 0f,1f);
							alphaAnim.setDuration(150);
							alphaAnim.start();
						}
					});
					if(effectsContainer !=null){ effectsContainer.startAnimation(animClose); }
				}
				myLevel=0;
				if(seekbarIcon!=null){
					seekbarIcon.setVisibility(View.INVISIBLE);
					seekbarIcon.setEnabled(false);
					seekbarIcon.setClickable(false);
				} 
			}else if(myLevel ==0){
				//if user presses back at or from step1
				finish();
				try {
					alertDialog= new AlertDialogCustomView(this, R.style.Theme_Custom_Dialog);
					alertDialog.setCancelable(true);
					alertDialog.setBgResource(android.R.drawable.dialog_holo_light_frame);
					alertDialog.setHeaderColor(Color.argb(255, 30, 160, 180));
					alertDialog.setTextColor(getResources().getColor(R.color.cameraBgColor));
					alertDialog.setCancelButtonVisibility(true);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setScreenWidth(screenWidth);
					alertDialog.setScreenHeight(screenHeight);
					alertDialog.setAlertTitle("Exit");
					alertDialog.setMessage("Exit app ?");
				}
				catch (Exception e) {	e.printStackTrace();	}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Slides the type list out over 90 ms and removes it when the animation ends, checking again
	 * that the fragment is still present, since another path may have removed it meanwhile; the
	 * arrow rotation is reset with it.
	 */
	void cameraTypeFragmentClosing(){
		try{
				
			Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_seek_bottom);
		slideDown.setDuration(90);
		slideDown.setInterpolator(new AnticipateInterpolator());
		if(cameraTypeContainerMain !=null){
			cameraTypeContainerMain.startAnimation(slideDown);
		}
		slideDown.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {   }
			@Override
			public void onAnimationRepeat(Animation animation) {   }
			@Override
			public void onAnimationEnd(Animation animation) {
				if(getFragmentManager().findFragmentByTag("CameraTypeFragment") != null ){
					getFragmentManager().beginTransaction().remove((CameraTypeFragment) getFragmentManager().findFragmentByTag("CameraTypeFragment")).commit();
					if(cameraTypeContainerMain !=null)
					cameraTypeContainerMain.removeAllViews();
					editPreference.putBoolean("CameraTypeVisible",false);
					editPreference.apply();
					if(cameraArrow!=null)
						cameraArrow.setRotation(0);
				}
			}
		});
	}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Same deferred removal as cameraTypeFragmentClosing, for the camera effect list container.
	 */
	void cameraEffectsFragmentClosing(){
		try{
		Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_seek_bottom);
		slideDown.setDuration(90);
		slideDown.setInterpolator(new AnticipateInterpolator());
		if(cameraEffectsContainerMain !=null){
			cameraEffectsContainerMain.startAnimation(slideDown);
		}
		slideDown.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {   }
			@Override
			public void onAnimationRepeat(Animation animation) {   }
			@Override
			public void onAnimationEnd(Animation animation) {
				if(getFragmentManager().findFragmentByTag("CameraEffectsFragment") != null ){
					getFragmentManager().beginTransaction().remove((CameraEffectsFragment) getFragmentManager().findFragmentByTag("CameraEffectsFragment")).commit();
					if(cameraEffectsContainerMain !=null)
						cameraEffectsContainerMain.removeAllViews();
				}
			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the navigation state to the top level: the effects flag, pack and tag fields,
	 * myLevel and the seekbar icon are all reset, while the pack fragment itself is left in place.
	 */
	@Override
	public void onLockedIconSelectedinEffects(String packID) {
		try{
			if(getFragmentManager().findFragmentByTag("ArtisticPacks")!=null){
				onBackPress=false;
				packTag=null;
				tagBeforePause=null;
				editPreference.putBoolean("effectsFragmentVisible", false); // set to true if the effectsFragment is visible else false
				editPreference.commit();

				lowerContainer.setAlpha(1);

				callChotu=false;
			}
			if(seekbarIcon!=null){
				seekbarIcon.setVisibility(View.INVISIBLE);
				seekbarIcon.setEnabled(false);
				seekbarIcon.setClickable(false);
			}

			myLevel=0;
			callChotu=false;
			is_SeekClicked= false;
			onBackPress=false;
			packTag=null;
			tagBeforePause=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}




	/**
	 * Builds a camera session: open the camera for Camera_Facing, size it, create the focus ring,
	 * apply flash, zoom, exposure and focus, allocate the NV21 Mat, then stack the 1x1 preview,
	 * the CameraView and the focus ring inside a new FrameLayout. The camera must already be
	 * released, as onPause and the switch handler do before it runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		DisplayMetrics displayMetrics= new DisplayMetrics();
		WindowManager windowManager= (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		StaticVariables.screenWidth  = displayMetrics.widthPixels;
		StaticVariables.screenHeight = displayMetrics.heightPixels;

		orientation_listener.enable();
		try{
			Mat test = new Mat();
		}catch(UnsatisfiedLinkError e){
			Log.i("Library udd gyi","Library udd gyi");

			if (OpenCVLoader.initDebug()) { 
				try {
					System.loadLibrary("EditFilters");
					Log.i("", "Successfully Loaded Libraries");    
				}
				catch (Exception e1) {
					Log.i("load bhi nai hui library","load bhi nai hui library");
					e1.printStackTrace();
					e.printStackTrace();
				}
			}
		}

		// Pending seekbar values are dropped so the first frame of the new session runs the script
		// without a change.
		seekbarName=null;
		seekbarVal=-1000;
		progressTag=null;

		// Screen size comes back from the preferences written in onCreate, which is why onCreate
		// must run first.
		screenWidth= preferenceFile.getInt("screenWidth", 0);
		screenHeight=preferenceFile.getInt("screenHeight", 0);
		boolean calibrated=false;
		if(lowerContainer!=null)
			lowerContainer.setAlpha(255);
		try {
			mCamera = getCameraInstance();
			// In the shown code calibrateSizes returns true, so this branch runs unless opening or
			// sizing the camera throws; an exception leaves the previous views removed and no
			// preview.
			calibrated= calibrateSizes();
			if(calibrated==true){
				focusViewParams= new FrameLayout.LayoutParams(screenWidth/6, screenWidth/6);
				focusViewParams.setMargins(surfaceWidth/2,surfaceHeight/2, 0,0);
				focusView=new ImageView(this);
				focusView.setImageResource(R.drawable.focus);
				focusView.setLayoutParams(focusViewParams);
				focusView.setColorFilter(Color.WHITE);
				focusView.setVisibility(View.INVISIBLE);

				// setupCamera toggles focusView, so focusView must be created before this call.
				setupCamera();

				if (mYuv != null)
					mYuv.release();
				int width = previewWidth,height = previewHeight;
				// An NV21 frame is a full Y plane followed by interleaved VU at quarter
				// resolution, so it fills height*1.5 rows of width bytes: 640x480 gives a 720x640
				// Mat of 460800 bytes.
				mYuv = new Mat(height+ height/2, width, CvType.CV_8UC1);

				// The surface is centred horizontally and, when it fits, vertically between a top
				// bar of 0.1 and a bottom bar of 0.111 screen widths. On 1080x1920 with a
				// 1080x1440 surface, y is (1920-119.88-108-1440)/2+108, which is 234 px.
				double Bottom_container= CAMERA_BOTTOM_MARGIN*screenWidth;
				double Top_container=CAMERA_TOP_MARGIN*screenWidth;

				y_cv=0; x_cv= (screenWidth - surfaceWidth)/2.0;
				if( surfaceHeight <(screenHeight- Bottom_container- Top_container)){
					y_cv= (screenHeight- Bottom_container- Top_container-surfaceHeight)/2.0 + Top_container;	
				}else y_cv=0;

				FrameLayout.LayoutParams framparams= new FrameLayout.LayoutParams(surfaceWidth,
																																							surfaceHeight, 
																																							Gravity.NO_GRAVITY);
				framparams.setMargins((int)x_cv, (int)y_cv,0,0);
				cameraView = new CameraView(this.getApplicationContext());
				cameraView.setLayoutParams(framparams);
				cameraView.setMatrix(previewWidth, previewHeight, surfaceWidth, surfaceHeight, Camera_Facing, this);

				// The camera preview view is only 1x1 pixel; the CameraView added after it draws
				// the processed bitmaps on top.
				mPreview = new ArtisticCameraPreview(this, mCamera,this); 
				mPreview.setLayoutParams(new FrameLayout.LayoutParams(1, 1, Gravity.CENTER));
				preview = new FrameLayout( this.getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,
																																												screenHeight, 
																																												Gravity.TOP);
				params.setMargins(0, 0, 0, 0);
				preview.setLayoutParams(params);
				papa.addView(preview);



				preview.addView(mPreview);
				preview.addView(cameraView);
				preview.addView(focusView);
				// Frames are processed again from here on, after a switch had paused them.
				switchCameraBool=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the class name against every running service reported by ActivityManager and
	 * returns true on the first match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Restores flash, zoom and exposure for the open camera, then sets focus: continuous or single
	 * autofocus when tap to focus is off for this facing or unsupported, otherwise auto mode with
	 * the focus ring shown.
	 */
	void setupCamera(){
		setFlash();
		setZoom();
		setExposure();

		touchFocusSupported= hasTouchFocus();
		boolean tapToFocus = preferenceFile.getBoolean(TOUCH_FOCUS_TAG+Camera_Facing, false);
		if(tapToFocus==false){
			touchFocus.setImageResource(R.drawable.touch_capture);
			focusView.setVisibility(View.INVISIBLE);
			CalibrateDefaultFocus();
		}else{
			if(touchFocusSupported==true){
				touchFocus.setImageResource(R.drawable.touch_focus);
				Camera.Parameters params = mCamera.getParameters();
				params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(params);
				focusView.setVisibility(View.VISIBLE);
			}
			else{
				touchFocus.setImageResource(R.drawable.touch_capture);
				focusView.setVisibility(View.INVISIBLE);
				CalibrateDefaultFocus();
			}
		}
	}
//focus code	
	public int CalibrateDefaultFocus() {
		// Continuous picture focus is preferred; with only auto mode, one autofocus pass is
		// started and its result arrives in onAutoFocus.
		if(hasFocus()){
			Camera.Parameters params = mCamera.getParameters();
			List<String> modes=params.getSupportedFocusModes();
			if(modes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
				params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(params);
			}else if(modes.contains(Parameters.FOCUS_MODE_AUTO)){
				params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(params);
				mCamera.cancelAutoFocus();
				mCamera.autoFocus(this);
			}
		}
		return 0;
	}
	/**
	 * False when the camera reports no focus modes, which keeps CalibrateDefaultFocus from setting
	 * any mode.
	 */
	public boolean hasFocus(){
		Camera.Parameters params = mCamera.getParameters();
		List<String> modes=params.getSupportedFocusModes();
		if(modes==null || modes.isEmpty() || modes.size()==0)
			return false;
		else return true;
	}

//exp code	
	public boolean isExposureSupported(){
		// A minimum and maximum compensation both 0 means the camera has no exposure range. As a
		// side effect the bounds are stored for changeExposure.
		boolean exposureSupported=false;
		if(mCamera!=null){
			Parameters params= mCamera.getParameters();
			minExposure= params.getMinExposureCompensation();
			maxExposure= params.getMaxExposureCompensation();
			if(minExposure==0 && maxExposure==0){
				exposureSupported=false;
			}else{
				exposureSupported=true;
			}
		}
		return exposureSupported;
	}


	/**
	 * Reapplies the compensation saved in the current camera variables and moves the bar to the
	 * progress saved for that facing; a saved compensation of 0 puts the bar at its midpoint of
	 * 50.
	 */
	public int setExposure(){
		//check whether exposure compensation is supported or not
		if(isExposureSupported()){
			if(cameraVariables.getCurrentExposure()!=0){
				// set the camera to the last set exposure value
				Camera.Parameters params = mCamera.getParameters();
				params.setExposureCompensation(cameraVariables.getCurrentExposure());
				mCamera.setParameters(params);
				if(Camera_Facing=="front")
					verticalSeekbar.setProgress(currentProgress_front);
				else
					verticalSeekbar.setProgress(currentProgress_back);
			}else{
				verticalSeekbar.setProgress(50);
			}
		}else{
			verticalSeekbar.setVisibility(View.INVISIBLE);
			verticalSeekbar.setEnabled(false);
			verticalSeekbar.setClickable(false);
		}
		return 0;
	}
//flash
	public int setFlash(){
		// When no mode is stored yet, CalibrateDefaultFlash picks one; the stored mode is then
		// applied to the camera and shown on the icon.
		if(hasFlash()){
			flash.setVisibility(View.VISIBLE);
			//set the current flash mode to previously set (if there)
			if(cameraVariables.getCurrentFlashMode()==null){
				CalibrateDefaultFlash();
			}
			if(cameraVariables.getCurrentFlashMode()!=null){
				Parameters params = mCamera.getParameters();
				params.setFlashMode(cameraVariables.getCurrentFlashMode());
				mCamera.setParameters(params);
				
				enableFlash();
			}

		}else{
			// show flash off indicator
			flash.setImageResource(R.drawable.flash_off);
		}
		return 0;
	}
	
	/**
	 * Only changes the icon to match the stored mode; a mode not among these five leaves the
	 * previous image.
	 */
	void enableFlash(){
		if(cameraVariables.getCurrentFlashMode()!= null){
			String flash_mode=cameraVariables.getCurrentFlashMode();
			if(flash_mode.equals(Parameters.FLASH_MODE_AUTO)){
				flash.setImageResource(R.drawable.flash_auto);
			}else if(flash_mode.equals(Parameters.FLASH_MODE_RED_EYE)){
				flash.setImageResource(R.drawable.flash_redeye);
			}else if(flash_mode.equals(Parameters.FLASH_MODE_OFF)){
				flash.setImageResource(R.drawable.flash_off);
			}else if(flash_mode.equals(Parameters.FLASH_MODE_ON)){
				flash.setImageResource(R.drawable.flash_on);
			}else if(flash_mode.equals(Parameters.FLASH_MODE_TORCH)){
				flash.setImageResource(R.drawable.flash_torch);
			}
		}
	}
	
	/**
	 * A camera whose only flash mode is off counts as having no flash, the same as an empty or
	 * null list.
	 */
	public  boolean hasFlash(){
		if(mCamera!=null){
			Parameters params= mCamera.getParameters();
			List<String> supportedFlashModes= params.getSupportedFlashModes();
			if(supportedFlashModes==null)return false;
			else if(supportedFlashModes.isEmpty())return false;
			else if(supportedFlashModes.size()==1 && supportedFlashModes.get(0).equals(Parameters.FLASH_MODE_OFF))return false;
			else return true;
		}else return false;
	}
	
	/**
	 * Filled by CalibrateDefaultFlash with the modes the camera supports; the flash button cycles
	 * through this list.
	 */
	List<String> FLASH_MODES=null;
	/**
	 * Picks the first supported mode in the order auto, red-eye, off, on, torch; if none of these
	 * is listed, the stored mode stays null.
	 */
	public int CalibrateDefaultFlash() {
		Camera.Parameters params = mCamera.getParameters();
		FLASH_MODES = params.getSupportedFlashModes();
		if(FLASH_MODES.contains(Parameters.FLASH_MODE_AUTO)){
			cameraVariables.setCurrentFlashMode(Parameters.FLASH_MODE_AUTO);
		}else if(FLASH_MODES.contains(Parameters.FLASH_MODE_RED_EYE)){
			cameraVariables.setCurrentFlashMode(Parameters.FLASH_MODE_RED_EYE);
		}else if(FLASH_MODES.contains(Parameters.FLASH_MODE_OFF)){
			cameraVariables.setCurrentFlashMode(Parameters.FLASH_MODE_OFF);
		}else if(FLASH_MODES.contains(Parameters.FLASH_MODE_ON)){
			cameraVariables.setCurrentFlashMode(Parameters.FLASH_MODE_ON);
		}else if(FLASH_MODES.contains(Parameters.FLASH_MODE_TORCH)){
			cameraVariables.setCurrentFlashMode(Parameters.FLASH_MODE_TORCH);
		}

		return 0;
	}

	AlertDialogCustomView alertDialog=null;
	/**
	 * Tears the camera session down in the same order as the switch handler, then removes the
	 * seekbar, camera effect and camera type fragments, each in its own try so one failure does
	 * not stop the rest, so onResume starts with the drawer closed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try{
			orientation_listener.disable();
			
			Log.i("CVameraWorkspace", "onPause call hua");
			if(verticalSeekbar!=null){
				verticalSeekbar.setVisibility(View.INVISIBLE);
				verticalSeekbar.setEnabled(false);
				verticalSeekbar.setClickable(false);
			}
			// remove all callbacks stop the preview release the camera
			if(mCamera !=null){
				// The preview is stopped and its callback dropped before the views and the camera
				// are released, so no frame arrives for a released camera.
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				if(mPreview!=null){
					mPreview.actvityObj=null; mPreview.mCamera= null; 
				}
				mPreview= null;
				if(cameraView!=null)
					cameraView.release();
				cameraView=null;
				focusView=null;
				if(preview!=null){ 
					preview.removeAllViews(); 
				}
				if(papa !=null)
					papa.removeAllViews();
				preview=null;

				// release the camera itself
				mCamera.release(); mCamera=null;
				//destroying the old camera completely
				if(mPreview!=null){
					mPreview.mCamera=null;
				}
			}

			try{
			if(getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment")!=null){
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment")).commit();
				if(seekbarContainer !=null){
					seekbarContainer.removeAllViews();
				}
				is_SeekClicked= false;
			}
			}catch(Exception e){}
			try{
				Log.i("CameraWorkspce", "Camera effects huya deleten, if k upar");
				if(getFragmentManager().findFragmentByTag("CameraEffectsFragment") != null ){
					getFragmentManager().beginTransaction().remove((CameraEffectsFragment) getFragmentManager().findFragmentByTag("CameraEffectsFragment")).commit();
					if(cameraEffectsContainerMain !=null)
						cameraEffectsContainerMain.removeAllViews();
							Log.i("CameraWorkspce", "Camera effects huya delete");
				}
			}catch(Exception e){}
			try{
				if(getFragmentManager().findFragmentByTag("CameraTypeFragment") != null ){
					getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("CameraTypeFragment")).commit();
					if(cameraTypeContainerMain !=null){
						cameraTypeContainerMain.removeAllViews();
					}
					editPreference.putBoolean("CameraTypeVisible", false);
					editPreference.apply();
				}
			}catch(Exception e){}
			try{
				if(alertDialog!=null)
					alertDialog.release();
			} catch (Exception e) {	e.printStackTrace();	}
			//bottom drawer code
			if(cameraArrow!=null){
				if(cameraArrowContainer!=null){
					cameraArrowContainer.setBackgroundResource(0);
					cameraArrowContainer.setClickable(false);
					cameraArrowContainer.setEnabled(false);
				}cameraArrow.setVisibility(View.INVISIBLE);
				cameraArrow.setEnabled(false);
				cameraArrow.setClickable(false);
			}
			seekbarName=null;
			seekbarVal=-1000;
			progressTag=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {   super.onStop(); }

	@Override
	protected void onDestroy() {
		
		// Clearing the camera effect list state keeps the next launch from reopening a list from
		// this session.
		if(editPreference !=null){
			editPreference.putBoolean("CameraEffectsVisible",false);
			editPreference.putString("TypeToTraverse",null);
			editPreference.putString("CameraEffectName",null);
			editPreference.putInt("CameraEffectId", -1);
			editPreference.apply();
		}
		Log.i("ondestroy CW","ondestroy CW");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {  super.onRestart();  }


	/** A safe way to get an instance of the Camera object. */
	public Camera getCameraInstance(){
		// With no facing chosen yet, the back camera is tried first and the front one after it.
		// cameraVariables is pointed at the matching object, so flash and exposure settings are
		// kept per camera across switches.
		try {
			Camera c=null;
			//decide whether to open front or back facing camera
			if(Camera_Facing==null){
				c= openBackFacingCamera();
				cameraVariables=backCameraVariables;
				if(c==null){
					c=openFrontFacingCamera();
					cameraVariables=frontCameraVariables;
				}
			}
			else if (Camera_Facing.equals("back")) {
				c=openBackFacingCamera();
				cameraVariables=backCameraVariables;
			}
			else if (Camera_Facing.equals("front")) {
				c=openFrontFacingCamera();
				cameraVariables=frontCameraVariables;
			}
			return c; // returns null if camera is unavailable
		}catch(Exception e){
			// Camera is not available (in use or does not exist)
			new AlertDialog.Builder(this)
			.setTitle("Unable to launch Camera")
			.setMessage("Camera already in use somewhere. You'll have to comeback later!")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
				} 
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			// A dialog is shown and the failure rethrown; onResume catches it, so the screen then
			// has no preview.
			throw new RuntimeException(e); 

		}

	}

	/**
	 * Null until a camera opens; then "back" or "front". It is appended to the preference keys, so
	 * each facing keeps its own sizes and tap to focus choice.
	 */
	String Camera_Facing= null;
	public int camIdx= 0;
	int numberOfCameras=1; 
	String TAG="cameraWorkspace";
	/**
	 * The loop uses the field camIdx itself, so after return camIdx is the index of the opened
	 * camera; when no back camera exists it equals the camera count and null is returned. The
	 * chosen facing is saved to preferences.
	 */
	public  Camera openBackFacingCamera() throws RuntimeException {
		int cameraCount = 0;
		Camera cam = null;
		CameraInfo cameraInfo = new CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		// More than one camera enables the switch icon; a single-camera device leaves it
		// unclickable.
		if(cameraCount>1){
			switchCamera.setClickable(true);
			switchCamera.setEnabled(true);
			switchCamera.setOnClickListener(this);
			numberOfCameras=2;
		}
		for (camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				cam = Camera.open(camIdx);
				Camera_Facing= "back";
				editPreference.putString("Camera_Facing", Camera_Facing);
				editPreference.apply();
				break;
			}
		}
		return cam;
	}

	/**
	 * Same search as openBackFacingCamera for a front-facing camera, leaving camIdx at the opened
	 * index.
	 */
	public  Camera openFrontFacingCamera() throws RuntimeException {
		Camera cam = null;
		int cameraCount= 0;
		CameraInfo cameraInfo = new CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		if(cameraCount>1){
			switchCamera.setClickable(true);
			switchCamera.setEnabled(true);
			switchCamera.setOnClickListener(this);
			numberOfCameras=2;
		}
		for (camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				cam = Camera.open(camIdx);
				Camera_Facing= "front";
				editPreference.putString("Camera_Facing", Camera_Facing);
				editPreference.apply();
				break;
			}
		}
		return cam;
	}
	int I=0; float avg=0;
	private byte[] FrameData = null; 
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Still uncalibrated: stop the frames here and run the benchmark on the main thread.
		// Its onPause releases the camera with its views, and onResume reopens the camera.
		if(CameraSpeedValue==0){
			if(mCamera!=null){
				mCamera.setPreviewCallback(null);
			}
			Handler handler=new Handler(Looper.getMainLooper());
			handler.post(calibrateFirstTimeThread);	
		}else{
			// Frames arriving while one is still being processed, or while a capture is in
			// progress, are dropped, so at most one frame waits for DoImageProcessing.
			if(!bProcessing && mPreview.inPreview==true){
				FrameData=data;
				mHandler.post(DoImageProcessing);
			}
		}
	}

	/**
	 * Set during each DoImageProcessing run; onPreviewFrame drops frames while it is true.
	 */
	boolean bProcessing = false;
	Handler mHandler = new Handler(Looper.getMainLooper());
	Mat mYuv = null;
	public void setDefaultscript(){
		scriptAddress="/Resources/scriptsLive/selfie_1_1.txt";
	}
	/**
	 * Copies the latest frame into mYuv, runs the script through callingObj with any pending
	 * seekbar value, and hands the resulting bitmap to cameraView. Nothing is drawn during a
	 * camera switch.
	 */
	private Runnable DoImageProcessing = new Runnable() {
		public void run() {
			bProcessing = true;
			Bitmap bmp=null;
			Long t = System.currentTimeMillis();
			Long.valueOf(0);
			try {
				if (!switchCameraBool) {
					 mYuv.put(0, 0, FrameData);

						// The preview size is passed so the Mat can be read as an NV21 frame of
						// that width and height.
						bmp= callingObj.executeLive(mYuv, seekbarVal, seekbarName,
								getFilesDir() +scriptAddress,
									CameraWorkspace.this.getApplicationContext(),progressTag, "execute", previewWidth, previewHeight);

					if (bmp !=null && cameraView !=null && !switchCameraBool) {
						cameraView.setBitmap(bmp);
					} 
		}
			} catch (CvException e) {
				e.printStackTrace();
				// An OpenCV error is handled like a new effect: callingObj is replaced and the old
				// instance queued for release.
				releasing=true;   canShuffle=false;
				callingObj_prev=callingObj; callingObj= new Master();
			}
			catch (HDException e) {	}
			
			
			// The release is posted only after a frame has run with the new instance, and
			// releasing is cleared first so it is posted once.
			if(releasing){
				releasing=false;
				Handler h=new Handler();
				h.post(CallingObjRelease);
			}
			// Clearing the seekbar values here means each value from onProgressChangedType1
			// reaches exactly one executeLive call.
			seekbarName=null;
			seekbarVal=-1000;
			progressTag=null;
			bProcessing = false;
			t=System.currentTimeMillis()-t;
			I=I+1;
			avg= avg+t;
		}
	};


	/**
	 * Posted 1250 ms after an autofocus result to hide the focus ring.
	 */
	Runnable focusInvisible= new Runnable() {
		@Override
		public void run() {
			if(focusView!=null){
				focusView.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * callingObj_prev is cleared before releaseLive, so a second post of this runnable finds
	 * nothing; canShuffle returns to true even when the release throws, so effect choices are
	 * accepted again.
	 */
	Runnable CallingObjRelease= new Runnable() {
		@Override
		public void run() {
			if(callingObj_prev!=null){
				try {
					Master old_on= callingObj_prev;
					callingObj_prev=null;
					canShuffle=true;
					old_on.releaseLive();
				} catch (Exception e) {
					canShuffle=true;
				}
			}
		}
	};


	ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {
		}
	};

	/** Handles data for jpeg picture */
	PictureCallback photoCallback = new PictureCallback() {
		// The save runs in the background and the preview restarts at once, while inPreview stays
		// false until the save ends, so frames are not processed in the meantime.
		public void onPictureTaken(byte[] data, Camera camera) {
			new SavePhotoTask().execute(data);
			camera.startPreview();
		}
	};

	int max_Value=-1;
	boolean switchCameraBool=false, canTakePicture=false;
	
	/**
	 * Shows a non-cancelable dialog, writes the raw picture, reloads it, crops it to the on-screen
	 * aspect, rotates and mirrors it, runs the script in save mode, overwrites the same file, then
	 * opens the share screen.
	 */
	class SavePhotoTask extends AsyncTask<byte[], String, String> {

		boolean error=false;
		String address=null;
		long timeToSave=0;
		CustomDialog dialog= new CustomDialog(CameraWorkspace.this);
		@Override
		protected void onPreExecute() {
			try{
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setScreenDimens(screenWidth, screenHeight);
			dialog.show();
			timeToSave = System.currentTimeMillis();
		} catch (Exception e) {	e.printStackTrace(); }
		}
		@Override
		protected String doInBackground(byte[]... jpeg) {

		try{

				// Folder fallbacks: an "Emoji Cam" folder on external storage, then the public
				// Pictures folder, then DCIM, then the storage root, each used only when the one
				// before cannot be created.
				File photoDir = new File(Environment.getExternalStorageDirectory(),
						"Emoji Cam");
				if (!photoDir.exists()) {
					if (photoDir.mkdirs() == false) {
						Log.i(TAG, "failed to create directory");
						photoDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						if (!photoDir.exists()) {
							if (photoDir.mkdirs() == false) {
								photoDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
								if (!photoDir.exists()) {
									if (photoDir.mkdirs() == false) {
										photoDir= new File(Environment.getExternalStorageDirectory().getPath());
									}
								}
							}
						}
					}
				}
				// The file name is "Emoji Cam_" plus a timestamp in yyyyMMdd_HHmmss form, so two
				// captures in the same second get the same name.
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				address=photoDir.getPath() + File.separator
						+ "Emoji Cam" + "_" + timeStamp + ".jpg";
				File mediaFile = new File(address);
				// JPEG data is written as it is; otherwise the bytes are read as NV21 or YUY2 at
				// the picture size and compressed to JPEG at quality 100.
				if(mCamera.getParameters().getPictureFormat() == PixelFormat.JPEG){
					FileOutputStream fos = new FileOutputStream(mediaFile.getPath());
					fos.write(jpeg[0]);
					fos.flush();
					fos.close();
				}else{
					// image obtained by preview
					YuvImage yuvi=null;

					if(mCamera.getParameters().getPictureFormat() == ImageFormat.NV21){
						yuvi =	new YuvImage(jpeg[0], ImageFormat.NV21, pictureWidth,  pictureHeight, null);
					}else{
						yuvi =	new YuvImage(jpeg[0], ImageFormat.YUY2, pictureWidth,  pictureHeight, null);
					}
					Rect rect = new Rect(0, 0, pictureWidth, pictureHeight);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					yuvi.compressToJpeg(rect, 100, baos);
					FileOutputStream fos = new FileOutputStream(mediaFile.getPath());
					fos.write(baos.toByteArray());
					fos.flush();
					fos.close();
				}

				long temp1=System.currentTimeMillis(); 
				CameraInfo info = new CameraInfo();

				Camera.getCameraInfo(camIdx, info);
				// cameraorientation is 0, so temp_rotation is just the sensor orientation: a back
				// sensor mounted at 90 gives 90.
				int cameraorientation= 0,temp_rotation=  cameraorientation*90;

				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					temp_rotation = (info.orientation + cameraorientation*90 + 360) % 360;
				} else {  // back-facing camera
					temp_rotation = (info.orientation + cameraorientation*90) % 360;
				}

				// inJustDecodeBounds reads only the image dimensions without decoding the pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(address, options);
				double actualWidth = options.outWidth;
				double actualHeight = options.outHeight;
				Runtime info2 = Runtime.getRuntime();
				long maxMemory = info2.maxMemory();  // Returns the maximum amount of memory that the Java virtual machine will attempt to use.
				long totalMemory = info2.totalMemory(); // Returns the total amount of memory in the Java virtual machine. 
				long freeMemory = info2.freeMemory(); // Returns the amount of free memory in the Java Virtual Machine. 
				// Free heap is estimated as max minus total plus free, 95% of it is kept, and
				// maxDimen is the side of a square taking about 10 bytes per pixel: 44 MiB free
				// gives 43830476 bytes and a side of about 2093.
				double leftOver=maxMemory-totalMemory+freeMemory;
				leftOver=(int) (0.95*leftOver);
				double maxDimen= Math.sqrt((Double)(leftOver/10.0));
				Mat mat_initial=Highgui.imread(address);
				
				if(maxDimen > StaticVariables.MAX_CAMERA_SAVE_SIZE_HD) maxDimen= StaticVariables.MAX_CAMERA_SAVE_SIZE_HD;

				// sur_ratio is surface height over width; for a 1080x1440 surface it is 1.333, and
				// with maxDimen 2000 MaxreqWidth is sqrt(4000000*1.333), which is 2309, and
				// MaxreqHeight is 1731.
				double sur_ratio= (surfaceHeight*1.0)/(surfaceWidth*1.0);
				int MaxreqWidth=(int)(Math.sqrt(maxDimen*maxDimen*sur_ratio));
				int MaxreqHeight= (int)(MaxreqWidth/sur_ratio);
				int reqWidth=100, reqHeight=100;
				double pic_ratio= (actualWidth*1.0)/(actualHeight*1.0);		
				// The comparison picks the side that limits the crop. Example: a 1600x1200 picture
				// has pic_ratio 1.333; with sur_ratio 1.333 and MaxreqWidth 2309 of at least 1600,
				// the target is 1600x1200 with no resize.
				if(sur_ratio>=pic_ratio){
					if(MaxreqWidth >= pictureWidth){
						reqWidth= pictureWidth; reqHeight= (int) (reqWidth/sur_ratio);
					}else{
						reqWidth= MaxreqWidth;
						reqHeight= (int) (reqWidth/sur_ratio);
						//cropping out the required  part
						double r= (reqWidth*1.0)/actualWidth; 
						Imgproc.resize(mat_initial, mat_initial, new Size(reqWidth,(int)(actualHeight*r)));
					}
				}else{
					// When memory allows, the height stays at the picture height and the width
					// follows from sur_ratio; otherwise the image is scaled down so its height
					// matches MaxreqHeight before cropping.
					if(MaxreqHeight >= pictureHeight){
						reqHeight= pictureHeight; reqWidth= (int) (reqHeight*sur_ratio);
						Log.i("kohli1 ",MaxreqHeight+"  "+reqHeight+"  "+reqWidth);
					}else{
						reqHeight= MaxreqHeight; 
						reqWidth= (int) (reqHeight*sur_ratio);
						//cropping out the required  part
						double r= (reqHeight*1.0)/actualHeight; 
						Imgproc.resize(mat_initial, mat_initial, new Size((int)(actualWidth*r),reqHeight));
						Log.i("kohli 2",MaxreqHeight+"  "+reqHeight+"  "+reqWidth+"  "+mat_initial.width()+"  "+mat_initial.height());
					}
				}
				
				// Width and height are read again because a resize above may have changed them.
				actualWidth =  mat_initial.width();
				actualHeight = mat_initial.height();
			
				// Odd target sides are rounded down by one, so 1201 becomes 1200.
				if(reqWidth%2==1){ reqWidth= reqWidth-1; }
				if(reqHeight%2==1){ reqHeight= reqHeight-1; }

				// The crop is centred: a 1600 px wide image with a 1200 px target starts at x 200.
				// clone() lets mat_initial be released while the crop is kept.
				int x_= (int)((actualWidth-reqWidth)/2.0);
				int y_= (int)((actualHeight-reqHeight)/2.0);
				org.opencv.core.Rect roi= new org.opencv.core.Rect(x_, y_, reqWidth, reqHeight);
				Mat mat= mat_initial.submat(roi).clone();
				mat_initial.release();
				
				// A transpose followed by a flip around the y axis turns the image 90 degrees
				// clockwise; doing it twice gives 180; a transpose followed by a flip around the x
				// axis turns it 90 degrees counterclockwise.
				if(temp_rotation == 90 ){
					Core.flip(mat.t(), mat, 1);
				}
				else if(temp_rotation == 180){
					Core.flip(mat.t(), mat, 1);
					Core.flip(mat.t(), mat, 1);
				}
				else if(temp_rotation == 270){
					Core.flip(mat.t(), mat, 0);
				}
				// Front camera shots are also mirrored horizontally.
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					Core.flip(mat, mat, 1);
				}
				
				// Save mode runs the same script with no seekbar change (-100, null names) at the
				// size of the cropped image.
				Bitmap bmp = callingObj.executeLive(mat, -100, null, getFilesDir()+ scriptAddress, CameraWorkspace.this.getApplicationContext(),null, "save", mat.width(), mat.height());
				
				if(mat!=null){ try{ mat.release(); }catch(Exception e){} }

				Matrix matCamera = new Matrix();
				// The rotation undoes the device orientation: with current_Orientation 90 the
				// bitmap turns 270 degrees, and with 0 the turn is a full 360 that leaves it
				// unchanged.
				int rot = 360- current_Orientation;
				matCamera.postRotate(rot);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matCamera, true);

				// The filtered result overwrites the raw JPEG at the same path, so only one file
				// remains.
				File imagefile2 = new File(address);
				FileOutputStream outStream2 = new FileOutputStream(imagefile2);	
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream2);
				bmp.recycle();
				outStream2.flush();
				outStream2.close();
		}catch(Exception e){
			error=true;
			e.printStackTrace();
		}
			return null;
		}
		/**
		 * Restores frame processing, the orientation listener and the capture button, then opens
		 * ShareActivity with the saved path, but only when no error occurred and the file exists.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
			if(dialog.isShowing()){	dialog.dismiss();  }
			dialog=null;
			if(mPreview!=null){
				mPreview.inPreview=true;
				}
			orientation_listener.enable();
			flash.setClickable(true);
			capture.setClickable(true);
			capture.setEnabled(true);


			File f = new File(address); 
			if (!error && f.exists()){
				Intent i = new Intent(getApplicationContext(), ShareActivity.class);
				i.putExtra(StaticVariables.INTENT_IMAGE_TO_SHARE_ADDRESS,address);
				CameraWorkspace.this.overridePendingTransition(R.anim.fade_in_sticker, R.anim.fade_out_sticker);
				CameraWorkspace.this.startActivity(i);
			}
			else{ Toast.makeText(getApplicationContext(), " Some Error Occured ...",Toast.LENGTH_LONG).show(); }
			}catch(Exception e){ }
		}
	}

	/**
	 * Refreshed by setupCamera and by the touch focus button from hasTouchFocus.
	 */
	boolean touchFocusSupported=false;
	/**
	 * Tap to focus needs at least one focus area and auto focus mode, which applyTouchFocus relies
	 * on.
	 */
	public boolean hasTouchFocus(){
		if(mCamera!=null){
			Camera.Parameters params = mCamera.getParameters();
			List<String> modes=params.getSupportedFocusModes();
			if(  params.getMaxNumFocusAreas()>0 && modes!=null && !modes.isEmpty() && modes.contains(Parameters.FOCUS_MODE_AUTO))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * The focus rectangle is 100x100 in the camera's -1000 to 1000 coordinate space.
	 */
	int Focus_width=100, Focus_height=100;
	int tolerance_flingY=10, tolerance_flingX=20;
	/**
	 * Runs only while the preview is live. With tap to focus on it moves the focus ring to the
	 * touch point stored in cameraView and focuses there; with it off it sets one centred focus
	 * area of weight 250.
	 */
	public void applyTouchFocus(){
		if(mCamera!=null && mPreview!=null && mPreview.inPreview==true){
			boolean tapToFocus = preferenceFile.getBoolean(TOUCH_FOCUS_TAG+Camera_Facing, false);
			if(tapToFocus==true && cameraView!=null){
				float x= cameraView.x;
				float y= cameraView.y;
				if(  y >= 0  && x >= 0  && y< surfaceHeight && x < surfaceWidth){
					if(focusView!=null){
						focusViewParams= new FrameLayout.LayoutParams(screenWidth/6, screenWidth/6);
						// The ring is offset by half its size, screenWidth/12, and by the surface
						// offsets x_cv and y_cv, so its centre sits on the tap.
						focusViewParams.setMargins((int)cameraView.x -(screenWidth/12) + (int)x_cv , (int)cameraView.y -(screenWidth/12) + (int)y_cv,0 ,0);
						focusView.setVisibility(View.VISIBLE);
						focusView.setColorFilter(Color.WHITE);
						focusView.setLayoutParams(focusViewParams);
						focusHandler.removeCallbacks(focusInvisible);
					}
					// map the touch point into the camera's -1000..1000 focus area space
					double posX= (previewWidth*y)/(surfaceHeight);
					double posY= ((surfaceWidth-x)*previewHeight)/(surfaceWidth);
					// Worked through for a 1080x1440 surface and 640x480 preview: a tap at the
					// centre (540, 720) gives posX 320 and posY 240, both mapping to 0; a tap at
					// (0, 0) gives -1000 and 1000, which the clamps below turn into -950 and 950.
					posX= (2000*posX)/(previewWidth)-1000;
					posY= (2000*posY)/(previewHeight)-1000;
					// Clamping keeps the centre 50 units from each edge, so the 100x100 rectangle
					// never leaves -1000 to 1000.
					if(posX<(Focus_width/2 - 1000)){ posX=Focus_width/2 - 1000; }
					if(posY<(Focus_height/2 - 1000)){ posY=Focus_height/2 - 1000; }
					if(posX>(1000- Focus_width/2)){ posX=1000- Focus_width/2; }
					if(posY>(1000- Focus_height/2)){ posY=1000- Focus_height/2; }
					Rect focusRect =  new Rect( (int)posX - Focus_width/2,  (int)posY - Focus_height/2,
							(int)posX + Focus_width/2,  (int)posY + Focus_height/2);
					try {
						// Any autofocus in progress is cancelled before the new area is set; a
						// failure here is ignored so the new focus still starts.
						mCamera.cancelAutoFocus();
					} catch (Exception e) { }
					Camera.Parameters params = mCamera.getParameters();
					ArrayList<Area> mFocusArea = new ArrayList<Area>(); mFocusArea.clear();
					mFocusArea.add(new Area(focusRect, 1000));
					params.setFocusAreas(mFocusArea);
					mCamera.setParameters(params);
					mCamera.autoFocus(this);
				}
			}else{
				Camera.Parameters params = mCamera.getParameters();
				if(params.getMaxNumFocusAreas()>0){
					ArrayList<Area> mFocusArea = new ArrayList<Area>(); mFocusArea.clear();
					Rect focusRect =  new Rect( -Focus_width/2,  -Focus_height/2, Focus_width/2 ,  Focus_height/2);
					mFocusArea.add(new Area(focusRect, 250));
					params.setFocusAreas(mFocusArea);
					mCamera.setParameters(params);
				}
			}
		}
	}

	/**
	 * Colours the ring green on success and red on failure, then hides it after 1250 ms; with no
	 * ring nothing happens.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if(success && focusView!=null){
			focusView.setColorFilter(Color.GREEN);
			focusHandler.postDelayed(focusInvisible,1250);
			Log.i("autofocus","sucess");
		}
		else{
			if(focusView!=null){
				focusView.setColorFilter(Color.RED);
				focusHandler.postDelayed(focusInvisible,1250);
				Log.i("autofocus","failure");
			}

		}
	}

	/**
	 * Maps cameraView.scale within MIN_ZOOM..MAX_ZOOM linearly onto 0..maxZoom: if those bounds
	 * were 1 and 3, a scale of 2 with maxZoom 30 gives round(1*30/2), which is 15. Without a
	 * cameraView the parameters are applied unchanged.
	 */
	void setZoom(){
		Parameters params = mCamera.getParameters();
		if(params.isZoomSupported()){
			int maxZoom = params.getMaxZoom();
			if(maxZoom>0){
				if(cameraView!=null){
					float range = cameraView.MAX_ZOOM-cameraView.MIN_ZOOM;
					int val= Math.round((cameraView.scale - cameraView.MIN_ZOOM)*maxZoom/range);
					params.setZoom(val);
				}
			}
			mCamera.setParameters(params);
		}
	}

	/**
	 * Top and bottom bar heights as fractions of the screen width, used by onResume to place the
	 * surface.
	 */
	double CAMERA_BOTTOM_MARGIN=0.111, CAMERA_TOP_MARGIN=0.1;
	/**
	 * Uses the preview size saved for the current facing; 0 means this facing is not yet sized.
	 * With a saved benchmark value the sizes are chosen now; otherwise the first listed sizes are
	 * used and the benchmark runs from onPreviewFrame. The benchmark value has no facing in its
	 * key, so the second camera is sized without another benchmark.
	 */
	public boolean calibrateSizes(){

		previewWidth= preferenceFile.getInt("previewWidth"+ Camera_Facing, 0);
		previewHeight= preferenceFile.getInt("previewHeight"+ Camera_Facing, 0);
		CameraSpeedValue = preferenceFile.getFloat("CameraSpeedValue", 0);
		boolean calibrated=true;;
		if(previewWidth==0 || previewHeight==0){
			//means that is the first time the activity has been launched
			if(CameraSpeedValue>0){
				calibrateTheOtherHalf(CameraSpeedValue);
			}
			else{
				// Until the benchmark runs, the first preview and picture sizes the camera lists
				// are used, and the surface takes the preview size.
				Toast.makeText(getApplicationContext(), "Initializing Camera ... Please Wait..!!" , Toast.LENGTH_LONG).show();
			
				effectName.setText("Initializing ...");
				effectName.setVisibility(View.VISIBLE);
				effectName.setAlpha(1);
				effectName.invalidate();
				Parameters params = mCamera.getParameters();

				List<Camera.Size> list = null;
				list = params.getSupportedPreviewSizes();
				previewWidth = list.get(0).width;
				previewHeight = list.get(0).height;
				surfaceWidth= previewWidth; surfaceHeight= previewHeight;
				list.clear();list=null;

				list = params.getSupportedPictureSizes();
				pictureWidth= list.get(0).width;
				pictureHeight= list.get(0).height;
				list.clear();list=null;
			}
		}else{

			// Already sized: the stored sizes for this facing are applied to the camera.
			Parameters params = mCamera.getParameters();
			pictureWidth= preferenceFile.getInt("pictureWidth"+ Camera_Facing, 0);
			pictureHeight= preferenceFile.getInt("pictureHeight"+ Camera_Facing, 0);
			surfaceWidth= preferenceFile.getInt("surfaceWidth"+ Camera_Facing, 0);
			surfaceHeight= preferenceFile.getInt("surfaceHeight"+ Camera_Facing, 0);
			params.setPreviewSize(previewWidth, previewHeight);
			params.setPictureSize(pictureWidth, pictureHeight);
			mCamera.setParameters(params);

		}
		return calibrated;
	}

	/**
	 * Benchmark: 150 rounds of NV21 to gray conversion, the sketch filter and conversion to a
	 * Bitmap on value x value buffers, returning the mean milliseconds per round. With 400, the
	 * Gaussian radius and sigma are int(5.5), which is 5.
	 */
	public float calibration(int value){
		 int width= value, height= value;
		 ImageFilterBasicArtistic basic = new ImageFilterBasicArtistic();
			Mat mPencil1 = new Mat(width, width, CvType.CV_8UC1);
			Mat mPencil2 = new Mat(width, width, CvType.CV_8UC1);
			Mat mPencil3 = new Mat(width, width, CvType.CV_8UC1);
			Mat mPencil4 = new Mat(width, width, CvType.CV_8UC1);
			Mat Sketch = new Mat(height,  width, CvType.CV_8UC1);
			Mat Yuv = new Mat(height+ height/2, width, CvType.CV_8UC1);
			Mat Gray= new Mat();
			Scalar scalar= new Scalar(255.0);
			Bitmap	mInputBitmap= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Long t1 = System.currentTimeMillis();
			for(int i=0; i<150; i++){
				Imgproc.cvtColor(Yuv, Gray,Imgproc.COLOR_YUV2GRAY_NV21);
				Sketch.setTo(scalar);
				int mTheshold = 120, mAlpha = 128, mBrightness = 100, mLevelAdjust = 200,
						mThickness = 180, mQuality = 10, mGaussianR = (int)(11.0*width/800.0), mSigma = (int)(11.0*height/800.0);
				basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, mSigma);
				Utils.matToBitmap(Sketch, mInputBitmap);
			}
				
			float Value= System.currentTimeMillis()-t1.longValue();
			Value= Value/150.0f;
			mPencil1.release();
			mPencil2.release();
			mPencil3.release();
			mPencil4.release();
			Sketch.release();
			Yuv.release();
			Gray.release();
			mInputBitmap.recycle();
			// The buffers are released and a collection requested before the camera restarts.
			System.gc();
			return Value;	
	}

	/**
	 * Filled by isExposureSupported; changeExposure does nothing while either bound is 0.
	 */
	public int maxExposure,minExposure;
	/**
	 * Last exposure bar position for each facing, restored by setExposure after a switch.
	 */
	int currentProgress_back=50, currentProgress_front=50;

	/**
	 * Maps bar progress 0 to 100 onto whole compensation steps, with a dead zone around 50 that
	 * gives 0. With bounds -12 and 12, steps is about 2.08: progress 80 gives -12 + ceil(19.2),
	 * which is 8; progress 20 gives -12 + floor(4.8), which is -8; progress 51 gives 0.
	 */
	public void changeExposure(int exposureVal){
		if(minExposure!=0 && maxExposure!=0){
			float range = maxExposure-minExposure;// get the total range in exposure steps
			float steps = 100/(2*range); // get one exposure step corresponding to the progress
			// we will check which step is the exposureVal lying in
			int exp;
			if( exposureVal >= (steps+ 50)){
				exp= (int) (minExposure + ( Math.ceil(range/verticalSeekbar.getMax()*exposureVal)));
			}else if(exposureVal<= (50-steps)){
				exp= (int) (minExposure + (Math.floor(range/verticalSeekbar.getMax()*exposureVal)));
			}else{
				exp=0;
			}
			Parameters params = mCamera.getParameters();
			params.setExposureCompensation(exp);
			Log.i("Params", "final exposure "+exp+"  "+exposureVal+"  "+range+"  "+steps);
			mCamera.setParameters(params);
			// Storing the step in the camera variables lets setExposure restore it after a pause
			// or switch.
			cameraVariables.setCurrentExposure(exp);
		}
	}

	/**
	 * Applies the exposure at once and remembers the progress for the current facing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		changeExposure(progress);
		if(Camera_Facing=="front")
			currentProgress_front=progress;
		else
			currentProgress_back=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	}

	/**
	 * Milliseconds per benchmark round; 0 means no benchmark yet, which onPreviewFrame and
	 * calibrateSizes both test.
	 */
	float CameraSpeedValue=0;
	Runnable calibrateFirstTimeThread= new Runnable() {public void run() {calibrateFirstTime();}};
	double y_cv;
	double x_cv;
	/**
	 * Shows the demo overlay once, then turns the benchmark time into a size limit: at least 49 ms
	 * after scaling by the first ratio gives 300. Otherwise the pair of scaled ratios around 49
	 * gives num and an interpolated x from 0 to 100, and the limit is 300 + num*100 + x. A speed
	 * of 10 ms brackets 41.5 to 54.5 at num 5, giving x 57.7 and a limit of 857.7.
	 */
	public void calibrateTheOtherHalf(float value){
		boolean showDemolayout=  preferenceFile.getBoolean("showDemolayout", true); 
		if(showDemolayout && demoLayout==null){
			demoLayout= new DemoLayout(this);
			demoLayout.setScreenDimens(screenWidth, screenHeight);
			demoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean showDemolayout=  preferenceFile.getBoolean("showDemolayout", true);
					if(showDemolayout){
						demoLayout.setClickable(false);
						demoLayout.setEnabled(false);
						mainContainer.removeView(demoLayout);
						editPreference.putBoolean("showDemolayout", false);
						editPreference.apply();
					}
				}
			});
			mainContainer.addView(demoLayout);
		}
		CameraSpeedValue = value;
		int num=0;
		double s1=0, s2=1;
		double maxPreviewDimension;
		if(TimeCompareConstant <= CameraSpeedValue*timeRatios[0]){ maxPreviewDimension =  300f;
		editPreference.putFloat("maxPreviewDimension", (float)maxPreviewDimension); editPreference.apply();
		}else{
			// find the pair of time ratios that brackets the compare constant
			for(int i=0; i<timeRatios.length-1; i++){
				// If no pair brackets 49, the loop ends on the last pair and x passes 100: a speed
				// of 2 gives 16.7 and 20, so x is about 978.8 and the limit about 2078.8.
				s1 = CameraSpeedValue*timeRatios[i];  num=i;
				s2=CameraSpeedValue*timeRatios[i+1];
				if(s1<=TimeCompareConstant && s2>=TimeCompareConstant){
					break;
				}
			}
			double x= ((TimeCompareConstant - s1)*100)/(s2-s1);
			maxPreviewDimension= 300*1.f + num*300*1.f/3  + x*1.f;
			Log.i("maxPreviewDimension", "maxPreviewDimension   "+Camera_Facing+"  "+maxPreviewDimension+"  "+(CameraSpeedValue));
		}

		List<Camera.Size> sizeList=null;
		Parameters params = mCamera.getParameters();
		sizeList = params.getSupportedPreviewSizes();
		double temp_r,width=0,height=0;;
		// Preview sizes must have width over height between 1.2 and the screen's height over width
		// plus 0.025, which is about 1.80 on 1080x1920.
		double compare_ratio= (screenHeight*1.0)/(screenWidth*1.0)+0.025;
		for(int i=0; i<sizeList.size(); i++) {
			temp_r= (sizeList.get(i).width*1.0)/(sizeList.get(i).height*1.0);
			Log.i("preview","previw  "+sizeList.get(i).width+"  "+sizeList.get(i).height);
			// The first pass keeps the largest size in that ratio window whose area is within the
			// limit squared: with limit 857.7 the cap is about 735600, so 960x720 wins over
			// 640x480, while 1280x720 is over the cap.
			if(temp_r>=1.2 && temp_r<=compare_ratio){
				if(sizeList.get(i).width*sizeList.get(i).height<=maxPreviewDimension*maxPreviewDimension){
					if(sizeList.get(i).width*sizeList.get(i).height>width*height){
						width=sizeList.get(i).width; height=sizeList.get(i).height;
					}
				}
			} 
		}
		
		previewWidth= (int) width;
		previewHeight= (int) height;

		double widthBest=10000,heightBest=10000;
		// Fallbacks run only when the pass before found nothing: the smallest size in the ratio
		// window, then the largest landscape size within the area cap, then the smallest landscape
		// size.
		if(previewWidth==0 || previewHeight==0){
			for(int i=0; i<sizeList.size(); i++) {
				temp_r= (sizeList.get(i).width*1.0)/(sizeList.get(i).height*1.0);
				if(temp_r>=1.2 && temp_r<=compare_ratio){
				if(sizeList.get(i).width*sizeList.get(i).height<widthBest*heightBest){
					widthBest=sizeList.get(i).width; heightBest=sizeList.get(i).height;
					width=widthBest; height=heightBest;
				}
			} }
		}
		previewWidth= (int) width;
		previewHeight= (int) height;
		
		widthBest=10000; heightBest=10000;
		if(previewWidth==0 || previewHeight==0){
			for(int i=0; i<sizeList.size(); i++) {
				if(sizeList.get(i).width>=sizeList.get(i).height){
					if(sizeList.get(i).width*sizeList.get(i).height<=maxPreviewDimension*maxPreviewDimension){
						if(sizeList.get(i).width*sizeList.get(i).height>width*height){
							width=sizeList.get(i).width; height=sizeList.get(i).height;
						}
					}
				}
			}
		}
		previewWidth= (int) width;
		previewHeight= (int) height;
		
		if(previewWidth==0 || previewHeight==0){
			for(int i=0; i<sizeList.size(); i++) {
				if(sizeList.get(i).width>=sizeList.get(i).height){
					if(sizeList.get(i).width*sizeList.get(i).height<widthBest*heightBest){
						width=sizeList.get(i).width; height=sizeList.get(i).height;
						widthBest=width; heightBest=height;
					}
				}
			}
		}
		previewWidth= (int) width;
		previewHeight= (int) height;
		sizeList.clear();
		
		// Picture sizes are measured against the chosen preview's width over height.
		sizeList = params.getSupportedPictureSizes();
		double h=previewWidth, w=previewHeight;
		w= (h*1.0)/(w*1.0);
		
		height=0; width=0;pictureWidth=0 ; pictureHeight=0 ;
		double pic_ratio=w;
					for(int i=0; i<sizeList.size(); i++) {
						Log.i("picture","pictureSizeList   "+sizeList.get(i).width+"   "+sizeList.get(i).height);
					pic_ratio= (sizeList.get(i).width*1.0)/(sizeList.get(i).height*1.0);
					// Takes the widest picture whose width over height does not exceed the
					// preview's and whose width lies strictly between MAX_CAMERA_SAVE_SIZE_HD and
					// MAX_CAMERA_SAVE_SIZE_UPPER_LIMIT.
					if(pic_ratio<=w && sizeList.get(i).width>StaticVariables.MAX_CAMERA_SAVE_SIZE_HD && sizeList.get(i).width<StaticVariables.MAX_CAMERA_SAVE_SIZE_UPPER_LIMIT){
					if(sizeList.get(i).width>pictureWidth){
							pictureWidth=sizeList.get(i).width; pictureHeight=sizeList.get(i).height;
							 Log.i("***kohli ","  "+pictureWidth+"   "+pictureHeight+"    "+w+"   "+pic_ratio	);
						}
				}
			}
		
		// Without such a size, the largest picture by area is used; the >= test lets a later entry
		// of equal area win.
		if(pictureWidth==0 || pictureHeight==0){
			for(int i=0; i<sizeList.size(); i++) {
					if(sizeList.get(i).width*sizeList.get(i).height>=width*height){
						width=sizeList.get(i).width; height=sizeList.get(i).height;
					}
			}
			
			pictureWidth=(int) width; pictureHeight=(int) height;
		}
		
		
		// The surface fills the screen width at the preview's aspect, 1080 wide with 960x720
		// giving 1440 tall, and is fitted to the screen height instead when it would be taller.
		w= (previewWidth*1.0)/(previewHeight*1.0);
		surfaceWidth= screenWidth;
		surfaceHeight= (int)(surfaceWidth*w);
		if(surfaceHeight>screenHeight){
			surfaceHeight=screenHeight;
			surfaceWidth=(int) (surfaceHeight*1.0/w);
		}
		
		// Sizes are saved under keys ending in the facing, which calibrateSizes reads on the next
		// resume.
		editPreference.putInt("previewWidth"+Camera_Facing,previewWidth);
		editPreference.putInt("previewHeight"+Camera_Facing, previewHeight);
		editPreference.putInt("pictureWidth"+Camera_Facing, pictureWidth);
		editPreference.putInt("pictureHeight"+Camera_Facing, pictureHeight);
		editPreference.putInt("surfaceWidth"+Camera_Facing, surfaceWidth);
		editPreference.putInt("surfaceHeight"+Camera_Facing, surfaceHeight);
		editPreference.apply();
		Log.i("dimes ", Camera_Facing+"  "+previewWidth+"  "+previewHeight+"  "+
				pictureWidth+"  "+pictureHeight+"  "+surfaceWidth+"  "+surfaceHeight+"  "+screenWidth+"  "+screenHeight);
		
		Parameters mparams = mCamera.getParameters();
		mparams.setPreviewSize(previewWidth, previewHeight);
		mparams.setPictureSize(pictureWidth, pictureHeight);
		mCamera.setParameters(mparams);
	
	
	}

	/**
	 * The target time in milliseconds that calibrateTheOtherHalf compares against the benchmark
	 * value scaled by each entry of timeRatios.
	 */
	double TimeCompareConstant= 49.0;
	double timeRatios[]={0.62f,1.0f,1.61f,2.33f,3.23f,4.15f,
			5.45f,6.7f,8.35f,10.0f};
	/**
	 * Runs on the main thread after onPreviewFrame has detached its callback. The value is saved,
	 * and the pause and resume restart the camera so calibrateSizes now sizes it through
	 * calibrateTheOtherHalf.
	 */
	public void calibrateFirstTime(){
		
		CameraSpeedValue= calibration(400);
		editPreference.putFloat("CameraSpeedValue",  CameraSpeedValue);
		editPreference.apply();
		onPause();
		onResume();
		if(effectName!=null)
			effectName.setAlpha(0);
	}


	/**
	 * Acts only when closeFragment raised the download prompt, opening PackDownloadActivity with
	 * the title and URL it stored.
	 */
	@Override
	 public void onOKPressed() {
		if(isDownloading){
			isDownloading=false;
			Intent i = new Intent(getApplicationContext(), PackDownloadActivity.class);
			i.putExtra("title", parentName);
			i.putExtra("downloadUrl",downloadUrl);
			startActivity(i);
		}
		
	 }

	 /**
	  * Cancelling only clears the pending download, so a later OK from another dialog does not
	  * start it.
	  */
	 @Override
	 public void onCancelPressed() {
		if(isDownloading){
			isDownloading=false;
			
		}
	 }
	 
	 @Override
	 public void onProgressChangedType1(String tag, int progress, String scriptPath, String messageToFilter) {
		 // read by the next frame's DoImageProcessing
		 seekbarName=tag; seekbarVal=progress; progressTag=messageToFilter;
	 }

	 /**
	  * Called with the VerticalSeekBar's own prog value; it applies exposure and remembers the
	  * progress per facing just like onProgressChanged.
	  */
	 public void verticalSeekbarUP(){
		 changeExposure(verticalSeekbar.prog);
			if(Camera_Facing=="front")
				currentProgress_front=verticalSeekbar.prog;
			else
				currentProgress_back=verticalSeekbar.prog;
	 }

	 public String typeToTraverse= null;
	 boolean cameraEffectClicked=false;
	 /**
	  * Saves the chosen type, marks the effect list visible and the type list hidden, clears any
	  * earlier effect choice, animates the type list out, then shows CameraEffectsFragment.
	  */
	 @Override
	    public void onCameraTypeClicked(String tag) {
			 typeToTraverse= tag;
			  cameraEffectClicked=false;
			 editPreference.putString("TypeToTraverse",typeToTraverse);
			 editPreference.putString("CameraEffectName",null);
			 editPreference.putInt("CameraEffectId",-1);
			 editPreference.putBoolean("CameraEffectsVisible",true);
			 editPreference.putBoolean("CameraTypeVisible", false);
			 editPreference.apply();
          Log.i("CameraWorkspace", "camera type   " +tag);
          
   if(getFragmentManager().findFragmentByTag("CameraTypeFragment") != null ){ // means CameraTypeFragment is visible
    	cameraTypeFragmentClosing();
		}
    
    if(cameraEffectsContainerMain!=null){;
    	cameraEffectsContainerMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
			}
		});


    }
      getFragmentManager().beginTransaction().replace(R.id.cameraEffectsContainerMain,new CameraEffectsFragment(),"CameraEffectsFragment").commit();  
		}
		/**
		 * Set by closeFragment and read by onOKPressed and onCancelPressed.
		 */
		boolean isDownloading=false;
		String downloadUrl=null;
		String parentName=null;
		
		 /**
		  * Saves the picked effect and its folder, then sets scriptAddress before callChotu, since
		  * callChotu does not store its path parameter.
		  */
		 @Override
		    public void onCameraEffectClicked(String tag, String scriptPath,String address,String folderAddress,int id) {
			 editPreference.putString("folderAddress", folderAddress);
			 editPreference.putString("CameraEffectName", tag);
			 editPreference.putInt("CameraEffectId", id);
			 editPreference.apply();

			 cameraEffectClicked=true;
			 Log.i(" Camera Workspace ", "script path "+scriptPath);
			 this.scriptAddress=scriptPath;
			 callChotu(scriptPath,tag);
		 }

		 /**
		  * Stores the XML path of the effect and opens ArtisticSeekBarFragment for its settings.
		  */
		 @Override
		 public void effectDoubleClicked(String tag,String scriptPath,String address,String folderAddress) {
			 editPreference.putString("xmlFileAddress", address);
			 editPreference.apply();
			 if(seekbarContainer !=null){
				 seekbarContainer.setOnClickListener(new OnClickListener() {
					 @Override
					 public void onClick(View v) { }
				 });
			 }
			 getFragmentManager().beginTransaction().replace(R.id.seekFragmentArtistic, new ArtisticSeekBarFragment(), "ArtisticSeekBarFragment").commit();
		 }

		 /**
		  * Closes the camera effect list, clears its preferences and restores the bottom bar. A
		  * "notdownloaded" status then offers a download dialog whose answer reaches onOKPressed
		  * or onCancelPressed; "downloading" shows a toast; any other status only closes the list.
		  */
		 @Override
		    public void closeFragment(String status,String parentName,String downloadUrl) {
			 this.parentName=parentName;
			this.downloadUrl=downloadUrl;
			if(getFragmentManager().findFragmentByTag("CameraEffectsFragment")!= null ){
				getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentByTag("CameraEffectsFragment")).commit();
				 if(editPreference !=null){
					editPreference.putBoolean("CameraEffectsVisible",false);
					editPreference.putString("TypeToTraverse",null);
					editPreference.putString("CameraEffectName",null);
					editPreference.putInt("CameraEffectId", -1);
					editPreference.apply();
				 }
				 if(lowerContainer!=null)
				 lowerContainer.setAlpha(255);
				 if(cameraArrow!=null){
					if(cameraArrowContainer!=null){
						cameraArrowContainer.setBackgroundResource(0);
						cameraArrowContainer.setClickable(false);
						cameraArrowContainer.setEnabled(false);
					}cameraArrow.setVisibility(View.INVISIBLE);
					cameraArrow.setEnabled(false);
					cameraArrow.setClickable(false);
				}
			}
			 
			// isDownloading is set before the dialog is built and cleared if building it fails, so
			// a failed dialog leaves no pending download.
			if(status.equals("notdownloaded")){
				 try{
					 isDownloading=true;
					alertDialog= new AlertDialogCustomView(this, R.style.Theme_Custom_Dialog);
						alertDialog.setCancelable(true);
						alertDialog.setBgResource(android.R.drawable.dialog_holo_light_frame);
						alertDialog.setHeaderColor(Color.argb(255, 30, 160, 180));
						alertDialog.setTextColor(getResources().getColor(R.color.cameraBgColor));
			            alertDialog.setCancelButtonVisibility(true);
			            alertDialog.setCanceledOnTouchOutside(false);
			            alertDialog.setScreenWidth(screenWidth);
			            alertDialog.setScreenHeight(screenHeight);
			            alertDialog.setAlertTitle("Download effect ?");
			            alertDialog.setHeaderTextSize(25);
						alertDialog.setMessageTextSize(16);
			            alertDialog.setMessage("Do you want to download this effect for free?");
						alertDialog.show();
					}
					catch (Exception e) {	
						isDownloading=false;
						e.printStackTrace();	
					}
				
			}else if(status.equals("downloading")){
				Toast.makeText(getApplicationContext(), "The effects are getting downloaded, please wait", Toast.LENGTH_LONG).show();
			}
		 }
}
