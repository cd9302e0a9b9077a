package com.welvivia.filters.artistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

/**
 * The artistic compositions of libEditFilters, through ImageFilterBasicArtistic, on a gray image
 * of three flat bands (30 x 6: levels 230, 101 and 51, ten columns each) and plain textures.
 * Robolectric's runner, like the other tests of the libraries, so that opencv_java and EditFilters
 * are loaded by its class loader only (a JNI library binds to one class loader per VM).
 */
@RunWith(RobolectricTestRunner.class)
public class BasicArtisticTest {

	@BeforeClass
	public static void loadLibraries() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	final ImageFilterBasicArtistic basic = new ImageFilterBasicArtistic();

	static Mat bands() {
		// 6 rows by 30 columns; put and get take the row first.
		Mat gray = new Mat(6, 30, CvType.CV_8UC1);
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 6; y++)
				gray.put(y, x, x < 10 ? 230 : x < 20 ? 101 : 51);
		return gray;
	}

	static Mat plain(int type, double... v) {
		return new Mat(6, 30, type, new Scalar(v));
	}

	static double at(Mat m, int x) {
		// Row 3 is a middle row, away from the top and bottom borders.
		return m.get(3, x)[0];
	}

	@Test
	public void sketchLinesEdgesAndHatchesDarkTonesWithThePencils() {
		Mat sketch = plain(CvType.CV_8UC1, 255);
		Mat pencil = plain(CvType.CV_8UC1, 200);
		// alpha 255, brightness 0 (levels i -> i - 1), level adjust 255, threshold 120,
		// thickness 100 %, quality 1, radius 2, sigma 1
		basic.sketch(bands(), sketch, pencil, pencil, pencil, pencil, 255, 0, 255, 120, 100, 1, 2, 1);
		// flat areas have white lines; tone 229 gets no pencil, tone 100 one layer (< 120),
		// tone 50 three (< 120, 90, 60, not < 30): 255 * (200/255)^3 = 123
		assertEquals(255, at(sketch, 4), 0);
		assertEquals(200, at(sketch, 15), 0);
		assertEquals(123, at(sketch, 25), 0);
		// the dark side of the edge between the bands gets a pencil line
		assertTrue(at(sketch, 10) < 200);
	}

	@Test
	public void curvesShadeWithSixPencilsInSixBands() {
		Mat sketch = plain(CvType.CV_8UC1, 255);
		Mat p = plain(CvType.CV_8UC1, 200);
		basic.curves(bands(), sketch, p, p, p, p, p, p, 255, 0, 255, 120, 100, 1, 2, 1);
		// bands below 120, 100, 80, 60, 40, 20: tone 100 one layer, tone 50 four
		assertEquals(200, at(sketch, 15), 0);
		// 255 * (200/255)^4 = 96.49, which rounds to 96.
		assertEquals(Math.round(255 * Math.pow(200 / 255.0, 4)), at(sketch, 25), 0);
	}

	/**
	 * Dodge at noise 0 keeps the lines (185 and 238 beside the edge at column 10); thickness 200 %
	 * doubles their darkness; noise 20 clears the levels above 255 - 51 = 204.
	 */
	@Test
	public void dodgeDrawsTheLinesThicknessDarkensThemNoiseClearsTheLight() {
		// Each result starts white; all three dodge the same bands.
		Mat kept = plain(CvType.CV_8UC1, 255), thick = plain(CvType.CV_8UC1, 255), cleared = plain(CvType.CV_8UC1, 255);
		basic.dodge(bands(), kept, 0, 100, 2, 1, 0, 1);
		basic.dodge(bands(), thick, 0, 200, 2, 1, 0, 1);
		basic.dodge(bands(), cleared, 0, 100, 2, 1, 20, 1);
		assertEquals(255, at(kept, 5), 0);
		assertEquals(185, at(kept, 10), 0);
		assertEquals(238, at(kept, 11), 0);
		// Twice the darkness of 185: 255 - 2 * 70 = 115.
		assertEquals(115, at(thick, 10), 0);
		assertEquals(185, at(cleared, 10), 0);
		// 238 is above 204 and is cleared to white; 185 is below it and stays.
		assertEquals(255, at(cleared, 11), 0);
	}

	@Test
	public void grungeShowsTheTextureWhereTheGrayIsDarkUnderTheSketch() {
		Mat gray = plain(CvType.CV_8UC1, 230);
		gray.put(3, 1, 51);
		gray.put(3, 2, 85);
		Mat sketch = plain(CvType.CV_8UC1, 255);
		sketch.put(3, 3, 128);
		Mat paper = plain(CvType.CV_8UC3, 200, 200, 200), tex = plain(CvType.CV_8UC3, 0, 0, 100);
		// t 100, t_final 30, alpha 255: gray 51 -> texture, 85 -> half way, 230 -> paper
		basic.grunge(paper, tex, sketch, gray, 100, 30, 255);
		// The result is read back from tex, which grunge writes over.
		assertArrayEquals(new double[] {0, 0, 100}, tex.get(3, 1), 0);
		// Half texture, half paper: (0 + 200) / 2 = 100 and (100 + 200) / 2 = 150.
		assertArrayEquals(new double[] {100, 100, 150}, tex.get(3, 2), 0);
		assertArrayEquals(new double[] {200, 200, 200}, tex.get(3, 0), 0);
		// Under the sketch value 128 the paper's 200 comes out at about half, 100.
		assertArrayEquals(new double[] {100, 100, 100}, tex.get(3, 3), 0);

		Mat result = new Mat(6, 30, CvType.CV_8UC4);
		// The live form takes four-channel images and writes into result.
		basic.grungeLive(plain(CvType.CV_8UC4, 200, 200, 200, 255), plain(CvType.CV_8UC4, 0, 0, 100, 255), result, sketch, gray, 100, 30, 255);
		assertArrayEquals(new double[] {100, 100, 150, 255}, result.get(3, 2), 0);
	}

	@Test
	public void slapdashPaintsLowMidHighBrushesByToneUnderTheLines() {
		Mat gray = plain(CvType.CV_8UC1, 200);
		gray.put(3, 0, 30);
		gray.put(3, 1, 110);
		Mat sketch = plain(CvType.CV_8UC1, 255);
		sketch.put(3, 3, 0);
		Mat low = plain(CvType.CV_8UC3, 10, 20, 30), mid = plain(CvType.CV_8UC3, 40, 50, 60);
		Mat high = plain(CvType.CV_8UC3, 100, 150, 200);
		// t 130, LA 100: below 100 low, up to 130 mid, above high; lines at alpha 128
		basic.slapdash(low, mid, high, gray, sketch, 130, 100, 128);
		// The result is read from high, which slapdash overwrites; gray 30 takes low, 110 mid, 200
		// high.
		assertArrayEquals(new double[] {10, 20, 30}, high.get(3, 0), 0);
		assertArrayEquals(new double[] {40, 50, 60}, high.get(3, 1), 0);
		assertArrayEquals(new double[] {100, 150, 200}, high.get(3, 2), 0);
		// The line at alpha 128 over high: 100, 150 and 200 times 1 - 128/255 give 49.8, 74.7 and
		// 99.6, stored as 50, 75 and 100.
		assertArrayEquals(new double[] {50, 75, 100}, high.get(3, 3), 0);

		Mat high2 = new Mat(6, 30, CvType.CV_8UC3);
		// A fresh high image, since the first call overwrote it; a NORM_INF of 0 means every pixel
		// matches.
		basic.slapdashLive(low, mid, plain(CvType.CV_8UC3, 100, 150, 200), high2, gray, sketch, 130, 100, 128);
		assertEquals(0, Core.norm(high, high2, Core.NORM_INF), 0);
	}
}
