/*
 * Shows a splash screen that either runs first-launch installation or goes straight to
 * CameraWorkspace, depending on a flag stored in SharedPreferences. onCreate builds every view in
 * code inside the layout's root RelativeLayout, then calls firstTimeLaunch, which needs the
 * preferences and the progress bar to be set up first. On a first launch, FirstLaunchAsyncTask is
 * given the progress bar and an InstallFinishedListner. A null result marks the install done and
 * plays the icon animation, which reveals the title and then the start button; any other result
 * sends a low-memory report and shows a dialog that closes the activity. onDestroy empties and
 * nulls papa, and the last animation callback checks for that.
 */
package com.welvivia.frontscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivia.artisticCamera.CameraWorkspace;
import com.welvivia.commons.asynctask.AsyncTaskCompleteListener;
import com.welvivia.commons.asynctask.FirstLaunchAsyncTask;
import com.welvivia.commons.asynctask.NetworkManager;
import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.CustomAlertDialogNew;
import com.welvivia.request.LowMemoryRequest;
import com.welvivia.utils.ShopUtils;
import com.alririx.devv.emoji.camera.R;

import java.text.DecimalFormat;

import org.apache.http.ParseException;

public class FirstLaunchActivity extends Activity {

	RelativeLayout mainContainer;
	ImageView start, startEditing, mainIcon;
	RelativeLayout.LayoutParams titleParams, startParams, mainIconParams;
	SharedPreferences StartActivity_Pref;
	/**
	 * Name of the preferences file that holds the firstTimeLaunch flag.
	 */
	String PREF_FILE = "StartActivity_launcher";
	/**
	 * Root container from the layout; it is set to null in onDestroy, so late animation callbacks
	 * must check it.
	 */
	RelativeLayout papa;
	private ProgressBar mProgress;

	TextView title, textLoading;
	CustomAlertDialogNew customAlertDialog;
	DisplayMetrics displayMetrics;
	int screenWidth, screenHeight;
	private final int REGISTER = 2;
	int num_i = 0;
	SharedPreferences onlinePref;
	boolean stopRefreshing = false;

