/*
 * Checks vibrance, rotation, flips, straightening and glow on small synthetic images by their
 * properties rather than exact pixels: saturation gains, where marked corners land, full corners
 * after a turn, and light spreading without darkening. The helpers build each filter sized to its
 * test image. bgrAt packs a BGR Mat pixel so that bitmap and Mat results can be compared directly.
 */
package com.welvivia.filters.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welvivia.filters.representation.FilterRepresentationGlow;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationTransform;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineFiltersTest {

	@Before
	public void setUp() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
	}

	static int saturation(int c) {
		// This is the spread between the largest and smallest channel: 0 for the gray, 30 for the
		// dull colour and 200 for the vivid one.
		return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
				- Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
	}

	static int bgrAt(Mat bgr, int y, int x) {
		double[] p = bgr.get(y, x);
		// The Mat holds blue, green, red, so the channels are reversed into a colour with full
		// alpha, as getPixel returns.
		return Color.rgb((int) p[2], (int) p[1], (int) p[0]);
	}

	static ImageFilterVibrance vibrance(int amount) {
		return new ImageFilterVibrance(3, 1,
				new FilterRepresentationVibrance("Vibrance", new SeekBarRepresentation("Vibrance", -100, amount, 100)));
	}

	/**
	 * Vibrance leaves grays alone and raises a dull colour's saturation more than a vivid one's;
	 * bitmaps and BGR Mats come out the same.
	 */
	@Test
	public void vibranceBoostsDullColoursMost() throws Exception {
		int gray = Color.rgb(120, 120, 120), dull = Color.rgb(140, 120, 110), vivid = Color.rgb(230, 40, 30);
		Bitmap bmp = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		bmp.setPixels(new int[] { gray, dull, vivid }, 0, 3, 0, 0, 3, 1);
		Mat bgr = new Mat(1, 3, CvType.CV_8UC3);
		bgr.put(0, 0, 120, 120, 120, 110, 120, 140, 30, 40, 230);

		vibrance(100).applyFilter(bmp);
		Mat saved = vibrance(100).save(bgr);

		assertEquals(gray, bmp.getPixel(0, 0));
		double dullGain = saturation(bmp.getPixel(1, 0)) / (double) saturation(dull);
		double vividGain = saturation(bmp.getPixel(2, 0)) / (double) saturation(vivid);
		// The dull colour's saturation must rise from 30 to above 45, and by a larger factor than
		// the vivid one's.
		assertTrue(dullGain > 1.5 && vividGain < dullGain);
		for (int x = 0; x < 3; x++)
			assertEquals(bmp.getPixel(x, 0), bgrAt(saved, 0, x));
	}

	static ImageFilterTransform transform(String action, int degrees) {
		return new ImageFilterTransform(3, 2, new FilterRepresentationTransform("Transformation", action,
				new SeekBarRepresentation("straightenAmount", -45, degrees, 45)));
	}

	/** Rotations and flips move the corners as named. */
	@Test
	public void transformRotatesAndFlipsAsNamed() throws Exception {
		// 3 x 2: red top-left, blue bottom-right, the rest white
		Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		bmp.setPixel(0, 0, Color.RED);
		bmp.setPixel(2, 1, Color.BLUE);

		// Clockwise: 3 x 2 becomes 2 x 3, the top-left red goes to the top-right and the
		// bottom-right blue goes to the bottom-left.
		Bitmap right = transform("RotateRight", 0).applyFilter(bmp);
		assertEquals(2, right.getWidth());
		assertEquals(Color.RED, right.getPixel(1, 0));
		assertEquals(Color.BLUE, right.getPixel(0, 2));

		assertEquals(Color.RED, transform("RotateLeft", 0).applyFilter(bmp).getPixel(0, 2));
		assertEquals(Color.RED, transform("FlipVertical", 0).applyFilter(bmp).getPixel(0, 1));
		assertEquals(Color.RED, transform("FlipHorizontal", 0).applyFilter(bmp).getPixel(2, 0));
	}

	/** Straightening turns the picture but keeps the frame full: no empty corners. */
	@Test
	public void straightenLeavesNoEmptyCorners() throws Exception {
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.GREEN);

		Bitmap out = transform("straighten", 20).applyFilter(bmp);

		assertEquals(40, out.getWidth());
		for (int[] c : new int[][] { { 0, 0 }, { 39, 0 }, { 0, 29 }, { 39, 29 } }) {
			// An uncovered corner would read off-green or transparent; the tolerance of 2 allows
			// for resampling.
			assertEquals(255, Color.green(out.getPixel(c[0], c[1])), 2);
			assertEquals(255, Color.alpha(out.getPixel(c[0], c[1])));
		}
	}

	/** Glow lets a bright area bleed into the dark next to it and never darkens anything. */
	@Test
	public void glowSpreadsLight() throws Exception {
		Mat mat = new Mat(20, 20, CvType.CV_8UC3, Scalar.all(20));
		// A 4 x 4 bright square covering rows and columns 8 to 11.
		mat.submat(8, 12, 8, 12).setTo(Scalar.all(250));
		// The checks read mat itself, so they rely on save writing into the Mat it is given.
		Mat before = mat.clone();
		ImageFilterGlow glow = new ImageFilterGlow();
		glow.init(20, 20, new FilterRepresentationGlow("Glow", 0), null);

		glow.save(mat);

		// Column 13 is the first dark pixel to the right of the square; channel 1 is green.
		assertTrue(mat.get(10, 13)[1] > before.get(10, 13)[1] + 20);
		assertTrue(mat.get(10, 10)[1] >= 250);
		Mat darker = new Mat();
		Core.compare(mat, before, darker, Core.CMP_LT);
		// reshape(1) makes the per-channel mask single-channel, as countNonZero needs.
		assertEquals(0, Core.countNonZero(darker.reshape(1)));
	}
}
