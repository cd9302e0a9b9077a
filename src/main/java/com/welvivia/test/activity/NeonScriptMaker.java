/*
 * Writes an fx script that first applies a bin mapping from a caller-supplied bitmap and then
 * overlays a caller-supplied color in MULTIPLY mode. The bin string comes from
 * ColorUtils.GenerateBins, and the overlay alpha comes from a 0 to 100 slider. JsonParser
 * serializes the result to scriptAddress.
 */
package com.welvivia.test.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.BinScriptObject;
import com.welvivia.middlelayer.script.edit.ColorOverlayScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class NeonScriptMaker {

    /**
     * brightnessBin is the file path of the bin bitmap. alpha becomes the slider default and
     * should lie within the slider's 0 to 100 range, which nothing here enforces.
     */
    public static void makeNeonScript(int color, String scriptAddress, String brightnessBin, int alpha) {


        List<BinScriptObject> binList = new ArrayList<>();
        // decodeFile returns null when the path cannot be read or decoded.
        Bitmap binMap = BitmapFactory.decodeFile(brightnessBin);
        int[] bins = ColorUtils.GenerateBins(binMap);
        // Bins are joined with one space after each value, so {1, 2} gives "1 2 ".
        StringBuffer resultBinString = new StringBuffer();
        for (int i = 0; i < bins.length; i++) {
            resultBinString.append(bins[i]);
            resultBinString.append(" ");
        }
        BinScriptObject binObject = new BinScriptObject();
        binObject.setBins(resultBinString.toString());
        binObject.setFxApplyOrder(1);
        binList.add(binObject);

        SeekBarObject seekbar = new SeekBarObject();
        seekbar.setDefValue(alpha);
        seekbar.setMaxValue(100);
        seekbar.setMinValue(0);
        seekbar.setName("alpha");

        ColorOverlayScriptObject colorOverlayScript = new ColorOverlayScriptObject();
        colorOverlayScript.setFxApplyOrder(2);
        colorOverlayScript.setAlpha(seekbar);
        colorOverlayScript.setColor(color);
        colorOverlayScript.setBlendMode("MULTIPLY");


        // No level code is set on this fx object.
        FxScriptObject fxObject = new FxScriptObject();
        fxObject.setBinObjects(binList);
        fxObject.setColorOverlayObject(colorOverlayScript);

        JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
        try {
            // Errors are printed and logged under NeonScriptMaker, not rethrown.
            parser.Serialize(fxObject, scriptAddress);
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("NeonScriptMaker", "seriliazationUnsuccessFul");
        }
    }
}
