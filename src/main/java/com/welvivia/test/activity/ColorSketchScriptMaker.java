/*
 * Builds one fixed color-sketch effect description and writes it to the given address as a script
 * file through JsonParser. Seven sliders, four pencil image names, quality, color, effect order
 * and two level codes are set on a single ColorSketchScriptObject, which is then serialized.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.ColorSketchScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class ColorSketchScriptMaker {

    public static void makeScript(String address) {

        ColorSketchScriptObject colorSketchObject = new ColorSketchScriptObject();

        // In every slider here the fourth argument lies between the second and third, for example
        // alpha 128 within 100 to 180.
        colorSketchObject.setAlpha(new SeekBarObject("alpha", 100, 180, 128));
        colorSketchObject.setBrightness(new SeekBarObject("brightness", -100, 100, 0));
        colorSketchObject.setLevelAdjust(new SeekBarObject("levelAdjust", 100, 200, 150));
        colorSketchObject.setThickness(new SeekBarObject("thickness", 150, 220, 180));
        colorSketchObject.setThreshold(new SeekBarObject("threshold", 86, 160, 130));
        colorSketchObject.setSaturation(new SeekBarObject("saturation", 0, 10, 5));
        colorSketchObject.setHue(new SeekBarObject("hue", -180, 180, 0));
        colorSketchObject.setPencil1("pencil_1.jpg");
        colorSketchObject.setPencil2("pencil_2.jpg");
        colorSketchObject.setPencil3("pencil_3.jpg");
        colorSketchObject.setPencil4("pencil_4.jpg");
        colorSketchObject.setQuality(1);
        colorSketchObject.setColor(-16777216);
        colorSketchObject.setEffectOrder(1);
        colorSketchObject.setLevelCode1(LevelCodes.artistic);
        colorSketchObject.setLevelCode2(LevelCodes.colorSketch);


        JsonParser<ColorSketchScriptObject> parser = new JsonParser<ColorSketchScriptObject>();
        try {
            // A failed write is printed and logged, not rethrown, so the method returns normally
            // either way and the caller cannot tell whether the file was written.
            parser.Serialize(colorSketchObject, address);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
