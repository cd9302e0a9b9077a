/*
 * Writes the color curves artistic script to the given address as JSON: seven slider settings, six
 * pencil texture file names, quality, color and the two level codes that file it under artistic
 * and colorCurves.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.ColorCurvesScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class ColorCurvesScriptMaker 
{
	public static void makeScript(String address)
	{
		ColorCurvesScriptObject colorSketchObject = new ColorCurvesScriptObject();
		colorSketchObject.setAlpha(new SeekBarObject("alpha", 100, 180, 128));
		colorSketchObject.setBrightness(new SeekBarObject("brightness", -100, 100, 0));
		colorSketchObject.setLevelAdjust(new SeekBarObject("levelAdjust", 100, 200, 150));
		colorSketchObject.setThickness(new SeekBarObject("thickness", 150, 220, 180));
		colorSketchObject.setThreshold(new SeekBarObject("threshold", 86, 160, 130));
		colorSketchObject.setSaturation(new SeekBarObject("saturation", 0, 10, 5));
		colorSketchObject.setHue(new SeekBarObject("hue", -180, 180, 0));
		// Only bare file names are stored for the six pencil textures; no file is opened while
		// building the script.
		colorSketchObject.setPencil1("curves_1.jpg");
		colorSketchObject.setPencil2("curves_2.jpg");
		colorSketchObject.setPencil3("curves_3.jpg");
		colorSketchObject.setPencil4("curves_4.jpg");
		colorSketchObject.setPencil5("curves_5.jpg");
		colorSketchObject.setPencil6("curves_6.jpg");
		colorSketchObject.setQuality(1);
		// 0xFF000000 is opaque black in Android ARGB form.
		colorSketchObject.setColor(0xFF000000);
		colorSketchObject.setEffectOrder(1);
		colorSketchObject.setLevelCode1(LevelCodes.artistic);
		colorSketchObject.setLevelCode2(LevelCodes.colorCurves);
		JsonParser<ColorCurvesScriptObject> xmlParser = new JsonParser<ColorCurvesScriptObject>();
		try 
		{
			xmlParser.Serialize(colorSketchObject, address);
		} catch (HDException e) {
			// Failures are printed and logged under the SketchScriptMaker tag and are not passed
			// to the caller.
			e.printStackTrace();
			Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
		}
	}
}
