package com.welvivia.filters.edit.channelblend;

import static org.junit.Assert.assertArrayEquals;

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
 * The 18 blend modes of libEditFilters through ImageFilterChannelBlend: image RGB (200, 60, 128)
 * under a mask RGB (100, 180, 30), each channel giving the mode's standard formula.
 */
@RunWith(RobolectricTestRunner.class)
public class BlendModesTest {

	@BeforeClass
	public static void loadLibraries() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	static final Object[][] MODES = {
			{"normal", 100, 180, 30}, {"divide", 255, 85, 255}, {"multiply", 78, 42, 15},
			{"darken", 100, 60, 30}, {"lighten", 200, 180, 128}, {"subtract", 100, 0, 98},
			{"linearburn", 45, 0, 0}, {"overlay", 188, 85, 31}, {"softlight", 191, 86, 79},
			{"hardlight", 157, 140, 30}, {"linearlight", 145, 165, 0}, {"pinlight", 200, 105, 60},
			{"vividlight", 185, 102, 0}, {"difference", 100, 120, 98}, {"hardmix", 255, 0, 0},
			{"screen", 222, 198, 143}, {"lineardodge", 255, 240, 158}, {"exclusion", 143, 155, 128}};

	static String maskFile(Mat bgr) throws IOException {
		File file = File.createTempFile("mask", ".png");
		Imgcodecs.imwrite(file.getAbsolutePath(), bgr);
		return file.getAbsolutePath();
	}

	static Mat bgr(double b, double g, double r) {
		return new Mat(1, 1, CvType.CV_8UC3, new Scalar(b, g, r));
	}

	static FilterRepresentationChannelBlend rep(String mode, String mask, int alpha, boolean fast) {
		FilterRepresentationChannelBlend rep = new FilterRepresentationChannelBlend("cb", mode, mask,
				new SeekBarRepresentation("alpha", 0, alpha, 255), fast);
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
			Mat out = blend((String) m[0], mask, 255, false).save(bgr(128, 60, 200));
			assertArrayEquals((String) m[0], new double[] {(int) m[3], (int) m[2], (int) m[1]}, out.get(0, 0), 0);
		}
	}

	@Test
	public void aSecondSaveOnTheSameFilterGivesTheSameResult() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		for (Object[] m : MODES) {
			ImageFilterChannelBlend filter = blend((String) m[0], mask, 255, false);
			filter.save(bgr(128, 60, 200));
			assertArrayEquals((String) m[0], new double[] {(int) m[3], (int) m[2], (int) m[1]},
					filter.save(bgr(128, 60, 200)).get(0, 0), 0);
		}
	}

	@Test
	public void alphaIsTheOpacity() throws Exception {
		String mask = maskFile(bgr(30, 180, 100));
		assertArrayEquals(new double[] {128, 60, 200}, blend("multiply", mask, 0, false).save(bgr(128, 60, 200)).get(0, 0), 0);
		// half way from the image to the multiply result (15, 42, 78)
		assertArrayEquals(new double[] {71, 51, 139}, blend("multiply", mask, 128, false)
				.save(bgr(128, 60, 200)).get(0, 0), 0);
	}

	@Test
	public void theMaskAlphaChannelScalesTheOpacity() throws Exception {
		Mat mask = new Mat(1, 3, CvType.CV_8UC4);
		mask.put(0, 0, new byte[] {30, (byte) 180, 100, 0, 30, (byte) 180, 100, (byte) 255, 30, (byte) 180, 100, (byte) 128});
		Mat image = new Mat(1, 3, CvType.CV_8UC3, new Scalar(128, 60, 200));
		FilterRepresentationChannelBlend rep = new FilterRepresentationChannelBlend("cb", "normal", maskFile(mask),
				new SeekBarRepresentation("alpha", 0, 255, 255), false);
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
			live.initLive(1, 1, rep("screen", mask, 255, fast), RuntimeEnvironment.getApplication());
			Mat frame = new Mat(1, 1, CvType.CV_8UC3, new Scalar(200, 60, 128));
			assertArrayEquals(new double[] {222, 198, 143}, ((Mat) live.applyFilterLive(frame)).get(0, 0), 0);
		}
	}
}
