/*
 * Builds a fixed curves effect description and serializes it to the given address with JsonParser.
 * Its sliders match those of the color-sketch maker except that it has no saturation or hue
 * sliders, and it names six curves images where that maker names four pencil images.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.CurvesScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class CurvesScriptMaker {

    public static void makeScript(String address) {


        CurvesScriptObject curvesObject = new CurvesScriptObject();

        // Each slider's fourth argument lies inside the range given by the two before it, for
        // example threshold 130 within 86 to 160.
        curvesObject.setAlpha(new SeekBarObject("alpha", 100, 180, 128));
        curvesObject.setBrightness(new SeekBarObject("brightness", -100, 100, 0));
        curvesObject.setLevelAdjust(new SeekBarObject("levelAdjust", 100, 200, 150));
        curvesObject.setThickness(new SeekBarObject("thickness", 150, 220, 180));
        curvesObject.setThreshold(new SeekBarObject("threshold", 86, 160, 130));
        curvesObject.setPencil1("curves_1.jpg");
        curvesObject.setPencil2("curves_2.jpg");
        curvesObject.setPencil3("curves_3.jpg");
        curvesObject.setPencil4("curves_4.jpg");
        curvesObject.setPencil5("curves_5.jpg");
        curvesObject.setPencil6("curves_6.jpg");
        curvesObject.setQuality(1);
        curvesObject.setColor(-16777216);
        curvesObject.setEffectOrder(1);
        curvesObject.setLevelCode1(LevelCodes.artistic);
        curvesObject.setLevelCode2(LevelCodes.curves);


        JsonParser<CurvesScriptObject> parser = new JsonParser<CurvesScriptObject>();
        try {
            // Errors are printed and logged under the SketchScriptMaker tag, not rethrown.
            parser.Serialize(curvesObject, address);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
