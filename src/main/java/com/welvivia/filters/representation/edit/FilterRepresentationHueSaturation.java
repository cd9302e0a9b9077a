/*
 * Describes a combined hue and saturation adjustment with two integer sliders. Both constructors
 * ask for one bitmap on apply and two on save, and the name-only form leaves both sliders null.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationHueSaturation extends FilterRepresentation {
    private SeekBarRepresentation saturationAmount;
    private SeekBarRepresentation hueAmount;

    public FilterRepresentationHueSaturation(String name) {
        super(name);
        requiredBitmapsApply=1;
        requiredBitmapsSave=2;
    }

    public FilterRepresentationHueSaturation(String name, SeekBarRepresentation saturation, SeekBarRepresentation hue) {
        super(name);
        setSaturationAmount(saturation);
        setHueAmount(hue);
        requiredBitmapsApply = 1;
        requiredBitmapsSave = 2;
    }

    @Override
    public List<SeekBarRepresentation> getSeekbarRepList() {
        List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
        seekbarList.add(saturationAmount);
        seekbarList.add(hueAmount);
        return seekbarList;
    }

    public SeekBarRepresentation getSaturationAmount() {
        return saturationAmount;
    }

    public void setSaturationAmount(SeekBarRepresentation amount) {
        this.saturationAmount = amount;
    }

    public SeekBarRepresentation getHueAmount() {
        return hueAmount;
    }

    public void setHueAmount(SeekBarRepresentation amount) {
        this.hueAmount = amount;
    }

}
