/*
 * Works like MagicScriptObject, but builds a FilterRepresentationMagicWrapper that also receives
 * tileSize and clipLimit. The representation keeps the label "Magic". The blank filter is the same
 * adapter.edit ImageFilterMagic, so both script objects hand out the same filter class.
 * ScriptObject's shared parameters are applied before the representation is returned.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.adapter.edit.ImageFilterMagic;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMagicWrapper;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class MagicWrapperScriptObject extends ScriptObject implements Script
{
    /**
     * The three seek bar fields must be set before getFilterRepresentation, because each is
     * dereferenced there without a null check.
     */
    private SeekBarObject vibrance;
    private SeekBarObject clarity;
    private SeekBarObject saturation;
    /**
     * Passed as-is to the representation. It stays 0 if setTileSize is never called.
     */
    private int tileSize;
    /**
     * Passed as-is to the representation. It stays 0.0f if setClipLimit is never called.
     */
    private float clipLimit;

    public SeekBarObject getVibrance() {
        return vibrance;
    }
    public void setVibrance(SeekBarObject vibrance1) {
        this.vibrance = vibrance1;
    }

    public SeekBarObject getClarity() {
        return clarity;
    }
    public void setClarity(SeekBarObject clarity1) {
        this.clarity = clarity1;
    }

    public SeekBarObject getSaturation() {
        return saturation;
    }
    public void setSaturation(SeekBarObject saturation) {
        this.saturation = saturation;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The seek bars go in as saturation, clarity, vibrance, followed by tileSize and
        // clipLimit. Editing the call must keep this constructor order.
        FilterRepresentation filterRepresentation = new FilterRepresentationMagicWrapper("Magic", saturation.getSeekBarRepresentation(), clarity.getSeekBarRepresentation(), vibrance.getSeekBarRepresentation(),
                tileSize, clipLimit);

        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }
    @Override
    public ImageFilter getImageFilterBlankObject() {
        // The fully qualified name names the same ImageFilterMagic class that the import brings
        // in.
        return new com.welvivia.adapter.edit.ImageFilterMagic();
    }

    public int getTileSize() {
        return tileSize;
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public float getClipLimit() {
        return clipLimit;
    }

    public void setClipLimit(float clipLimit) {
        this.clipLimit = clipLimit;
    }

}
