/*
 * Runs a native filter driven by a clip limit and a tile size taken from a
 * FilterRepresentationClahe. applyFilter takes its input from a bitmap, or from an image read at
 * the representation's input path. It converts that input to a BGR Mat, filters it and copies the
 * result back into the bitmap. save filters a Mat directly, with a live variant that works on RGB
 * or grey data. applyFilterLive turns camera YUV frames into RGB or grey, filters them and returns
 * either a Mat or a bitmap. The Mat mat and the Bitmap Live are reused across frames and freed by
 * releaseLive.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/*
 * This is clahe filter class
 */
public class ImageFilterClahe extends ImageFilterImpl {

	@SuppressWarnings("unused")
	private String TAG = "ImageFilterClahe"; //$NON-NLS-1$
	private Mat mInput = new Mat();
	private FilterRepresentationClahe filterRep; // to get clip and tile size
	/**
	 * Working Mat for live frames, created on the first applyFilterLive call and reused for every
	 * later frame.
	 */
	Mat mat;
	/**
	 * Bitmap returned by applyFilterLive when the output is not a Mat. It is created once, at
	 * mWidth by mHeight.
	 */
	Bitmap Live = null;

	private String mName = "clahe"; //$NON-NLS-1$
	private int mWidth;
	private int mHeight;

	public ImageFilterClahe() {

	}

	public ImageFilterClahe(int width, int height,
			FilterRepresentationClahe filterRep) {
		mWidth = width;
		mHeight = height;
		this.setFilterRep(filterRep);
	}

	protected native void nativeApplyFilter(long inputImage, float clipLimit,
			int tileSize);

	protected native void nativeApplyFilterLive(long inputImage,
			int clipLimit, int tileSize, int channels);

	@Override
	public android.graphics.Bitmap applyFilter(Bitmap bitmap) {

		if (this.filterRep.getInputImage() == null) {
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);

			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat"); //$NON-NLS-1$
				return null;
			}
		} else {
			// Flag 1 loads a three-channel colour image in BGR order, matching the bitmap branch.
			// The bitmap is then only the destination, and it must match the file image's size for
			// matToBitmap to succeed.
			mInput = Highgui.imread(this.filterRep.getInputImage(), 1);
		}

		nativeApplyFilter(mInput.getNativeObjAddr(),
				this.filterRep.getClipLimit(), this.filterRep.getTileSize());
		// Both branches convert back and fill the bitmap; the output path only adds a file copy of
		// the BGR result.
		if (filterRep.getOutputImage() != null) {
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();
		}

		else {
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();

		}

		return bitmap;
	}

	@Override
	public Mat save(Mat inputImage) {
		// Live mode works on a new Mat and releases the caller's input, so the caller must use
		// only the returned Mat afterwards.
		if (this.filterRep.isLive()) {
			Mat mat = new Mat();
			// Exactly 3 channels gives RGB; any other count, such as 1, gives grey.
			if (this.filterRep.getChannels() == 3)
				Imgproc.cvtColor(inputImage, mat, Imgproc.COLOR_BGR2RGB);
			else
				Imgproc.cvtColor(inputImage, mat, Imgproc.COLOR_BGR2GRAY);

			inputImage.release();
			// The clip limit is truncated to int for the live call, so 2.9 becomes 2.
			nativeApplyFilterLive(mat.getNativeObjAddr(),
					(int) this.filterRep.getClipLimit(), this.filterRep
							.getTileSize(), this.filterRep.getChannels());
			// Swapping red and blue a second time puts the three-channel result back in BGR order.
			if (this.filterRep.getChannels() == 3)
				Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2RGB);
			return mat;
		} else {

			nativeApplyFilter(inputImage.getNativeObjAddr(),
					this.filterRep.getClipLimit(), this.filterRep.getTileSize());
			// A failed write is only logged, and the filtered Mat is returned either way.
			if (filterRep.getOutputImage() != null) {
				boolean ret = Highgui.imwrite(filterRep.getOutputImage(),
						inputImage);
				if (!ret)
					Log.i(TAG, "Clahe Image cannot be saved"); //$NON-NLS-1$
				return inputImage;
			} else {
				return inputImage;
			}
		}
	}

	@Override
	public boolean release() {
		// The live working Mat is not freed here; releaseLive handles it.
		if (this.mInput != null) {
			this.mInput.release();
		}
		if (this.Live != null) {
			this.Live.recycle();
			this.Live = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		if (this.Live != null) {
			this.Live.recycle();
			this.Live = null;
		}
		if (this.mat != null) {
			this.mat.release();
			this.mat = null;
		}
		return super.releaseLive();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public FilterRepresentationClahe getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationClahe filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public boolean init(int mWidth, int mHeight, FilterRepresentation FilterRep,
			Context context) {
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.setFilterRep((FilterRepresentationClahe) FilterRep);
		return true;
	}

	@Override
	public Object applyFilterLive(Object inputToFilter) throws HDException {

		inputToFilter = FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputToFilter);

		if (mat == null)
			mat = new Mat();
		// After inputConversions the input is cast to a YUV Mat. One channel takes the grey plane;
		// any other count converts NV21 to RGB.
		if (this.filterRep.getChannels() == 1)
			Imgproc.cvtColor((Mat) inputToFilter, mat,
					Imgproc.COLOR_YUV2GRAY_420);
		else
			Imgproc.cvtColor((Mat) inputToFilter, mat,
					Imgproc.COLOR_YUV2RGB_NV21);
		nativeApplyFilterLive(mat.getNativeObjAddr(),
				(int) this.filterRep.getClipLimit(), this.filterRep
						.getTileSize(), this.filterRep.getChannels());
		Object returnedImage = null;
		// The Mat result is the shared working Mat, which the next frame overwrites, so a caller
		// that needs it longer must copy it.
		if (this.filterRep.outputIsMat) {
			returnedImage = mat;
		} else {
			// matToBitmap needs the bitmap to match the Mat's size, so frames must be mWidth by
			// mHeight.
			if (Live == null) {
				Live = Bitmap.createBitmap(mWidth, mHeight,
						Bitmap.Config.ARGB_8888);
			}
			Utils.matToBitmap(mat, Live);
			returnedImage = Live;
		}

		return returnedImage;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context context) {
		this.mName = "clahe"; //$NON-NLS-1$

		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.filterRep = ((FilterRepresentationClahe) filterRep);
		return true;
	}

}
