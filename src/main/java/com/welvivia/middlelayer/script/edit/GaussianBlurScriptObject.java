/*
 * Holds the settings of a Gaussian blur step and turns them into filter objects. Callers fill the
 * fields through the setters. getFilterRepresentation then builds a
 * FilterRepresentationGaussianBlur labelled "gaussianBlur" from the diameter seek bar and applies
 * ScriptObject's shared parameters. getImageFilterBlankObject supplies a new
 * ImageFilterGaussianBlur with no settings.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterGaussianBlur;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationGaussianBlur;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class GaussianBlurScriptObject extends ScriptObject implements Script
{
    /**
     * Must be set before getFilterRepresentation runs, because a null diameter makes that call
     * throw NullPointerException.
     */
    private SeekBarObject diameter;
    private float sigma;

    public SeekBarObject getDiameter() {
        return diameter;
    }
    public void setDiameter(SeekBarObject diameter) {
        this.diameter = diameter;
    }

    public float getSigma() {
        return sigma;
    }
    public void setSigma(float sigma) {
        this.sigma = sigma;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The seek bar representation is read on each call, so every call builds a new
        // representation from the diameter as it stands then.
        FilterRepresentation filterRepresentation = new FilterRepresentationGaussianBlur("gaussianBlur", diameter.getSeekBarRepresentation());
        // ScriptObject's shared parameters are applied with the given context before the
        // representation is returned.
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterGaussianBlur();
    }

}
