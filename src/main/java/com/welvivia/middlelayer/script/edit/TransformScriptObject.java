/*
 * Script entry for a transform edit. It holds an action string and a straighten seek-bar setting,
 * and turns them into a FilterRepresentationTransform named "Transformation", paired with a fresh
 * ImageFilterTransform as the blank filter. straightenAmount must be set before
 * getFilterRepresentation is called, because the seek-bar is dereferenced there.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterTransform;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationTransform;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class TransformScriptObject extends ScriptObject implements Script {

    private String action;
    private SeekBarObject straightenAmount;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public SeekBarObject getStraightenAmount() {
        return straightenAmount;
    }

    public void setStraightenAmount(SeekBarObject straightenAmount) {
        this.straightenAmount = straightenAmount;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
        // The image width and height arguments are not used. A null straightenAmount throws
        // NullPointerException here, while a null action is passed through as given.
        FilterRepresentationTransform filterRep = new FilterRepresentationTransform("Transformation", action, straightenAmount.getSeekBarRepresentation());
        // The inherited setcommonParams fills in the shared parameters on the new representation
        // before it is returned.
        super.setcommonParams(filterRep, context);
        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        // Returns a new instance on each call, built with the no-argument constructor.
        return new ImageFilterTransform();
    }
}
