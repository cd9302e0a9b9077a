/*
 * Holds the LUT address of a lookup-table step and packs it into a FilterRepresentationLut
 * labelled "Lut". ScriptObject's shared parameters are applied to that representation.
 * getImageFilterBlankObject returns a new ImageFilterLut.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterLut;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationLut;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class LutScriptObject extends ScriptObject implements Script
{
    /**
     * Handed unchanged to FilterRepresentationLut, and this class neither resolves nor checks it.
     */
    private String lutAddress;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The address is read at call time, so the representation uses whatever value
        // setLutAddress last stored.
        FilterRepresentation filterRepresentation = new FilterRepresentationLut("Lut", lutAddress);
        super.setcommonParams(filterRepresentation, context);
        return filterRepresentation;
    }
    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterLut();
    }


    public String getLutAddress() {
        return lutAddress;
    }
    public void setLutAddress(String lutAddress) {
        this.lutAddress = lutAddress;
    }
}
