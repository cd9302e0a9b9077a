/*
 * Holds two string settings, type and bins, for a mapping step. It packs them into a
 * FilterRepresentationMap labelled "Map" and applies ScriptObject's shared parameters.
 * getImageFilterBlankObject supplies a new ImageFilterMap.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterMap;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMap;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class MapScriptObject extends ScriptObject implements Script {

    /**
     * Both fields are kept and passed as strings. Nothing here parses or checks them, so bins
     * stays text even if it holds a number.
     */
    private String type;
    private String bins;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The type goes before bins. A null field is passed through as null rather than rejected
        // here.
        FilterRepresentation filterRepresentation = new FilterRepresentationMap("Map", type , bins);
        super.setcommonParams(filterRepresentation, context);
        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterMap();
    }


    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getBins() {
        return bins;
    }
    public void setBins(String bins) {
        this.bins = bins;
    }
}
