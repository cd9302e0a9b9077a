package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGlow;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Glow: a blurred copy of the image is screen-blended over it, so light areas bleed softly into
 * their surroundings. The representation's type sets the glow's size: a blur of sigma (type + 1)
 * percent of the image's shorter side.
 */
public class ImageFilterGlow extends ImageFilterImpl {

	private FilterRepresentationGlow filterRep;
	private int mWidth, mHeight;
	private Mat mInput = new Mat();
	private Bitmap mInputBitmap;

	public ImageFilterGlow() {
	}

	/** Changes the bitmap in place, which must be mutable. */
	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		// bitmapToMat gives RGBA. Alpha 255 stays 255, because its inverted value is 0.
		Utils.bitmapToMat(bitmap, mInput);
		glow(mInput);
		Utils.matToBitmap(mInput, bitmap);
		return bitmap;
	}

	/** A BGR or BGRA Mat, changed in place. */
	@Override
	public Mat save(Mat image) throws HDException {
		glow(image);
		return image;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		Mat mat = (Mat) FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap,
				inputConversionMat, input);
		glow(mat);
		if (filterRep.outputIsMat) {
			return mat;
		}
		// Created once and reused for every frame; releaseLive frees it.
		if (mInputBitmap == null) {
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		}
		Utils.matToBitmap(mat, mInputBitmap);
		return mInputBitmap;
	}

	// screen(a, b) = 255 - (255 - a) * (255 - b) / 255, with b the blurred image
	private void glow(Mat image) {
		// For a 1000x750 image of type 2, sigma is 750 * 3 / 100 = 22.5. It is never below 1, even
		// for tiny images.
		double sigma = Math.max(1, Math.min(image.cols(), image.rows()) * (filterRep.getType() + 1) / 100.0);
		Mat inverted = new Mat();
		Mat blurred = new Mat();
		// Size(0, 0) lets OpenCV derive the kernel size from sigma.
		Imgproc.GaussianBlur(image, blurred, new Size(0, 0), sigma);
		// Of the image's own type so that per-channel arithmetic lines up; OpenCV's saturating
		// arithmetic keeps results within 0..255.
		Mat white = new Mat(image.size(), image.type(), Scalar.all(255));
		Core.subtract(white, image, inverted);
		Core.subtract(white, blurred, blurred);
		// For a = 200 and b = 100: 55 * 155 / 255 is about 33, so the result is 222.
		Core.multiply(inverted, blurred, inverted, 1 / 255.0);
		// The result is written back into image, in place.
		Core.subtract(white, inverted, image);
		white.release();
		inverted.release();
		blurred.release();
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = (FilterRepresentationGlow) filterRep;
		return true;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterRep, Context context) {
		return init(width, height, filterRep, context);
	}

	@Override
	public boolean release() {
		// Only applyFilter uses mInput.
		mInput.release();
		return true;
	}

	@Override
	public boolean releaseLive() {
		if (mInputBitmap != null) {
			mInputBitmap.recycle();
			mInputBitmap = null;
		}
		return super.releaseLive();
	}
}
