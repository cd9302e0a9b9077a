/*
 * Brightness description holding one integer slider for its amount. Both constructors set apply to
 * two bitmaps and save to one, and the name-only form leaves the amount null until setAmount is
 * called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationBrightness extends FilterRepresentation {
    private SeekBarRepresentation amount;

    public FilterRepresentationBrightness(String name) {
        super(name);
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }

    public FilterRepresentationBrightness(String name, SeekBarRepresentation val) {
        super(name);
        setAmount(val);
        requiredBitmapsApply=2;
        requiredBitmapsSave=1;
    }


    public SeekBarRepresentation getAmount() {
        return amount;
    }

    public void setAmount(SeekBarRepresentation amount) {
        this.amount = amount;
    }
}
