/*
 * Builds a "ChannelBlend" filter representation from a blend mode, a mask path, an alpha slider
 * and a fast flag, with a new ImageFilterChannelBlend as the blank filter. The representation is
 * built with the mask path as given, its mask address is replaced when the path is cache-relative,
 * and only after that does setcommonParams add the shared parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

public class ChannelBlendScriptObject extends ScriptObject implements Script {

    private String mode;
    private String maskAddress;

    private SeekBarObject alpha;
    /**
     * Passed unchanged to the representation; this class has no setter for it, so it keeps false
     * unless assigned some other way.
     */
    private boolean isFast;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {



        // alpha and maskAddress must both be non-null here. For "/masks/a.png" the leading slash
        // is dropped and the representation gets the cache directory followed by "masks/a.png".
        FilterRepresentationChannelBlend filterRep = new FilterRepresentationChannelBlend("ChannelBlend", mode, maskAddress, alpha.getSeekBarRepresentation(), isFast);


        // a leading "/" marks a mask path relative to the cache directory
        if(maskAddress.startsWith("/"))
            filterRep.setMaskAddress(FileUtils.GetCacheDir(context) + maskAddress.substring(1));

        // Runs after the mask address is final.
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

    public String getMaskAddress() {
        return maskAddress;
    }

    public void setMaskAddress(String maskAddress) {
        this.maskAddress = maskAddress;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
