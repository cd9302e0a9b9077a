/*
 * Builds a "Frame" filter representation from an alpha slider, a mode string and two image
 * addresses, one for portrait and one for landscape, and hands both addresses over unchanged. Its
 * blank filter is a new ImageFilterChannelBlend, the same type ChannelBlendScriptObject returns,
 * not a frame-specific filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationFrame;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class FrameScriptObject extends ScriptObject implements Script {

    private String mode;
    private String portraitAddress;
    private String landscapeAddress;
    private SeekBarObject alpha;


    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {



        // The arguments go in a different order from the fields: alpha first, then mode, then the
        // portrait and landscape addresses. Unlike ChannelBlendScriptObject, no address is
        // resolved against a directory here, and alpha must be non-null.
        FilterRepresentationFrame filterRep = new FilterRepresentationFrame("Frame", alpha.getSeekBarRepresentation(), mode, portraitAddress, landscapeAddress);

        super.setcommonParams(filterRep, context);

        return filterRep;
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
