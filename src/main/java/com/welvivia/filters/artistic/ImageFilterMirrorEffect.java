/*
 * Holds a frame size and a FilterRepresentationMirrorEffect, both given to the three-argument
 * constructor, and implements the ImageFilterImpl operations. applyFilter, applyFilterLive and
 * save return null, init, initLive and release return false, and releaseLive returns the base
 * class's result.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationMirrorEffect;
import com.welvivia.utils.FilterUtils;

import org.opencv.core.Mat;

public class ImageFilterMirrorEffect extends ImageFilterImpl{

    String mName, mirrorType;
    int mWidth, mHeight;
    /**
     * This is set only by the three-argument constructor; init and initLive do not store their
     * arguments.
     */
    FilterRepresentationMirrorEffect filterRep;

    public ImageFilterMirrorEffect(){

    }

    public ImageFilterMirrorEffect(int width, int height, FilterRepresentationMirrorEffect filterrep){
        this.mWidth = width; this.mHeight = height;
        this.filterRep = filterrep;
    }

    @Override
    public Bitmap applyFilter(Bitmap src) throws HDException {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);

        Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        new Canvas();
        return null;
    }

    @Override
    public Object applyFilterLive(Object input) throws HDException {
        FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);

        return null;
    }

    @Override
    public Mat save(Mat src) throws HDException {
        return null;

    }

    @Override
    public boolean init(int width, int height, FilterRepresentation mType, Context act) {
        // Width, height and mType are ignored, so mWidth, mHeight and filterRep keep whatever
        // values the constructor gave them.
        return false;

    }

    @Override
    public boolean initLive(int width, int height, FilterRepresentation mType, Context act) {
        return false;
    }


    @Override
    public boolean release() {
        return false;
    }

    @Override
    public boolean releaseLive() {
        // This is the only method that defers to ImageFilterImpl; release itself returns false
        // without calling the base class.
        return super.releaseLive();
    }

}
