/*
 * Writes a two-step fx script: first a LUT read from a sepia image, then a normal-mode blend with
 * a vignette mask. Both steps are set on one FxScriptObject along with the fx level code and an
 * on-progress-execute value of 1, and JsonParser serializes the object to the given path.
 */
package com.welvivia.test.activity;

import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.LutScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class LutScriptMaker {
    public static void makeScript(String scriptAddress) {

        LutScriptObject lutObject = new LutScriptObject();
        // The LUT image path is fixed to device storage, not passed in.
        lutObject.setLutAddress("/storage/emulated/0/LUT/sepia.png");
        lutObject.setFxApplyOrder(1);


        List<ChannelBlendScriptObject> blendList = new ArrayList<>();
        SeekBarObject seekbar = new SeekBarObject();
        // The Vignette slider runs 0 to 100 with default 25 and serves as the blend's alpha.
        seekbar.setDefValue(25);
        seekbar.setMaxValue(100);
        seekbar.setMinValue(0);
        seekbar.setName("Vignette");

        ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
        blendObject.setAlpha(seekbar);
        blendObject.setMode("normal");
        blendObject.setMaskAddress("/storage/emulated/0/LUT/vignette.png");
        blendObject.setFxApplyOrder(2);
        blendList.add(blendObject);


        FxScriptObject fxObject = new FxScriptObject();
        fxObject.setLutObject(lutObject);
        fxObject.setChannelBlendObject(blendList);
        fxObject.setLevelCode1(LevelCodes.fx);
        fxObject.setOnProgressExecute(1);

        JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
        try {
            parser.Serialize(fxObject, scriptAddress);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
