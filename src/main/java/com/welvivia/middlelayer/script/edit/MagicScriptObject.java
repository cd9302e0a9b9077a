/*
 * Holds three seek bar settings, vibrance, clarity and saturation, for a combined adjustment step.
 * It converts them into a FilterRepresentationMagic labelled "Magic" and applies ScriptObject's
 * shared parameters. The blank filter comes from ImageFilterMagic in the adapter.edit package
 * rather than the filters.edit package used by most sibling classes.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.adapter.edit.ImageFilterMagic;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMagic;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class MagicScriptObject extends ScriptObject implements Script
{
    /**
     * All three seek bar fields are dereferenced in getFilterRepresentation, so each must be set
     * before that call.
     */
    private SeekBarObject vibrance;
    private SeekBarObject clarity;
    private SeekBarObject saturation;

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

        // The arguments go in the order saturation, clarity, vibrance, the reverse of the field
        // declarations. That order must match the FilterRepresentationMagic constructor.
        FilterRepresentation filterRepresentation = new FilterRepresentationMagic("Magic", saturation.getSeekBarRepresentation(), clarity.getSeekBarRepresentation(), vibrance.getSeekBarRepresentation());

        // Shared parameters are added after construction, using the supplied context.
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }
    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterMagic();
    }

}
