/*
 * An Activity that, when created, builds a color-balance script with shadow, midtone and highlight
 * sliders, an output range and the red channel. It then writes that script to
 * colorBalanceScript.txt in external storage. The shown code sets no layout, and all of this work
 * runs inside onCreate.
 */
package com.welvivia.test.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

public class EditScriptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException when an Activity's onCreate does not call through
        // to super.
        super.onCreate(savedInstanceState);

        ColorBalanceScriptObject brightnessScript = new ColorBalanceScriptObject();
        SeekBarObject channelMixer = new SeekBarObject();
        // Shadow and highlight run 0 to 100 while midtone runs -100 to 100, and all three default
        // to 0.
        channelMixer.setDefValue(0);
        channelMixer.setMinValue(0);
        channelMixer.setMaxValue(100);
        channelMixer.setName("Shadow");
        brightnessScript.setShadow(channelMixer);


        SeekBarObject channelMixer1 = new SeekBarObject();
        channelMixer1.setDefValue(0);
        channelMixer1.setMinValue(-100);
        channelMixer1.setMaxValue(100);
        channelMixer1.setName("Midtone");
        brightnessScript.setMidtone(channelMixer1);

        SeekBarObject channelMixer2 = new SeekBarObject();
        channelMixer2.setDefValue(0);
        channelMixer2.setMinValue(0);
        channelMixer2.setMaxValue(100);
        channelMixer2.setName("Highlight");
        brightnessScript.setHighlight(channelMixer2);
        // The output range (0 to 255) completes the script: getFilterRepresentation reads all five.
        brightnessScript.setOutputMin(new SeekBarObject("outputMin", 0, 255, 0));
        brightnessScript.setOutputMax(new SeekBarObject("outputMax", 0, 255, 255));
        brightnessScript.setChannel("red");

        JsonParser<ColorBalanceScriptObject> parser = new JsonParser<ColorBalanceScriptObject>();
        try {
            // The path is built by concatenating the storage directory File, whose toString gives
            // its path. Serialization runs on the main thread during onCreate.
            parser.Serialize(brightnessScript, Environment.getExternalStorageDirectory() + "/colorBalanceScript.txt");
        } catch (HDException e) {
            e.printStackTrace();
            Log.i("", "seriliazationUnsuccessFul");
        }

    }
}
