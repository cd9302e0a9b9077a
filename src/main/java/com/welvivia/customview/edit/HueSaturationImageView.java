/*
 * Previews a hue or saturation change on a bitmap and, on Apply, runs the same filter over the
 * cached full images. SetBitmap must come before init, since init builds the filter settings from
 * the bitmap size that SetBitmap records; init reads those settings from a JSON script under the
 * resource directory. Execute updates one setting, filters a fresh copy of the preview and shows
 * it. Apply acts only after such a copy exists, and then saves a small and an HD result. Revert
 * shows the unfiltered bitmap again, and release recycles both bitmaps.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterHueSaturation;
import com.welvivia.filters.representation.edit.FilterRepresentationHueSaturation;
import com.welvivia.middlelayer.script.edit.HueSaturationScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class HueSaturationImageView extends CustomViewEdit {

	/**
	 * Unfiltered preview; each Execute filters a new copy into mBitmapCopy, whose presence also
	 * tells Apply there is something to apply.
	 */
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private ImageFilterHueSaturation filter;
	private int mWidth, mHeight;
	private final String SEEKBAR_HUE = "Hue";
	private final String SEEKBAR_SATURATION = "Saturation";
	/**
	 * Flags for the out-of-memory retry loops; applySuccess is reset after each loop and
	 * executeSuccess at the start of Execute, so every loop runs at least once.
	 */
	private boolean applySuccess = false, executeSuccess = false;
	private FilterRepresentationHueSaturation filterRep;
	private HueSaturationScriptObject scriptObject;

	public HueSaturationImageView(Context context) {
		super(context);
	}

	@Override
	public boolean Apply() throws HDException {
		// recycles mBitmapCopy
		if (mBitmapCopy != null) {
			// The preview bitmaps are recycled before the cached images are loaded, freeing their
			// memory for the full-size passes.
			localBitmap = null;
			mBitmapCopy.recycle();
			mBitmapCopy = null;

			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			Mat inputMat = Highgui.imread((getContext().getCacheDir() + "/input.png"), Highgui.CV_LOAD_IMAGE_UNCHANGED);
			// An empty Mat means the cached input could not be read, which is reported as a
			// missing cache file.
			if (inputMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			// retries while the filter runs out of memory
			while (!applySuccess) {
				try {
					inputMat = filter.save(inputMat);
					if (!BitmapUtils.saveSmallMat(inputMat, getContext())) {
						return false;
					}
					applySuccess = true;

				} catch (HDException hde) {

					// Only out-of-memory errors are retried; any other error is rethrown as a new
					// HDException built from its message.
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}
			}
			applySuccess = false;

			inputMat.release();
			// load all the HD images from cache:
			inputMat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave, getContext());

			if (inputMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}

			while (!applySuccess) {
				try {
					inputMat = filter.save(inputMat);
					if (!BitmapUtils.saveHDMat(inputMat, getContext())) {
						return false;
					}
					applySuccess = true;
				} catch (HDException hde) {
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}
			}
			inputMat.release();
			applySuccess = false;
		}
		return true;
	}

	@Override
	public boolean Save() {
		return false;
	}

	@Override
	public void Revert() {
		setImageBitmap(mBitmap);
		// recycles mBitmapCopy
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
	public int[] setModeButton(String modeName) {
		return null;
	}

	public void setFilter(ImageFilterHueSaturation filter) {
		this.filter = filter;
	}

	@Override
	public boolean init(String scriptAddress) {
		superINIT();
		// The filter is created here, so a filter passed to setFilter before init is replaced.
		setFilter(new ImageFilterHueSaturation());

		try {
			JsonParser<HueSaturationScriptObject> parser = new JsonParser<HueSaturationScriptObject>();
			scriptObject = parser.DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptAddress, HueSaturationScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}

		if (scriptObject != null) {
			// Uses mWidth and mHeight from SetBitmap; they are still 0 if no bitmap was set.
			filterRep = (FilterRepresentationHueSaturation) scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep, getContext());
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean Execute(String seekbarName, int progressPercent, String actionType) throws HDException {
		// Only the final value of a drag is applied: the action is null or stopTracking, and a
		// seekbar name is given. Any name other than Hue, compared ignoring case, sets the
		// saturation.
		if ((actionType == null || actionType.equals("stopTracking")) && (seekbarName != null)) {
			executeSuccess = false;
			if (seekbarName.equalsIgnoreCase(SEEKBAR_HUE)) {
				filterRep.getHueAmount().setValueFromSeekBar(progressPercent);
			} else {
				filterRep.getSaturationAmount().setValueFromSeekBar(progressPercent);
			}
			// Filters a copy so mBitmap stays the unfiltered source for Revert and for later
			// changes.
			mBitmapCopy = Bitmap.createBitmap(mBitmap);

			// retries while the filter runs out of memory
			while (!executeSuccess) {
				try {
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;
					setImageBitmap(mBitmapCopy);
				} catch (HDException hde) {
					if (hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(hde.getMessage());
					}
				}
			}
		}
		return true;
	}

}
