/*
 * Holds the settings of a masking step: an alpha seek bar, a mode, and separate portrait and
 * landscape addresses. It builds a FilterRepresentationMask labelled "ChannelBlend" and applies
 * ScriptObject's shared parameters to it. The blank filter it supplies is an
 * ImageFilterChannelBlend.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationMask;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class MaskScriptObject extends ScriptObject implements Script
{

    /**
     * Dereferenced in getFilterRepresentation, so it must be set before that call.
     */
    private SeekBarObject alpha;
    /**
     * Both addresses are passed on together. This class does not pick one by orientation; that
     * choice is left to the representation.
     */
    private String portraitAddress;
    private String landscapeAddress;
    /**
     * Passed as-is, with no check against a set of allowed modes here.
     */
    private String mode;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The arguments go in as alpha, mode, portrait, landscape, which differs from the field
        // order. Any edit must follow the FilterRepresentationMask constructor.
        FilterRepresentation filterRepresentation = new FilterRepresentationMask("ChannelBlend", alpha.getSeekBarRepresentation(), mode, portraitAddress, landscapeAddress);
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterChannelBlend();
    }

    public SeekBarObject getAlpha() {
        return alpha;
    }
    public void setAlpha(SeekBarObject alpha) {
        this.alpha = alpha;
    }

    public String getPortraitAddress() {
        return portraitAddress;
    }
    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public String getLandscapeAddress() {
        return landscapeAddress;
    }
    public void setLandscapeAddress(String landscapeAddress) {
        this.landscapeAddress = landscapeAddress;
    }

    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }

}
