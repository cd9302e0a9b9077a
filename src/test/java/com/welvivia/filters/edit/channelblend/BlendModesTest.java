/*
 * Checks the native channel blend through ImageFilterChannelBlend on one-pixel images. Each test
 * writes a mask to a temporary PNG and builds a filter from a FilterRepresentationChannelBlend. It
 * then compares the blended pixel with worked values. Still blends go through save, and live
 * blends go through initLive and then applyFilterLive. An unreadable mask must give null from both
 * still entry points.
 */
package com.welvivia.filters.edit.channelblend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The blend modes of libEditFilters through ImageFilterChannelBlend, one of each native family
 * (multiply: still, live and fast; difference: still only): image RGB (200, 60, 128) under a mask
 * RGB (100, 180, 30), each channel giving the mode's standard formula. The alpha slider (0..100)
 * is the opacity in percent.
 */
@RunWith(RobolectricTestRunner.class)
public class BlendModesTest {

	@BeforeClass
	public static void loadLibraries() {
		// The OpenCV Java library must be loaded before any Mat is built, and EditFilters before
		// the filter calls into it; @BeforeClass does this once for the whole class.
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	/**
	 * Each row is the mode name, then the expected R, G, B for image (200, 60, 128) over mask
	 * (100, 180, 30). Multiply gives 200*100/255 = 78.4 → 78, 60*180/255 = 42.4 → 42 and
	 * 128*30/255 = 15.1 → 15. Difference gives |200-100| = 100, |60-180| = 120 and |128-30| = 98.
	 * The still tests read them back as B, G, R to match the Mat order.
	 */
	static final Object[][] MODES = {{"multiply", 78, 42, 15}, {"difference", 100, 120, 98}};

	static String maskFile(Mat bgr) throws IOException {
		File file = File.createTempFile("mask", ".png");
		// imwrite takes a 3-channel Mat as BGR and a 4-channel one as BGRA, so bgr(30, 180, 100)
		// is stored as RGB (100, 180, 30).
		Imgcodecs.imwrite(file.getAbsolutePath(), bgr);
		return file.getAbsolutePath();
	}

	static Mat bgr(double b, double g, double r) {
		// Scalar channels follow the Mat order, so blue is given first.
		return new Mat(1, 1, CvType.CV_8UC3, new Scalar(b, g, r));
	}

	static FilterRepresentationChannelBlend rep(String mode, String mask, int alpha, boolean fast) {
		FilterRepresentationChannelBlend rep = new FilterRepresentationChannelBlend("cb", mode, mask,
				new SeekBarRepresentation("alpha", 0, alpha, 100), fast);
		rep.outputIsMat = true;
		return rep;
	}

	static ImageFilterChannelBlend blend(String mode, String mask, int alpha, boolean fast) {
		return new ImageFilterChannelBlend(1, 1, rep(mode, mask, alpha, fast), RuntimeEnvironment.getApplication());
	}

	@Test
	public void everyModeGivesItsFormulaAtFullOpacity() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		for (Object[] m : MODES) {
			// At slider 100 the result is the plain formula with no mix back toward the image.
			Mat out = blend((String) m[0], mask, 100, false).save(bgr(128, 60, 200));
			assertArrayEquals((String) m[0], new double[] {(int) m[3], (int) m[2], (int) m[1]}, out.get(0, 0), 0);
		}
	}

