/*
 * Script entry for a vignette edit. A hardness seek-bar, three int colors and a blend-mode object
 * are copied into a FilterRepresentationVignette named "Vignette", and the superclass then adds
 * its shared parameters. getImageFilterBlankObject hands out a fresh ImageFilterVignette on each
 * call. hardness and colorMode must both be set before getFilterRepresentation runs.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.ImageFilterVignette;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationVignette;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.PorterDuffModeScriptObject;

public class VignetteScriptObject extends ScriptObject implements Script {

    private SeekBarObject hardness;

    /**
     * The colors default to 0 when never set, and they are passed through unchanged in low, mid,
     * high order.
     */
    private int colorLow;
    private int colorMid;
    private int colorHigh;

    /**
     * Only its getPorterDuffMode result reaches the representation.
     */
    private PorterDuffModeScriptObject colorMode;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
        // A null hardness or a null colorMode makes this throw NullPointerException. The image
        // size arguments play no part.
        FilterRepresentationVignette filterRep = new FilterRepresentationVignette("Vignette", hardness.getSeekBarRepresentation(), colorLow, colorMid, colorHigh, colorMode.getPorterDuffMode());
        super.setcommonParams(filterRep, context);
        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterVignette();
    }

    public SeekBarObject getHardness() {
        return hardness;
    }

    public void setHardness(SeekBarObject hardness) {
        this.hardness = hardness;
    }

    public int getColorLow() {
        return colorLow;
    }

    public void setColorLow(int colorLow) {
        this.colorLow = colorLow;
    }

    public int getColorMid() {
        return colorMid;
    }

    public void setColorMid(int colorMid) {
        this.colorMid = colorMid;
    }

    public int getColorHigh() {
        return colorHigh;
    }

    public void setColorHigh(int colorHigh) {
        this.colorHigh = colorHigh;
    }

    public PorterDuffModeScriptObject getColorMode() {
        return colorMode;
    }

    public void setColorMode(PorterDuffModeScriptObject colorMode) {
        this.colorMode = colorMode;
    }
}
