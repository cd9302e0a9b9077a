/*
 * Shows an alert dialog with a title, a message, and either one OK button or OK and Cancel side by
 * side, and reports which button was tapped through AlertInterface. The caller sets texts, sizes,
 * colors, background and screen width through the setters before show(), because onCreate reads
 * them once while building the layout. A zero size keeps a built-in default. onCreate wires both
 * buttons to onClick, which empties the container, calls the callback, then calls release() to
 * dismiss the dialog and drop its references.
 */
package com.welvivia.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alririx.devv.emoji.camera.R;

public class AlertDialogCustomView extends Dialog implements View.OnClickListener{

	/**
	 * Screen size in pixels supplied by the caller. onCreate derives the dialog width, button
	 * sizes, margins and padding from screenWidth, so it must be set before the dialog is shown.
	 */
	int screenWidth,screenHeight;
	boolean cancelButtonVisibility;
	RelativeLayout alertDialogContainer;
	int bgResId;
	/**
	 * Empty OK and Cancel labels make onCreate fall back to the okDialog and cancelDialog string
	 * resources; a null label would throw on isEmpty instead.
	 */
	String alertTitle,message,cancelString="",okString="";
	boolean isCancellable,isCancelledOnTouchOutside;
	TextView cancelAlert,okAlert;
	RelativeLayout.LayoutParams cancelParams,okParams,dividerParams;
	View divider;
	Context context;

	/**
	 * Receives the button presses; if it is still null when onCreate runs, it is taken from the
	 * context.
	 */
	AlertInterface mCallback=null;
	public interface AlertInterface{
		public void onOKPressed();
		public void onCancelPressed();
	}
	int dialogWidth;
	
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
	 * Drawable resource id for the container background; the default 0 passed to
	 * setBackgroundResource leaves no background.
	 */
	public void setBgResource(int id){
		this.bgResId=id;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getHeaderColor() {
		return headerColor;
	}

	public void setHeaderColor(int headerColor) {
		this.headerColor = headerColor;
	}

	public float getHeaderTextSize() {
		return headerTextSize;
	}

	public void setHeaderTextSize(float headerTextSize) {
		this.headerTextSize = headerTextSize;
	}

	public float getMessageTextSize() {
		return messageTextSize;
	}

	public void setMessageTextSize(float messageTextSize) {
		this.messageTextSize = messageTextSize;
	}

	/**
	 * Color ints for the body, button and title text; left unset they stay 0, which Android reads
	 * as fully transparent.
	 */
	int textColor,headerColor;
	/**
	 * A value of 0 means unset and makes onCreate use a default size in sp: 26.5 for the title, 18
	 * for the message and 15.5 for each button.
	 */
	float headerTextSize=0,messageTextSize=0,okTextSize=0,cancelTextSize=0;
	
	public int getDialogHeight() {
		return dialogHeight;
	}

	public void setDialogHeight(int dialogHeight) {
		this.dialogHeight = dialogHeight;
	}

	public int getDialogWidth() {
		return dialogWidth;
	}

	public void setDialogWidth(int dialogWidth) {
		this.dialogWidth = dialogWidth;
	}

	public float getOkTextSize() {
		return okTextSize;
	}

	public void setOkTextSize(float okTextSize) {
		this.okTextSize = okTextSize;
	}

	public float getCancelTextSize() {
		return cancelTextSize;
	}

	public void setCancelTextSize(float cancelTextSize) {
		this.cancelTextSize = cancelTextSize;
	}

	/**
	 * 0 keeps the window height at WRAP_CONTENT.
	 */
	int dialogHeight;
	/**
	 * Tags set on the two buttons; onClick tells them apart only by comparing these strings.
	 */
	String OK_TAG="ok";
	String CANCEL_TAG="cancel";
	public AlertDialogCustomView(Context context) {
		super(context);
		this.context=context;
	}

	protected AlertDialogCustomView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}

	public AlertDialogCustomView(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.alert_dialog);

		// Window size: a height of 0 wraps content and a width of 0 means 85% of screenWidth, e.g.
		// 1080 px gives (int)918.0 = 918.
		if(getDialogHeight()==0) {
			getWindow().getAttributes().height=LayoutParams.WRAP_CONTENT;
		}else {
			getWindow().getAttributes().height=getDialogHeight();
		}
		if(getDialogWidth()==0) {
			getWindow().getAttributes().width=(int)((double)screenWidth*0.85);
		}else {
			getWindow().getAttributes().width=getDialogWidth();
		}

		 
		// When no callback was set, the context must implement AlertInterface, or this cast throws
		// ClassCastException.
		if(mCallback==null)
			mCallback=(AlertInterface)context;
		
