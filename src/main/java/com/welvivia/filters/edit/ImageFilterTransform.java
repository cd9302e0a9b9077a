package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationTransform;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

/**
 * Rotates, flips or straightens the image by the representation's action: "RotateLeft" (a
 * quarter turn anticlockwise), "RotateRight" (clockwise), "FlipVertical" (top to bottom),
 * "FlipHorizontal" (left to right) or "straighten" (turned by the straighten amount in degrees,
 * clockwise for positive values, and enlarged so that no empty corners show). Any other action
 * leaves the image as it is.
 */
public class ImageFilterTransform extends ImageFilterImpl {

	private FilterRepresentationTransform filterRep;
	private int mWidth, mHeight;

	public ImageFilterTransform() {
	}

	public ImageFilterTransform(int width, int height, FilterRepresentationTransform filterRep) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = filterRep;
	}

	/** The transformed image: a new bitmap except for an unknown action. */
	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		// Actions are compared case-insensitively.
		String action = filterRep.getAction();
		Matrix matrix = new Matrix();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if ("RotateLeft".equalsIgnoreCase(action)) {
			// On Android, positive angles turn clockwise, since y points down.
			matrix.postRotate(-90);
		} else if ("RotateRight".equalsIgnoreCase(action)) {
			matrix.postRotate(90);
		} else if ("FlipVertical".equalsIgnoreCase(action)) {
			matrix.postScale(1, -1);
		} else if ("FlipHorizontal".equalsIgnoreCase(action)) {
			matrix.postScale(-1, 1);
		} else if ("straighten".equalsIgnoreCase(action)) {
			double angle = filterRep.getStraightenAmount().getValue();
			float scale = (float) straightenScale(w, h, angle);
			matrix.postRotate((float) angle, w / 2f, h / 2f);
			matrix.postScale(scale, scale, w / 2f, h / 2f);
			// The output has the same size as the input; the enlarged, turned image is cropped to
			// it.
			Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
			return out;
		} else {
			return bitmap;
		}
		// createBitmap sizes the result to the transformed bounds, so quarter turns swap width and
		// height.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/** The transformed image, in a new Mat except for an unknown action. */
	@Override
	public Mat save(Mat image) throws HDException {
		String action = filterRep.getAction();
		Mat out = new Mat();
		if ("RotateLeft".equalsIgnoreCase(action)) {
			Core.rotate(image, out, Core.ROTATE_90_COUNTERCLOCKWISE);
		} else if ("RotateRight".equalsIgnoreCase(action)) {
			Core.rotate(image, out, Core.ROTATE_90_CLOCKWISE);
		} else if ("FlipVertical".equalsIgnoreCase(action)) {
			// flipCode 0 flips about the x axis (top to bottom), and 1 about the y axis (left to
			// right).
			Core.flip(image, out, 0);
		} else if ("FlipHorizontal".equalsIgnoreCase(action)) {
			Core.flip(image, out, 1);
		} else if ("straighten".equalsIgnoreCase(action)) {
			double angle = filterRep.getStraightenAmount().getValue();
			// OpenCV's positive angles turn anticlockwise
			Mat m = Imgproc.getRotationMatrix2D(new Point(image.cols() / 2.0, image.rows() / 2.0), -angle,
					straightenScale(image.cols(), image.rows(), angle));
			// BORDER_REPLICATE fills any edge pixels that rounding leaves uncovered.
			Imgproc.warpAffine(image, out, m, image.size(), Imgproc.INTER_LINEAR, Core.BORDER_REPLICATE);
			m.release();
		} else {
			out.release();
			return image;
		}
		// The input is released, so callers must use only the returned Mat; for an unknown action
		// the input comes back unreleased.
		image.release();
		return out;
	}

	/** How much a w x h image turned by angle degrees must grow to cover its own frame. */
	private static double straightenScale(int w, int h, double angle) {
		// The absolute angle is used because growth is the same in either direction.
		double a = Math.abs(Math.toRadians(angle));
		double cos = Math.cos(a), sin = Math.sin(a);
		// For 400x300 at 10 degrees: 446 / 400 = 1.115 and 365 / 300 = 1.216, so 1.216. At 0
		// degrees the result is 1.
		return Math.max((w * cos + h * sin) / w, (w * sin + h * cos) / h);
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = (FilterRepresentationTransform) filterRep;
		return true;
	}

	@Override
	public boolean release() {
		return true;
	}
}
