/*
 * Shows an alert dialog with fixed text sizes, literal "OK" and "Cancel" fallbacks and optional
 * drawables around the title. Callers set texts, background, screen width, title drawables and the
 * callback before show(). onCreate reads these values once to size the window at 85% of the screen
 * width and to lay out one or two buttons. A tap goes to onClick, which notifies the callback and
 * calls release() to dismiss.
 */
package com.welvivia.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alririx.devv.emoji.camera.R;

public class CustomAlertDialogNew extends Dialog implements View.OnClickListener{

	/**
	 * screenWidth drives the window width, button sizes and row margin, so it must be set before
	 * show().
	 */
	int screenWidth,screenHeight;
	boolean cancelButtonVisibility;
	RelativeLayout alertDialogContainer;
	int bgResId;
	/**
	 * Empty labels fall back to the literal "OK" and "Cancel" in onCreate.
	 */
	String alertTitle,message,cancelString="",okString="";
	boolean isCancellable,isCancelledOnTouchOutside;
	TextView cancelAlert,okAlert;
	RelativeLayout.LayoutParams cancelParams,okParams,dividerParams;
	View divider;
	Context context;
	/**
	 * There is no fallback to the context, so setmCallback must be called before a button is
	 * tapped, or onClick dereferences null.
	 */
	private AlertInterface mCallback;
	
	/**
	 * Drawables placed around the title by setCompoundDrawables. Null sides show nothing; non-null
	 * ones need bounds set by the caller, since that method draws them at their existing bounds.
	 */
	private Drawable titleLeftDrawable,titleRightDrawable,titleTopDrawable,titleBottomDrawable;
	
	public interface AlertInterface{
		public void onOKPressed();
		public void onCancelPressed();
	}
	
	public AlertInterface getmCallback() {
		return mCallback;
	}

	public void setmCallback(AlertInterface mCallback) {
		this.mCallback = mCallback;
	}

	public boolean getCancelButtonVisibility() {
		return cancelButtonVisibility;
	}

	public void setCancelButtonVisibility(boolean cancelButtonVisibility) {
		this.cancelButtonVisibility = cancelButtonVisibility;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCancelString() {
		return cancelString;
	}

	public void setCancelString(String cancelString) {
		this.cancelString = cancelString;
	}

	public String getOkString() {
		return okString;
	}

	public void setOkString(String okString) {
		this.okString = okString;
	}

	/**
	 * Drawable resource id for the container background; 0 leaves it without one.
	 */
	public void setBgResource(int id){
		this.bgResId=id;
	}

	String OK_TAG="ok";
	String CANCEL_TAG="cancel";
	public CustomAlertDialogNew(Context context) {
		super(context);
		this.context=context;
		
	}

	protected CustomAlertDialogNew(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
		
	}

	public CustomAlertDialogNew(Context context, int theme) {
		super(context, theme);
		this.context=context;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.alert_dialog);
		// The width is fixed at 85% of screenWidth (918 px at 1080) and the height wraps content;
		// no setter overrides either.
		getWindow().getAttributes().width=(int)((double)screenWidth*0.85);
		getWindow().getAttributes().height=LayoutParams.WRAP_CONTENT;

		Typeface tf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		alertDialogContainer=(RelativeLayout)findViewById(R.id.alertDialogContainer);
		alertDialogContainer.setBackgroundResource(bgResId);
		TextView title=(TextView) findViewById(R.id.alertTitle);
		title.setTypeface(tf);
		// Text sizes are fixed in sp, and text colors come from the layout, since nothing here
		// sets them.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,26.5f);
		// The argument order is left, top, right, bottom.
		title.setCompoundDrawables(titleLeftDrawable, titleTopDrawable, titleRightDrawable, titleBottomDrawable);
		title.setText(getAlertTitle());

		TextView message=(TextView) findViewById(R.id.alertMessage);
		message.setTypeface(tf);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		message.setText(getMessage());

		// Places the button row under the message with a top margin of screenWidth/45.
		RelativeLayout.LayoutParams buttonsParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonsParams.addRule(RelativeLayout.BELOW,message.getId());
		buttonsParams.topMargin=screenWidth/45;

		RelativeLayout bottomAlert=(RelativeLayout)findViewById(R.id.bottomAlert);
		bottomAlert.setLayoutParams(buttonsParams);

		// With Cancel shown, OK gets the left half of 85% of the screen width, e.g. 459 x 120 px
		// at 1080 wide; on its own it is 918 px wide and centred.
		if(getCancelButtonVisibility()) {
			okParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85)/2,screenWidth/9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else {
			okParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85),screenWidth/9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		if(getCancelButtonVisibility()) {

			// Cancel and the 3 px divider, screenWidth/15 tall, are made visible and sized only on
			// this path.
			cancelParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85)/2,screenWidth/9);
			cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			cancelAlert=(TextView)findViewById(R.id.alertCancel);
			cancelAlert.setTypeface(tf);
			cancelAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.5f);
			cancelAlert.setVisibility(View.VISIBLE);
			cancelAlert.setLayoutParams(cancelParams);
			cancelAlert.setTag(CANCEL_TAG);
			if(cancelString.isEmpty())
				cancelAlert.setText("Cancel");
			else
				cancelAlert.setText(getCancelString());
			cancelAlert.setOnClickListener(this);

			dividerParams=new RelativeLayout.LayoutParams(3,screenWidth/15);
			dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			divider=findViewById(R.id.divider1);
			divider.setVisibility(View.VISIBLE);
			divider.setLayoutParams(dividerParams);

		}

		okAlert=(TextView)findViewById(R.id.alertOK);
		okAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.5f);
		okAlert.setTypeface(tf);
		okAlert.setTag(OK_TAG);
		okAlert.setLayoutParams(okParams);

		if(okString.isEmpty())
			okAlert.setText("OK");
		else
			okAlert.setText(getOkString());

		okAlert.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		// The tags differ, so at most one branch runs. The OK path empties the container before
		// the callback; the Cancel path leaves it for release() to empty after the callback.
		if(v.getTag().toString().equals(OK_TAG)){
			alertDialogContainer.removeAllViews();
			mCallback.onOKPressed();
			release();
		}
		if(v.getTag().toString().equals(CANCEL_TAG)){
			mCallback.onCancelPressed();
			release();
		}
	}

	/**
	 * Nulls the context, empties the container and dismisses, ignoring any exception. The
	 * container reference itself is kept.
	 */
	public void release(){
		try{
			if(context!=null)
				context=null;

			if(alertDialogContainer!=null){
				alertDialogContainer.removeAllViews();
			}
			dismiss();
		}catch(Exception e){
		}
	}

	public Drawable getTitleLeftDrawable() {
		return titleLeftDrawable;
	}

	public void setTitleLeftDrawable(Drawable titleLeftDrawable) {
		this.titleLeftDrawable = titleLeftDrawable;
	}

	public Drawable getTitleRightDrawable() {
		return titleRightDrawable;
	}

	public void setTitleRightDrawable(Drawable titleRightDrawable) {
		this.titleRightDrawable = titleRightDrawable;
	}

	public Drawable getTitleTopDrawable() {
		return titleTopDrawable;
	}

	public void setTitleTopDrawable(Drawable titleTopDrawable) {
		this.titleTopDrawable = titleTopDrawable;
	}

	public Drawable getTitleBottomDrawable() {
		return titleBottomDrawable;
	}

	public void setTitleBottomDrawable(Drawable titleBottomDrawable) {
		this.titleBottomDrawable = titleBottomDrawable;
	}


}
