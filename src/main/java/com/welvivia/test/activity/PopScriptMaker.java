/*
 * Builds a three-step effect script and writes it to scriptAddress through JsonParser. The steps
 * are hue/saturation at order 1, a percentage level adjustment at order 2, and a color overlay at
 * order 3. The caller supplies the overlay color and the two level thresholds. Every other value
 * is fixed here, and a serialization failure is only logged.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.ColorOverlayScriptObject;
import com.welvivia.middlelayer.script.edit.HueSaturationScriptObject;
import com.welvivia.middlelayer.script.edit.PercentageLevelAdjustScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class PopScriptMaker {
	public static void makePopScript(int color, String scriptAddress, int lowerThresh, int higherThresh) {
		//HueSat
		HueSaturationScriptObject hueSatObject = new HueSaturationScriptObject();
		hueSatObject.setFxApplyOrder(1);

		// The four-argument SeekBarObject constructor takes the slider name first and then three
		// numbers, where the other files use setters for min, max and default.
		hueSatObject.setHueAmount(new SeekBarObject("Hue", -180, 180, 0));
		hueSatObject.setSaturationAmount(new SeekBarObject("Saturation", -100, 100, -100));
		
		
		//PercentageLevelAdjustment
		PercentageLevelAdjustScriptObject levelObject = new PercentageLevelAdjustScriptObject();
		levelObject.setFxApplyOrder(2);
		// lowerThresh and higherThresh are passed through without any range check, so a value
		// outside 0 to 100 goes into the script exactly as given.
		levelObject.setLowerThresh(new SeekBarObject("LowerThreshold", 0, 100, lowerThresh)); //percentage of black Rgb
		levelObject.setHigherThresh(new SeekBarObject("HigherThreshold", 0, 100, higherThresh)); //percentage of white Rgb
		
		//Color Overlay Objects
		SeekBarObject seekbar = new SeekBarObject();
		seekbar.setDefValue(100);
		seekbar.setMaxValue(100);
		seekbar.setMinValue(0);
		seekbar.setName("alpha");
		ColorOverlayScriptObject colorOverlayScript = new ColorOverlayScriptObject();
		// Order 3 makes the overlay the last step, after hue/saturation at 1 and levels at 2.
		colorOverlayScript.setFxApplyOrder(3);
		colorOverlayScript.setAlpha(seekbar);
		// The caller's int color is stored as it is, and it is blended using the mode named by the
		// string "MULTIPLY".
		colorOverlayScript.setColor(color);
		colorOverlayScript.setBlendMode("MULTIPLY");
				
		FxScriptObject fxObject = new FxScriptObject();
		fxObject.setHueSatObject(hueSatObject);
		fxObject.setPercentageLevelObject(levelObject);
		fxObject.setColorOverlayObject(colorOverlayScript);
		
		JsonParser<FxScriptObject> fxParser = new JsonParser<FxScriptObject>();
		try {
			// On HDException the trace is printed and logged, and the caller gets no signal that
			// no script was written.
			fxParser.Serialize(fxObject, scriptAddress);
		} catch (HDException e) {
			e.printStackTrace();
			Log.i("PopScriptMaker", "seriliazationUnsuccessFul");
		}
	}
}
