/*
 * Previews a colour-balance adjustment on screen and, on Apply, writes it into the cached preview
 * and full-size images. SetBitmap must come before init, because init passes the stored width and
 * height to the script's filter representation and to the filter. Execute then needs both the
 * bitmap and that representation. Execute rebuilds mBitmapCopy from mBitmap on each slider
 * release, while Revert and Apply discard it. Apply does its work only while a preview copy
 * exists.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterColorBalance;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class TonalAdjustImageView extends CustomViewEdit {

	private ImageFilterColorBalance filter;
	private Bitmap mBitmap;
	/**
	 * Filtered preview. It is null until Execute runs and null again after Revert or Apply, and
	 * Apply checks it to decide whether anything changed.
	 */
	private Bitmap mBitmapCopy;
	private int mWidth;
	private int mHeight;
	private ColorBalanceScriptObject scriptObject;
	private FilterRepresentationColorBalance  filterRep;

	private final String SEEKBAR_SHADOW = "shadow";
	private final String SEEKBAR_MIDTONE = "midtones";
	private final String SEEKBAR_HIGHLIGHT = "highlights";
	/**
	 * Flags for the retry loops in Apply and Execute; each loop reruns until its flag turns true.
	 */
	private boolean applySuccess = false;
	private boolean executeSuccess = false;

	public TonalAdjustImageView(Context context) {
		super(context);
	}

	@Override
	public boolean release() {

		// After this the bitmaps are recycled, so a new SetBitmap is needed before Execute or
		// Apply are used again.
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
	public boolean init(String scriptAddress) {
		superINIT();
		setFilter(new ImageFilterColorBalance());

		try {
			scriptObject = new JsonParser<ColorBalanceScriptObject>()
					.DeSerialize(
							FileUtils.GetResourceDir(getContext())
									+ scriptAddress,
							ColorBalanceScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}

		// A null script leaves filterRep unset and the filter uninitialised, and init reports
		// false.
		if (scriptObject != null) {
			filterRep = (FilterRepresentationColorBalance)scriptObject.getFilterRepresentation(
							getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep, getContext());
			return true;
		}

		return false;
	}

	@Override
	public void Revert() {
		setImageBitmap(mBitmap);

		// With the copy gone, a later Apply writes nothing and returns true.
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
	public void SetBitmap(Bitmap bitmap) {
		setmBitmap(bitmap);
		setImageBitmap(bitmap);

		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();

		setScaleListener();

	}

	@Override
	public boolean Execute(String seekbarName, int seekbarValue,
			String seekBarActionType) throws HDException {

		// Only a slider release, or a call with no action type, recomputes; drag updates return
		// true without filtering.
		if (seekBarActionType == null
				|| seekBarActionType.equals("stopTracking")) {
			executeSuccess = false;
			if (seekbarName != null) {

				// The three checks are independent and case-insensitive. An unknown or null name
				// changes no value but still reruns the filter with the current settings.
				if (seekbarName.equalsIgnoreCase(SEEKBAR_SHADOW)) {

					filterRep.getShadow().setValueFromSeekBar(
							seekbarValue);

				}

				if (seekbarName.equalsIgnoreCase(SEEKBAR_MIDTONE)) {

					filterRep.getMidtone().setValueFromSeekBar(
							seekbarValue);
				}

				if (seekbarName.equalsIgnoreCase(SEEKBAR_HIGHLIGHT)) {

					filterRep.getHighlight().setValueFromSeekBar(
							seekbarValue);
				}

			}

			// Starting from the untouched mBitmap each time means the shown result reflects only
			// the current three values instead of stacking on earlier previews.
			mBitmapCopy = Bitmap.createBitmap(mBitmap);
			while (!executeSuccess) {

				try {
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;
					setImageBitmap(mBitmapCopy);
				} catch (HDException hde) {
					// An out-of-memory code loops back and retries the same call. Any other code
					// is rethrown as a new exception that carries only the message.
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}

			}

		}

		return true;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public void setFilter(ImageFilterColorBalance filter) {
		this.filter = filter;
	}

	@Override
	public int[] setModeButton(String modeName) {

		return null;
	}

	@Override
	public boolean Apply() throws HDException {
		if (mBitmapCopy != null) {
			localBitmap = null;
			mBitmapCopy.recycle();
			mBitmapCopy = null;

			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			// Reload the cached preview image
			Mat input = Highgui.imread(getContext().getCacheDir()
					+ "/input.png", Highgui.CV_LOAD_IMAGE_UNCHANGED);

			// An empty Mat means the cached screen-sized image could not be read, reported as
			// CACHE_FILE_NOT_FOUND.
			if (input.empty()) {

				HDException hdex = new HDException();
				hdex.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hdex.setMessage("Restart the Application as one or more Cache Files are missing");

				throw hdex;
			}
			applySuccess = false;
			while (!applySuccess) {
				try {
					// The current filterRep settings are applied to the Mat. If saveSmallMat
					// fails, Apply returns false without reaching the full-size pass.
					input = filter.save(input);

					if (!BitmapUtils.saveSmallMat(input, getContext())) {
						return false;
					}
					applySuccess = true;
				} catch (HDException hde) {
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}

			}
			// The flag is cleared here so the second loop runs; otherwise it would still be true
			// and the full-size image would be skipped.
			applySuccess = false;
			input.release();

			// The same settings then go through the full-size image, with
			// filterRep.requiredBitmapsSave passed to getCalibratedHDMat as given.
			input = BitmapUtils.getCalibratedHDMat(
					filterRep.requiredBitmapsSave, getContext());

			if (input.empty()) {
				HDException hdex = new HDException();
				hdex.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hdex.setMessage("Restart the Application as one or more Cache Files are missing");

				throw hdex;
			}
			while (!applySuccess) {
				try {
					input = filter.save(input);

					if (!BitmapUtils.saveHDMat(input, getContext())) {
						return false;
					}
					applySuccess = true;
				} catch (HDException hde) {
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}

			}
			input.release();

			return true;
		}

		// With no preview there is nothing to write, and that still counts as success.
		return true;
	}

}
