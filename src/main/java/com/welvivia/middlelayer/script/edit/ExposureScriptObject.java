/*
 * Wraps one exposure slider into an "Exposure" filter representation and supplies a new
 * ImageFilterExposure as the blank filter. The slider's seek-bar representation goes to the
 * constructor, and the base class setcommonParams then adds the shared parameters before the
 * result is returned.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterExposure;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationExposure;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class ExposureScriptObject extends ScriptObject implements Script {

    private SeekBarObject exposure;

    public SeekBarObject getExposure() {
        return exposure;
    }

    public void setExposure(SeekBarObject exposure) {
        this.exposure = exposure;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        // exposure starts null, unlike the slider in BrightnessScriptObject, so it must be set
        // before this call.
        FilterRepresentationExposure filterRep = new FilterRepresentationExposure("Exposure", exposure.getSeekBarRepresentation());

        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterExposure();
    }

}