	/**
	 * Scales v to scaleX on X and scaleY on Y over t ms. When that ends, it starts a chain: the title fades
	 * in over 1100 ms, then the start button is added and fades in over 300 ms. Only then does the
	 * button get its click listener, so tapping it earlier does nothing.
	 */
	public void HandlingScaleAndCall(final ImageView v, float scaleX, float scaleY, long t) {
		try {
			final ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", scaleX);
			final ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", scaleY);
			scaleDownX.setDuration(t);
			scaleDownY.setDuration(t);

			final AnimatorSet scaleDown = new AnimatorSet();
			scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleDown.play(scaleDownX).with(scaleDownY);

			scaleDown.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					try {
						titleParams = new RelativeLayout.LayoutParams((int) (0.7 * screenWidth),
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						// The title's top sits 0.23 × width below the screen centre, which is just
						// under the shrunken icon. On 1080 by 1920 that is 960 + 248 = 1208. The
						// 15% left margin and 70% width centre it horizontally: 162 + 756 + 162 =
						// 1080.
						titleParams.topMargin = (int) ((screenHeight / 2.0) + (0.23 * screenWidth));
						titleParams.leftMargin = (int) (0.15 * screenWidth);
						title.setLayoutParams(titleParams);

						startParams = new RelativeLayout.LayoutParams((int) (0.6 * screenWidth),
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						startParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						startParams.leftMargin = (int) (0.2 * screenWidth);
						// The button is 60% of the width, 20% in from the left, and 1/30 of the
						// width above the bottom (36 pixels on a 1080-wide screen).
						startParams.bottomMargin = (screenWidth / 30);
						start.setLayoutParams(startParams);
						papa.addView(title);
						final ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(title, "alpha", 1f);
						scaleDownX.setDuration(1100);
						scaleDownX.setInterpolator(new AccelerateDecelerateInterpolator());
						scaleDownX.start();
						// The listener is added right after start(), but it still receives
						// onAnimationEnd because the animation finishes on a later frame.
						scaleDownX.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// papa is null once onDestroy has run, so the button is never
								// added to a destroyed layout.
								if (papa == null) {
									return;
								}
								papa.addView(start);
								final ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(start, "alpha", 1f);
								scaleDownX.setDuration(300);
								scaleDownX.setInterpolator(new AccelerateDecelerateInterpolator());
								scaleDownX.start();
								scaleDownX.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										start.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent i = new Intent(getApplicationContext(), CameraWorkspace.class);
												startActivity(i);
												finish();
											}
										});
									}
								});
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
			if (scaleDown != null) {
				scaleDown.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCustomAlertDialog(String okTxt, String cancelTxt, String title, String Message, CustomAlertDialogNew.AlertInterface alertInterface, boolean ShowCancelButton, int icon) {
		// Each call builds a new dialog and keeps it in customAlertDialog, so the callbacks can
		// dismiss the dialog that is currently showing.
		Context context = FirstLaunchActivity.this;
		customAlertDialog = new CustomAlertDialogNew(context, R.style.Theme_Custom_Dialog);
		customAlertDialog.setCancelable(true);
		customAlertDialog.setCancelButtonVisibility(ShowCancelButton);
		customAlertDialog.setCanceledOnTouchOutside(true);
		customAlertDialog.setOkString(okTxt);
		customAlertDialog.setCancelString(cancelTxt);
		customAlertDialog.setBgResource(R.drawable.rate_us_shape);
		customAlertDialog.setScreenWidth(screenWidth);
		customAlertDialog.setScreenHeight(screenHeight);
		customAlertDialog.setAlertTitle(title);
		customAlertDialog.setMessage(Message);
		customAlertDialog.setmCallback(alertInterface);
		// An icon of 0 means no title icon; otherwise the drawable is drawn at a fixed 25 by 25
		// pixels, whatever the screen density.
		if (icon != 0) {
			Drawable d = getApplicationContext().getResources().getDrawable(icon);
			d.setBounds(0, 0, 25, 25); //set bounds of the drawable icon
			customAlertDialog.setTitleLeftDrawable(d);
		}

		customAlertDialog.show();
	}

	private void complain(String title, String message) {
		// OK closes the activity. The cancel handler is empty, and complain passes false to hide
		// the cancel button anyway.
		CustomAlertDialogNew.AlertInterface errorPurchasingCallback = new CustomAlertDialogNew.AlertInterface() {
			@Override
			public void onOKPressed() {
				if (customAlertDialog != null) {
					customAlertDialog.dismiss();
				}
				finish();
			}

			@Override
			public void onCancelPressed() {
			}
		};
		// Skips the dialog once the activity is finishing, because it could no longer attach to
		// the activity's window.
		if (!isFinishing()) {
			showCustomAlertDialog("OK", "Cancel", title, message, errorPurchasingCallback, false, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*** Screen Dimentions **********/
		displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Raw pixel size of the default display; every later size and margin is a fraction of
		// these two values.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		this.setContentView(R.layout.first_launch_activity);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		papa = (RelativeLayout) findViewById(R.id.first_launch_papa);

		// The icon is a square 60% of the screen width, centred. For example, on a 1080 by 1920
		// screen it is 648 pixels on each side with its centre at y = 960.
		mainIconParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6));
		mainIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainIcon = new ImageView(this);
		// Fixed ids let RelativeLayout rules refer to these views, as the BELOW rule for
		// textLoading does with mProgress's id.
		mainIcon.setId(88989);
		mainIcon.setImageResource(R.drawable.main_icon);
		mainIcon.setLayoutParams(mainIconParams);
		papa.addView(mainIcon);

		/** Title */

		title = new TextView(this);
		title.setText("Capture your best moments");
		title.setTypeface(tf);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setGravity(Gravity.CENTER);
		// The title and start views start fully transparent and are not added to papa yet; the
		// animation chain adds them and fades them to alpha 1.
		title.setAlpha(0f);
		title.setTextColor(Color.argb(255, 54, 110, 184));

		start = new ImageView(this);
		start.setAlpha(0f);
		start.setImageResource(R.drawable.start);

		/*** Progress bar of loading ***************/
		mProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.04));
		// The bar is 4% of the screen height and sits 90% of the way down. On a 1920-pixel-high
		// screen it is 76 pixels tall with its top at 1728.
		progressParams.setMargins(0, (int) (screenHeight * 0.9), 0, 0);
		mProgress.setLayoutParams(progressParams);
		mProgress.setId(1234098);
		mProgress.setProgressDrawable(getResources().getDrawable(R.drawable.splash_progress));

		papa.addView(mProgress);

		textLoading = new TextView(this);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, mProgress.getId());
		textParams.setMargins((int) (screenWidth * 0.7), 0, 0, 0);

		textLoading.setLayoutParams(textParams);
		textLoading.setId(54368456);
		textLoading.setText("loading...");
		// 14 dp converted to pixels. It only feeds the size calculations below, not the text size
		// of textLoading.
		float txtSize = 14 * getResources().getDisplayMetrics().density;
		textLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textLoading.setTypeface(tf);
		textLoading.setTextColor(Color.argb(255, 25, 25, 25));
		papa.addView(textLoading);

		//StartEditing remposition
		startEditing = new ImageView(this);

		double ratio = 5.53;

		// Sum of several screen-height fractions plus the pixel text size. For 1920 pixels high at
		// density 3: 48+38+38+42+38 = 204, so width = 204 × 5.53 ≈ 1128. That is more than 972
		// (90% of 1080), so width becomes 972 and height 175.
		int maxHeight = (screenHeight / 40) + (screenHeight / 50) + (screenHeight / 50) + (int) (txtSize) + (screenHeight / 50);
		int maxWidth = (int) (screenWidth * .9);

		int width = (int) (maxHeight * ratio);
		int height = 0;

		if (width > maxWidth) {
			width = maxWidth;
			height = (int) (width / ratio);
		}

		maxHeight = screenHeight - (screenHeight / 40) - (screenHeight / 50) - (screenHeight / 50) - (int) (txtSize) - (screenHeight / 50);

		maxWidth = (int) (screenWidth * .95);

		// With the same numbers, maxHeight = 1716 and 1026 × 1.4 ≈ 1436. That is not more than
		// 1716, so the values from the first step are kept.
		if ((int) (maxWidth * 1.4) > maxHeight) {
			height = maxHeight;
			width = (int) (height / 1.4);
		}

		// Mode 0 is Context.MODE_PRIVATE. This must come before firstTimeLaunch, which reads the
		// flag.
		StartActivity_Pref = this.getSharedPreferences(PREF_FILE, 0);

		firstTimeLaunch();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing the views and nulling papa lets the animation callbacks detect that the
		// activity is gone.
		if (papa != null) {
			papa.removeAllViews();
			papa = null;
		}

		Log.i("First Launch Activity destroy", "First Launch Activity destroy");
		super.onDestroy();
	}

	public int firstTimeLaunch() {
		// A missing key counts as a first launch. The flag is written as false only after the task
		// succeeds, so a failed install runs again on the next launch.
		if (StartActivity_Pref.getBoolean("firstTimeLaunch", true)) {
			// The listener's onTaskComplete receives the task's String result; the progress bar is
			// handed over as well.
			FirstLaunchAsyncTask installAsync = new FirstLaunchAsyncTask(new InstallFinishedListner(), mProgress, getApplicationContext());
			installAsync.execute();
		} else {
			stopRefreshing = true;
			// Finishing right after starting CameraWorkspace removes the splash from the back
			// stack, so Back does not return to it.
			Intent rstartActivityIntent = new Intent(getApplicationContext(), CameraWorkspace.class);
			startActivity(rstartActivityIntent);
			finish();
		}
		return 0;
	}

	public class InstallFinishedListner implements AsyncTaskCompleteListener<String> {
		@Override
		public void onTaskComplete(String result) {
			try {
				// The result is treated as success only when it is null; any non-null string is
				// handled as the low-memory case.
				if (result == null) {
					Toast.makeText(getApplicationContext(), "Install Finished", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor e = StartActivity_Pref.edit();
					e.putBoolean("firstTimeLaunch", false);
					// apply() writes the flag in the background without blocking this callback.
					e.apply();
					textLoading.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
					// Shrinks the 0.6-width icon to 60% about its centre. On a 1080-pixel-wide
					// screen it then reaches 194 pixels (0.18 × width) below the centre, while the
					// title is placed 0.23 × width below it, leaving a gap of 0.05 × width.
					HandlingScaleAndCall(mainIcon, 0.6f, 0.6f, 1000);
				} else {
					LowMemoryRequest request = new LowMemoryRequest(ShopUtils.getDeviceInfo());
					// Posts a LowMemoryRequest built from the device info to
					// StaticVariables.LOW_MEMORY_URL before telling the user.
					new NetworkManager(request, "post", null, null).execute(StaticVariables.LOW_MEMORY_URL);
					textLoading.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
					// The dialog's OK button finishes the activity, so this launch ends here.
					complain("Need More Memory", "Please free up some memory and launch the Application again");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Log tag used for every line logHeap writes.
	 */
	String LOGHEAP = " *** FLA " + " ****";

	public void logHeap(String m) {
		// Native heap sizes are converted from bytes to megabytes by dividing by 1048576 (2^20) as
		// doubles, so fractions are kept; df shows exactly two decimals.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.d(LOGHEAP, m + "   debug. =================================");
		Log.d(LOGHEAP, m + "   debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		// These Runtime values are divided as longs before being wrapped, so the Java heap figures
		// are whole megabytes. For example, 200.5 MB prints as 200.00.
		Log.d(LOGHEAP,
				m + "   debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of "
						+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576))
						+ "MB free)");
	}

}
