/*
 * Holds the settings of a radial blur step: a centre point, amount and threshold-radius seek bars,
 * a direction and a division count. It passes them in one constructor call to a
 * FilterRepresentationRadialBlur labelled "RadialBlur". ScriptObject's shared parameters are then
 * applied. getImageFilterBlankObject supplies a new ImageFilterRadialBlur.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterRadialBlur;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationRadialBlur;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class RadialBlurScriptObject extends ScriptObject implements Script
{
    /**
     * The centre coordinates are passed as-is, with no range limit applied in this class. Both
     * stay 0.0f if never set.
     */
    private float cX;
    private float cY;
    /**
     * Both seek bar fields are dereferenced in getFilterRepresentation, so they must be set first.
     */
    private SeekBarObject amount;
    private SeekBarObject thresholdRadius;
    /**
     * Plain ints passed unchanged to the representation, each 0 when never set.
     */
    private int direction;
    private int divisions;

    public float getcX() {
        return cX;
    }
    public void setcX(float cX) {
        this.cX = cX;
    }

    public float getcY() {
        return cY;
    }
    public void setcY(float cY) {
        this.cY = cY;
    }

    public int getDirection() {
        return direction;
    }
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDivisions() {
        return divisions;
    }
    public void setDivisions(int divisions) {
        this.divisions = divisions;
    }

    public SeekBarObject getAmount() {
        return amount;
    }
    public void setAmount(SeekBarObject amount) {
        this.amount = amount;
    }

    public SeekBarObject getThresholdRadius() {
        return thresholdRadius;
    }
    public void setThresholdRadius(SeekBarObject thresholdRadius) {
        this.thresholdRadius = thresholdRadius;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The order is centre x, centre y, amount, threshold radius, direction, divisions. This
        // differs from the field order, so an edit must follow the FilterRepresentationRadialBlur
        // constructor.
        FilterRepresentation filterRepresentation = new FilterRepresentationRadialBlur("RadialBlur", cX, cY,
                amount.getSeekBarRepresentation(),
                thresholdRadius.getSeekBarRepresentation(),
                direction, divisions);
        // Shared parameters are applied after construction, using the context given to this call.
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterRadialBlur();
    }
}
