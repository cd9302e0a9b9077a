/*
 * Passes an image and blur settings from a FilterRepresentationRadialBlur to a native radial blur.
 * applyFilter loads the shared mInput Mat from the bitmap, as BGR, or from the input file, and
 * turns the representation's relative centre into pixels using the width and height given at
 * construction or init. It then runs the native filter in place and writes the result to a file or
 * back into the bitmap.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationRadialBlur;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterRadialBlur extends ImageFilterImpl {

	private String TAG = "ImageFilterRadialBlur";
	private Mat mInput = new Mat();
	private int mWidth, mHeight;
	private FilterRepresentationRadialBlur filterRep;
	private String mName;

	public ImageFilterRadialBlur() {
		setmName("Radial Blur");
	}

	/**
	 * Sets the representation and size, so applyFilter can run without init.
	 */
	public ImageFilterRadialBlur(int mWidth, int mHeight,
			FilterRepresentationRadialBlur filter) {
		this.setFilterRep(filter);
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		setmName("Radial Blur");
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) {
		if (filterRep.getInputImage() == null) {
			// We pass a bitmap

			try {
				Utils.bitmapToMat(bmp, mInput, true);
				// Alpha is dropped to give the three-channel BGR layout the file path also
				// produces.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);

			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}

		} else {
			// We pass the file directly no need to convert
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}

		// The centre is scaled by the stored width and height, not by the Mat's size, so these
		// must match the image; for example 0.5 with a width of 1000 gives pixel 500, truncated by
		// the int cast.
		int cX = (int) (filterRep.getcX() * mWidth);
		int cY = (int) (filterRep.getcY() * mHeight);

		// Arguments follow the native signature's order: centre, threshold radius, amount,
		// divisions and direction.
		nativeApplyFilter(mInput.getNativeObjAddr(), cX, cY, filterRep
				.getThresholdRadius().getValue(), filterRep.getAmount()
				.getValue(), filterRep.getDivisions(), filterRep.getDirection());

		// With an output file the bitmap is returned unchanged; otherwise it receives the blurred
		// pixels.
		if (filterRep.getOutputImage() != null) {
			// We save output as a file

			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();

		} else { // We return the result as a bitmap
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

			Utils.matToBitmap(mInput, bmp);

			mInput.release();
		}
		return bmp;
	}

	@Override
	public boolean release() {
		if (mInput != null) {
			mInput.release();
		}
		return true;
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
	 * Needed before applyFilter when the no-argument constructor was used, since the
	 * representation and size start unset.
	 */
	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filter, Context context) {
		setFilterRep((FilterRepresentationRadialBlur) filter);
		this.mWidth = imageWidth;
		this.mHeight = imageHeight;
		setmName("Radial Blur");
		return true;
	}

	/**
	 * Takes the Mat's native address, the pixel centre and the four blur settings from the
	 * representation.
	 */
	protected native void nativeApplyFilter(long matImage, int cX, int cY,
			int res, int amount, int divisions, int blurDirection);

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public FilterRepresentationRadialBlur getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationRadialBlur filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public Object applyFilterLive(Object inputConversion) throws HDException {
		FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputConversion);

		return (Object) null;
	}

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {
		return false;
	}

}
