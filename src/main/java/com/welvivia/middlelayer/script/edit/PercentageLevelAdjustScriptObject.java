/*
 * Holds lower and higher threshold seek bars for a percentage level adjustment. It creates a
 * FilterRepresentationPercentageLevelAdjust labelled "Percentage Level Adjust" and fills in both
 * percentages through setters rather than the constructor. It then applies ScriptObject's shared
 * parameters. getImageFilterBlankObject supplies a new ImageFilterPercentageLevelAdjust.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterPercentageLevelAdjust;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationPercentageLevelAdjust;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class PercentageLevelAdjustScriptObject extends ScriptObject implements Script
{
    /**
     * Both thresholds are dereferenced in getFilterRepresentation, so each must be set before that
     * call.
     */
    private SeekBarObject lowerThresh;
    private SeekBarObject higherThresh;

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // The variable is declared with the concrete type so the percentage setters can be called
        // without a cast. It is still returned as FilterRepresentation.
        FilterRepresentationPercentageLevelAdjust filterRepresentationPercentageLevelAdjust =  new FilterRepresentationPercentageLevelAdjust("Percentage Level Adjust");
        // The higher threshold's seek bar feeds the higher percentage, and the lower feeds the
        // lower. Swapping these lines would not swap the values, but swapping the getters would.
        filterRepresentationPercentageLevelAdjust.setHigherPercentage(higherThresh.getSeekBarRepresentation());
        filterRepresentationPercentageLevelAdjust.setLowerPercentage(lowerThresh.getSeekBarRepresentation());
        // Shared parameters are applied only after both percentages are in place.
        super.setcommonParams(filterRepresentationPercentageLevelAdjust, context);

        return filterRepresentationPercentageLevelAdjust;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterPercentageLevelAdjust();
    }

    public SeekBarObject getLowerThresh() {
        return lowerThresh;
    }
    public void setLowerThresh(SeekBarObject lowerThresh) {
        this.lowerThresh = lowerThresh;
    }

    public SeekBarObject getHigherThresh() {
        return higherThresh;
    }
    public void setHigherThresh(SeekBarObject higherThresh) {
        this.higherThresh = higherThresh;
    }

}
