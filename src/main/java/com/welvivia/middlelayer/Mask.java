/*
 * Runs a mask edit on a preview bitmap and, when asked to apply, repeats the same edit on a
 * full-resolution image. A first "Execute" call with no seekbar name reads the JSON script, builds
 * a MaskAdapter and edits the input. Later "Execute" calls that carry a seekbar name reuse that
 * adapter after passing it the new slider value. "Apply" takes the adapter's representation and
 * transform, runs an ImageFilterMask over the calibrated HD Mat and writes the result to cache. So
 * a first-time Execute must come before any seekbar Execute or Apply, or those throw HDException
 * with AdapterIsNull.
 */
package com.welvivia.middlelayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.welvivia.adapter.MaskAdapter;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterMask;
import com.welvivia.filters.representation.FilterRepresentationMask;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.edit.MaskScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;

import org.opencv.core.Mat;

public class Mask {
	String scriptAddress = null;
	private final String TAG = "Mask";
	/**
	 * Cleared by releaseLive and not read elsewhere in this class.
	 */
	ScriptObject liveScriptObject; // reference to ScriptObject
	/**
	 * Set only by the first-time Execute and kept between calls, so that seekbar edits and Apply
	 * work on the same filter state.
	 */
	MaskAdapter maskAdapter;
	
	/**
	 * The action is matched ignoring case; for any action other than "Execute" or "Apply" the
	 * input bitmap is returned untouched.
	 */
	public Bitmap execute(String action, int seekbarVal, String seekbarName,
			String scriptAddress, Bitmap input, Context context) throws HDException {
		
		if (action.equalsIgnoreCase("Execute")) {
			Log.i("Mask", "execute inside Mask seekbar name = "+seekbarName);
			
			// A null seekbar name marks the initial call, and a new adapter replaces any earlier
			// one, so slider settings from a previous script are dropped.
			if(seekbarName==null){
				//first time (no seekbar given)
				
				JsonParser<MaskScriptObject> objParser = new JsonParser<MaskScriptObject>();
				MaskScriptObject scriptObject = objParser.DeSerialize(scriptAddress,
						MaskScriptObject.class);
				
				//normalFilter = false
				maskAdapter = new MaskAdapter(scriptObject, input.getWidth(), input.getHeight(), context, false);		
				input = maskAdapter.edit(input);
			}
			else{
				if(maskAdapter==null){
					HDException hde = new HDException();
					hde.setMessage("maskAdapter is null.To use seekbar, initialize maskAdapter first");
					hde.setCode(ExceptionCodes.AdapterIsNull);
					throw hde;
				}
				else{
					// The adapter gets the current bitmap size along with the slider value before
					// it edits the same input again.
					maskAdapter.setFilterParams(input.getWidth(),input.getHeight(),seekbarVal,seekbarName);
					input = maskAdapter.edit(input);
				}
			}
		}

		// This is a separate if rather than else-if, but one action string cannot match both
		// words, so at most one branch runs.
		if (action.equalsIgnoreCase("Apply")) {
			Log.i("Mask","Apply inside Mask ");
			
			if(maskAdapter==null){
				HDException hde = new HDException();
				hde.setMessage("maskAdapter is null.To apply, initialize maskAdapter first");
				hde.setCode(ExceptionCodes.AdapterIsNull);
				throw hde;
			}
			
			// The representation built up by the preview edits supplies the list of bitmaps used
			// to rebuild the HD source.
			FilterRepresentationMask filterRep = maskAdapter.getRep();	
			
			//get original HD image
			Mat inputMat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave,context);
			
			//the transform matrix
			Matrix m = maskAdapter.getFilter().getTransformMatrix();
			// The new filter is sized to the HD Mat's columns and rows, and the preview filter's
			// transform matrix is copied onto it.
			ImageFilterMask filter = new ImageFilterMask(inputMat.cols(),inputMat.rows(),filterRep,context);
			filter.setTransform(m);
			
			//apply to original HD image
			inputMat = filter.save(inputMat);
			
			//saving the result
			boolean success = BitmapUtils.saveResultHDMat(inputMat,context);
			// A failed save is reported only by its code; no message is set.
			if(!success){
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_SAVE_FAIL);
				throw hde;
			}
			
		}

		// After Apply this is the bitmap that was passed in, unchanged.
		return input;

	}

	/**
	 * Always returns true.
	 */
	public boolean releaseLive() {
		liveScriptObject = null;
		// free ImageFilter
		releaseImageFilters();
		return true;
	}

	public Bitmap executeLive(String action, int seekbarVal, String seekbarName,
			String scriptAddress, int level2, Mat input, Context context, int width, int height) throws HDException {
		if (action.equalsIgnoreCase("Execute")) {

		}

		return null;

	}

	private void releaseImageFilters() {

	}

}
