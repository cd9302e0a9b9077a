/*
 * Script entry for a vibrance edit. The vibrance seek-bar setting becomes a
 * FilterRepresentationVibrance named "Vibrance", and the superclass then adds its shared
 * parameters. A fresh ImageFilterVibrance is offered as the matching blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterVibrance;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class VibranceScriptObject extends ScriptObject implements Script {

    private SeekBarObject vibrance;

    public SeekBarObject getVibrance() {
        return vibrance;
    }

    public void setVibrance(SeekBarObject vibrance) {
        this.vibrance = vibrance;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
        // Image width and height are ignored. vibrance must be set first, or this line throws
        // NullPointerException.
        FilterRepresentationVibrance filterRep = new FilterRepresentationVibrance("Vibrance", vibrance.getSeekBarRepresentation());
        super.setcommonParams(filterRep, context);
        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterVibrance();
    }
}
