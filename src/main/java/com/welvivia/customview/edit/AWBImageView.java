/*
 * Shows a bitmap, previews an automatic white balance filter on a copy of it, and commits the
 * result to the cached small and HD images. SetBitmap must run before init, because init sizes the
 * filter from the stored width and height and then calls Execute at once. Execute filters a copy
 * of the stored bitmap and displays it. Apply acts only when such a preview copy exists. It
 * recycles both bitmaps and runs the filter's save path first on the cached small image, then on
 * the calibrated HD Mat, writing each one back.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterAWB;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.middlelayer.script.edit.AWBScriptObject;
import com.welvivia.utils.BitmapUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class AWBImageView extends CustomViewEdit {

	private ImageFilterAWB		    filter;
	private AWBScriptObject			scriptObject;
	private FilterRepresentationAWB	filterRep;

	private boolean				    applySuccess         = false;
	private boolean				    executeSuccess       = false;

	/**
	 * mBitmap is the image given to SetBitmap. mBitmapCopy holds the filtered preview: Execute
	 * sets it, and Apply, Revert and release recycle it and set it to null.
	 */
	private Bitmap					mBitmap;
	private Bitmap					mBitmapCopy;

	/**
	 * Captured in SetBitmap and passed to filter.init, so they are still zero if init runs before
	 * SetBitmap.
	 */
	private int						mWidth;
	private int						mHeight;


	/*
	 * Constructor
	 */
	public AWBImageView(Context context) {
		super(context);
	}


	/**
	 * With the preview copy set to null, a later Apply does nothing, because Apply only acts while
	 * mBitmapCopy is non-null.
	 */
	@Override
	public void Revert() {

		setImageBitmap(mBitmap);

		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
	}


	@Override
	public boolean Save() {

		return false;
	}


	@Override
	public boolean Apply() throws HDException {

		boolean result = true;

		if (mBitmapCopy != null) {

			localBitmap = null;

			mBitmapCopy.recycle();
			mBitmapCopy = null;

			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			// The -1 flag makes OpenCV load the cached image unchanged, keeping any alpha channel.
			// An empty Mat means the file could not be read.
			Mat small = Highgui.imread(getContext().getCacheDir() + "/input.png", -1);

			if (small.empty()) {
				HDException exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			applySuccess = false;
			// code 1004 means the filter asks to be run again
			while (!applySuccess) {

				try {

					// If save throws, small keeps its earlier value, so an out-of-memory retry
					// starts again from the same input Mat.
					small = filter.save(small);

					if (!BitmapUtils.saveSmallMat(small, getContext()))
						return false;

					applySuccess = true;

				} catch (HDException e) {

					if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						// Any other code is rethrown as a new HDException that carries only the
						// message, not the original code.
						throw new HDException(e.getMessage());
					}
				}
			}

			// The flag is shared by both loops, so it must be reset here or the HD loop below
			// would be skipped.
			applySuccess = false;

			small.release();

			// The HD Mat is built from the bitmaps listed in the representation's
			// requiredBitmapsSave.
			Mat hd = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave, getContext());

			if (hd.empty()) {
				HDException exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			while (!applySuccess) {

				try {

					hd = filter.save(hd);

					if (!BitmapUtils.saveHDMat(hd, getContext())) {
						hd.release();
						return false;
					}

					applySuccess = true;

				} catch (HDException e) {

					if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(e.getMessage());
					}
				}
			}

			// The small Mat was released earlier; this releases the HD Mat once it has been
			// written.
			hd.release();
		}

		return result;
	}


	@Override
	public boolean release() {

		super.release();

		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

		return true;
	}


	@Override
	public void SetBitmap(Bitmap map) {

		setmBitmap(map);
		setImageBitmap(mBitmap);

		mWidth = mBitmap.getWidth();
		mHeight = mBitmap.getHeight();

		setScaleListener();
	}


	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}


	public void setFilter(ImageFilterAWB filter) {
		this.filter = filter;
	}


	@Override
	public boolean init(String address) {

		// super init
		superINIT();

		setFilter(new ImageFilterAWB());

		filterRep = new FilterRepresentationAWB("AWB");

		// The representation is created here rather than read from a script, and the address
		// argument is not used.
		filter.init(mWidth, mHeight, filterRep, getContext());

		try {
			// Runs the filter once so a preview appears right after init. A failure is only
			// printed, and init still returns true.
			Execute(null, 0, null);
		} catch (HDException e) {
			e.printStackTrace();
		}

		return true;
	}


	@Override
	public boolean Execute(String opName, int progress, String stateOfSeekbar) throws HDException {

		executeSuccess = false;

		// Each run starts from mBitmap, not from the previous preview.
		mBitmapCopy = Bitmap.createBitmap(mBitmap);

		// code 1004 means the filter asks to be run again
		while (!executeSuccess) {
			try {

				mBitmapCopy = filter.applyFilter(mBitmapCopy);

				executeSuccess = true;

				setImageBitmap(mBitmapCopy);

			} catch (HDException e) {

				if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
					throw new HDException(e.getMessage());
				}
			}
		}

		return true;
	}


	@Override
	public int[] setModeButton(String mode) {
		// Returns null because this view keeps no per-mode seekbar states.
		return null;
	}

}
