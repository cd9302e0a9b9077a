/*
 * High-pass description holding a single integer slider for the diameter. The constructor does not
 * touch the inherited bitmap counts, so they keep the base constructor's values.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationHighPass extends FilterRepresentation {
    private SeekBarRepresentation diameter;

    public FilterRepresentationHighPass(String name, SeekBarRepresentation d) {
        super(name);
        diameter = d;
    }

    public SeekBarRepresentation getDiameter() {
        return diameter;
    }

    public void setDiameter(SeekBarRepresentation diameter) {
        this.diameter = diameter;
    }
}