		// The font is loaded from assets each time the layout is built and shared by the title,
		// message and both buttons.
		Typeface tf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		alertDialogContainer=(RelativeLayout)findViewById(R.id.alertDialogContainer);
		alertDialogContainer.setBackgroundResource(bgResId);
		TextView title=(TextView) findViewById(R.id.alertTitle);
		title.setTextColor(getHeaderColor());
		title.setTypeface(tf);
		if(getHeaderTextSize()==0){
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,26.5f);
		}else {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,getHeaderTextSize());
		}

		title.setText(getAlertTitle());

		TextView message=(TextView) findViewById(R.id.alertMessage);
		message.setTypeface(tf);
		// Side padding is 2% of the screen width, e.g. 1080 * 0.02f = 21.6, truncated to 21 px.
		message.setPadding((int)((screenWidth)*0.02f), 0, (int)((screenWidth)*0.02f), 0);
		message.setTextColor(getTextColor());
		if(getMessageTextSize()==0){
			message.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		}else {
			message.setTextSize(TypedValue.COMPLEX_UNIT_SP,getMessageTextSize());
		}

		message.setText(getMessage());

		// Places the button row under the message with a gap of screenWidth/45, 24 px at 1080
		// wide.
		RelativeLayout.LayoutParams buttonsParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonsParams.addRule(RelativeLayout.BELOW,message.getId());
		buttonsParams.topMargin=screenWidth/45;

		RelativeLayout bottomAlert=(RelativeLayout)findViewById(R.id.bottomAlert);
		bottomAlert.setLayoutParams(buttonsParams);

		// With Cancel shown, OK takes the left half of 85% of the screen width, 459 x 120 px at
		// 1080 wide; on its own it spans the full 918 px, centred. Both cases use a height of
		// screenWidth/9.
		if(getCancelButtonVisibility()) {
			okParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85)/2,screenWidth/9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else {
			okParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85),screenWidth/9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		if(getCancelButtonVisibility()) {

			// Cancel mirrors OK on the right half. It and the divider are made visible only on
			// this path, so otherwise they keep the visibility set in the layout.
			cancelParams=new RelativeLayout.LayoutParams((int)(screenWidth*0.85)/2,screenWidth/9);
			cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			cancelAlert=(TextView)findViewById(R.id.alertCancel);
			cancelAlert.setTextColor(getTextColor());
			cancelAlert.setTypeface(tf);
			if(getCancelTextSize()==0){
				cancelAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.5f);
			}else {
				cancelAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,getCancelTextSize());
			}
			
			cancelAlert.setVisibility(View.VISIBLE);
			cancelAlert.setLayoutParams(cancelParams);
			cancelAlert.setTag(CANCEL_TAG);
			if(cancelString.isEmpty())
				cancelAlert.setText(context.getResources().getString(R.string.cancelDialog));
			else
				cancelAlert.setText(getCancelString());
			cancelAlert.setOnClickListener(this);

			// The divider is 3 px wide and screenWidth/15 tall (72 px at 1080), centred between
			// the two halves.
			dividerParams=new RelativeLayout.LayoutParams(3,screenWidth/15);
			dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			divider=findViewById(R.id.divider1);
			divider.setVisibility(View.VISIBLE);
			divider.setLayoutParams(dividerParams);

		}

		okAlert=(TextView)findViewById(R.id.alertOK);
		if(getOkTextSize()==0){
			okAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.5f);
		}else {
			okAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP,getOkTextSize());
		}
		okAlert.setTextColor(getTextColor());
		okAlert.setTypeface(tf);
		okAlert.setTag(OK_TAG);
		okAlert.setLayoutParams(okParams);
		if(okString.isEmpty())
			okAlert.setText(context.getResources().getString(R.string.okDialog));
		else
			okAlert.setText(getOkString());

		okAlert.setOnClickListener(this);


	}

	/**
	 * This onClick listener implementation is for the ok or cancel button
	 */
	@Override
	public void onClick(View v) {
		// The two checks are independent ifs, but the tags differ, so at most one branch runs per
		// click. The container is emptied and its background cleared before the callback runs.
		if(v.getTag().toString().equals(OK_TAG)){
			if(alertDialogContainer !=null){
				alertDialogContainer.removeAllViews();
				alertDialogContainer.setBackgroundResource(0);
			}
			mCallback.onOKPressed();
			release();
		}
		if(v.getTag().toString().equals(CANCEL_TAG)){
			if(alertDialogContainer !=null){
				alertDialogContainer.removeAllViews();
				alertDialogContainer.setBackgroundResource(0);
			}
			mCallback.onCancelPressed();
			release();
		}
	}

	/**
	 * This function release the used variables so it can be garbage collected
	 */
	public void release(){
		// Nulls the context, empties and nulls the container, then dismisses. Any exception from
		// these steps is caught and ignored.
		try{
			if(context!=null)
				context=null;
			if(alertDialogContainer!=null){
				alertDialogContainer.removeAllViews();
				alertDialogContainer=null;
			}
			dismiss();
		}catch(Exception e){
		}
	}

	
	/**
	 * Sets the callback for ok and cancel presses
	 */
	
	public void setmCallback(AlertInterface mCallback) {
		// A callback set here takes precedence over the context fallback in onCreate, and onClick
		// uses whichever is current.
		this.mCallback = mCallback;
	}


}
