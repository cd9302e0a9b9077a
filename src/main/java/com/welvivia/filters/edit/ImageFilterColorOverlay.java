/*
 * Overlays one solid colour by filling a bitmap with the representation's colour and writing it to
 * a PNG in the cache directory. It then points the nested channel-blend representation's mask at
 * that file and hands the blend to ImageFilterChannelBlend. The four-argument constructor or init
 * must run first, since they create the file and store the context. applyFilter and save then only
 * build a new blend filter on each call. release deletes the PNG and frees the working Mat.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationColorOverlay;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;
import com.welvivia.utils.FilterUtils;

import java.io.File;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class ImageFilterColorOverlay extends ImageFilterImpl {

	private String TAG = "ImageFilterColorOverlay"; //$NON-NLS-1$
	private String mName;
	private int mWidth;
	private int mHeight;
	private Mat mInput = new Mat();
	private FilterRepresentationColorOverlay filterRep;
	/**
	 * Kept so the blend filter and release can find the cache directory.
	 */
	Context context;

	public ImageFilterColorOverlay() {
		mName = "ImageFilterColorOverlay"; //$NON-NLS-1$
	}

	public ImageFilterColorOverlay(int width, int height,
			FilterRepresentationColorOverlay filterRep, Context context) {
		mName = "Color Overlay"; //$NON-NLS-1$
		this.filterRep = filterRep;
		mWidth = width;
		mHeight = height;

		// The colour is a packed ARGB int, so its alpha also fills the mask.
		int colorSelected = this.filterRep.getColor();
		Bitmap bmpColor = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bmpColor.eraseColor(colorSelected);

		// Writes the mask under a fixed file name, so any later constructor or init call
		// overwrites the same file.
		BitmapUtils.SaveBitmap(bmpColor, FileUtils.GetCacheDir(context)
				+ "temp_single_color.png", context, false); //$NON-NLS-1$

		// The blend reads its mask from this path, so the file must still exist when applyFilter
		// or save runs.
		this.filterRep.getFilterRepChannelBlend().setMaskAddress(
				(FileUtils.GetCacheDir(context) + "temp_single_color.png")); //$NON-NLS-1$
		this.context = context;
		// The bitmap can be recycled now, because the blend only needs the written file.
		bmpColor.recycle();
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		ImageFilterChannelBlend filterChannelBlend = new ImageFilterChannelBlend(
				mWidth, mHeight, this.filterRep.getFilterRepChannelBlend(),
				context);
		return filterChannelBlend.applyFilter(bitmap);
	}

	@Override
	public Mat save(Mat inputImage) throws HDException {

		// Reading from the input path ignores the pixels of inputImage. Otherwise a clone gives
		// the blend its own copy to work on.
		if (this.filterRep.getInputImage() != null)
			mInput = Highgui.imread(this.filterRep.getInputImage(), 1);
		else
			mInput = inputImage.clone();

		ImageFilterChannelBlend filterChannelBlend = new ImageFilterChannelBlend(
				mInput.cols(), mInput.rows(),
				this.filterRep.getFilterRepChannelBlend(), context);
		mInput = filterChannelBlend.save(mInput);

		// With an output path, the blended image is only written to file and the original
		// inputImage is returned. Otherwise a clone of the blend result is returned, and the
		// working Mat is freed in both cases.
		if (filterRep.getOutputImage() != null) {

			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
			mInput = null;
		} else {
			inputImage = mInput.clone();
			mInput.release();
			mInput = null;
		}
		return inputImage;
	}

	@Override
	public boolean init(int mWidth, int mHeight, FilterRepresentation FilterRep,
			Context context) {
		this.mName = "Color Overlay"; //$NON-NLS-1$
		this.context = context;
		this.filterRep = (FilterRepresentationColorOverlay) FilterRep;
		this.mWidth = mWidth;
		this.mHeight = mHeight;

		int colorSelected = this.filterRep.getColor();
		Bitmap bmpColor = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		bmpColor.eraseColor(colorSelected);

		BitmapUtils.SaveBitmap(bmpColor, FileUtils.GetCacheDir(context)
				+ "temp_single_color.png", context, false); //$NON-NLS-1$

		this.filterRep.getFilterRepChannelBlend().setMaskAddress(
				(FileUtils.GetCacheDir(context) + "temp_single_color.png")); //$NON-NLS-1$
		this.context = context;

		bmpColor.recycle();

		return true;
	}

	@Override
	public boolean release() {
		// Deletes the mask PNG, so a later applyFilter or save needs init to write it again.
		File temFile = new File(FileUtils.GetCacheDir(context)
				+ "temp_single_color.png"); //$NON-NLS-1$
		if (temFile.exists())
			temFile.delete();

		// Clear image from the buffer
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}

		return true;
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

	public Mat getmInput() {
		return mInput;
	}

	public void setmInput(Mat mInput) {
		this.mInput = mInput;
	}

	public FilterRepresentationColorOverlay getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationColorOverlay filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public Object applyFilterLive(Object inputToFilter) throws HDException {
		inputToFilter = FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputToFilter);

		return null;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context context) {
		return false;
	}
}
