/*
 * Runs the native blurs on a black 21x21 image with one white pixel. It checks exact values along
 * the path each blur should smear the pixel over, and zero just beside that path. The zoom and
 * radial blurs are chosen by a mode name through ImageFilterBlurTypes, and the bitmap radial blur
 * must also leave its centre disc sharp. Each copy of the dot carries an equal share of 255.
 */
package com.welvivia.filters.edit;

import static com.welvivia.filters.edit.AdjustFiltersTest.bar;
import static org.junit.Assert.assertEquals;

import com.welvivia.filters.representation.FilterRepresentationBlurTypes;
import com.welvivia.filters.representation.FilterRepresentationLinearBlur;
import com.welvivia.filters.representation.FilterRepresentationRadialBlur;
import com.welvivia.filters.representation.SeekBarDoubleRepresentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Blurs of libEditFilters along lines, circles and zoom rays, followed on single white pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurFiltersTest {

	@BeforeClass
	public static void loadLibraries() {
		// OpenCV's native code must be loaded before any Mat is built, including the Mats the
		// helpers build.
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	/** 21x21 black BGR image with white pixels at the given (x, y) pairs. */
	static Mat dots(int... xy) {
		Mat m = new Mat(21, 21, CvType.CV_8UC3, new Scalar(0, 0, 0));
		for (int i = 0; i < xy.length; i += 2)
			m.put(xy[i + 1], xy[i], 255, 255, 255);
		return m;
	}

	static double at(Mat m, int x, int y) {
		// Mat.get takes row then column, hence (y, x); channel 0 is enough because the dots are
		// white.
		return m.get(y, x)[0];
	}

	@Test
	public void linearBlurSpreadsAlongItsAngle() {
		// 4 pixels long at 0 degrees in 5 samples: shifts -2..2 along x
		Mat out = new ImageFilterLinearBlur(21, 21,
				new FilterRepresentationLinearBlur("lb", bar(4), bar(0), 5, 0)).save(dots(10, 10));
		// Each of the 5 samples carries 255 / 5 = 51.
		for (int x = 8; x <= 12; x++)
			assertEquals(51, at(out, x, 10), 0);
		assertEquals(0, at(out, 7, 10), 0);
		assertEquals(0, at(out, 13, 10), 0);
		assertEquals(0, at(out, 10, 9), 0);
	}

	@Test
	public void zoomBlurRunsAlongTheRayToTheCentre() throws Exception {
		// scales 1, 0.875, 0.75, 0.625, 0.5 about (10, 10) carry the dot at (18, 10) to x = 18..14
		FilterRepresentationBlurTypes rep = new FilterRepresentationBlurTypes("bt", "zoomBlur", null, bar(5),
				new SeekBarDoubleRepresentation("minScale", 0, 0.5, 1), bar(1));
		ImageFilterBlurTypes blur = new ImageFilterBlurTypes();
		blur.init(21, 21, rep, RuntimeEnvironment.getApplication());
		Mat out = blur.save(dots(18, 10));
		// x = 10 + 8 * scale gives 18, 17, 16, 15 and 14.
		for (int x = 14; x <= 18; x++)
			assertEquals(51, at(out, x, 10), 0);
		assertEquals(0, at(out, 13, 10), 0);
		assertEquals(0, at(out, 16, 11), 0);
	}

	@Test
	public void radialBlurTurnsAboutTheCentreInItsDirection() throws Exception {
		// 3 copies turned 0, 90 and 180 degrees (counter-clockwise on screen)
		FilterRepresentationBlurTypes rep = new FilterRepresentationBlurTypes("bt", "radialBlur", null, bar(3), bar(1),
				new SeekBarDoubleRepresentation("maxAngle", 0, 180, 360));
		ImageFilterBlurTypes blur = new ImageFilterBlurTypes();
		blur.init(21, 21, rep, RuntimeEnvironment.getApplication());
		Mat out = blur.save(dots(18, 10));
		// Three copies give 255 / 3 = 85, with 1 of tolerance for rounding.
		assertEquals(85, at(out, 18, 10), 1);
		// A quarter turn counter-clockwise carries the dot from 8 right of centre to 8 above it.
		assertEquals(85, at(out, 10, 2), 1);
		assertEquals(85, at(out, 2, 10), 1);
		// The clockwise position stays black, which pins the direction of the turn.
		assertEquals(0, at(out, 10, 18), 0);
	}

	@Test
	public void radialBlurFilterKeepsTheCentreDiscSharp() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		bitmap.setPixel(12, 10, Color.WHITE); // 2 from the centre, inside the radius 3
		bitmap.setPixel(18, 10, Color.WHITE); // 8 from the centre, past 2 * radius
		new ImageFilterRadialBlur(21, 21, new FilterRepresentationRadialBlur("rb", 0.5f, 0.5f, bar(180), bar(3), 1, 3))
				.applyFilter(bitmap);
		assertEquals(Color.WHITE, bitmap.getPixel(12, 10));
		// This is where the inner dot would go on a quarter turn; it stays black because the disc
		// is not blurred.
		assertEquals(Color.BLACK, bitmap.getPixel(10, 8));
		assertEquals(85, Color.red(bitmap.getPixel(18, 10)), 1);
		assertEquals(85, Color.red(bitmap.getPixel(10, 2)), 1);
	}
}
