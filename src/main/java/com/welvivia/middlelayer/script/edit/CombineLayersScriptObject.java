/*
 * Builds a "CombineLayers" filter representation from a bitmap string, an integer mode and an
 * alpha slider, and supplies a new ImageFilterCombineLayers as the blank filter. The three values
 * go to the constructor in that order, then setcommonParams from the base class adds the shared
 * parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterCombineLayers;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationCombineLayers;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class CombineLayersScriptObject extends ScriptObject implements Script {

    /**
     * Passed unchanged to the representation; its accessors are named getsBitmap and setsBitmap
     * after the field as written.
     */
    private String sBitmap;
    /**
     * Defaults to 0 when never set; no range is checked here.
     */
    private int mode;
    private SeekBarObject alpha;

    public String getsBitmap() {
        return sBitmap;
    }

    public void setsBitmap(String sBitmap) {
        this.sBitmap = sBitmap;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public SeekBarObject getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarObject alpha) {
        this.alpha = alpha;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        // alpha must not be null here, since its representation is read without a check.
        FilterRepresentationCombineLayers filterRep = new FilterRepresentationCombineLayers("CombineLayers", sBitmap, mode, alpha
                .getSeekBarRepresentation());

        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterCombineLayers();
    }

}
