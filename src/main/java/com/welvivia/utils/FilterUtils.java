package com.welvivia.utils;

import android.graphics.Bitmap;

import com.welvivia.filters.representation.FilterRepresentation;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Helpers shared by the filters.
 */
public class FilterUtils {

	/**
	 * Turns a live filter's input into the Mat it works on. A Bitmap (the previous filter's
	 * output) becomes an RGB Mat in the given mat, or a YUV 4:2:0 Mat when the representation's
	 * inputType is "yuvMat". A camera frame (a one-channel NV21 Mat of height * 3 / 2 rows) stays
	 * YUV, unless the representation asks for a Mat (inputIsMat) of another type than "yuvMat":
	 * then it becomes RGB in the given mat. Any other Mat is handed on as it is.
	 */
	public static Object inputConversions(FilterRepresentation filterRep, int width, int height,
			Bitmap conversionBitmap, Mat conversionMat, Object input) {
		boolean wantsYuv = "yuvMat".equals(filterRep.inputType);
		if (input instanceof Bitmap) {
			Utils.bitmapToMat((Bitmap) input, conversionMat);
			// bitmapToMat yields RGBA. The alpha is dropped, or the image becomes planar I420 when
			// the filter wants yuvMat.
			Imgproc.cvtColor(conversionMat, conversionMat,
					wantsYuv ? Imgproc.COLOR_RGBA2YUV_I420 : Imgproc.COLOR_RGBA2RGB);
			return conversionMat;
		}
		Mat mat = (Mat) input;
		// An NV21 frame is one 8-bit channel: height rows of Y, then height / 2 rows of
		// interleaved VU. E.g. 640x480 gives a 640x720 Mat.
		boolean isYuvFrame = mat.type() == CvType.CV_8UC1 && mat.cols() == width
				&& mat.rows() == height * 3 / 2;
		if (isYuvFrame && filterRep.inputIsMat && !wantsYuv) {
			Imgproc.cvtColor(mat, conversionMat, Imgproc.COLOR_YUV2RGB_NV21);
			return conversionMat;
		}
		// A YUV frame for a filter that takes it as YUV, and any other Mat, pass through
		// unchanged.
		return mat;
	}

	/** Limits a channel value to 0..255. */
	public static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
