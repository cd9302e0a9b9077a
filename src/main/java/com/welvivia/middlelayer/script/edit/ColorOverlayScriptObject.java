/*
 * Builds a "ColorOverlay" filter representation that carries a color and a nested "ChannelBlend"
 * representation holding the blend mode and alpha, with a new ImageFilterColorOverlay as the blank
 * filter. The nested representation is created and filled first, then attached to the overlay, and
 * only then does setcommonParams run on the outer representation.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterColorOverlay;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.filters.representation.edit.FilterRepresentationColorOverlay;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class ColorOverlayScriptObject extends ScriptObject implements Script {

    private int color;
    private String blendMode;
    private SeekBarObject alpha;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        FilterRepresentationColorOverlay filterRep = new FilterRepresentationColorOverlay("ColorOverlay");

        filterRep.setColor(color);

        // The nested representation uses the name-only constructor and is filled with setters;
        // setcommonParams is called on the outer overlay only, never on this one.
        FilterRepresentationChannelBlend filterRepChannelBlend = new FilterRepresentationChannelBlend("ChannelBlend");
        filterRepChannelBlend.setMode(blendMode);
        // alpha must be set before this call, since it is dereferenced without a check.
        filterRepChannelBlend.setAlpha(alpha.getSeekBarRepresentation());

        filterRep.setFilterRepChannelBlend(filterRepChannelBlend);

        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterColorOverlay();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public SeekBarObject getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarObject alpha) {
        this.alpha = alpha;
    }

}
