/*
 * Loads an fx script from external storage and prepares an ImageFilterFx for live use, so that
 * execute can turn each OpenCV Mat frame into a Bitmap. The constructor deserializes the script,
 * asks it for a FilterRepresentationFx at the given width and height, and passes that
 * representation to initLive. After that, execute calls applyFilterLive.
 */
package com.welvivia.test.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterFx;
import com.welvivia.filters.representation.FilterRepresentationFx;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class LiveSampleTest {

    /**
     * TAG is declared before the static block, so it is already set when that block logs.
     */
    static String TAG = "CurvesMakerActivity";

    String pathToScript = Environment.getExternalStorageDirectory() + "/FxLive";
    String scriptName = "/1.txt";

    FxScriptObject script = null;
    ImageFilterFx fxFilter;
    FilterRepresentationFx filterRep;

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


    public LiveSampleTest(Context context, int width, int heigth) {


        try {
            JsonParser<FxScriptObject> parser = new JsonParser<FxScriptObject>();
            // The script is read from FxLive/1.txt on external storage (/storage/emulated/0 on a device).
            script = parser.DeSerialize(pathToScript + scriptName, FxScriptObject.class);

        } catch (HDException e) {
            e.printStackTrace();
            // On a read failure the constructor returns early and fxFilter stays null. A later
            // execute then hits a NullPointerException, catches it and returns null.
            return;
        }

        filterRep = (FilterRepresentationFx) script.getFilterRepresentation(context, width, heigth);
        fxFilter = new ImageFilterFx();
        fxFilter.initLive(width, heigth, filterRep, context);

    }

    public Bitmap execute(Mat input) {

        Bitmap bitmap;
        try {
            // Any exception, including a failed Bitmap cast, yields null in place of a frame.
            bitmap = (Bitmap) fxFilter.applyFilterLive(input);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }


}
