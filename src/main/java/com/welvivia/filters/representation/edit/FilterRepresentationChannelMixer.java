/*
 * Channel mixer description with one integer slider each for red, green and blue, plus a mixing
 * type string. Both constructors request two bitmaps for apply and one for save. The name-only
 * form leaves every slider and the mixing type null until their setters are called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationChannelMixer extends FilterRepresentation {
    private SeekBarRepresentation red;
    private SeekBarRepresentation green;
    private SeekBarRepresentation blue;
    private String mixingType;


    public FilterRepresentationChannelMixer(String name) {
        super(name);
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }

    /**
     * Sliders are taken in red, green, blue order and stored as the same objects, without copying,
     * so later changes made through the caller's references are seen here.
     */
    public FilterRepresentationChannelMixer(String name, SeekBarRepresentation r, SeekBarRepresentation g, SeekBarRepresentation b, String mixing) {
        super(name);
        setRed(r);
        setGreen(g);
        setBlue(b);
        this.mixingType = mixing;
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }

    public SeekBarRepresentation getRed() {
        return red;
    }

    public void setRed(SeekBarRepresentation red) {
        this.red = red;
    }

    public SeekBarRepresentation getGreen() {
        return green;
    }

    public void setGreen(SeekBarRepresentation green) {
        this.green = green;
    }

    public SeekBarRepresentation getBlue() {
        return blue;
    }

    public void setBlue(SeekBarRepresentation blue) {
        this.blue = blue;
    }

    public String getMixingType() {
        return mixingType;
    }

    public void setMixingType(String mixingType) {
        this.mixingType = mixingType;
    }
}
