/*
 * Builds a FilterRepresentationLinearBlur labelled "LinearBlur" from the amount and angle seek
 * bars, the division count and maxAllowedLength. Unlike the sibling script objects, it does not
 * call setcommonParams. Instead it copies the mat flags and the cache-directory image paths onto
 * the representation itself. getImageFilterBlankObject supplies a new ImageFilterLinearBlur.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterLinearBlur;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationLinearBlur;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

public class LinearBlurScriptObject extends ScriptObject implements Script
{
    /**
     * Both seek bar fields are dereferenced in getFilterRepresentation, so they must be set first.
     */
    private SeekBarObject amount;
    private SeekBarObject angle;

    /**
     * Passed unchanged to the representation, and it stays 0 if never set.
     */
    private int divisions;
    /**
     * Passed unchanged to the representation. It stays 0.0 if setMaxAllowedLength is never called.
     */
    private double maxAllowedLength;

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

    public SeekBarObject getAngle() {
        return angle;
    }
    public void setAngle(SeekBarObject angle) {
        this.angle = angle;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The variable is declared as FilterRepresentation, so each write below casts it. The cast
        // cannot fail because the object was built as FilterRepresentationLinearBlur just above.
        FilterRepresentation filterRepresentation = new FilterRepresentationLinearBlur("LinearBlur", amount.getSeekBarRepresentation(),
                angle.getSeekBarRepresentation(), divisions, maxAllowedLength);
        ((FilterRepresentationLinearBlur) filterRepresentation).inputIsMat = this.isInputIsMat();
        ((FilterRepresentationLinearBlur) filterRepresentation).outputIsMat = this.isOutputIsMat();

        // The name is joined directly to the cache directory with no separator added. For example,
        // a cache dir of "/cache/" and a name of "in.png" give "/cache/in.png". A null name leaves
        // the input image unset.
        if(getInputImageName() != null){
            ((FilterRepresentationLinearBlur) filterRepresentation).setInputImage(FileUtils.GetCacheDir(context) + getInputImageName());
        }
        // Output paths follow the same joining as the input, and a null output name leaves the
        // output image unset.
        if(getOutputImageName() != null){
            ((FilterRepresentationLinearBlur) filterRepresentation).setOutputImage(FileUtils.GetCacheDir(context) + getOutputImageName());
        }

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterLinearBlur();
    }


    public double getMaxAllowedLength() {
        return maxAllowedLength;
    }

    public void setMaxAllowedLength(double maxAllowedLength) {
        this.maxAllowedLength = maxAllowedLength;
    }
}
