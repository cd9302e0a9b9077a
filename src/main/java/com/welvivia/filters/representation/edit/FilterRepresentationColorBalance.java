/*
 * Colour balance description made of five integer sliders, for highlight, midtone, shadow, output
 * minimum and output maximum, plus a channel string. Both constructors request two bitmaps for
 * apply and one for save. All six values are stored by reference, so a slider changed elsewhere is
 * changed here too.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationColorBalance extends FilterRepresentation {

    private SeekBarRepresentation highlight;
    private SeekBarRepresentation midtone;
    private SeekBarRepresentation shadow;
    private SeekBarRepresentation outputMin;
    private SeekBarRepresentation outputMax;
    private String channel;


    /**
     * Every slider and the channel stay null until their setters are called.
     */
    public FilterRepresentationColorBalance(String name) {
        super(name);
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }

    /**
     * The parameters run output minimum before output maximum, as the getters and setters pair
     * them.
     */
    public FilterRepresentationColorBalance(String name, SeekBarRepresentation highlight,
                                            SeekBarRepresentation midtone, SeekBarRepresentation shadow,
                                            SeekBarRepresentation outMin, SeekBarRepresentation outMax,
                                            String channel) {
        super(name);
        setHighlight(highlight);
        setMidtone(midtone);
        setShadow(shadow);
        // The output bounds are assigned directly while the other values go through setters. Both
        // paths only store the reference, and the two assignments are independent, so their order
        // does not matter.
        this.outputMax = outMax;
        this.outputMin = outMin;
        setChannel(channel);
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }

    public SeekBarRepresentation getHighlight() {
        return highlight;
    }

    public void setHighlight(SeekBarRepresentation highlight) {
        this.highlight = highlight;
    }

    public SeekBarRepresentation getMidtone() {
        return midtone;
    }

    public void setMidtone(SeekBarRepresentation midtone) {
        this.midtone = midtone;
    }

    public SeekBarRepresentation getShadow() {
        return shadow;
    }

    public void setShadow(SeekBarRepresentation shadow) {
        this.shadow = shadow;
    }

    public SeekBarRepresentation getOutputMin() {
        return outputMin;
    }

    public void setOutputMin(SeekBarRepresentation outputMin) {
        this.outputMin = outputMin;
    }

    public SeekBarRepresentation getOutputMax() {
        return outputMax;
    }

    public void setOutputMax(SeekBarRepresentation outputMax) {
        this.outputMax = outputMax;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
