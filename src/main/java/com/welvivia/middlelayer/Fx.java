/*
 * Runs one Fx effect, described by a JSON script, over still bitmaps and OpenCV Mat frames through
 * a single stored FxAdapter. execute compares the action text case-insensitively: Execute builds
 * or re-tunes the adapter and returns the rendered bitmap, Apply renders a calibrated HD Mat with
 * the adapter's representation and writes it to the cache, and Save copies the cached input_hd.png
 * into a timestamped gallery file. The live constructor, executeLive and releaseLive form a
 * separate frame lifecycle that shares the same fxAdapter field.
 */
package com.welvivia.middlelayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.welvivia.adapter.FxAdapter;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterFx;
import com.welvivia.filters.representation.FilterRepresentationFx;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Fx {
	FxAdapter fxAdapter;
	private String TAG = "Fx";
	FxScriptObject scriptObjectLive;

	public Fx() {

	}

	/**
	 * Builds the adapter in live mode (final argument true) from a JSON script; a parse
	 * HDException is caught and printed, so this constructor does not throw it.
	 */
	public Fx(String scriptAddress, Context context, int width, int height) {

		try {
			JsonParser<FxScriptObject> jsParser = new JsonParser<FxScriptObject>();
			scriptObjectLive = jsParser.DeSerialize(scriptAddress,
					FxScriptObject.class);
		} catch (HDException e) {
			e.printStackTrace();
		}
		fxAdapter = new FxAdapter(scriptObjectLive, width, height, context,
				true);

	}

	public Bitmap execute(String action, int seekbarVal, String seekbarName,
			String script, Bitmap input, Context context)
			throws HDException {

		Bitmap returnBitmap = null;
		// The action checks are separate ifs, but action can equal only one of the three literals,
		// so at most one block runs; any other action returns null.
		if (action.equalsIgnoreCase("Execute")) {

			// A null seekbarName marks a fresh request: the script is parsed and the adapter
			// rebuilt in non-live mode for this bitmap's size; otherwise the stored adapter is
			// only re-tuned.
			if (seekbarName == null) {
				JsonParser<FxScriptObject> eJsParser = new JsonParser<FxScriptObject>();

				FxScriptObject fxObj = eJsParser.DeSerialize(script,
						FxScriptObject.class);
				fxAdapter = new FxAdapter(fxObj, input.getWidth(),
						input.getHeight(), context, false);
				returnBitmap = fxAdapter.edit(input);
			} else {

				if (fxAdapter == null) {
					HDException hde = new HDException();
					hde.setMessage("fxAdapter is null.To use seekbar, initialize sketchAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}

				fxAdapter.setSeekbarParams(seekbarVal, seekbarName);
				returnBitmap = fxAdapter.edit(input);

			}
		}
		if (action.equalsIgnoreCase("Apply")) {

			if (fxAdapter == null) {
				HDException hde = new HDException();
				hde.setMessage("fxAdapter is null.To use seekbar, initialize sketchAdapter first");
				hde.setCode(ExceptionCodes.AdapterIsNull);
				throw hde;
			}

			FilterRepresentationFx rep = fxAdapter.getRep();

			// Apply does not use input: the Mat comes from the bitmaps listed in
			// rep.requiredBitmapsSave, is filtered, and is written back through saveResultHDMat,
			// whose false result becomes CACHE_SAVE_FAIL; returnBitmap stays null.
			Mat mat = BitmapUtils.getCalibratedHDMat(
					rep.requiredBitmapsSave, context);
			ImageFilterFx imageFilter = new ImageFilterFx(mat.cols(),
					mat.rows(), rep, context);
			mat = imageFilter.save(mat);
			if (!BitmapUtils.saveResultHDMat(mat, context)) {

				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
				throw hde;
			}
		}

		if (action.equalsIgnoreCase("Save")) {

			File photoDir = new File(Environment.getExternalStorageDirectory(),
					"Emoji Cam");

			if (!photoDir.exists()) {

				if (!photoDir.mkdirs()) {
					Log.i(TAG, "failed to create directory");
					return null;
				}
			}
			// Files are named IMG_ plus the local time as yyyyMMdd_HHmmss, so the name changes
			// once per second.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String mCurrentPhotoPath = photoDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg";
			File newImage = new File(mCurrentPhotoPath);
			// The copied source is input_hd.png in the app cache, not the bitmap passed in; a
			// missing file becomes CACHE_FILE_NOT_FOUND.
			File inFile = new File(context.getCacheDir()
					+ "/input_hd.png");
			try {
				FileUtils.copyFile(new FileInputStream(inFile),
						new FileOutputStream(newImage));
				FileUtils.addImageToGallery(mCurrentPhotoPath, context);
			} catch (FileNotFoundException e) {
				HDException hde = new HDException();
				hde.setMessage(e.getMessage());
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				throw hde;
			} catch (IOException e) {
				HDException hde = new HDException();
				hde.setMessage(e.getMessage());
				hde.setCode(ExceptionCodes.IO_EXCEPTION);
				throw hde;
			}
		}
		return returnBitmap;
	}

	/**
	 * Needs an adapter from the live constructor or an earlier Execute; a non-null seekbarName
	 * re-tunes it before the frame is rendered through editLive.
	 */
	public Bitmap executeLive(String action, int seekbarVal, String seekbarName,
			String script, Mat inputMat, Context context) throws HDException {

		Bitmap returnBitmap = null;
		if (action.equalsIgnoreCase("Execute")) {

			if (fxAdapter == null) {
				HDException hde = new HDException();
				hde.setMessage("fxAdapter is null.To use seekbar, initialize sketchAdapter first");
				hde.setCode(ExceptionCodes.AdapterIsNull);
				throw hde;
			} else if (seekbarName != null) {

				fxAdapter.setSeekbarParams(seekbarVal, seekbarName);

			}
			returnBitmap = fxAdapter.editLive(inputMat);
		} else if (action.equalsIgnoreCase("Save")) {
			if (fxAdapter == null) {
				HDException hde = new HDException();
				hde.setMessage("fxAdapter is null.To apply , initialize sketchAdapter first");
				hde.setCode(ExceptionCodes.AdapterIsNull);
				throw hde;
			}
			FilterRepresentationFx rep = fxAdapter.getRep();
			// Save renders the given frame with a new ImageFilterFx sized to it and returns it as
			// an ARGB_8888 bitmap; the Mat is released only after matToBitmap has copied its
			// pixels.
			ImageFilterFx imageFilter = new ImageFilterFx(inputMat.cols(),
					inputMat.rows(), rep, context);
			Mat mat = imageFilter.save(inputMat);
			returnBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(),
					Bitmap.Config.ARGB_8888);
			// swap the red and blue channels before copying into the bitmap
			Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGRA);
			Utils.matToBitmap(mat, returnBitmap);
			mat.release();
			Log.i("Saved", "Save successfully applied");
		}

		return returnBitmap;
	}

	/**
	 * Clears fxAdapter after releasing its live resources; afterwards Apply, seekbar updates and
	 * executeLive throw AdapterIsNull until an adapter is built again. Always returns true.
	 */
	public boolean releaseLive() {

		fxAdapter.releaseLive();
		fxAdapter = null;
		return true;
	}

}
