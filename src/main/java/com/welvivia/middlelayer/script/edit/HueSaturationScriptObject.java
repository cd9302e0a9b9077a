/*
 * Holds the hue and saturation amounts of a colour step as seek bar objects. It converts them into
 * a FilterRepresentationHueSaturation labelled "HueSaturation" and applies ScriptObject's shared
 * parameters. It also supplies a new ImageFilterHueSaturation as the blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterHueSaturation;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationHueSaturation;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class HueSaturationScriptObject extends ScriptObject implements Script
{
    /**
     * Both seek bar fields must be set before getFilterRepresentation, or it throws
     * NullPointerException.
     */
    private SeekBarObject hueAmount;
    private SeekBarObject saturationAmount;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // Saturation is passed before hue, the reverse of the field order. Any edit must keep the
        // order the FilterRepresentationHueSaturation constructor expects.
        FilterRepresentation filterRepresentation = new FilterRepresentationHueSaturation("HueSaturation",
                saturationAmount.getSeekBarRepresentation(),
                hueAmount.getSeekBarRepresentation());
        // Shared parameters are applied only after the representation exists, using the context
        // passed in.
        super.setcommonParams(filterRepresentation, context);
        return filterRepresentation;
    }
    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterHueSaturation();
    }


    public SeekBarObject getHueAmount() {
        return hueAmount;
    }
    public void setHueAmount(SeekBarObject hueAmount) {
        this.hueAmount = hueAmount;
    }

    public SeekBarObject getSaturationAmount() {
        return saturationAmount;
    }
    public void setSaturationAmount(SeekBarObject saturationAmount) {
        this.saturationAmount = saturationAmount;
    }
}
