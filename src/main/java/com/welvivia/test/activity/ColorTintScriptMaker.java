/*
 * Turns a color-bin bitmap into a bin string and writes an fx script holding it to the given path.
 * The bitmap, read from a fixed device path, goes through ColorUtils.GenerateBins to an int array.
 * That array is joined into text, wrapped in a BinScriptObject and placed in the list an
 * FxScriptObject carries, and then JsonParser serializes the object.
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
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorTintScriptMaker {

    public static void makeScript(String scriptAddress) {

        List<BinScriptObject> binList = new ArrayList<>();
        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded.
        Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/color-bins/purple-haze-mul.png");
        int[] bins = ColorUtils.GenerateBins(binMap);
        // Each bin is written followed by one space, so bins {3, 7} become "3 7 " with a trailing
        // space.
        StringBuffer resultBinString = new StringBuffer();
        for (int i = 0; i < bins.length; i++) {
            resultBinString.append(bins[i]);
            resultBinString.append(" ");
        }
        BinScriptObject binObject = new BinScriptObject();
        binObject.setBins(resultBinString.toString());
        // Apply order 1 makes the bin step the first step of the script.
        binObject.setFxApplyOrder(1);
        binObject.setInputIsMat(true);
        binObject.setOutputIsMat(false);
        binList.add(binObject);


        List<ChannelBlendScriptObject> blendList = new ArrayList<>();
        SeekBarObject seekbar = new SeekBarObject();
        seekbar.setDefValue(80);
        seekbar.setMaxValue(100);
        seekbar.setMinValue(0);
        seekbar.setName("LightLeak");

        ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
        blendObject.setAlpha(seekbar);
        blendObject.setMode("multiply");
        blendObject.setMaskAddress("/storage/emulated/0/age/noise.png");
        blendObject.setFxApplyOrder(2);
        blendList.add(blendObject);


        FxScriptObject fxObject = new FxScriptObject();
        fxObject.setBinObjects(binList);
        fxObject.setLevelCode1(LevelCodes.fx);

        JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
        try {
            // A failure is printed and logged under the LightLeaks tag, not rethrown.
            parser.Serialize(fxObject, scriptAddress);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("LightLeaks", "seriliazationUnsuccessFul");
        }
    }


}
