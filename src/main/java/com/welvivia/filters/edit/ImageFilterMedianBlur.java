/*
 * Smooths an image with OpenCV's median blur, taking the kernel diameter from a
 * FilterRepresentationMedianBlur. applyFilter loads the shared mInput Mat from the passed bitmap
 * or from the representation's input file, blurs it into a separate Mat, then writes that Mat to
 * the output file or into the passed bitmap. The representation must be set by the three-argument
 * constructor, init or setFilterRep before applyFilter runs.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMedianBlur;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterMedianBlur extends ImageFilterImpl {

	private String mName;
	private Mat mInput = new Mat();
	private FilterRepresentationMedianBlur filterRep;
	private int mWidth, mHeight;

	public ImageFilterMedianBlur() {
		setmName("Median Blur");
	}

	/**
	 * Sets the size and representation, so applyFilter can run without a separate init call.
	 */
	public ImageFilterMedianBlur(int mWidth, int mHeight,
			FilterRepresentationMedianBlur filterRep) {
		super();
		setmName("Median Blur");
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = filterRep;
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) throws HDException {

		if (filterRep.getInputImage() == null) {
			// We pass a bitmap

			try {
				Utils.bitmapToMat(bmp, mInput, true);
			} catch (Exception e) {
			}

		} else {
			// We pass the file directly no need to convert
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}

		// Imgproc.medianBlur needs an odd kernel size greater than 1, so the diameter value must
		// follow that rule; for example 5 is accepted but 4 is not.
		int kernelSize = filterRep.getDiameter().getValue();

		// The destination has the source's rows, columns and type and is released on both branches
		// below.
		Mat blur = new Mat(mInput.rows(), mInput.cols(), mInput.type());

		Imgproc.medianBlur(mInput, blur, kernelSize);

		// With an output path the blurred image is written to disk and the bitmap is returned as
		// passed.
		if (filterRep.getOutputImage() != null) {
			// We save output as a file

			Highgui.imwrite(filterRep.getOutputImage(), blur);
			blur.release();
			mInput.release();

		} else { // We return the result as a bitmap
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

			// The blurred Mat fills the caller's bitmap, which is changed in place and returned.
			Utils.matToBitmap(blur, bmp);
			blur.release();
			mInput.release();
		}

		return bmp;
	}

	@Override
	public boolean release() {
		return false;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public Mat save(Mat output) {
		return null;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	/**
	 * The cast throws ClassCastException for a representation of any other type.
	 */
	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filter, Context context) {
		setmName("Median Blur");
		mWidth = imageWidth;
		mHeight = imageHeight;
		this.filterRep = (FilterRepresentationMedianBlur) filter;

		return true;
	}

	public FilterRepresentationMedianBlur getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationMedianBlur filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {

		return false;
	}

	@Override
	public Object applyFilterLive(Object inputConversion) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputConversion);

		return (Object) null;
	}

}
