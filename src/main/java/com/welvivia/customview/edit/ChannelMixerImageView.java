/*
 * Previews a channel mixer on a copy of the displayed bitmap and commits it to the cached small
 * and HD images. It keeps two sets of red, green and blue seekbar positions, one for RGB mixing
 * and one for monochrome. The current mode decides which set a moved seekbar updates and which set
 * is pushed into the filter representation. init loads the JSON script, derives both sets from the
 * script values and remembers the first script address. Revert uses that address to reload the
 * values. setModeButton switches sets, re-runs the preview and hands the set back for the
 * seekbars.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterChannelMixer;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.middlelayer.script.edit.ChannelMixerScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class ChannelMixerImageView extends CustomViewEdit {

	/**
	 * Seekbar names are compared case-insensitively with opName in Execute.
	 */
	private final String			SEEKBAR_RED              = "red";
	private final String			SEEKBAR_GREEN            = "green";
	private final String			SEEKBAR_BLUE             = "blue";

	/**
	 * The mode strings are compared case-insensitively. setModeButton passes them into the
	 * representation as its mixing type.
	 */
	private final String			MODE_RGB                 = "rgb";
	private final String			MODE_MONO                = "monochrome";

	private ImageFilterChannelMixer	filter;
	private ChannelMixerScriptObject scriptObject;
	private FilterRepresentationChannelMixer filterRep;

	/**
	 * Starts as the script's mixing type and is changed by setModeButton. Execute reads it to
	 * choose which state array to update.
	 */
	private String				    currentMode;

	/**
	 * These are seekbar positions as truncated percentages of each channel's range. They are kept
	 * separately per mode so that switching modes restores that mode's own sliders.
	 */
	private int[]					currentRgbSeekbarStates  = new int[3];
	private int[]					currentMonoSeekbarStates = new int[3];

	private boolean				    applySuccess             = false;
	private boolean				    executeSuccess           = false;

	private Bitmap					mBitmap;
	private Bitmap					mBitmapCopy;

	private int					    mWidth;
	private int					    mHeight;

	/**
	 * Set only by the first init call, so Revert always reloads that first script.
	 */
	private String				    scriptAddress            = null;


	/*
	 * Constructor
	 */
	public ChannelMixerImageView(Context context) {
		super(context);
	}


	@Override
	public void Revert() {

		setImageBitmap(mBitmap);

		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

		// If init never recorded an address, only the image and preview are reset.
		if (scriptAddress != null) {
			ResetVals(scriptAddress);
		}
	}


	private void ResetVals(String address) {

		try {
			// Reads scriptAddress rather than the address argument. On a parse error the exception
			// is only printed, and the earlier scriptObject is used again below.
			scriptObject = new JsonParser<ChannelMixerScriptObject>().DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptAddress, ChannelMixerScriptObject.class);
		} catch (HDException e1) {
			e1.printStackTrace();
		}

		if (scriptObject != null) {

			filterRep = (FilterRepresentationChannelMixer) scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);

			currentMode = filterRep.getMixingType();

			// get current seekbar states
			currentRgbSeekbarStates[0] = (int) ((100.0F * (filterRep.getRed().getValue() - filterRep.getRed().getMinimum()))
					/ (filterRep.getRed().getMaximum() - filterRep.getRed().getMinimum()));
			// Each state is the value's position in its range: with minimum -100, maximum 100 and
			// value 0, the result is (int)(100 * 100 / 200) = 50. Any fraction is truncated.
			currentRgbSeekbarStates[1] = (int) ((100.0F * (filterRep.getGreen().getValue() - filterRep.getGreen().getMinimum()))
					/ (filterRep.getGreen().getMaximum() - filterRep.getGreen().getMinimum()));
			currentRgbSeekbarStates[2] = (int) ((100.0F * (filterRep.getBlue().getValue() - filterRep.getBlue().getMinimum()))
					/ (filterRep.getBlue().getMaximum() - filterRep.getBlue().getMinimum()));

			// The monochrome set starts equal to the RGB set because both read the same
			// representation values.
			currentMonoSeekbarStates[0] = (int) ((100.0F * (filterRep.getRed().getValue() - filterRep.getRed().getMinimum()))
					/ (filterRep.getRed().getMaximum() - filterRep.getRed().getMinimum()));
			currentMonoSeekbarStates[1] = (int) ((100.0F * (filterRep.getGreen().getValue() - filterRep.getGreen().getMinimum()))
					/ (filterRep.getGreen().getMaximum() - filterRep.getGreen().getMinimum()));
			currentMonoSeekbarStates[2] = (int) ((100.0F * (filterRep.getBlue().getValue() - filterRep.getBlue().getMinimum()))
					/ (filterRep.getBlue().getMaximum() - filterRep.getBlue().getMinimum()));

			// Re-initialising with the freshly built representation discards any slider changes
			// made since the last init.
			filter.init(mWidth, mHeight, filterRep, getContext());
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

			// The -1 flag loads the cached small image unchanged. An empty Mat aborts Apply with
			// CACHE_FILE_NOT_FOUND.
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

					// On an out-of-memory code the loop retries. small is reassigned only on
					// success, so each attempt starts from the same input.
					small = filter.save(small);

					if (!BitmapUtils.saveSmallMat(small, getContext()))
						return false;

					applySuccess = true;

				} catch (HDException e) {

					if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						// Other failures lose their code, because only the message is copied into
						// the new exception.
						throw new HDException(e.getMessage());
					}
				}
			}

			// Both loops share the flag, so it is cleared here for the HD pass.
			applySuccess = false;

			small.release();

			// The HD Mat is assembled from the bitmaps the representation lists in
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


	public void setFilter(ImageFilterChannelMixer filter) {
		this.filter = filter;
	}


	@Override
	public boolean init(String address) {

		// Later init calls do not overwrite the address, so Revert keeps returning to the first
		// script.
		if (scriptAddress == null) {
			scriptAddress = address;
		}

		// super init
		superINIT();

		setFilter(new ImageFilterChannelMixer());

		try {
			scriptObject = new JsonParser<ChannelMixerScriptObject>().DeSerialize(FileUtils.GetResourceDir(getContext()) + address, ChannelMixerScriptObject.class);
		} catch (HDException e1) {
			e1.printStackTrace();
			return false;
		}

		if (scriptObject != null) {

			filterRep = (FilterRepresentationChannelMixer) scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);

			// Uses the same percentage derivation as ResetVals, with both mode sets taken from the
			// script's initial values.
			currentMode = filterRep.getMixingType();

			// get current seekbar states
			currentRgbSeekbarStates[0] = (int) ((100.0F * (filterRep.getRed().getValue() - filterRep.getRed().getMinimum()))
					/ (filterRep.getRed().getMaximum() - filterRep.getRed().getMinimum()));
			currentRgbSeekbarStates[1] = (int) ((100.0F * (filterRep.getGreen().getValue() - filterRep.getGreen().getMinimum()))
					/ (filterRep.getGreen().getMaximum() - filterRep.getGreen().getMinimum()));
			currentRgbSeekbarStates[2] = (int) ((100.0F * (filterRep.getBlue().getValue() - filterRep.getBlue().getMinimum()))
					/ (filterRep.getBlue().getMaximum() - filterRep.getBlue().getMinimum()));

			currentMonoSeekbarStates[0] = (int) ((100.0F * (filterRep.getRed().getValue() - filterRep.getRed().getMinimum()))
					/ (filterRep.getRed().getMaximum() - filterRep.getRed().getMinimum()));
			currentMonoSeekbarStates[1] = (int) ((100.0F * (filterRep.getGreen().getValue() - filterRep.getGreen().getMinimum()))
					/ (filterRep.getGreen().getMaximum() - filterRep.getGreen().getMinimum()));
			currentMonoSeekbarStates[2] = (int) ((100.0F * (filterRep.getBlue().getValue() - filterRep.getBlue().getMinimum()))
					/ (filterRep.getBlue().getMaximum() - filterRep.getBlue().getMinimum()));

			// The filter is given the representation that Execute and setModeButton later change
			// in place.
			filter.init(mWidth, mHeight, filterRep, getContext());

			return true;
		}
		return false;
	}


	@Override
	public boolean Execute(String opName, int progress, String stateOfSeekbar) throws HDException {

		// Only a null state or a stopTracking event is processed, so slider movements in between
		// cause no filtering.
		if (stateOfSeekbar == null || stateOfSeekbar.equals("stopTracking")) {
			executeSuccess = false;

			// store the new value of the moved seekbar for the current mode
			if (opName != null) {

				// update red
				if (opName.equalsIgnoreCase(SEEKBAR_RED)) {

					// progress is stored only in the array of the current mode. In any other mode
					// the value is dropped.
					if (currentMode.equalsIgnoreCase(MODE_MONO)) {
						currentMonoSeekbarStates[0] = progress;
					}

					if (currentMode.equalsIgnoreCase(MODE_RGB)) {
						currentRgbSeekbarStates[0] = progress;
					}
				}

				// update green
				if (opName.equalsIgnoreCase(SEEKBAR_GREEN)) {
					if (currentMode.equalsIgnoreCase(MODE_MONO)) {
						currentMonoSeekbarStates[1] = progress;
					}

					if (currentMode.equalsIgnoreCase(MODE_RGB)) {
						currentRgbSeekbarStates[1] = progress;
					}
				}

				// update blue
				if (opName.equalsIgnoreCase(SEEKBAR_BLUE)) {

					if (currentMode.equalsIgnoreCase(MODE_MONO)) {
						currentMonoSeekbarStates[2] = progress;
					}

					if (currentMode.equalsIgnoreCase(MODE_RGB)) {
						currentRgbSeekbarStates[2] = progress;
					}
				}
			}

			// The preview is rebuilt from mBitmap on every call, so it reflects only the
			// representation's current values.
			mBitmapCopy = Bitmap.createBitmap(mBitmap);
			// code 1004 means the filter asks to be run again
			while (!executeSuccess) {
				try {

					// A null opName, as sent by setModeButton, re-filters with the representation
					// exactly as it stands.
					if (opName == null) {
						mBitmapCopy = filter.applyFilter(mBitmapCopy);
					} else {

						// set filterRep depending upon current mode
						if (currentMode.equalsIgnoreCase(MODE_MONO)) {

							// Only the moved channel is written into the representation, taken
							// from the monochrome set.
							if (opName.equalsIgnoreCase(SEEKBAR_RED))
								filterRep.getRed().setValueFromSeekBar(currentMonoSeekbarStates[0]);

							if (opName.equalsIgnoreCase(SEEKBAR_GREEN))
								filterRep.getGreen().setValueFromSeekBar(currentMonoSeekbarStates[1]);

							if (opName.equalsIgnoreCase(SEEKBAR_BLUE))
								filterRep.getBlue().setValueFromSeekBar(currentMonoSeekbarStates[2]);

							mBitmapCopy = filter.applyFilter(mBitmapCopy);

						} else {

							// Any mode other than monochrome takes this branch and reads the RGB
							// set.
							if (opName.equalsIgnoreCase(SEEKBAR_RED))
								filterRep.getRed().setValueFromSeekBar(currentRgbSeekbarStates[0]);

							if (opName.equalsIgnoreCase(SEEKBAR_GREEN))
								filterRep.getGreen().setValueFromSeekBar(currentRgbSeekbarStates[1]);

							if (opName.equalsIgnoreCase(SEEKBAR_BLUE))
								filterRep.getBlue().setValueFromSeekBar(currentRgbSeekbarStates[2]);

							mBitmapCopy = filter.applyFilter(mBitmapCopy);
						}
					}

					executeSuccess = true;

					setImageBitmap(mBitmapCopy);

				} catch (HDException e) {

					// An out-of-memory code repeats the attempt with the same copy, since
					// mBitmapCopy changes only when applyFilter returns.
					if (e.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR) {
						throw new HDException(e.getMessage());
					}
				}
			}
		}
		return true;
	}


	@Override
	public int[] setModeButton(String mode) {

		int[] states = null;

		// currentMode changes even for an unrecognised mode. In that case the representation is
		// left alone and null is returned.
		currentMode = mode;

		if (mode.equalsIgnoreCase(MODE_MONO)) {

			// Switching mode writes all three stored sliders of that mode into the representation,
			// then re-runs Execute with a null opName so the preview matches.
			filterRep.setMixingType(currentMode);

			filterRep.getRed().setValueFromSeekBar(currentMonoSeekbarStates[0]);
			filterRep.getGreen().setValueFromSeekBar(currentMonoSeekbarStates[1]);
			filterRep.getBlue().setValueFromSeekBar(currentMonoSeekbarStates[2]);

			try {
				Execute(null, 0, null);
			} catch (HDException e) {
				e.printStackTrace();
				// On failure null is returned, although currentMode and the representation have
				// already been changed.
				return states;
			}

			// The field itself is returned, not a copy, so later slider moves in Execute show up
			// in the caller's array.
			states = currentMonoSeekbarStates;
		}

		else if (mode.equalsIgnoreCase(MODE_RGB)) {

			filterRep.setMixingType(currentMode);

			filterRep.getRed().setValueFromSeekBar(currentRgbSeekbarStates[0]);
			filterRep.getGreen().setValueFromSeekBar(currentRgbSeekbarStates[1]);
			filterRep.getBlue().setValueFromSeekBar(currentRgbSeekbarStates[2]);

			try {
				Execute(null, 0, null);
			} catch (HDException e) {
				e.printStackTrace();
				return states;
			}

			states = currentRgbSeekbarStates;
		}

		return states;
	}
}
