/*
 * Builds an effect script where a Gaussian blur runs first and a softlight channel blend runs
 * second, then writes it to scriptAddress through JsonParser. The blur step names an output image,
 * and the blend step points its mask at that same image, so the two steps are linked only by that
 * file name. Each slider is a SeekBarObject filled in through setters. A serialization failure is
 * logged and swallowed, so makeScript returns normally whether or not the file was written.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.GaussianBlurScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PassthroughScriptMaker {
	public static void makeScript(String scriptAddress) {
		//Gaussian Blur Script object
		GaussianBlurScriptObject blurScript = new GaussianBlurScriptObject();

		// Apply order 1 puts the blur ahead of the blend, which carries order 2.
		blurScript.setFxApplyOrder(1);
		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(25);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("Blur");
		blurScript.setDiameter(seekbar);
		// The blend below uses this file name with a leading slash as its mask, so renaming one
		// means renaming the other.
		blurScript.setOutputImageName("output_gaussian_blur_25.png");

		//Channel Blend1
		List<ChannelBlendScriptObject>  blendList = 
				new ArrayList<ChannelBlendScriptObject>();

		SeekBarObject seekbar1 = new SeekBarObject();
		seekbar1.setDefValue(100);
		seekbar1.setMaxValue(100);
		seekbar1.setMinValue(0);
		seekbar1.setName("Glow");
		ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
		blendObject.setAlpha(seekbar1);
		blendObject.setMode("softlight");
		// This is the only link to the blur step: the mask is the blur's output file name with a
		// leading slash.
		blendObject.setMaskAddress("/output_gaussian_blur_25.png");
		blendObject.setFxApplyOrder(2);
		blendList.add(blendObject);

		//Channel Blend2
		SeekBarObject seekbar2 = new SeekBarObject();
		seekbar2.setDefValue(50);
		seekbar2.setMaxValue(100);
		seekbar2.setMinValue(0);
		seekbar2.setName("Texture");
		ChannelBlendScriptObject blendObject1 = new ChannelBlendScriptObject();
		blendObject1.setAlpha(seekbar2);
		blendObject1.setMode("normal");
		blendObject1.setMaskAddress("/storage/emulated/0/candy-bins/texture2.png");
		blendObject1.setFxApplyOrder(2);

		// Only the blur object and the one-element blend list are attached here, together with a
		// level code of LevelCodes.fx and a progress value of 0.
		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setGaussianBlurObject(blurScript);
		fxObject.setChannelBlendObject(blendList);
		fxObject.setLevelCode1(LevelCodes.fx);
		fxObject.setOnProgressExecute(0);

		JsonParser<FxScriptObject> fxParser = new JsonParser<FxScriptObject>();
		try {
			// On HDException the stack trace is printed and a line is logged under the tag
			// AgeScriptMaker, and the method then returns as if it had succeeded.
			fxParser.Serialize(fxObject, scriptAddress);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
		}
	}
}
