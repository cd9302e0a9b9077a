/*
 * Hue description with one integer slider for the amount. Neither constructor sets the inherited
 * bitmap counts, and the name-only form leaves the amount null until setAmount is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationHue extends FilterRepresentation {
    private SeekBarRepresentation amount;

    public FilterRepresentationHue(String name) {
        super(name);
    }

    public FilterRepresentationHue(String name, SeekBarRepresentation val) {
        super(name);
        setAmount(val);
    }

    public SeekBarRepresentation getAmount() {
        return amount;
    }

    public void setAmount(SeekBarRepresentation amount) {
        this.amount = amount;
    }
}
