/*
 * Wraps a single brightness slider into a "Brightness" filter representation and supplies a new
 * ImageFilterBrightness as the blank filter. The Simple XML framework fills the slider when the
 * element is present; getFilterRepresentation passes its seek-bar representation to the
 * constructor and then lets the base class setcommonParams add the shared parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterBrightness;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBrightness;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

import org.simpleframework.xml.Element;

public class BrightnessScriptObject extends ScriptObject implements Script {

    /**
     * The field is optional in the XML; left out, it is a slider standing at 0, which changes
     * nothing.
     */
    @Element(required = false)
    private SeekBarObject brightness = new SeekBarObject("Brightness", -100, 100, 0);

    public SeekBarObject getBrightness() {
        return brightness;
    }

    /**
     * brightness must not be null when getFilterRepresentation runs, since it is dereferenced
     * there without a check.
     */
    public void setBrightness(SeekBarObject brightness) {
        this.brightness = brightness;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        FilterRepresentationBrightness filterRep = new FilterRepresentationBrightness("Brightness", brightness.getSeekBarRepresentation());

        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterBrightness();
    }

}
