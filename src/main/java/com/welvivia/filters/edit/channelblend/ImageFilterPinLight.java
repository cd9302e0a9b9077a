/*
 * Merges an image with a mask picture through native routines at the representation's alpha, on
 * still bitmaps, saved Mats and live frames. The still paths read the mask from a file when the
 * mask field is null and keep it for later calls. The live path uses the mask that initLive reads,
 * resizes and rotates according to the camera-facing preference. Release methods free the cached
 * Mats, and releaseLive also recycles the reused output bitmap.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Channel blend PinLight filter
 */
public class ImageFilterPinLight implements ImageFilter, ChannelBlend {

	static String TAG = "Image Filter PinLight";
	Mat mask;
	Mat mInput = new Mat();
	Bitmap bmp = null;
	String mName;
	private FilterRepresentationChannelBlend filterRep;
	int mWidth, mHeight;
	Context context;

	public ImageFilterPinLight() {
	}

	public ImageFilterPinLight(int width, int height, FilterRepresentationChannelBlend filterRepresentation, Context context) {
		mName = "PinLight";
		filterRep = filterRepresentation;
		mWidth = width;
		mHeight = height;
		this.context = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		if (mask == null) {
			mask = new Mat();

			// Addresses beginning with "/" are read as they are; the rest are joined to the
			// resource directory string by plain concatenation.
			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep.getMaskAddress(), -1);
			} else {
				String maskLocation = FileUtils.GetResourceDir(context) + filterRep.getMaskAddress();
				mask = Highgui.imread(maskLocation, -1);
			}

			// An unreadable mask file returns null; mask is set back to null so the next call
			// reads the file again.
			if (mask.empty()) {
				mask = null;
				return null;
			}
			// Resized to mWidth by mHeight, the size set at construction or init.
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));

			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}

		if (filterRep.getInputImage() == null) {
			// save and release set mInput to null, so it is rebuilt here.
			if (mInput == null)
				mInput = new Mat();
			try {
				Utils.bitmapToMat(bitmap, mInput, true);
			} catch (Exception e) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else {
			// read the image
			mInput = Highgui.imread(filterRep.getInputImage(), 1);
			// Three-channel BGR from the file becomes four-channel RGBA, the order the mask uses.
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
		}

		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(), filterRep.getAlpha().getValue());
		// With an output path the blend is saved as BGR and the bitmap argument returns
		// unmodified; otherwise the pixels are copied into it.
		if (filterRep.getOutputImage() != null) {

			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
		} else {
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();
		}
		return bitmap;
	}

	@Override
	public Mat save(Mat input) {
		if (mask == null) {
			mask = new Mat();

			if (filterRep.getMaskAddress().startsWith("/")) {
				mask = Highgui.imread(filterRep.getMaskAddress(), -1);
			} else {
				String maskLocation = FileUtils.GetResourceDir(context) + filterRep.getMaskAddress();
				mask = Highgui.imread(maskLocation, -1);
			}

			if (mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
		}
		if (filterRep.getInputImage() != null) {
			mInput = Highgui.imread(filterRep.getInputImage(), 1);
		} else {
			mInput = input.clone();

		}
		if (mask.empty()) {
			return null;
		}

		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);

		nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(), filterRep.getAlpha().getValue());

		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
		// The output-file branch returns the original input; the other returns a BGR copy of the
		// result. In both mInput is left null.
		if (filterRep.getOutputImage() != null) {
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
			mInput = null;
			return input;
		} else {
			input = mInput.clone();
			mInput.release();
			mInput = null;
			return input;
		}
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRepresentation, Context context) {
		mName = "PinLight";
		filterRep = (FilterRepresentationChannelBlend) filterRepresentation;
		mWidth = width;
		mHeight = height;
		this.context = context;
		return true;
	}

	@Override
	public boolean release() {
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}
		if (mask != null) {
			mask.release();
			mask = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}
		if (mask != null) {
			mask.release();
			mask = null;
		}
		// The cached live bitmap is recycled, so a bitmap handed out by applyFilterLive must not
		// be used after this.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		return true;
	}

	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	/**
	 * The cached mask stays until releaseMask, even if the new representation names another mask
	 * file.
	 */
	public void setFilterRep(FilterRepresentationChannelBlend RGB) {
		filterRep = RGB;
	}

	protected native void nativeApplyFilter(long imageAddr, long maskAddr, int alpha);

	protected native void nativeApplyFilterLive(long imageAddr, long maskAddr, int alpha);
	protected native void nativeApplyFilterFast(long imageAddr, long maskAddr, int alpha);
	

	@Override
	public Object applyFilterLive(Object mInput) throws HDException {

		int alpha = filterRep.getAlpha().getValue();
	    // The frame Mat passed in is blended directly; mask must be set, normally by initLive.
	    if(!filterRep.isFast)
	    	nativeApplyFilterLive(((Mat)mInput).getNativeObjAddr(), mask.getNativeObjAddr(), alpha);
	    else
	    	nativeApplyFilterFast(((Mat)mInput).getNativeObjAddr(), mask.getNativeObjAddr(), alpha);
		
		// Returns either the frame Mat itself or the one reused bitmap, which the next frame
		// overwrites.
		if(!filterRep.outputIsMat){
	         if(bmp==null)
	         	bmp = Bitmap.createBitmap(mWidth,mHeight,Bitmap.Config.ARGB_8888);
	         Utils.matToBitmap((Mat)mInput, bmp);
	         return bmp;
	    }
	    else
	    	return mInput;
	    
	    
	    
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterRepresentation, Context context) {
		filterRep = (FilterRepresentationChannelBlend) filterRepresentation;

		mWidth = width;
		mHeight = height;
		this.context = context;

		mask = new Mat();
		if (filterRep.getMaskAddress().startsWith("/")) {
			// Passing mHeight as the width gives mWidth rows by mHeight columns; e.g. 1280x720
			// becomes 720 columns by 1280 rows, and the transpose below yields 1280 by 720. The
			// mask is read as three-channel BGR and becomes RGB.
			Imgproc.resize(Highgui.imread(filterRep.getMaskAddress(), 1), mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		} else {
			String maskLocation = FileUtils.GetResourceDir(context) + filterRep.getMaskAddress();
			Imgproc.resize(Highgui.imread(maskLocation, 1), mask, new Size(mHeight, mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		}

		// orient the mask to match the camera in use
		String faceName = context.getSharedPreferences("ArtisticCameraPrefFile", 0).getString("Camera_Facing", "");

		// Only "back", ignoring case, takes this branch; the empty default for a missing key goes
		// to the front branch.
		if (faceName.equalsIgnoreCase("back")) {
			// Transpose plus x-axis flip: a quarter turn counterclockwise.
			Core.flip(mask.t(), mask, 0);
		} else {
			Core.flip(mask, mask, 1);//x-flip
			// After the mirror, transpose plus y-axis flip: a quarter turn clockwise.
			Core.flip(mask.t(), mask, 1);
		}

		return true;
	}

	@Override
	public void releaseMask() {
		// applyFilterLive cannot run again until initLive reloads the mask.
		if (mask != null) {
			mask.release();
			mask = null;
		}
	}
}
