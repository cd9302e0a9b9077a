/*
 * Gaussian blur description with an integer slider for the diameter and a separate float sigma. It
 * requests two bitmaps for both apply and save.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationGaussianBlur extends FilterRepresentation {
    private SeekBarRepresentation diameter;
    /**
     * Neither constructor sets sigma, so it is 0 until setSigma is called, independent of the
     * diameter slider.
     */
    private float sigma;

    public FilterRepresentationGaussianBlur(String name, SeekBarRepresentation diameter) {
        super(name);
        setDiameter(diameter);
        requiredBitmapsApply=2;
        requiredBitmapsSave=2;
    }

    public FilterRepresentationGaussianBlur(String name) {
        super(name);
        requiredBitmapsApply=2;
        requiredBitmapsSave=2;
    }

    public float getSigma() {
        return sigma;
    }

    public void setSigma(float sigma) {
        this.sigma = sigma;
    }

    public SeekBarRepresentation getDiameter() {
        return diameter;
    }

    public void setDiameter(SeekBarRepresentation diameter) {
        this.diameter = diameter;
    }
}
