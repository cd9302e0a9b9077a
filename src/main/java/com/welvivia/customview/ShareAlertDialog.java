/*
 * A dialog that inflates the share layout and styles its title. The caller stores the screen size
 * and title through setters, and onCreate reads them when the dialog is first created. It then
 * sizes the window from the stored width and sets the title text in a Roboto font loaded from the
 * app's assets.
 */
package com.welvivia.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alririx.devv.emoji.camera.R;

public class ShareAlertDialog extends Dialog {

	private final String SHARE_TYPE_FACEBOOK = "facebook";

	Context context;
	int screenHeight, screenWidth;
	int bgResId;
	RelativeLayout alertDialogContainer;
	RelativeLayout.LayoutParams okParams, cancelParams, dividerParams;
	TextView okAlert, cancelAlert;
	View divider;
	String alertTitle;
	String message;
	String cancelString = "", okString = "";
	String OK_TAG = "ok", CANCEL_TAG = "cancel";

	public ShareAlertDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ShareAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	protected ShareAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Runs when the dialog is first created, usually on the first show. setScreenWidth and
	 * setAlertTitle must be called before that, because later changes are not applied to the
	 * window or the title view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// The window takes 85% of the stored width, cut down to a whole pixel. For example, a
		// width of 1080 gives 918. If screenWidth was never set it stays 0, and the width becomes
		// 0.
		getWindow().getAttributes().width = (int) (screenWidth * 0.85);
		getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

		
		Typeface tf = Typeface
				.createFromAsset(context.getAssets(),
						"fonts/Roboto-Regular.ttf");
		
		// This lookup depends on setContentView having run above; before that the view does not
		// exist.
		TextView title = (TextView)findViewById( R.id.alertTitle);
		title.setTypeface(tf);
		// Uses scale-independent pixels, so the title follows the user's font size setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.5f);
		title.setText(getAlertTitle());


	}

	
	private void handleShare(String shareName)
	{
		if(shareName.equals(SHARE_TYPE_FACEBOOK))
		{
			
		}
		else
		{
			
		}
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

	public void setBgResource(int id) {
		bgResId = id;
	}
}
