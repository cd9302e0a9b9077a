/*
 * Holds the diameter of a median blur step. It turns that diameter's seek bar representation into
 * a FilterRepresentationMedianBlur labelled "MedianBlur", then applies ScriptObject's shared
 * parameters. getImageFilterBlankObject overrides the Script hook for the blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMedianBlur;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class MedianBlurScriptObject extends ScriptObject implements Script
{
    /**
     * Must be set before getFilterRepresentation, which dereferences it without a null check.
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

        // A new representation is made on each call, reflecting the diameter as it is at that
        // moment.
        FilterRepresentation filterRepresentation = new FilterRepresentationMedianBlur("MedianBlur", diameter.getSeekBarRepresentation());
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return null;
    }

}
