/*
 * Shows a progress dialog with a custom layout: a spinner sized from the screen width and a
 * loading text in the Roboto font. Callers set the message, screen size and spinner visibility
 * before show(), since onCreate reads them once. release() later drops the view and context
 * references.
 */
package com.welvivia.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivia.constants.StaticVariables;
import com.alririx.devv.emoji.camera.R;

public class CustomDialog extends ProgressDialog {

	LinearLayout phool_pattiContainer;
	ImageView loadingImage;
	ProgressBar progressbar;
	TextView textLoading;
	LinearLayout.LayoutParams progressParams;
	int screenWidth,screenHeight;
	Context context;
	/**
	 * null keeps the loading text from the layout.
	 */
	String message=null;
	/**
	 * false hides the spinner with GONE, so it takes no space.
	 */
	boolean phoolVisible=true;

	public void messageString(String message){
		this.message=message;
	}

	public void setScreenDimens(int screenWidth,int screenHeight){
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}

	public void setPhoolVisible(boolean visibility){
		phoolVisible=visibility;
	}

	public CustomDialog(Context context) {
		super (context);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress_dialog);
		// Any failure while building the views is printed and swallowed, leaving the views
		// configured only up to that point.
		try{
			phool_pattiContainer=(LinearLayout)findViewById(R.id.phool_pattiContainer);
			setProgressStyle(R.style.SpinnerDialog);

			// The global screen width wins over setScreenDimens when it is nonzero; the spinner is
			// a square a fifth of that width, 216 px at 1080.
			if(StaticVariables.screenWidth!=0){
				progressParams=new LinearLayout.LayoutParams(StaticVariables.screenWidth/5,StaticVariables.screenWidth/5);
			}else{
				progressParams=new LinearLayout.LayoutParams(screenWidth/5,screenWidth/5);
			}
			progressParams.gravity=Gravity.CENTER;

			Typeface tf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
			textLoading=(TextView)findViewById(R.id.textLoading);
			textLoading.setTypeface(tf);
			// Both branches give 28 sp.
			if(StaticVariables.screenWidth!=0){
				textLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((28)));
			}else{
				textLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((28)));
			}

			progressbar=(ProgressBar)findViewById(R.id.progressBar);
			if(phoolVisible)
				progressbar.setVisibility(View.VISIBLE);
			else
				progressbar.setVisibility(View.GONE);
			progressbar.setLayoutParams(progressParams);

			if(message!=null)
				textLoading.setText(message);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only clears references; it does not dismiss the dialog.
	 */
	public void release(){
		try{
			if(phool_pattiContainer != null){
				phool_pattiContainer.removeAllViews();
				phool_pattiContainer = null;
			}
			if(loadingImage != null)
				loadingImage = null;
			if(progressbar != null)
				progressbar = null;

			context = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
