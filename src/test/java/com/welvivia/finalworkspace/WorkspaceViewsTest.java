/*
 * Drives the erase brush of ResultImageView over LowerImageViewWorkspace with solid images: a red
 * result over a blue photo, so a red channel below 40 marks an erased spot. solid writes the PNGs
 * that the views and apply work with in the cache dir. stroke feeds one finger stroke and runs
 * queued main-thread work, and the test then checks the screen, undo and the files apply leaves.
 */
package com.welvivia.finalworkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvivia.constants.StaticVariables;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceViewsTest {

	final Context context = RuntimeEnvironment.getApplication();

	Bitmap solid(int w, int h, int color, String cacheName) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		// Only a named bitmap is also written to the cache dir, as a lossless PNG.
		if (cacheName != null)
			try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), cacheName))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		return bmp;
	}

	/** An erase stroke across image row 15, from x 15 to 30 (the image sits at 30, 60 on screen). */
	static void stroke(ResultImageView view) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 40 }, { MotionEvent.ACTION_MOVE, 45 },
				{ MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_UP, 60 } })
			view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], e[1], 75, 0));
		// Runs whatever the touch handling posted to the main thread before the checks read
		// pixels.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The result layer over the photo: a brush stroke erases it to show the photo, undo
	 * brings it back, and apply flattens the erased result into input.png and input_hd.png.
	 */
	@Test
	public void brushErasesTheResultAndApplyFlattensIt() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		// The views read this screen size; the 40 x 30 image sits at (30, 60) on this 100 x 200
		// screen.
		StaticVariables.screenWidth = 100;
		StaticVariables.screenHeight = 200;
		solid(40, 30, Color.BLUE, "input.png");
		solid(80, 60, Color.BLUE, "input_hd.png");
		solid(80, 60, Color.RED, "result_hd.png");
		LowerImageViewWorkspace lower = new LowerImageViewWorkspace(context);
		ResultImageView result = new ResultImageView(context);
		result.initialize(lower);
		result.setBitmap(solid(40, 30, Color.RED, null));
		result.setBrushSize(4);
		result.changeZoom();

		stroke(result);
		Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		lower.draw(new Canvas(screen));
		result.draw(new Canvas(screen));
		// Screen (52, 75) is image (22, 15), which lies on the stroke, so blue shows through; (52,
		// 62) is image row 2, far from the 4-wide brush.
		assertTrue(Color.red(screen.getPixel(52, 75)) < 40);
		assertEquals(Color.RED, screen.getPixel(52, 62));

		result.undo();
		// undo restores the result bitmap at the erased spot.
		assertEquals(Color.RED, result.bitmap.getPixel(22, 15));

		stroke(result);
		result.apply();
		Bitmap small = BitmapFactory.decodeFile(context.getCacheDir() + "/input.png");
		Bitmap hd = BitmapFactory.decodeFile(context.getCacheDir() + "/input_hd.png");
		assertTrue(Color.red(small.getPixel(22, 15)) < 40);
		assertEquals(Color.RED, small.getPixel(22, 2));
		// The hd files are twice the size, so image (22, 15) is (44, 30) there.
		assertTrue(Color.red(hd.getPixel(44, 30)) < 40);
		assertEquals(Color.RED, hd.getPixel(44, 4));
		assertFalse(new File(context.getCacheDir(), "result_hd.png").exists());
	}
}
