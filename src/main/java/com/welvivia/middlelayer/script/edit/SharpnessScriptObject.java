/*
 * Holds the amount of a sharpening step. It converts that amount's seek bar representation into a
 * FilterRepresentationSharpness labelled "Sharpness" and applies ScriptObject's shared parameters.
 * It also supplies a new ImageFilterSharpness as the blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterSharpness;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class SharpnessScriptObject extends ScriptObject implements Script
{
    /**
     * Must be set before getFilterRepresentation runs, because that method dereferences it without
     * a null check.
     */
    private SeekBarObject amount;

    public SeekBarObject getAmount() {
        return amount;
    }
    public void setAmount(SeekBarObject amount) {
        this.amount = amount;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The seek bar is read afresh on each call, so the result follows the latest setAmount.
        FilterRepresentation filterRepresentation = new FilterRepresentationSharpness("Sharpness", amount.getSeekBarRepresentation());
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterSharpness();
    }

}
