/*
 * Turns a bin image at a fixed path into a space-separated string of ints using
 * ColorUtils.GenerateBins. That string goes into a BinScriptObject, which is the first step of the
 * script. A softlight channel blend follows at order 3, and the FxScriptObject is given level code
 * fx and serialized to scriptAddress. The bin step marks its input as a mat and its output as not
 * a mat.
 */
package com.welvivia.test.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.BinScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class RetroScriptMaker {

	public static void makeScript(String scriptAddress) {
		List<BinScriptObject> binList = new ArrayList<BinScriptObject>();
		// BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
		// that null is passed straight into GenerateBins.
		Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/Retro/wildernedd-bins.png");
		int[] bins = ColorUtils.GenerateBins(binMap);
		StringBuffer resultBinString = new StringBuffer();
		// A space follows every bin, so bins {3, 7} become "3 7 " with a trailing space, and an
		// empty array gives an empty string.
		for(int i = 0; i < bins.length; i++) {
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}

		// The bin list holds just this one object.
		BinScriptObject binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		binObject.setFxApplyOrder(1);
		binObject.setInputIsMat(true);
		binObject.setOutputIsMat(false);
		binList.add(binObject);

		//CHannel Blend
		List<ChannelBlendScriptObject>  blendList = 
				new ArrayList<ChannelBlendScriptObject>();

		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(100);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("Overlay");
		ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
		blendObject.setAlpha(seekbar);
		blendObject.setMode("softlight");
		// The mask is a bare file name, whereas the bin image above is read from an absolute path.
		blendObject.setMaskAddress("radience-softlight-100.png");
		// Order 3 places the blend after the bin step at order 1, and no step in this script uses
		// order 2.
		blendObject.setFxApplyOrder(3);
		
		binObject.setInputIsMat(true);
		binObject.setOutputIsMat(false);
		blendList.add(blendObject);

		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setBinObjects(binList);
		fxObject.setChannelBlendObject(blendList);
		fxObject.setLevelCode1(LevelCodes.fx);

		JsonParser<FxScriptObject> fxParser = new JsonParser<FxScriptObject>();
		try {
			// On HDException the trace is printed and logged under the tag LightLeaks, and the
			// method returns normally.
			fxParser.Serialize(fxObject, scriptAddress);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("LightLeaks", "seriliazationUnsuccessFul");
		}
	}

}
