/*
 * Holds the temperature seek bar of a colour-temperature step. It converts that seek bar into a
 * FilterRepresentationTempreature labelled "Tempreature" and applies ScriptObject's shared
 * parameters. getImageFilterBlankObject returns a new ImageFilterTempreature with no settings.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterTempreature;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationTempreature;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class TempreatureScriptObject extends ScriptObject implements Script
{
    /**
     * Must be set before getFilterRepresentation is called, or the dereference there throws
     * NullPointerException.
     */
    private SeekBarObject tempreature;

    public SeekBarObject getTempreature() {
        return tempreature;
    }
    public void setTempreature(SeekBarObject tempreature) {
        this.tempreature = tempreature;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The representation is rebuilt on every call, so it reflects the seek bar stored by the
        // latest setTempreature.
        FilterRepresentation filterRepresentation = new FilterRepresentationTempreature("Tempreature", tempreature.getSeekBarRepresentation());
        // Shared parameters are applied with the supplied context before the representation is
        // returned.
        super.setcommonParams(filterRepresentation, context);
        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterTempreature();
    }

}
