/*
 * Builds a single SketchScriptObject and serializes it to address through JsonParser. It sets five
 * named sliders, four pencil texture files, a paper file, a color and two blend modes. Unlike the
 * fx makers, the object is written directly rather than wrapped in an FxScriptObject, and it
 * carries its own two level codes.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.PorterDuffModeScriptObject;
import com.welvivia.middlelayer.script.artistic.SketchScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class SketchScriptMaker {
	public static void makeScript(String address) {
		SketchScriptObject sketchObject = new SketchScriptObject();
		sketchObject.setAlpha(new SeekBarObject("alpha", 100, 180, 128));
		sketchObject.setBrightness(new SeekBarObject("brightness", -50, 50, 0));
		sketchObject.setLevelAdjust(new SeekBarObject("levelAdjust",100,200,150));
		sketchObject.setThickness(new SeekBarObject("thickness",150,220,180));
		sketchObject.setThreshold(new SeekBarObject("threshold",76,150,120));
		// The pencil and paper images are bare file names, not paths.
		sketchObject.setPencil1("pencil_1.jpg");
		sketchObject.setPencil2("pencil_2.jpg");
		sketchObject.setPencil3("pencil_3.jpg");
		sketchObject.setPencil4("pencil_4.jpg");
		sketchObject.setPaper("old-paper.jpg");
		sketchObject.setQuality(1);
		sketchObject.setColor(0xff704214);
		sketchObject.setEffectOrder(1);
		// Blend modes are passed as name strings, SCREEN for the color and MULTIPLY for the paper,
		// wrapped in PorterDuffModeScriptObject.
		sketchObject.setColorMode(new PorterDuffModeScriptObject("SCREEN"));
		sketchObject.setPaperMode(new PorterDuffModeScriptObject("MULTIPLY"));
		// Level code artistic is set first and sketch second, and both are stored on the sketch
		// object itself.
		sketchObject.setLevelCode1(LevelCodes.artistic);
		sketchObject.setLevelCode2(LevelCodes.sketch);

		JsonParser<SketchScriptObject> fxParser = new JsonParser<SketchScriptObject>();
		try {
			// On HDException the trace is printed and logged, and the caller is not told that the
			// script was not written.
			fxParser.Serialize(sketchObject, address);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
		}


	}
}
