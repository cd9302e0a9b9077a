/*
 * Runs tone and colour filters from libEditFilters on tiny images built here and checks exact
 * pixel values worked out by hand or by OpenCV. Each filter is built from its width, height and a
 * representation object. Most tests call save on a BGR Mat. Sharpness and CombineLayers instead
 * use applyFilter, which changes an ARGB Bitmap in place.
 */
package com.welvivia.filters.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.filters.representation.edit.FilterRepresentationCombineLayers;
import com.welvivia.filters.representation.edit.FilterRepresentationHighPass;
import com.welvivia.filters.representation.edit.FilterRepresentationPercentageLevelAdjust;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tone and colour filters of libEditFilters on small BGR images made here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustFiltersTest {

	@BeforeClass
	public static void loadLibraries() {
		// OpenCV has to be loaded before EditFilters and before any Mat is created. BeforeClass
		// loads both once for the class.
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	static SeekBarRepresentation bar(int value) {
		// The range -1000..1000 is wide enough that every slider value the tests pass lies inside
		// it.
		return new SeekBarRepresentation("v", -1000, value, 1000);
	}

	static double at(Mat m, int y, int x) {
		return m.get(y, x)[0];
	}

	/** 5x5 grey 90 with a 150 spot in the middle. */
	static Mat spot() {
		// A 150 spot in the centre is far enough from the edges that corner (0,0) never sees it
		// through a 3x3 kernel.
		Mat m = new Mat(5, 5, CvType.CV_8UC3, new Scalar(90, 90, 90));
		m.put(2, 2, 150, 150, 150);
		return m;
	}

	@Test
	public void claheIsOpenCvClaheOnLightnessWithTheGivenClipAndTiles() {
		Mat image = new Mat(8, 8, CvType.CV_8UC3);
		// A diagonal ramp from 100 at (0,0) to 114 at (7,7), equal in all three channels.
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				image.put(y, x, 100 + x + y, 100 + x + y, 100 + x + y);
		// The expected result comes from OpenCV's own CLAHE: BGR to Lab, CLAHE with clip 4.0 and
		// 2x2 tiles on the L channel only, then merge and convert back.
		Mat expected = new Mat();
		Imgproc.cvtColor(image, expected, Imgproc.COLOR_BGR2Lab);
		List<Mat> lab = new ArrayList<>();
		Core.split(expected, lab);
		CLAHE clahe = Imgproc.createCLAHE(4.0, new Size(2, 2));
		clahe.apply(lab.get(0), lab.get(0));
		Core.merge(lab, expected);
		Imgproc.cvtColor(expected, expected, Imgproc.COLOR_Lab2BGR);

		Mat still = new ImageFilterClahe(8, 8, new FilterRepresentationClahe("clahe", "2", "4.0", "1")).save(image.clone());
		// NORM_INF 0 requires every channel of every pixel to match exactly.
		assertEquals(0, Core.norm(still, expected, Core.NORM_INF), 0);
		// The input ramp spans 14 levels corner to corner, so a gap above 14 shows the local
		// contrast was stretched.
		assertTrue(at(still, 7, 7) - at(still, 0, 0) > 14);

		// live form (RGB in, BGR out of save) with the clip limit as an int: the same result
		Mat live = new ImageFilterClahe(8, 8, new FilterRepresentationClahe("clahe", "2", "4.0", "1", 3, true)).save(image.clone());
		assertEquals(0, Core.norm(live, expected, Core.NORM_INF), 0);
	}

	@Test
	public void highPassIsImageLessBlurAroundMidGrey() {
		Mat out = new ImageFilterHighPass(5, 5, new FilterRepresentationHighPass("hp", bar(3))).save(spot());
		// 3x3 Gaussian [1 2 1]/4: the spot's blur is 90 + 60/4 = 105, so 150 - 105 + 128
		assertEquals(173, at(out, 2, 2), 0);
		// The 3x3 blur at the corner sees only 90s, so 90 - 90 + 128.
		assertEquals(128, at(out, 0, 0), 0);
	}

	@Test
	public void sharpnessAddsTheDetailAgain() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(90, 90, 90));
		bitmap.setPixel(2, 2, Color.rgb(150, 150, 150));
		new ImageFilterSharpness(5, 5, new FilterRepresentationSharpness("sh", bar(3)),
				RuntimeEnvironment.getApplication()).applyFilter(bitmap);
		// 2 * image - its 3x3 blur
		assertEquals(Color.rgb(195, 195, 195), bitmap.getPixel(2, 2));
		assertEquals(Color.rgb(90, 90, 90), bitmap.getPixel(0, 0));
	}

	@Test
	public void awbBringsChannelMeansTogether() throws Exception {
		Mat image = new Mat(1, 2, CvType.CV_8UC3);
		// Two pixels as B,G,R: (40,100,150) and (60,100,150).
		image.put(0, 0, new byte[] {40, 100, (byte) 150, 60, 100, (byte) 150});
		// means B 50, G 100, R 150: gains 2, 1 and 2/3
		Mat out = new ImageFilterAWB(2, 1, new FilterRepresentationAWB("awb")).save(image);
		// 40 * 2 = 80 and 60 * 2 = 120 for blue, and 150 * 2/3 = 100 for red, so all three
		// channels end near 100.
		assertArrayEquals(new double[] {80, 100, 100}, out.get(0, 0), 0);
		assertArrayEquals(new double[] {120, 100, 100}, out.get(0, 1), 0);
	}

	@Test
	public void percentageLevelsStretchBetweenThePercentiles() throws Exception {
		Mat image = new Mat(1, 10, CvType.CV_8UC3);
		for (int x = 0; x < 10; x++)
			image.put(0, x, 10 * x, 10 * x, 10 * x);
		FilterRepresentationPercentageLevelAdjust rep = new FilterRepresentationPercentageLevelAdjust("pla");
		rep.setLowerPercentage(bar(10));
		rep.setHigherPercentage(bar(90));
		// 10 % of the pixels are at or below 0 -> level 10 becomes 0; 90 % at or below 80 -> 255
		Mat out = new ImageFilterPercentageLevelAdjust(10, 1, rep).save(image);
		assertEquals(0, at(out, 0, 1), 0);
		// Level 50 sits 40 above the low point 10, over a span of 80 - 10 = 70, which gives 145.7,
		// rounded to 146.
		assertEquals(Math.round(40 * 255 / 70.0), at(out, 0, 5), 0);
		assertEquals(255, at(out, 0, 8), 0);
		// Level 0 lies below the low point and is clipped to 0 instead of going negative.
		assertEquals(0, at(out, 0, 0), 0);
	}

	@Test
	public void channelMixerMonochromeWeighsTheChannels() throws Exception {
		FilterRepresentationChannelMixer rep = new FilterRepresentationChannelMixer("cm", bar(50), bar(30), bar(20), "monochrome");
		// Scalar order is B,G,R, so R is 200, G is 100 and B is 10, and the 50 % weight falls on
		// red.
		Mat image = new Mat(1, 1, CvType.CV_8UC3, new Scalar(10, 100, 200));
		// (50 * 200 + 30 * 100 + 20 * 10) / 100
		assertArrayEquals(new double[] {132, 132, 132}, new ImageFilterChannelMixer(1, 1, rep).save(image).get(0, 0), 0);
	}

	@Test
	public void combineLayersBlendsTheLoadedLayerByModeIndex() throws Exception {
		File layer = File.createTempFile("layer", ".png");
		Imgcodecs.imwrite(layer.getAbsolutePath(), new Mat(1, 1, CvType.CV_8UC3, new Scalar(255, 200, 100))); // RGB 100, 200, 255
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.rgb(200, 100, 50));
		// mode 2 = ChannelModes.MULTIPLY, alpha 100 = full opacity
		new ImageFilterCombineLayers(1, 1, new FilterRepresentationCombineLayers("c", layer.getAbsolutePath(), 2, bar(100)))
				.applyFilter(bitmap);
		// Multiply scales each channel by the layer's value over 255: 200 * 100 / 255 gives 78,
		// 100 * 200 / 255 gives 78, and 50 * 255 / 255 gives 50.
		assertEquals(Color.rgb(78, 78, 50), bitmap.getPixel(0, 0));
	}
}
