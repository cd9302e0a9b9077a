/*
 * Builds a single SlapdashScriptObject with six sliders, three brush texture files, a quality of 1
 * and the artistic and slapdash level codes. It then serializes the object directly to address
 * through JsonParser and only logs a failure.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.SlapdashScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class SlapdashScriptMaker {
	public static void makeScript(String address) {
		SlapdashScriptObject slapdashObject = new SlapdashScriptObject();

		slapdashObject.setAlpha(new SeekBarObject("alpha", 100, 180, 128));
		// The hue slider is given the name "brightness", and that name is what ends up in the
		// script.
		slapdashObject.setHue(new SeekBarObject("brightness", -180, 180, 0));
		slapdashObject.setLA(new SeekBarObject("levelAdjust",50,180, 100));
		slapdashObject.setThickness(new SeekBarObject("thickness",150,220,180));
		slapdashObject.setThreshold(new SeekBarObject("threshold",80,170,130));
		slapdashObject.setSat(new SeekBarObject("Saturation",-100,100,0));
		// The low, high and mid brush textures are three differently colored variants of brush1,
		// each given as a bare file name.
		slapdashObject.setLow("brush1_blue.jpg");
		slapdashObject.setHigh("brush1_green.jpg");
		slapdashObject.setMid("brush1_red.jpg");
		slapdashObject.setQuality(1);
		slapdashObject.setLevelCode1(LevelCodes.artistic);
		slapdashObject.setLevelCode2(LevelCodes.slapdash);

		JsonParser<SlapdashScriptObject> fxParser = new JsonParser<SlapdashScriptObject>();
		try {
			// A failure is logged under the tag SketchScriptMaker, so look for that tag when
			// tracing a failure from this method.
			fxParser.Serialize(slapdashObject, address);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
		}
	}
}
