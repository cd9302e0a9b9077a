/*
 * Writes an fx script that chains three steps ordered by their apply numbers: a gray step, a bin
 * mapping read from a light-leak bitmap, and a multiply blend with a noise mask. The gray step is
 * set directly on one FxScriptObject. The bin and blend steps go into one-item lists on that
 * object, and JsonParser serializes it to the given path.
 */
package com.welvivia.test.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvivia.constants.LevelCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.BinScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.GrayScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class GrayLightLeaksScriptMaker {
    public static void makeScript(String scriptAddress) {

        GrayScriptObject graySatObject = new GrayScriptObject();
        graySatObject.setFxApplyOrder(1);
        graySatObject.setInputIsMat(true);
        // The input and output flags are true both on this gray step and on the bin step that
        // follows it.
        graySatObject.setOutputIsMat(true);


        List<BinScriptObject> binList = new ArrayList<>();
        // decodeFile gives null when the file is missing or cannot be decoded.
        Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/lightLeak/brightness25-contrast50-professional.png");
        int[] bins = ColorUtils.GenerateBins(binMap);
        // Each bin is followed by a space, so {0, 12, 255} becomes "0 12 255 ".
        StringBuffer resultBinString = new StringBuffer();
        for (int i = 0; i < bins.length; i++) {
            resultBinString.append(bins[i]);
            resultBinString.append(" ");
        }
        BinScriptObject binObject = new BinScriptObject();
        binObject.setBins(resultBinString.toString());
        binObject.setFxApplyOrder(2);
        binObject.setInputIsMat(true);
        binObject.setOutputIsMat(true);
        binList.add(binObject);


        List<ChannelBlendScriptObject> blendList = new ArrayList<>();
        SeekBarObject seekbar = new SeekBarObject();
        seekbar.setDefValue(80);
        seekbar.setMaxValue(100);
        seekbar.setMinValue(0);
        seekbar.setName("LightLeak");

        ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
        // The LightLeak slider runs 0 to 100 with default 80 and serves as the blend's alpha.
        blendObject.setAlpha(seekbar);
        blendObject.setMode("multiply");
        blendObject.setMaskAddress("/storage/emulated/0/age/noise.png");
        blendObject.setFxApplyOrder(3);
        blendList.add(blendObject);


        FxScriptObject fxObject = new FxScriptObject();
        fxObject.setBinObjects(binList);
        fxObject.setChannelBlendObject(blendList);
        fxObject.setGrayObject(graySatObject);
        fxObject.setLevelCode1(LevelCodes.fx);

        JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
        try {
            // A failure is printed and logged under LightLeaks, not rethrown.
            parser.Serialize(fxObject, scriptAddress);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("LightLeaks", "seriliazationUnsuccessFul");
        }
    }


}
