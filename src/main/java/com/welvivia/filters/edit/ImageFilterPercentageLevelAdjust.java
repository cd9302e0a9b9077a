/*
 * Passes an image and two percentage bounds from a FilterRepresentationPercentageLevelAdjust to a
 * native filter. applyFilter fills the shared mInput Mat from the passed bitmap, converted to BGR,
 * or from the representation's input file, runs the native filter on it in place, then writes it
 * to the output file or back into the bitmap. save instead filters the caller's Mat directly. Both
 * turn the whole-number percentages into fractions before the native call.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationPercentageLevelAdjust;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterPercentageLevelAdjust extends ImageFilterImpl {

	private final String TAG = "ImageFilterPercentageLevel";
	private int mWidth, mHeight;
	private Mat mInput = new Mat();
	private FilterRepresentationPercentageLevelAdjust filterRep;
	private String mName;

	public ImageFilterPercentageLevelAdjust(int mWidth, int mHeight,
			FilterRepresentationPercentageLevelAdjust filterRep) {
		super();
		setmName("Percentage Level Adjust");
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = filterRep;
	}

	public ImageFilterPercentageLevelAdjust() {
		setmName("Percentage Level Adjust");
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) throws HDException {
		if (filterRep.getInputImage() == null) {
			// We pass a bitmap

			try {
				// The true flag un-premultiplies alpha; the RGBA result is then reduced to BGR,
				// matching what imread gives on the file path.
				Utils.bitmapToMat(bmp, mInput, true);

				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);

			} catch (Exception e) {
				// A failed conversion returns null instead of a bitmap, so callers must check for
				// it.
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}

		} else {
			// We pass the file directly no need to convert
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}

		// The float cast comes before the division, so this is not integer division; for example
		// lower 5 and higher 95 give 0.05 and 0.95.
		float lowerVal = (float) filterRep.getLowerPercentage().getValue() / 100;
		float higherVal = (float) filterRep.getHigherPercentage().getValue() / 100;

		nativeApplyFilter(mInput.getNativeObjAddr(), lowerVal, higherVal);

		if (filterRep.getOutputImage() != null) {
			// We save output as a file

			Highgui.imwrite(filterRep.getOutputImage(), mInput);

			mInput.release();

		} else { // We return the result as a bitmap
			// Back to RGBA so matToBitmap can fill the caller's bitmap, which is changed in place
			// and returned.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

			Utils.matToBitmap(mInput, bmp);

			mInput.release();
		}
		return bmp;
	}

	@Override
	public Mat save(Mat output) throws HDException {
		// Any leftover working Mat is freed first; the caller's Mat is then filtered in place and
		// the same object returned, with no copy.
		if (mInput != null) {
			mInput.release();
		}
		float lowerVal = (float) filterRep.getLowerPercentage().getValue() / 100;
		float higherVal = (float) filterRep.getHigherPercentage().getValue() / 100;
		nativeApplyFilter(output.getNativeObjAddr(), lowerVal, higherVal);
		return output;
	}

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {

		return false;
	}

	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filter, Context context) {
		mWidth = imageWidth;
		mHeight = imageHeight;
		// The cast throws for a representation of any other type.
		this.filterRep = (FilterRepresentationPercentageLevelAdjust) filter;
		return true;
	}

	@Override
	public boolean release() {
		if (mInput != null) {
			mInput.release();
		}
		return true;
	}

	public boolean releaseLive() {
		return super.releaseLive();
	}

	/**
	 * Takes the Mat's native address plus the lower and higher fractions derived from the
	 * representation.
	 */
	protected native void nativeApplyFilter(long matImage, float percentage1,
			float percentage2);

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	/**
	 * Returns the working Mat that the next applyFilter copies into or replaces.
	 */
	public Mat getmInput() {
		return mInput;
	}

	public void setmInput(Mat mInput) {
		this.mInput = mInput;
	}

	public FilterRepresentationPercentageLevelAdjust getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(
			FilterRepresentationPercentageLevelAdjust filterRep) {
		this.filterRep = filterRep;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public Object applyFilterLive(Object inputConversion) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputConversion);

		return (Object) null;
	}
}
