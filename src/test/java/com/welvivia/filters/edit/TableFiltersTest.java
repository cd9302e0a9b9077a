package com.welvivia.filters.edit;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationLut;
import com.welvivia.filters.representation.edit.FilterRepresentationMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The table filters of libEditFilters: bins, gradient map and colour LUT, on the still (BGR) and
 * live (RGB frame) paths.
 */
@RunWith(RobolectricTestRunner.class)
public class TableFiltersTest {

	@BeforeClass
	public static void loadLibraries() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	/** Red 255 - i, green i / 2, blue always 7. */
	static int[] bins() {
		int[] b = new int[768];
		for (int i = 0; i < 256; i++) {
			b[i] = 255 - i;
			b[256 + i] = i / 2;
			b[512 + i] = 7;
		}
		return b;
	}

	static Mat bgr(double b, double g, double r) {
		return new Mat(1, 1, CvType.CV_8UC3, new Scalar(b, g, r));
	}

	static Bitmap frame(int r, int g, int b) {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.rgb(r, g, b));
		return bitmap;
	}

	@Test
	public void binMapsEachChannelThroughItsTable() throws Exception {
		ImageFilterBin still = new ImageFilterBin(1, 1, new FilterRepresentationBin("bin", bins()));
		// BGR (10, 100, 200): blue -> 7, green 100 -> 50, red 200 -> 55
		assertArrayEquals(new double[] {7, 50, 55}, still.save(bgr(10, 100, 200)).get(0, 0), 0);

		FilterRepresentationBin rep = new FilterRepresentationBin("bin", bins());
		// outputIsMat makes applyFilterLive return a Mat, which is cast below.
		rep.outputIsMat = true;
		Mat live = (Mat) new ImageFilterBin(1, 1, rep).applyFilterLive(frame(200, 100, 10));
		// The live path takes and returns RGB, so the same values come out as R 55, G 50, B 7.
		assertArrayEquals(new double[] {55, 50, 7}, live.get(0, 0), 0);
	}

	@Test
	public void gradientMapColoursByLuminance() throws Exception {
		StringBuilder s = new StringBuilder();
		// The map filter takes the 768 table entries as space-separated text.
		for (int v : bins()) s.append(v).append(' ');
		ImageFilterMap map = new ImageFilterMap(2, 1, new FilterRepresentationMap("Map", "gradientmap", s.toString()));
		Mat image = new Mat(1, 2, CvType.CV_8UC3);
		// a grey of 100, and BGR (10, 100, 200) whose luminance is 0.114*10 + 0.587*100 + 0.299*200 = 120
		image.put(0, 0, new byte[] {100, 100, 100, 10, 100, (byte) 200});
		Mat out = map.save(image);
		// Grey 100 gives R 255 - 100 = 155, G 100 / 2 = 50, B 7, in BGR order.
		assertArrayEquals(new double[] {7, 50, 155}, out.get(0, 0), 0);
		// Luminance 120 gives R 135 and G 60.
		assertArrayEquals(new double[] {7, 60, 135}, out.get(0, 1), 0);
	}

	@Test
	public void lutLooksUpTheCubeImage() throws Exception {
		// A 4x4x4 cube as a 16x4 strip (tile = blue, x = red, y = green) mapping
		// (R, G, B) to (255 - B, G, R); stored BGR like any image file.
		Mat cube = new Mat(4, 16, CvType.CV_8UC3);
		// The nodes are spaced 85 = 255 / 3 apart. The values are written B, G, R, so the file
		// stores the mapped colour.
		for (int b = 0; b < 4; b++)
			for (int g = 0; g < 4; g++)
				for (int r = 0; r < 4; r++)
					cube.put(g, b * 4 + r, r * 85, g * 85, 255 - b * 85);
		File file = File.createTempFile("lut", ".png");
		Imgcodecs.imwrite(file.getAbsolutePath(), cube);

		ImageFilterLut still = new ImageFilterLut(1, 1, new FilterRepresentationLut("lut", file.getAbsolutePath()), null);
		// R 200, G 100, B 10 -> R 245, G 100, B 200, between the cube's nodes too
		assertArrayEquals(new double[] {200, 100, 245}, still.save(bgr(10, 100, 200)).get(0, 0), 1e-9);

		FilterRepresentationLut rep = new FilterRepresentationLut("lut", file.getAbsolutePath());
		rep.outputIsMat = true;
		ImageFilterLut live = new ImageFilterLut();
		live.initLive(1, 1, rep, null);
		// The live path returns RGB order.
		assertArrayEquals(new double[] {245, 100, 200}, ((Mat) live.applyFilterLive(frame(200, 100, 10))).get(0, 0), 0);
	}
}
