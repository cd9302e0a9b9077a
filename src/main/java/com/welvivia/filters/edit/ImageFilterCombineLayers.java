/*
 * Blends an overlay image from disk onto each incoming bitmap by handing two OpenCV matrices to a
 * native routine. The four-argument constructor or init reads the overlay path from the
 * representation, loads it as a colour image and resizes it into the above matrix at the
 * configured width and height. applyFilter then converts the bitmap into below, has the native
 * code blend above into below using the representation's mode and alpha, and copies below back
 * into the same bitmap. One of those two setup paths must run before applyFilter, which reads
 * filterRep and above.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationCombineLayers;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Combines background image(image passed from previous filter) with foreground
 * image(image loaded in FilterRepresentationCombineLayers), based on blending
 * mode and alpha value specified in FilterRepresentationCombineLayers.
 * 
 * 
 */
public class ImageFilterCombineLayers extends ImageFilterImpl {
	private int mWidth;
	private int mHeight;
	/**
	 * Holds the incoming bitmap's pixels; the native blend leaves its result here, and that result
	 * is then copied back into the caller's bitmap.
	 */
	private Mat below = new Mat();
	/**
	 * Holds the overlay scaled to mWidth by mHeight, filled once by the constructor or by init.
	 */
	private Mat above = new Mat();
	String TAG = "ImageFilterCombineLayers";
	private FilterRepresentationCombineLayers filterRep;
	private String mName;

	/**
	 * Takes the native addresses of the background and foreground matrices and returns nothing, so
	 * the blended result is read from the background matrix afterwards.
	 */
	protected native void nativeApplyFilter(long bgImgAddr, long fgImgAddr,
			int mode, int alpha);

	public ImageFilterCombineLayers() {
		mName = "overlay";
	}

	public ImageFilterCombineLayers(int width, int height,FilterRepresentationCombineLayers filterRep) {
		mName = "CombineLayers";
		mWidth = width;
		mHeight = height;
		setFilterRep(filterRep);
		Mat overlayImage = Highgui.imread(filterRep.getsBitmap(),
				Highgui.CV_LOAD_IMAGE_COLOR);
		// The overlay is resized to the configured size, not to the size of the bitmap that
		// applyFilter later receives.
		Imgproc.resize(overlayImage, above, new Size(mWidth, mHeight));
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		try {
			// If conversion fails, null is returned and the native blend is never reached.
			Utils.bitmapToMat(bitmap, below, true);
		} catch (Exception ex) {
			Log.e(TAG, "Unable to convert bitmap to Mat");
			bitmap = null;
			return bitmap;
		}

		nativeApplyFilter(below.getNativeObjAddr(), above.getNativeObjAddr(),
				filterRep.getMode(), filterRep.getAlpha().getValue());

		// Writes over the pixels of the bitmap that was passed in, so the caller gets the same
		// object back.
		Utils.matToBitmap(below, bitmap);
		below.release();
		above.release();
		return bitmap;
	}

	@Override
	public boolean release() {
		if (below != null)
			below.release();
		if (above != null)
			above.release();
		return true;
	}
	
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public boolean init(int width, int height,FilterRepresentation filterRepresentation,Context context) {
		mName = "CombineLayers";
		mWidth = width;
		mHeight = height;
		setFilterRep((FilterRepresentationCombineLayers) filterRepresentation);
		Mat overlayImage = Highgui.imread(filterRep.getsBitmap(),
				Highgui.CV_LOAD_IMAGE_COLOR);
		Imgproc.resize(overlayImage, above, new Size(mWidth, mHeight));
		return true;
	}

	public FilterRepresentationCombineLayers getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationCombineLayers filterRep) {
		this.filterRep = filterRep;
	}

	public Mat getAbove() {
		return above;
	}

	public void setAbove(Mat above) {
		this.above = above;
	}

	@Override
	public Mat save(Mat inputMat) {
		return null;
	}

	@Override
	public Object applyFilterLive(Object previousOutput) throws HDException {
		FilterUtils.inputConversions(filterRep,mWidth,mHeight,inputConversionBitmap,inputConversionMat,previousOutput);
		
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		return false;
	}
	
	
}
