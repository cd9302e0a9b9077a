/*
 * Starts a pack download without showing any layout of its own. onCreate reads a title and a
 * relative download path from the intent, prefixes a fixed server base and runs
 * InitiateDownloadAsync. The background step checks the network, then checks that the system
 * download provider package exists and is enabled, and only then hands the download to
 * DownloadUtils. It reports the outcome as a status string. onPostExecute maps that string either
 * to a toast followed by finish, or to an alert that sends the user to the provider's settings. A
 * single progress dialog in pdWait covers the check. getPackStatus is a separate static lookup of
 * a pack's stored status.
 */
package com.welvivia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.CustomAlertDialogNew;
import com.welvivia.utils.DownloadUtils;
import com.welvivia.utils.NetworkUtils;
import com.alririx.devv.emoji.camera.R;

public class PackDownloadActivity extends Activity{
	
	/**
	 * The only progress dialog; setProgressDialog creates it, replaces it and clears it.
	 */
	private ProgressDialog pdWait;
	private String downloadUrl;
	private String title;

	/**
	 * Assigned by showCustomAlertDialog; onPostExecute sets a cancel listener on it right after
	 * that call, so that call must come first.
	 */
	CustomAlertDialogNew customAlertDialog;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getIntent().getExtras();
		// Without extras nothing is downloaded and the activity is not finished; only the toast
		// appears.
		if(b!=null)
	    {
	    	title = b.getString("title");
	    	downloadUrl = b.getString("downloadUrl");
	    	
	    	// The extra holds a path relative to the server base; the full URL is the base
	    	// followed by that path.
	    	downloadUrl = "http://pack-server.example/"+downloadUrl;
	    	
	    	Log.i("Pack Download", "title "+" "+title+" url "+"  "+downloadUrl);
	    	// No arguments are passed; the task reads downloadUrl and title from the activity's
	    	// fields.
	    	new InitiateDownloadAsync().execute();
	    }else{
	    	Toast.makeText(getApplicationContext(), "Parameters are null", Toast.LENGTH_SHORT).show();
	    }
		
	}
	
	
	/*
	 * Checks the network and the Download Manager state, then starts the pack download
	 */
	
	class InitiateDownloadAsync extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			setProgressDialog(true,"Please Wait...");
			
		}

		/**
		 * The checks run in order and each failure returns early: first network, then provider
		 * installed, then provider enabled. The string returned selects the branch in
		 * onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			
			if(!(NetworkUtils.isNetworkAvailable(getApplicationContext()))){
				return "Network Not Available";
			}
			
			
			ApplicationInfo appInfo = null;
			try {
				// Looks up the system download provider package; if it is not installed,
				// NameNotFoundException makes the result "Error".
				appInfo = getApplicationContext().getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				return "Error";
			}
			// An installed but disabled provider gets its own result so the user can be sent to
			// its settings.
			if( appInfo.enabled == false) {
			    return "Disabled Download Manager";
			}
			
			// The destination is a file URI in the external cache directory named after the title,
			// so a title of "retro" saves as retro.zip there; the task returns "download" right
			// after this call.
			DownloadUtils.downloadViaManager(downloadUrl, title, "file://"+getApplicationContext().getExternalCacheDir()+"/"+title+".zip", getApplicationContext());
			return "download";
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			
			// finish() does not return, so the later checks still run, but the four result strings
			// differ and only one branch matches; each branch dismisses the progress dialog first.
			if(result.equals("Network Not Available")){
				setProgressDialog(false,"null");
				Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			if (result.equalsIgnoreCase("Error"))
			{
				setProgressDialog(false,"null");
				Toast.makeText(getApplicationContext(), "Some Error Occured", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			if (result.equalsIgnoreCase("download"))
			{
				
				setProgressDialog(false,"null");
				Toast.makeText(getApplicationContext(), "Download will continue in background", Toast.LENGTH_SHORT).show();
				finish();
			}
			
			// Unlike the other branches, this one does not finish here and waits for the user's
			// choice in the alert.
			if(result.equals("Disabled Download Manager")){
				setProgressDialog(false,"null");
				CustomAlertDialogNew.AlertInterface updateDialogCallback = new CustomAlertDialogNew.AlertInterface() {

					@Override
					public void onOKPressed() {
					     // Opens the system app-details screen for the download provider package,
					     // identified by a package URI.
					     Intent intent = new Intent( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					     Uri uri = Uri.fromParts("package", "com.android.providers.downloads", null);
					     intent.setData(uri);
					     startActivity(intent);
					     finish();
					}

					@Override
					public void onCancelPressed() {
						finish();
					}
				};
				
				// The alert is shown and the activity finishes once a button is pressed or the alert is
				// cancelled. The Enable Now callback opens the download provider's app details page,
				// where the user can re-enable it.
				showCustomAlertDialog("Enable Now", "Cancel", "Enable Download Manager", "Click on \"Enable Now\".\nThis will take you to Download Manager App Settings, where you have to press Enable.", updateDialogCallback, true, 0);
				// Relies on customAlertDialog being the instance just created by the call above.
				customAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
			}

		}
		
	}
	
	
	
/**
 * With isStart true, dismisses any existing dialog and shows a new non-cancelable one with msg, so
 * at most one is shown at a time; with false, dismisses and clears it and msg is unused.
 * Exceptions are only printed.
 */
private void setProgressDialog(boolean isStart,String msg) {
		
		try {
			if(isStart){
				if(pdWait != null){
					pdWait.dismiss();
					pdWait = null;
					
				}
				pdWait = new ProgressDialog(this);
				pdWait.setMessage(msg);
				pdWait.setCancelable(false);
				pdWait.show();
			}else{
				if(pdWait != null){
					pdWait.dismiss();
					pdWait = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


/**
 * Reads key packName + "-status" from the "Shared_pref_online" preferences in mode 0 (private), so
 * "retro" reads "retro-status"; returns "notdownloaded" when the key is unset.
 */
public static String getPackStatus(String packName, Context context){
	SharedPreferences onlinePref = context.getSharedPreferences("Shared_pref_online", 0);
	return (onlinePref.getString(packName+"-status", "notdownloaded"));
}




/**
 * Builds a new dialog into the field on each call; it can be cancelled by back or by touching
 * outside, and it is sized from the StaticVariables screen dimensions, which ShareActivity sets.
 */
private void showCustomAlertDialog(String okString, String cancelString, String title, String message, CustomAlertDialogNew.AlertInterface mCallback, boolean isCancelButtonVisible, int drawableId){
    
	customAlertDialog = new CustomAlertDialogNew(this,R.style.Theme_Custom_Dialog);
    customAlertDialog.setCancelable(true);
    customAlertDialog.setCancelButtonVisibility(isCancelButtonVisible);
    customAlertDialog.setCanceledOnTouchOutside(true);
    customAlertDialog.setOkString(okString);
    customAlertDialog.setCancelString(cancelString);
    customAlertDialog.setBgResource(R.drawable.alertdialog_shape);
    customAlertDialog.setScreenWidth(StaticVariables.screenWidth);
    customAlertDialog.setScreenHeight(StaticVariables.screenHeight);
    customAlertDialog.setAlertTitle(title);
    customAlertDialog.setMessage(message);
    customAlertDialog.setmCallback(mCallback);
    
    // A drawableId of 0 means no title icon; any icon gets fixed 25 by 25 bounds.
    if(drawableId != 0){
    	Drawable img = getApplicationContext().getResources().getDrawable(drawableId);
        img.setBounds( 0, 0, 25, 25 );
        customAlertDialog.setTitleLeftDrawable(img);
    }
    
    
    customAlertDialog.show();
	
}

}
