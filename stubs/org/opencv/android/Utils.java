package org.opencv.android;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import android.graphics.Bitmap;

/**
 * Stand-in for OpenCV's Android Utils: converts between a Bitmap and an RGBA CV_8UC4 Mat through
 * the Bitmap's (unpremultiplied) ARGB pixels.
 */
public class Utils {

	/**
	 * unPremultiplyAlpha is ignored and alpha always comes out unpremultiplied, whereas OpenCV
	 * keeps premultiplied values when it is false.
	 */
	public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			rgba[4 * i] = (byte) (p >> 16);
			rgba[4 * i + 1] = (byte) (p >> 8);
			rgba[4 * i + 2] = (byte) p;
			rgba[4 * i + 3] = (byte) (p >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		bitmapToMat(bmp, mat, false);
	}

	/** mat is CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA), the size of bmp. */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		Mat rgbaMat = mat;
		if (mat.channels() == 1) {
			rgbaMat = new Mat();
			Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
		} else if (mat.channels() == 3) {
			rgbaMat = new Mat();
			Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		if (rgbaMat.cols() != w || rgbaMat.rows() != h) {
			throw new IllegalArgumentException("Mat and Bitmap sizes differ");
		}
		byte[] rgba = new byte[w * h * 4];
		rgbaMat.get(0, 0, rgba);
		if (rgbaMat != mat) {
			rgbaMat.release();
		}
		// Copied into the bitmap's memory, as OpenCV does, so immutable bitmaps take it too. That memory
		// holds R, G, B, A on a device but may hold B, G, R, A on a host: a red pixel tells which.
		ByteBuffer red = ByteBuffer.allocate(4);
		Bitmap.createBitmap(new int[] { 0xffff0000 }, 1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(red);
		for (int i = 0; red.get(0) == 0 && i < rgba.length; i += 4) {
			byte r = rgba[i];
			rgba[i] = rgba[i + 2];
			rgba[i + 2] = r;
		}
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
	}
}