	@Test
	public void aSecondSaveOnTheSameFilterGivesTheSameResult() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		for (Object[] m : MODES) {
			ImageFilterChannelBlend filter = blend((String) m[0], mask, 100, false);
			// The first result is thrown away; the second must still match, so a save may leave
			// nothing behind that changes the next one.
			filter.save(bgr(128, 60, 200));
			assertArrayEquals((String) m[0], new double[] {(int) m[3], (int) m[2], (int) m[1]},
					filter.save(bgr(128, 60, 200)).get(0, 0), 0);
		}
	}

	@Test
	public void alphaIsTheOpacity() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		// At alpha 0 the image comes back unchanged.
		assertArrayEquals(new double[] {128, 60, 200}, blend("multiply", mask, 0, false).save(bgr(128, 60, 200)).get(0, 0), 0);
		// 50: half way from the image to the multiply result (15, 42, 78)
		assertArrayEquals(new double[] {71, 51, 139}, blend("multiply", mask, 50, false)
				.save(bgr(128, 60, 200)).get(0, 0), 0);
	}

	@Test
	public void theMaskAlphaChannelScalesTheOpacity() throws Exception {
		Mat mask = new Mat(1, 3, CvType.CV_8UC4);
		// Three BGRA pixels share the colour (30, 180, 100), with alpha 0, 255 and 128. Under
		// "normal", alpha 0 keeps the image and 255 takes the mask. 128/255 ≈ 0.502 goes about
		// half way: 128 + (30-128)*0.502 = 78.8 → 79, 60 + 120*0.502 = 120.2 → 120 and 200 -
		// 100*0.502 = 149.8 → 150.
		mask.put(0, 0, new byte[] {30, (byte) 180, 100, 0, 30, (byte) 180, 100, (byte) 255, 30, (byte) 180, 100, (byte) 128});
		Mat image = new Mat(1, 3, CvType.CV_8UC3, new Scalar(128, 60, 200));
		FilterRepresentationChannelBlend rep = new FilterRepresentationChannelBlend("cb", "normal", maskFile(mask),
				new SeekBarRepresentation("alpha", 0, 100, 100), false);
		// The first two arguments match the 3-wide, 1-high image.
		Mat out = new ImageFilterChannelBlend(3, 1, rep, RuntimeEnvironment.getApplication()).save(image);
		assertArrayEquals(new double[] {128, 60, 200}, out.get(0, 0), 0);
		assertArrayEquals(new double[] {30, 180, 100}, out.get(0, 1), 0);
		assertArrayEquals(new double[] {79, 120, 150}, out.get(0, 2), 0);
	}

	@Test
	public void liveAndFastFormsBlendTheRgbFrame() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		for (boolean fast : new boolean[] {false, true}) {
			ImageFilterChannelBlend live = new ImageFilterChannelBlend();
			FilterRepresentationChannelBlend rep = rep("multiply", mask, 100, fast);
			live.initLive(1, 1, rep, RuntimeEnvironment.getApplication());
			// The live frame holds R, G, B in channel order, so the expected values are the MODES
			// row as written, with no reversal.
			Mat frame = new Mat(1, 1, CvType.CV_8UC3, new Scalar(200, 60, 128));
			assertArrayEquals(new double[] {78, 42, 15}, ((Mat) live.applyFilterLive(frame)).get(0, 0), 0);
			// The alpha changes on the representation after initLive, and the very next frame
			// already blends at 50: (200+78)/2 = 139, (60+42)/2 = 51, and (128+15)/2 = 71.5,
			// expected as 71.
			rep.getAlpha().setValueFromSeekBar(50);
			// A fresh frame, so the second blend starts from the original pixels whatever the
			// first call did with its input.
			frame = new Mat(1, 1, CvType.CV_8UC3, new Scalar(200, 60, 128));
			assertArrayEquals(new double[] {139, 51, 71}, ((Mat) live.applyFilterLive(frame)).get(0, 0), 0);
		}
	}

	@Test
	public void anUnreadableMaskGivesNullOnEveryCall() throws Exception {
		for (Object[] m : MODES) {
			ImageFilterChannelBlend filter = blend((String) m[0], "/nonexistent/mask.png", 100, false);
			// Two rounds show the null comes back on every call, not just the first.
			for (int i = 0; i < 2; i++) {
				assertNull((String) m[0], filter.save(bgr(128, 60, 200)));
				assertNull((String) m[0], filter.applyFilter(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			}
		}
	}
}
