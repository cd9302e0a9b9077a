/*
 * Writes a three-step fx script, ordered 1, 2 and 3 by apply number: a hue and saturation step, a
 * bin mapping from a bitmap, and a normal-mode vignette blend. The three steps are attached to one
 * FxScriptObject along with the fx level code, and JsonParser serializes the object to the given
 * path.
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
import com.welvivia.middlelayer.script.edit.HueSaturationScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class MonochromeScriptMaker {

    /**
     * Unlike the other makers here, this entry point is named MakeScript with a capital M.
     */
    public static void MakeScript(String scriptAddress) {

        HueSaturationScriptObject hueSatObject = new HueSaturationScriptObject();
        hueSatObject.setFxApplyOrder(1);
        hueSatObject.setHueAmount(new SeekBarObject("Hue", -180, 180, 0));
        // Saturation's fourth argument is -100, the low end of its range, while hue's 0 sits
        // mid-range.
        hueSatObject.setSaturationAmount(new SeekBarObject("Saturation", -100, 100, -100));

        List<BinScriptObject> binList = new ArrayList<>();
        // decodeFile returns null for a missing or undecodable file.
        Bitmap binMap = BitmapFactory.decodeFile("/storage/emulated/0/monochrome/bins/9.png");
        int[] bins = ColorUtils.GenerateBins(binMap);
        // Each bin value is followed by a space, so {5, 9} gives "5 9 ".
        StringBuffer resultBinString = new StringBuffer();
        for (int i = 0; i < bins.length; i++) {
            resultBinString.append(bins[i]);
            resultBinString.append(" ");
        }
        BinScriptObject binObject = new BinScriptObject();
        binObject.setBins(resultBinString.toString());
        binObject.setFxApplyOrder(2);
        binList.add(binObject);


        List<ChannelBlendScriptObject> blendList = new ArrayList<>();
        SeekBarObject seekbar = new SeekBarObject();
        // Alpha defaults to 25 within 0 to 100.
        seekbar.setDefValue(25);
        seekbar.setMaxValue(100);
        seekbar.setMinValue(0);
        seekbar.setName("alpha");

        ChannelBlendScriptObject blendObject = new ChannelBlendScriptObject();
        blendObject.setAlpha(seekbar);
        blendObject.setMode("normal");
        blendObject.setMaskAddress("/storage/emulated/0/monochrome/vignette.png");
        blendObject.setFxApplyOrder(3);
        blendList.add(blendObject);


        FxScriptObject fxObject = new FxScriptObject();
        fxObject.setBinObjects(binList);
        fxObject.setChannelBlendObject(blendList);
        fxObject.setHueSatObject(hueSatObject);
        fxObject.setLevelCode1(LevelCodes.fx);

        JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
        try {
            // A failure is printed and logged under the AgeScriptMaker tag, and the method still
            // returns normally.
            parser.Serialize(fxObject, scriptAddress);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("AgeScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
