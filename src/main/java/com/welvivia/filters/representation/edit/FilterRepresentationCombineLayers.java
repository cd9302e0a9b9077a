/*
 * Describes combining layers with an alpha slider, an integer mode and a bitmap reference held as
 * a string.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationCombineLayers extends FilterRepresentation {
    private SeekBarRepresentation alpha;
    private int mode;
    private String sBitmap;

    /**
     * Neither constructor sets the inherited bitmap counts, so they keep whatever the base
     * constructor gives them.
     */
    public FilterRepresentationCombineLayers(String name) {
        super(name);
    }

    /**
     * Goes through the three setters, each of which only stores its value. The mode and the string
     * are not checked here.
     */
    public FilterRepresentationCombineLayers(String name, String sBitmap, int mode, SeekBarRepresentation alpha) {
        super(name);
        setsBitmap(sBitmap);
        setMode(mode);
        setAlpha(alpha);
    }

    public SeekBarRepresentation getAlpha() {
        return alpha;
    }

    public void setAlpha(SeekBarRepresentation alpha) {
        this.alpha = alpha;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getsBitmap() {
        return sBitmap;
    }

    public void setsBitmap(String sBitmap) {
        this.sBitmap = sBitmap;
    }
}
