/*
 * Blurs an image with OpenCV's Gaussian kernel. The source is either a file path from the
 * representation or the caller's bitmap or matrix. applyFilter works on bitmaps and uses the
 * diameter as given; save works on matrices and first scales the diameter by
 * BitmapUtils.getBigToSmallRatio of the stored context. When the representation names an output
 * file, both methods write the blurred image there and hand back their input unchanged; otherwise
 * they return a new bitmap or matrix. init or the four-argument constructor must set filterRep and
 * the context first.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationGaussianBlur;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Applies Gaussian Blur to the given image. Uses OpenCV's gaussian blur
 * function internally.
 * 
 * 
 */
public class ImageFilterGaussianBlur extends ImageFilterImpl {
	private String mName;
	private int mWidth;
	private int mHeight;
	/**
	 * Working matrix in BGR order. save sets it to null when done, a case that applyFilter's
	 * bitmap branch and release both check for.
	 */
	private Mat mInput = new Mat();
	private static final String TAG = "ImageFilterGaussianBlur";
	private FilterRepresentationGaussianBlur filterRep;
	Context mContext;


	public ImageFilterGaussianBlur() {
		setmName("Gaussuan Blur");
	}


	public ImageFilterGaussianBlur(int width, int height,
			FilterRepresentationGaussianBlur gaussianBlur,Context context) {
		setmName("Gaussian Blur");
		mWidth = width;
		mHeight = height;
		filterRep = gaussianBlur;
		mContext = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) {
		Bitmap result = null;
		if (filterRep.getInputImage() == null) {
			try {
				if (mInput == null) {
					mInput = new Mat();
				}
				Utils.bitmapToMat(bitmap, mInput, true);
				// Converting to three-channel BGR gives the layout that imread also produces, so
				// the blur and both output paths see the same channel order.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception ex) {
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		}
		// GaussianBlur needs an odd kernel size. As in save, an even diameter is bumped to the
		// next odd number.
		int diameter = filterRep.getDiameter().getValue();
		if (diameter % 2 == 0) {
			diameter += 1;
		}
		float sigma = filterRep.getSigma();
		Log.i("TAG", "Diameter = " + diameter);
		Imgproc.GaussianBlur(mInput, mInput, new Size(
				diameter, diameter), sigma);
			// With an output file, the blurred image goes only to disk, and the caller gets its
			// own bitmap back unchanged.
			if(filterRep.getOutputImage()!=null){
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
				result = bitmap;
			} else {
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
				// A new ARGB_8888 bitmap of the matrix's size is returned, so an input read from a
				// file can yield a bitmap of a different size from the one passed in.
				result = Bitmap.createBitmap(mInput.width(), mInput.height(),
						Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mInput,result);
				mInput.release();
			}
		return result;
	}

	@Override
	public boolean release() {
		if(mInput!=null){
			mInput.release();
		}
		return true;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public Mat save(Mat inputMat) {
		if (filterRep.getInputImage() != null) {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		} else {
			// Cloning leaves the caller's matrix untouched while the blur runs.
			mInput = inputMat.clone();
		}
		// For example, a diameter of 10 with a ratio of 2.5 becomes 25, which is already odd. With
		// a ratio of 2.4 it becomes 24 and then 25.
		int diameter = (int) (filterRep.getDiameter().getValue() * BitmapUtils.getBigToSmallRatio(mContext));
		if (diameter % 2 == 0) {
			diameter += 1;
		}
		float sigma = filterRep.getSigma();
		Log.i("TAG", "Diameter = " + diameter);
		Imgproc.GaussianBlur(mInput, mInput, new Size(
				diameter, diameter), sigma);

		if (filterRep.getOutputImage() != null) {
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
			mInput = null;
		} else {
			// The blurred result is returned as a fresh clone, a different object from the one
			// passed in. With an output file, the original inputMat is returned as is.
			inputMat = mInput.clone();
			mInput.release();
			mInput = null;
		}
		return inputMat;
	}
	
	public boolean releaseLive() {
		return super.releaseLive();
	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRepresentation,Context context) {
		setmName("Gaussian Blur");
		mWidth = width;
		mHeight = height;
		filterRep = (FilterRepresentationGaussianBlur) filterRepresentation;
		mContext  = context;
		return true;
	}

	public FilterRepresentationGaussianBlur getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationGaussianBlur filterRep) {
		this.filterRep = filterRep;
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
