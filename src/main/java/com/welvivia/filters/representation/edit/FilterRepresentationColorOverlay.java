/*
 * Colour overlay description that pairs an int colour with a channel blend description. It asks
 * for three bitmaps on apply and two on save, the same counts the blend description uses.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

import java.util.List;

public class FilterRepresentationColorOverlay extends FilterRepresentation {
    private int color;
    private FilterRepresentationChannelBlend filterRepChannelBlend;

    public FilterRepresentationColorOverlay(String name) {
        super(name);
        requiredBitmapsApply=3;
        requiredBitmapsSave=2;
    }

    @Override
    public List<SeekBarRepresentation> getSeekbarRepList() {
        return filterRepChannelBlend.getSeekbarRepList();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public FilterRepresentationChannelBlend getFilterRepChannelBlend() {
        return filterRepChannelBlend;
    }

    public void setFilterRepChannelBlend(FilterRepresentationChannelBlend filterRepChannelBlend) {
        this.filterRepChannelBlend = filterRepChannelBlend;
    }
}
