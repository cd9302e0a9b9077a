package com.welvivia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welvivia.filters.representation.FilterRepresentation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterUtilsTest {

	@Before
	public void setUp() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
	}

	/** A 4 x 2 NV21 camera frame of pure red. */
	static Mat redNv21() {
		Mat yuv = new Mat(3, 4, CvType.CV_8UC1);
		byte[] data = new byte[12];
		for (int i = 0; i < 8; i++)
			data[i] = 81;
		for (int i = 8; i < 12; i += 2) {
			data[i] = (byte) 240; // V
			data[i + 1] = 90; // U
		}
		yuv.put(0, 0, data);
		return yuv;
	}

	/**
	 * Job 2's live chain: a previous filter's bitmap becomes RGB, a camera frame becomes RGB for a
	 * filter that asks for a Mat, and stays YUV for one that takes "yuvMat" or the raw frame.
	 */
	@Test
	public void liveInputsBecomeTheMatTheFilterTakes() {
		Mat into = new Mat();
		FilterRepresentation rep = new FilterRepresentation("any");
		Bitmap bmp = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);

		Mat rgb = (Mat) FilterUtils.inputConversions(rep, 4, 2, null, into, bmp);
		assertSame(into, rgb);
		assertEquals(CvType.CV_8UC3, rgb.type());
		assertEquals(255, rgb.get(1, 3)[0], 0);
		assertEquals(0, rgb.get(1, 3)[2], 0);

		Mat frame = redNv21();
		assertSame(frame, FilterUtils.inputConversions(rep, 4, 2, null, into, frame));

		rep.inputIsMat = true;
		Mat fromFrame = (Mat) FilterUtils.inputConversions(rep, 4, 2, null, into, frame);
		assertEquals(2, fromFrame.rows());
		assertEquals(4, fromFrame.cols());
		double[] p = fromFrame.get(1, 2);
		assertTrue(p[0] > 200 && p[1] < 60 && p[2] < 60);

		rep.inputType = "yuvMat";
		assertSame(frame, FilterUtils.inputConversions(rep, 4, 2, null, into, frame));
		Mat yuvFromBitmap = (Mat) FilterUtils.inputConversions(rep, 4, 2, null, into, bmp);
		assertEquals(3, yuvFromBitmap.rows());
		assertEquals(CvType.CV_8UC1, yuvFromBitmap.type());
	}
}
