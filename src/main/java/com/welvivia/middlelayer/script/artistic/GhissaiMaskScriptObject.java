/*
 * Builds a FilterRepresentationGhissaiMask from script settings and supplies a blank
 * ImageFilterGhissai. Portrait and landscape mask names are prefixed with the context's resource
 * directory when the representation is built. Alpha, the original value and the invert flag are
 * passed through unchanged.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterGhissai;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGhissaiMask;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.utils.FileUtils;

public class GhissaiMaskScriptObject extends ScriptObject implements Script {
    /**
     * Already held as a SeekBarRepresentation, so it is handed over with no conversion and no null
     * check.
     */
    private SeekBarRepresentation alpha;
    private String maskPortrait;
    private String maskLandscape;
    private boolean invert;
    private String original;
    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int width, int height) {
        // Neither mask name is null-checked, so an unset one becomes the directory followed by the
        // text null. original gets no directory prefix.
        FilterRepresentationGhissaiMask filterRep=new FilterRepresentationGhissaiMask("Ghissai",alpha
                ,FileUtils.GetResourceDir(context)+maskPortrait,FileUtils.GetResourceDir(context)+maskLandscape ,original,invert);


        super.setcommonParams(filterRep,context);
        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterGhissai();
    }

    public SeekBarRepresentation getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarRepresentation alpha) {
        this.alpha = alpha;
    }

    public String getMaskPortrait() {
        return maskPortrait;
    }

    public void setMaskPortrait(String maskPortrait) {
        this.maskPortrait = maskPortrait;
    }

    public String getMaskLandscape() {
        return maskLandscape;
    }

    public void setMaskLandscape(String maskLandscape) {
        this.maskLandscape = maskLandscape;
    }

    public boolean isInvert() {
        return invert;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
