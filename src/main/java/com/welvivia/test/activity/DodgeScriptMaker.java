/*
 * Builds a fixed dodge effect description and serializes it to the given address with JsonParser.
 * It holds brightness, thickness and noise sliders, a color, a SCREEN color mode, and the artistic
 * and dodge level codes.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.DodgeScriptObject;
import com.welvivia.middlelayer.script.artistic.PorterDuffModeScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class DodgeScriptMaker {

    public static void makeScript(String address) {


        DodgeScriptObject dodgeObject = new DodgeScriptObject();

        dodgeObject.setBrightness(new SeekBarObject("brightness", -100, 100, 0));
        // Thickness has 248 inside 0 to 300, and noise has its lower bound 0 as its fourth
        // argument.
        dodgeObject.setThickness(new SeekBarObject("thickness", 0, 300, 248));
        dodgeObject.setNoise(new SeekBarObject("noise", 0, 100, 0));
        dodgeObject.setColor(-16773291);
        dodgeObject.setEffectOrder(1);
        dodgeObject.setColorMode(new PorterDuffModeScriptObject("SCREEN"));
        dodgeObject.setLevelCode1(LevelCodes.artistic);
        dodgeObject.setLevelCode2(LevelCodes.dodge);


        JsonParser<DodgeScriptObject> parser = new JsonParser<DodgeScriptObject>();
        try {
            // A failed write is only printed and logged under the SketchScriptMaker tag.
            parser.Serialize(dodgeObject, address);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("SketchScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
