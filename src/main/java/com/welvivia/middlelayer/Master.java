/*
 * Loads OpenCV and a native library once, then routes image edits to the Mask, Fx or Artistic
 * handler chosen by the level codes of a JSON script. execute works on the cached "input.png"
 * bitmap for preview edits and Apply, and also handles Save, which copies the cached HD image to
 * an external "Emoji Cam" folder and adds it to the gallery. executeLive works on OpenCV Mats and
 * keeps its own script and level codes, apart from those of execute. Handlers are created when
 * first needed and kept in fields, so seekbar calls reach the same instance, and releaseLive drops
 * the live script together with the Fx and Artistic handlers.
 */
package com.welvivia.middlelayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class Master {
	/**
	 * Parsed on the first live call and kept until releaseLive sets it back to null.
	 */
	ScriptObject scriptLive;
	Fx fx;
	Artistic artistic;
	Edit edit;
	Mask mask;
	String TAG = "Master";
	ScriptObject script;
	/**
	 * Live and non-live calls keep separate level codes, so one path does not change the other's
	 * routing.
	 */
	int liveLevelCode1, liveLevelCode2;
	int levelCode1, levelCode2;
	/**
	 * Keeps the value from the most recent script; seekbar calls, which pass no script, are
	 * filtered with it.
	 */
	int onProgressExecute = 0; // by default dont execute on onProgressChanged
	int liveOnProgressExecute;
	/**
	 * The last bitmap decoded from input.png; only Execute reloads it, and other actions reuse it.
	 */
	Bitmap input = null;
	static public int maxBitmapsRequired = 2;

	Bitmap result = null;

	/*
	 * load native libraries statically
	 */
	static {
		// The native library is loaded only when OpenCV initialises successfully; otherwise
		// neither is loaded.
		if (OpenCVLoader.initDebug()) {
			try {
				System.loadLibrary("EditFilters");
				Log.i("", "Successfully Loaded Libraries");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when a progress change is skipped, after Save, when Save fails, and when a
	 * handler throws HDException.
	 */
	public Bitmap execute(int seekbarVal, String seekbarName,
			String scriptAddress, Context context, String progressTag,
			String actionType) throws HDException {

		// A null script address marks a seekbar call, which keeps the script and level codes from
		// the previous call.
		if (scriptAddress != null) { 
			
			//only load levelCodes when a script is given (not for seekbar calls)
			
			JsonParser<ScriptObject> objParser = new JsonParser<ScriptObject>();
			script = objParser.DeSerialize(scriptAddress,
					ScriptObject.class); // leveCode will determine object
			levelCode1 = script.getLevelCode1();
			levelCode2 = script.getLevelCode2();
			onProgressExecute = script.getOnProgressExecute();
		}

		// if(is it onProgress and onProgressExecute==0) return;
		if ((progressTag != null && onProgressExecute == 0)
				&& (progressTag.equalsIgnoreCase("progressChange"))) {

		} else {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoded as mutable so handlers can edit the bitmap in place.
			options.inMutable = true;

			// With an action such as Apply and no earlier Execute, input is still null when it is
			// handed to the handler.
			if (actionType.equalsIgnoreCase("Execute")) {
				// when action execute

				String inputPath = FileUtils.GetCacheDir(context) + "input.png";
				input = BitmapFactory.decodeFile(inputPath, options);
				if (input == null) {
					HDException hde = new HDException();
					hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
					throw hde;
				}

			}

			if (actionType.equalsIgnoreCase("Save")) {

				// Save writes to the external storage root; if the folder cannot be created, null
				// is returned and nothing is saved.
				File photoDir = new File(Environment
						.getExternalStorageDirectory(), "Emoji Cam");
				if (!photoDir.exists()) {
					if (!photoDir.mkdirs()) {
						Log.i(TAG, "failed to create directory");
						return null;
					}
				}

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				// The file name is "Emoji Cam", an underscore, the yyyyMMdd_HHmmss timestamp and
				// ".jpg".
				String mImageName = "Emoji Cam" + "_" + timeStamp + ".jpg";
				String imageAddress = photoDir.getPath() + File.separator
						+ mImageName;

				Bitmap imageBitmap = null;

				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// This path is built from context.getCacheDir() with a slash added, not from
				// FileUtils.GetCacheDir as for input.png.
				String inputPath = context.getCacheDir() + "/input_hd.png";

				imageBitmap = BitmapFactory.decodeFile(inputPath, options1);
				if (imageBitmap == null)
					return null;

				BitmapUtils.SaveBitmap(imageBitmap, imageAddress, context, true);

				FileUtils.addImageToGallery(imageAddress, context);

				// The bitmap is recycled after it is written, and the Save branch then falls
				// through to the final return null.
				imageBitmap.recycle();

			} else {

				// HDExceptions from the handlers are logged and not rethrown, and null is returned.
				// An unknown level code returns the result from the previous call.
				switch (levelCode1) {
				case LevelCodes.mask:

					if (mask == null)
						mask = new Mask();

					if (mask != null) {
						try {
							// Mask receives the script address even on seekbar calls, where it is
							// null; Mask tells the two cases apart by seekbarName.
							result = mask.execute(actionType, seekbarVal,
									seekbarName, scriptAddress, input, context);

						} catch (HDException e) {
							Log.e(TAG, e.getMessage());
							result = null;
						}
					}
					break;

				case LevelCodes.fx:

					if (fx == null)
						fx = new Fx();

					// call fx execute

					if (fx != null) {

						try {
							result = fx.execute(actionType, seekbarVal,
									seekbarName, scriptAddress, input, context);

						} catch (HDException e) {
							Log.e(TAG, e.getMessage());
							result = null;
						}

					}
					break;
				case LevelCodes.artistic:

					if (artistic == null)
						artistic = new Artistic();

					if (artistic != null) {
						try {
							// Artistic alone also receives levelCode2.
							result = artistic.execute(actionType, seekbarVal,
									seekbarName, scriptAddress, levelCode2,
									input, context);

						} catch (HDException e) {
							Log.e(TAG, e.getMessage());
							result = null;
						}

					}

					break;

				}

				// The alpha flag is set on whatever bitmap the handler returned, including one
				// kept from an earlier call.
				if (result != null)
					result.setHasAlpha(true);
				return result;
			}
		}
		return null;
	}

	/**
	 * The script is parsed only while scriptLive is null, so a different scriptAddress has no
	 * effect until releaseLive is called.
	 */
	public Bitmap executeLive(Mat inputMat, int seekbarVal, String seekbarName,
			String scriptAddress, Context context, String progressTag,
			String actionType, int width, int height) throws HDException
	{
		if (scriptLive == null) {
			JsonParser<ScriptObject> objParser = new JsonParser<ScriptObject>();
			scriptLive = objParser.DeSerialize(scriptAddress,
					ScriptObject.class); // leveCode will determine object
			liveLevelCode1 = scriptLive.getLevelCode1();
			liveLevelCode2 = scriptLive.getLevelCode2();
			liveOnProgressExecute = scriptLive.getOnProgressExecute();
		}

		// if(is it onProgress and onProgressExecute==0) return;
		if ((progressTag != null && liveOnProgressExecute == 0)
				&& (progressTag.equalsIgnoreCase("progressChange"))) {
			
			// A skipped progress frame returns null without calling any handler.
			return null;
		} else {
			switch (liveLevelCode1) {
			
			case LevelCodes.fx:
			// The fx field is shared with execute, so an Fx created there with the no-argument
			// constructor is reused here, and one created here is reused there.
			if (fx == null)
				fx = new Fx(scriptAddress, context, width, height);

			try {
				return fx.executeLive(actionType, seekbarVal, seekbarName,
						scriptAddress, inputMat, context);

			} catch (HDException e) {
				// Errors are logged, and control falls through to the break and the final return
				// null.
				Log.e(TAG, e.getMessage());
			}
			break;
			
			case LevelCodes.artistic:
				
				if (artistic == null)
					artistic = new Artistic();
				
				try {
					
					return artistic.executeLive(actionType, seekbarVal, seekbarName,
							scriptAddress, liveLevelCode2, inputMat, context, width, height);

				} catch (HDException e) {
					Log.e(TAG, e.getMessage());
				}

				break;
			}
		}
		return null;
	}

	/**
	 * Only the live script, Fx and Artistic are released; mask, the non-live script and its level
	 * codes stay in place. Always returns true.
	 */
	public boolean releaseLive() {
		scriptLive = null;

		// release all objects
		if (fx != null) {
			fx.releaseLive();
			fx = null;
		}
		if (artistic != null) {
			artistic.releaseLive();
			artistic = null;
		}
		return true;
	}

}
