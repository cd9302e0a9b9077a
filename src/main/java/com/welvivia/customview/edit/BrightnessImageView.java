/*
 * Previews a brightness adjustment on a copy of the displayed bitmap and commits it to the cached
 * small and HD images. init reads a JSON script into a representation sized to the bitmap, so
 * SetBitmap must come first. Unlike the white balance view, init does not run Execute. Execute
 * runs only when the brightness seekbar reports a final value. Apply commits only while a preview
 * exists, running the filter's save path on the cached small image and then on the calibrated HD
 * Mat.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterBrightness;
import com.welvivia.filters.representation.edit.FilterRepresentationBrightness;
import com.welvivia.middlelayer.script.edit.BrightnessScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class BrightnessImageView extends CustomViewEdit {

	/**
	 * Compared case-insensitively with opName in Execute. Any other seekbar name leaves the image
	 * unchanged.
	 */
	private final String		   SEEKBAR_AMOUNT	  = "Brightness";

	private ImageFilterBrightness	filter;
	private BrightnessScriptObject scriptObject;
	private FilterRepresentationBrightness filterRep;

	private boolean				   applySuccess		 = false;
	private boolean				   executeSuccess	 = false;

	/**
	 * mBitmap is the unfiltered image. mBitmapCopy is the preview: it is non-null only after an
	 * Execute that matched the seekbar and before Apply, Revert or release.
	 */
	private Bitmap				   mBitmap;
	private Bitmap				   mBitmapCopy;

	private int					   mWidth;
	private int					   mHeight;


	/*
	 * Constructor
	 */
	public BrightnessImageView(Context context) {
		super(context);
	}


	@Override
	public void Revert() {

		// Shows the original again and drops the preview, which makes a later Apply a no-op.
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

			// Drops the inherited localBitmap reference before both bitmaps are recycled.
			localBitmap = null;

			mBitmapCopy.recycle();
			mBitmapCopy = null;

			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			// The -1 flag loads the cached file unchanged. An empty Mat means it is missing, which
			// ends Apply with CACHE_FILE_NOT_FOUND.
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

					// save is retried only for OUT_OF_MEMORY_ERROR. Because small is reassigned
					// only on success, each retry reuses the same input.
					small = filter.save(small);

					if (!BitmapUtils.saveSmallMat(small, getContext()))
						return false;

					applySuccess = true;

				} catch (HDException e) {

					if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(e.getMessage());
					}
				}
			}

			// The flag is reset so the HD loop, which shares it, runs.
			applySuccess = false;

			small.release();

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

					// When the HD write fails, the Mat is released here because the release after
					// the loop is never reached.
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


	public void setFilter(ImageFilterBrightness filter) {
		this.filter = filter;
	}


	@Override
	public boolean init(String address) {

		// super init
		superINIT();

		setFilter(new ImageFilterBrightness());

		try {
			// The script path is the app resource directory plus address. A parse error makes init
			// return false.
			scriptObject = new JsonParser<BrightnessScriptObject>().DeSerialize(FileUtils.GetResourceDir(getContext()) + address, BrightnessScriptObject.class);
		} catch (HDException e1) {
			e1.printStackTrace();
			return false;
		}

		if (scriptObject != null) {

			// Built with mWidth and mHeight, which are zero unless SetBitmap ran before init.
			filterRep = (FilterRepresentationBrightness) scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);

			filter.init(mWidth, mHeight, filterRep, getContext());

			return true;
		}
		return false;
	}


	@Override
	public boolean Execute(String opName, int progress, String stateOfSeekbar) throws HDException {

		// Only a null state or a stopTracking event passes, so drag updates in between do not
		// re-run the filter. A null opName also does nothing.
		if (stateOfSeekbar == null || stateOfSeekbar.equals("stopTracking")) {
			executeSuccess = false;

			if (opName != null) {

				if (opName.equalsIgnoreCase(SEEKBAR_AMOUNT)) {

					// filterRep was handed to filter.init, and this is the only place the amount
					// is updated before applyFilter runs.
					if (filterRep != null)
						filterRep.getAmount().setValueFromSeekBar(progress);

					mBitmapCopy = Bitmap.createBitmap(mBitmap);

					// code 1004 means the filter asks to be run again
					while (!executeSuccess) {
						try {

							// If applyFilter throws an out-of-memory code, mBitmapCopy is not
							// reassigned, so the retry filters the same copy.
							mBitmapCopy = filter.applyFilter(mBitmapCopy);

							executeSuccess = true;

							setImageBitmap(mBitmapCopy);

						} catch (HDException e) {

							if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
								throw new HDException(e.getMessage());
							}
						}
					}
				}
			}
		}
		return true;
	}


	@Override
	public int[] setModeButton(String mode) {
		// Returns null because this view has no per-mode seekbar states.
		return null;
	}
}
