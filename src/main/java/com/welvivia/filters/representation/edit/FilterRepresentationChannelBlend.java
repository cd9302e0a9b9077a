/*
 * Describes a blend step by a mode string, a mask address, an alpha slider and an isFast flag, and
 * asks for three bitmaps on apply and two on save. It exposes the alpha slider as the only entry
 * of getSeekbarRepList, which the colour overlay description returns as its own list.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationChannelBlend extends FilterRepresentation {
    private String mode;
    private String maskAddress;
    private SeekBarRepresentation alpha;
    public boolean isFast;

    public FilterRepresentationChannelBlend(String name, String mode, String maskAddress,  SeekBarRepresentation alpha,boolean isFast) {
        super(name);
        this.mode=mode;
        this.maskAddress=maskAddress;
        this.alpha=alpha;
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
        this.isFast = isFast;
    }

    @Override
    public List<SeekBarRepresentation> getSeekbarRepList() {
        List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
        seekbarList.add(alpha);
        return seekbarList;
    }

    /**
     * This leaves mode, mask address and alpha null and isFast false, though it still sets the
     * same bitmap counts as the full constructor.
     */
    public FilterRepresentationChannelBlend(String name) {
        super(name);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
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

    public SeekBarRepresentation getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarRepresentation alpha) {
        this.alpha = alpha;
    }

}
