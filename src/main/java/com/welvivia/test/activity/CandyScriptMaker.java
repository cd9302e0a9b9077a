/*
 * Builds one effect script from a single bin lookup image and a vignette blend, and writes it as
 * JSON to scriptAdd. The bins come from a fixed image on external storage, the vignette is a
 * normal-mode blend at 25 out of 100, and serialization failures are only logged.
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

public class CandyScriptMaker 
{
	/**
	 * Reads the lookup image when called, so it must exist at its fixed path on external storage.
	 */
	public static void makeScript(String scriptAdd)
	{

		int[] bins = null;
		List<BinScriptObject> binList = new ArrayList<BinScriptObject>();
		Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/RepixBins/smoky.png");
		bins = ColorUtils.GenerateBins(binMap);

		StringBuffer resultBinString = new StringBuffer();
		// Flattened as space-separated integers with a trailing space, matching the other script
		// makers.
		for(int i=0;i<bins.length;i++)
		{
			resultBinString.append(bins[i]);
			resultBinString.append(" ");
		}

		BinScriptObject binObject = new BinScriptObject();
		binObject.setBins(resultBinString.toString());
		// Bins run first, then the vignette blend at order 2.
		binObject.setFxApplyOrder(1);
		binList.add(binObject);

		List<ChannelBlendScriptObject> blendList = new ArrayList<ChannelBlendScriptObject>();

		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(25);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("Vignette");

		ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
		blendObject.setAlpha(seekbar);
		blendObject.setMode("normal");
		// An absolute device path is stored here, whereas BatchBinScriptMaker stores only
		// vignette.png.
		blendObject.setMaskAddress("/storage/emulated/0/candy-bins/vignette.png");
		blendObject.setFxApplyOrder(2);
		blendList.add(blendObject);

		SeekBarObject seekbar1 = new SeekBarObject();
		seekbar1.setDefValue(50);
		seekbar1.setMaxValue(100);
		seekbar1.setMinValue(0);
		seekbar1.setName("Texture");

		ChannelBlendScriptObject blendObject1 = new ChannelBlendScriptObject();
		blendObject1.setAlpha(seekbar1);
		blendObject1.setMode("normal");
		blendObject1.setMaskAddress("/storage/emulated/0/candy-bins/texture2.png");
		blendObject1.setFxApplyOrder(2);

		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setBinObjects(binList);
		fxObject.setChannelBlendObject(blendList);
		// Same levelCode1 and onProgressExecute settings as BatchBinScriptMaker.
		fxObject.setLevelCode1(LevelCodes.fx);
		fxObject.setOnProgressExecute(0);
		JsonParser<FxScriptObject> jsonParser = new JsonParser<FxScriptObject>();
		try 
		{
			jsonParser.Serialize(fxObject, scriptAdd);
		} catch (HDException e) {
			// The exception is printed and logged under the AgeScriptMaker tag; the method returns
			// without rethrowing.
			e.printStackTrace();
			Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
		}
	}
}
