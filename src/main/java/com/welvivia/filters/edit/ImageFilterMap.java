/*
 * Runs a native gradient-map lookup on an image, using the bin table and optional input and output
 * file paths from a FilterRepresentationMap. Each entry point fills a Mat from a bitmap, a file or
 * a caller's Mat, switches to BGR order where needed, passes its native address to
 * nativeApplyFilter, then writes the result to the output path or hands it back. The
 * representation must be set by the three-argument constructor, init or initLive before any apply
 * or save call.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMap;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterMap extends ImageFilterImpl {

	static String TAG = "ImageFilterMap";
	private FilterRepresentationMap filterRep;
	int mWidth, mHeight;
	Bitmap mInputBitmap = null;

	/**
	 * Working Mat shared by applyFilter, save and the release methods; save leaves it null.
	 */
	private Mat mInput = new Mat();

	String mName = "Map";

	public ImageFilterMap() {

	}

	public ImageFilterMap(int mWidth, int mHeight,
			FilterRepresentationMap filterRep) {
		super();

		this.mWidth = mWidth;
		this.mHeight = mHeight;
		setFilterRep(filterRep);
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) {
		// Only a type of "gradientmap", compared without case, is processed; any other type
		// returns null and leaves the bitmap untouched.
		if (filterRep.getType().equalsIgnoreCase("gradientmap")) {

			if (filterRep.getInputImage() == null) {
				// We pass a bitmap

				try {
					// save sets mInput to null, so a fresh Mat is made before the bitmap is copied
					// in.
					if (mInput == null) {
						mInput = new Mat();
					}
					Utils.bitmapToMat(bmp, mInput, true);

					// Alpha is dropped to give three-channel BGR, the same layout Highgui.imread
					// gives on the file path.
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

			// The native call edits mInput in place, so mInput now holds the mapped pixels.
			nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getBins());

			if (filterRep.getOutputImage() != null) {
				// We save output as a file

				Highgui.imwrite(filterRep.getOutputImage(), mInput);

				mInput.release();

			} else { // We return the result as a bitmap
				// Back to RGBA so matToBitmap can write into the caller's bitmap, which is changed
				// in place and returned.
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);

				Utils.matToBitmap(mInput, bmp);

				mInput.release();
			}
		} else {
			return null;
		}
		return bmp;
	}

	@Override
	public Mat save(Mat output) throws HDException {
		// The input file takes precedence; otherwise a clone is filtered, so the caller's Mat is
		// not changed.
		if (filterRep.getInputImage() != null) {
			mInput = Highgui.imread(filterRep.getInputImage(),
					Highgui.CV_LOAD_IMAGE_COLOR);
		} else {
			mInput = output.clone();
		}
		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getBins());
		// With an output file the passed Mat is returned unchanged; otherwise a fresh clone of the
		// result is returned.
		if (filterRep.getOutputImage() != null) {
			// We save output as a file
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
			// Nulling makes the next applyFilter build a new Mat instead of reusing a released
			// one.
			mInput = null;
		} else {
			output = mInput.clone();
			mInput.release();
			mInput = null;
		}
		return output;

	}

	@Override
	public boolean init(int imageWidth, int imageHeight,
			FilterRepresentation filterRep, Context context) {
		mWidth = imageWidth;
		mHeight = imageHeight;
		setFilterRep((FilterRepresentationMap) filterRep);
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
		if (mInput != null) {
			mInput.release();
		}
		if (mInputBitmap != null) {
			// Recycled and cleared so applyFilterLive allocates a new bitmap on its next frame.
			mInputBitmap.recycle();
			mInputBitmap = null;
		}
		return super.releaseLive();
	}

	public FilterRepresentationMap getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationMap filterRep) {
		this.filterRep = filterRep;
	}

	protected native void nativeApplyFilter(long matImage, int[] rgbIndices);

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {
		mName = "Bin";
		mWidth = w;
		mHeight = h;
		filterRep = (FilterRepresentationMap) rep;
		return true;
	}

	@Override
	public Object applyFilterLive(Object inputConversion) throws HDException {
		// This local shadows the field, so the live path never touches the Mat used by applyFilter
		// and save.
		Mat mInput = (Mat) FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputConversion);

		// Allocated once at the stored size and reused across frames until releaseLive clears it.
		if (mInputBitmap == null && !filterRep.outputIsMat) {
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);

		}

		// The live frame is RGB; the native map takes BGR, as on the still path.
		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGB2BGR);
		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getBins());
		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGB);

		// outputIsMat decides whether callers get the reused bitmap or the filtered Mat itself.
		if (!filterRep.outputIsMat) {
			Utils.matToBitmap(mInput, mInputBitmap);
			return (Object) mInputBitmap;
		} else {
			return (Object) mInput;
		}
	}

}
