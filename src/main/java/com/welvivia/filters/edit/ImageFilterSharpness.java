/*
 * Passes an image and an amount from a FilterRepresentationSharpness to a native filter.
 * applyFilter works on the preview bitmap or an input file through the shared mInput Mat,
 * converting to BGR and back, and writes to the output file or into the bitmap. save handles the
 * full-size image: it clones the caller's Mat or reads the input file, rescales the amount with
 * the big-to-small ratio from the stored Context, and returns a new Mat or writes a file. The
 * Context must be set by the four-argument constructor or init before save runs.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterSharpness extends ImageFilterImpl {

	private String TAG = "Sharpness";
	private String mName;
	private int mWidth, mHeight;
	private FilterRepresentationSharpness filterRep;

	/**
	 * Used only by save to look up the big-to-small ratio.
	 */
	Context mContext;

	private Mat mInput = new Mat();

	public ImageFilterSharpness() {
		mName = "sharpness";
	}

	public ImageFilterSharpness(int mWidth, int mHeight,
			FilterRepresentationSharpness filterRep, Context context) {
		super();
		mName = "Sharpness";
		this.setFilterRep(filterRep);
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mContext = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) throws HDException {

		if (filterRep.getInputImage() == null) {
			// We pass a bitmap

			try {
				// save leaves mInput null, so a new Mat is made here before the copy.
				if (mInput == null) {
					mInput = new Mat();
				}
				Utils.bitmapToMat(bmp, mInput, true);

				// Alpha is dropped to give BGR, the layout imread gives on the file path.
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
		// The preview path passes the representation amount unscaled; only save rescales it.
		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getAmount()
				.getValue());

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
	public Mat save(Mat mIN) throws HDException {

		if (filterRep.getInputImage() != null) {
			// We pass the file directly no need to convert
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		} else {
			// The clone keeps the caller's Mat unchanged while the working copy is filtered.
			mInput = mIN.clone();
		}
		// Scale the amount to the full-size image, keeping it odd
		int amount = filterRep.getAmount().getValue();
		// An amount of zero is passed through unscaled.
		if (amount != 0) {
			// For example amount 3 with ratio 3 gives 9, which stays; with ratio 2 it gives 6,
			// lowered to 5. In Java -6 % 2 is 0, so a negative even result also drops by one, to
			// -7.
			int bigVal = (int) (amount * BitmapUtils
					.getBigToSmallRatio(mContext));
			if (bigVal % 2 == 0) {
				bigVal = bigVal - 1;
			}
			// The scaled value is used for this save only; the representation keeps the
			// preview amount.
			amount = bigVal;
		}
		nativeApplyFilter(mInput.getNativeObjAddr(), amount);
		// With an output file the passed Mat is returned as given; otherwise mIN becomes a clone
		// of the result. Either way the working Mat is freed and nulled.
		if (filterRep.getOutputImage() != null) {
			// We save output as a file

			Highgui.imwrite(filterRep.getOutputImage(), mInput);

			mInput.release();
			mInput = null;

		} else { // We return the result as a Mat
			mIN = mInput.clone();
			mInput.release();
			mInput = null;
		}

		return mIN;
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public FilterRepresentationSharpness getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationSharpness filterRep) {
		this.filterRep = filterRep;
	}

	/**
	 * Stores the Context that save needs; the cast throws for a representation of any other type.
	 */
	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filter, Context context) {
		mName = "Sharpness";
		this.setFilterRep((FilterRepresentationSharpness) filter);
		this.mWidth = imageWidth;
		this.mHeight = imageHeight;
		this.mContext = context;
		return true;
	}

	/**
	 * Takes the Mat's native address and the amount, already scaled on the save path.
	 */
	protected native void nativeApplyFilter(long matImage, int amount);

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
