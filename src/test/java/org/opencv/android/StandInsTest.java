package org.opencv.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.highgui.Highgui;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;

@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

	@Test
	public void imwriteThenImreadGivesTheSamePixels() throws Exception {
		assertTrue(OpenCVLoader.initDebug());
		Mat bgr = new Mat(4, 6, CvType.CV_8UC3, new Scalar(10, 20, 30));
		bgr.put(1, 2, 200, 100, 0);
		File file = File.createTempFile("standin", ".png");
		assertTrue(Highgui.imwrite(file.getPath(), bgr));

		Mat back = Highgui.imread(file.getPath(), Highgui.CV_LOAD_IMAGE_COLOR);
		byte[] expected = new byte[6 * 4 * 3], actual = new byte[6 * 4 * 3];
		bgr.get(0, 0, expected);
		back.get(0, 0, actual);
		assertArrayEquals(expected, actual);
		assertEquals(1, Highgui.imread(file.getPath(), Highgui.CV_LOAD_IMAGE_GRAYSCALE).channels());
	}

	@Test
	public void bitmapToMatAndBackKeepsTheColours() {
		assertTrue(OpenCVLoader.initDebug());
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		bitmap.setPixel(1, 1, Color.BLUE);
		Mat rgba = new Mat();
		Utils.bitmapToMat(bitmap, rgba);
		assertEquals(CvType.CV_8UC4, rgba.type());
		assertArrayEquals(new double[] { 255, 0, 0, 255 }, rgba.get(0, 0), 0);
		assertArrayEquals(new double[] { 0, 0, 255, 255 }, rgba.get(1, 1), 0);

		Bitmap out = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(rgba, out);
		assertEquals(Color.RED, out.getPixel(0, 0));
		assertEquals(Color.BLUE, out.getPixel(1, 1));

		Mat gray = new Mat(2, 3, CvType.CV_8UC1, new Scalar(77));
		Utils.matToBitmap(gray, out);
		assertEquals(Color.rgb(77, 77, 77), out.getPixel(2, 0));
	}
}
