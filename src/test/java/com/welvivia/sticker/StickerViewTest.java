/*
 * Walks one sticker through StickerView's whole edit cycle on a 40 x 30 gray photo drawn at (30,
 * 60) on a 100 x 200 screen. The sticker is added, picked and dragged, resized by its corner
 * handle, tinted through the colour picker dialog, and applied into input.png and input_hd.png.
 * Host is the activity the view reports touches to. Each step's screen and file coordinates follow
 * from the moves made before it.
 */
package com.welvivia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.constants.StaticVariables;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

	/** The sticker screen; it hears the picked sticker's alpha. */
	public static class Host extends Activity implements StickerView.OnTouchDownListener {
		/**
		 * Stays -1 until a touch down reports a sticker's alpha.
		 */
		int alpha = -1;

		public void onTouchDown(int alpha) {
			this.alpha = alpha;
		}
	}

	static String png(File file, int w, int h, int color) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** A finger from (x0, y0) to (x1, y1) on screen. */
	static void drag(StickerView view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static boolean red(int p) {
		// A loose test for red, allowing for blending and resampling.
		return Color.red(p) > 200 && Color.green(p) < 60;
	}

	/**
	 * A white sticker is added at the photo's centre, picked and dragged, enlarged by its corner
	 * handle (the shipped handle image), tinted red in the colour picker, and apply burns it into
	 * input.png and input_hd.png.
	 */
	@Test
	public void stickerIsMovedResizedTintedAndApplied() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		StaticVariables.screenWidth = 100;
		StaticVariables.screenHeight = 200;
		Host host = Robolectric.setupActivity(Host.class);
		png(new File(host.getCacheDir(), "input.png"), 40, 30, Color.GRAY);
		png(new File(host.getCacheDir(), "input_hd.png"), 80, 60, Color.GRAY);
		StickerLowerImageView lower = new StickerLowerImageView(host);
		StickerView view = new StickerView(host);
		RelativeLayout layout = new RelativeLayout(host);
		layout.addView(lower);
		layout.addView(view);
		host.setContentView(layout);
		view.initialize(lower); // the photo sits at (30, 60) on screen

		// A 12 x 12 white sticker, placed at the photo's centre, (50, 75) on screen.
		view.addSticker(png(new File(host.getFilesDir(), "star.png"), 12, 12, Color.WHITE), 0, 0);
		// The touch at the centre picks the sticker and moves it 5 right, to centre (55, 75) with
		// its top-left corner at (49, 69).
		drag(view, 50, 75, 55, 75);
		// An opaque white sticker reports alpha 255.
		assertEquals(255, host.alpha);
		Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen)); // puts the handle on the sticker's top-left corner (49, 69)
		assertEquals(BitmapFactory.decodeStream(host.getAssets().open("arrow...png")).getPixel(24, 24), screen.getPixel(49, 69));
		// Dragging the handle 6 out each way doubles the corner's distance from the centre (55,
		// 75), so the width goes from 12 to 24.
		drag(view, 49, 69, 43, 63);
		assertEquals(24, view.stickerList.get(0).getCurrentWidth(), 0.5);

		view.openColorPicker();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = ((LinearLayout) dialog.findViewById(R.id.colorContainer)).getChildAt(0);
		// Touches the last column at half height; the check below expects this touch to pick red.
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, picker.getHeight() / 2f, 0));
		dialog.findViewById(R.id.colorOK).performClick();
		screen.eraseColor(0);
		view.draw(new Canvas(screen));
		// The sticker now spans 43 to 67 across and 63 to 87 down.
		assertTrue(red(screen.getPixel(64, 84))); // clear of the handle

		view.apply();
		Bitmap small = BitmapFactory.decodeFile(host.getCacheDir() + "/input.png");
		Bitmap hd = BitmapFactory.decodeFile(host.getCacheDir() + "/input_hd.png");
		// Image x 29 is screen x 59, inside the sticker; image x 39 is screen x 69, past its right
		// edge at 67.
		assertTrue(red(small.getPixel(29, 15)));
		assertEquals(Color.GRAY, small.getPixel(39, 15));
		// input_hd.png is twice the size, so the same points are doubled.
		assertTrue(red(hd.getPixel(58, 30)));
		assertEquals(Color.GRAY, hd.getPixel(78, 30));
	}
}
