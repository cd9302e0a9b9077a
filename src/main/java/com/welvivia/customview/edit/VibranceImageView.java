/*
 * Previews a vibrance adjustment from one slider and, on Apply, writes it into the cached preview
 * and full-size images. SetBitmap must come before init, since init passes the bitmap's size to
 * the script's filter representation and to the filter, and Execute needs both. Execute refilters
 * a fresh copy of mBitmap each time the Vibrance slider is released. Revert and Apply drop that
 * copy, and Apply does work only while a copy exists.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterVibrance;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;
import com.welvivia.middlelayer.script.edit.VibranceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class VibranceImageView extends CustomViewEdit {

	private ImageFilterVibrance filter;
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private int mWidth;
	private int mHeight;
	private VibranceScriptObject scriptObject;
	private FilterRepresentationVibrance  filterRep;

	private final String SEEKBAR_AMOUNT = "Vibrance";
	private boolean applySuccess = false;
	/**
	 * Flags for the retry loops; each loop runs until its flag is set.
	 */
	private boolean executeSuccess = false;

	public VibranceImageView(Context context) {
		super(context);
	}

	@Override
	public void Revert() {
		setImageBitmap(mBitmap);

		// With no copy, a later Apply writes nothing and returns true.
		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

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

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	@Override
	public boolean init(String scriptAddress) {

		superINIT();
		setFilter(new ImageFilterVibrance());

		try {
			scriptObject = new JsonParser<VibranceScriptObject>()
					.DeSerialize(
							FileUtils.GetResourceDir(getContext())
									+ scriptAddress, VibranceScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}

		// A null script returns false with filterRep unset, so Execute must not follow.
		if (scriptObject != null) {
			filterRep = (FilterRepresentationVibrance)scriptObject
					.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep, getContext());
			return true;
		}

		return false;
	}

	public void setFilter(ImageFilterVibrance filter) {
		this.filter = filter;
	}

	@Override
	public boolean Execute(String seekbarName, int seekbarValue,
			String seekBarActionType) throws HDException {

		// Drag updates are ignored; only a release, or a call without an action type, refilters.
		if (seekBarActionType == null
				|| seekBarActionType.equals("stopTracking")) {
			executeSuccess = false;
			if (seekbarName != null) {

				// The name match is case-insensitive; any other name, or null, leaves the preview
				// unchanged.
				if (seekbarName.equalsIgnoreCase(SEEKBAR_AMOUNT)) {
					filterRep.getAmount().setValueFromSeekBar(
							seekbarValue);

					// Each preview starts from mBitmap, so only the current amount is shown rather
					// than a stack of earlier ones.
					mBitmapCopy = Bitmap.createBitmap(mBitmap);
					while (!executeSuccess) {
						
						try {
							mBitmapCopy = filter.applyFilter(mBitmapCopy);
							executeSuccess = true;
							setImageBitmap(mBitmapCopy);
						} catch (HDException hde) {
							// Out-of-memory retries the same call; other codes are rethrown with
							// only the message.
							if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
								throw new HDException(hde.getMessage());
							}
						}

							}
				}

			}

		}

		return true;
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

			Mat input = Highgui.imread(getContext().getCacheDir()
					+ "/input.png", Highgui.CV_LOAD_IMAGE_UNCHANGED);
			// The cached screen-sized image must exist; an empty Mat is reported as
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
					// Applies the current filterRep to the Mat. If writing fails, Apply returns
					// false and the full-size pass is skipped.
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

			// Cleared so the full-size loop runs.
			applySuccess = false;
			input.release();

			// The full-size Mat gets the same settings, with requiredBitmapsSave from the
			// representation passed unchanged.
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
						// The Mat is freed on this early exit too.
						input.release();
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

		// Nothing was previewed, so nothing is written; this is still reported as success.
		return true;
	}

	@Override
	public int[] setModeButton(String modeName) {

		return null;
	}

}
