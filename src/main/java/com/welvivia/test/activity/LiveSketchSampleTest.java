/*
 * Loads a sketch script from external storage and prepares an ImageFilterSketch for live use, so
 * that execute can turn each OpenCV Mat frame into a Bitmap. Construction runs in a fixed order:
 * deserialize the script, get a FilterRepresentationSketch for the given width and height, then
 * call initLive. Only after that does execute's applyFilterLive have a filter to use.
 */
package com.welvivia.test.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterSketch;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.middlelayer.script.artistic.SketchScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class LiveSketchSampleTest {

    static String TAG = "CurvesMakerActivity";


    /**
     * Instance field initializers run before the constructor body, so the path is set when the
     * constructor reads it.
     */
    String pathToScript = Environment.getExternalStorageDirectory() + "/FxLive";
    String scriptName = "/sketch-basic.txt";

    SketchScriptObject script = null;
    ImageFilterSketch sketchFilter;
    FilterRepresentationSketch filterRep;

    static {
        // The native library is loaded only when OpenCV initializes.
        if (OpenCVLoader.initDebug()) {
            try {
                System.loadLibrary("EditFilters");
                Log.i(TAG, "Successfully Loaded Libraries");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public LiveSketchSampleTest(Context context, int width, int heigth) {


        try {
            JsonParser<SketchScriptObject> parser = new JsonParser<SketchScriptObject>();
            // The script is read from FxLive/sketch-basic.txt on external storage (/storage/emulated/0 on a device).
            script = parser.DeSerialize(pathToScript + scriptName, SketchScriptObject.class);

        } catch (HDException e) {
            e.printStackTrace();
            // An unreadable script leaves sketchFilter null, so every later execute call returns
            // null through its catch.
            return;
        }

        filterRep = (FilterRepresentationSketch) script.getFilterRepresentation(context, width, heigth);
        sketchFilter = new ImageFilterSketch();
        sketchFilter.initLive(width, heigth, filterRep, context);
    }

    public Bitmap execute(Mat input) {

        Bitmap bitmap;
        try {
            // Any exception, including a failed Bitmap cast, yields null in place of a frame.
            bitmap = (Bitmap) sketchFilter.applyFilterLive(input);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }


}
