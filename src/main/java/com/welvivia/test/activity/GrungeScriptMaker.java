/*
 * Builds a fixed grunge effect description and serializes it to the given address with JsonParser.
 * It holds six sliders, a grunge image name, a paper image name, a quality value, and the artistic
 * and grunge level codes.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.GrungeScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class GrungeScriptMaker {

    public static void makeScript(String address) {


        GrungeScriptObject grungeObject = new GrungeScriptObject();
        grungeObject.setAlpha(new SeekBarObject("alpha", 50, 160, 100));
        grungeObject.setThickness(new SeekBarObject("thickness", 150, 220, 180));
        grungeObject.setThreshold(new SeekBarObject("threshold", 50, 150, 100));
        // The fourth argument of the hue, saturation and TFinal sliders is the midpoint of each
        // range: 0 for hue and saturation, 30 for TFinal.
        grungeObject.setHue(new SeekBarObject("Hue", -180, 180, 0));
        grungeObject.setSat(new SeekBarObject("Saturation", -100, 100, 0));
        grungeObject.setT_final(new SeekBarObject("TFinal", 10, 50, 30));
        grungeObject.setGrunge("grunge.jpg");
        grungeObject.setPaper("old-paper.jpg");
        grungeObject.setQuality(1);
        grungeObject.setLevelCode1(LevelCodes.artistic);
        grungeObject.setLevelCode2(LevelCodes.grunge);


        JsonParser<GrungeScriptObject> parser = new JsonParser<GrungeScriptObject>();
        try {
            // Errors are printed and logged under SketchScriptMaker, not rethrown.
            parser.Serialize(grungeObject, address);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
