/*
 * Holds the diameter of a high-pass step. It converts that diameter's seek bar representation into
 * a FilterRepresentationHighPass labelled "highPass", then applies ScriptObject's shared
 * parameters to it. It also supplies a new ImageFilterHighPass as the blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterHighPass;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationHighPass;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class HighPassScriptObject extends ScriptObject implements Script
{
    /**
     * Needs a value before getFilterRepresentation is called, because that method dereferences it
     * without a null check.
     */
    private SeekBarObject diameter;

    public SeekBarObject getDiameter() {
        return diameter;
    }
    public void setDiameter(SeekBarObject diameter) {
        this.diameter = diameter;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // A new representation is built on every call, so changes made to diameter through
        // setDiameter show up in the next call's result.
        FilterRepresentation filterRepresentation = new FilterRepresentationHighPass("highPass", diameter.getSeekBarRepresentation());
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterHighPass();
    }

}
