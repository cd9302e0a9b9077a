package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alririx.devv.emoji.camera.R;

/**
 * The first-start tutorial overlay of the camera screen: the tips of DemoActivity's demo_screen
 * (exposure, tap to focus or capture, swipe shuffle, pinch zoom, shuffle) plus the FX tip, laid over
 * the preview until a tap.
 */
public class DemoLayout extends RelativeLayout {

	int iconColor = Color.argb(255, 245, 245, 245);
	RelativeLayout tips;

	public DemoLayout(Context context) {
		super(context);
		// Inflated with this view as parent so the layout's RelativeLayout params apply, but
		// attached by hand.
		tips = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.demo_screen, this, false);
		addView(tips);
	}

	/**
	 * Sizes the overlay to the screen and each tip to a quarter of the width, with the top and
	 * bottom rows a ninth of the width from the screen edges, as DemoActivity places them.
	 */
	public void setScreenDimens(int screenWidth, int screenHeight) {
		setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
		// pinchZoom and swipeShuffleDemo are only sized here; their placement comes from the
		// layout.
		int[] ids = { R.id.exposureDemo, R.id.tapFocusCaptureDemo, R.id.shuffleDemo, R.id.swipeShuffleDemo, R.id.pinchZoom };
		for (int id : ids) {
			ImageView tip = (ImageView) tips.findViewById(id);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
			// On a 1080 px wide screen each tip is 270 px square and the edge margins are 120 px.
			params.width = screenWidth / 4;
			params.height = screenWidth / 4;
			// Without braces, each branch sets only the single margin below it.
			if (id == R.id.exposureDemo || id == R.id.tapFocusCaptureDemo)
				params.topMargin = screenWidth / 9;
			else if (id == R.id.shuffleDemo)
				params.bottomMargin = screenWidth / 9;
			tip.setColorFilter(iconColor);
			tip.setLayoutParams(params);
		}

		// The FX tip sits bottom-left, with the same bottom margin as shuffleDemo.
		RelativeLayout.LayoutParams fxParams = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
		fxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		fxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		fxParams.setMargins(0, 0, 0, screenWidth / 9);
		ImageView fx = new ImageView(getContext());
		fx.setColorFilter(iconColor);
		fx.setImageResource(R.drawable.effect_demo);
		fx.setLayoutParams(fxParams);
		// Call this once: each call adds another FX tip.
		tips.addView(fx);
	}
}
