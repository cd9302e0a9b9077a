/*
 * Turns a script entry into a filter representation named "AWB" and supplies a new ImageFilterAWB
 * as the matching blank filter. The representation gets no values from this object's own fields;
 * only the shared parameters set by the base class setcommonParams go on it.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterAWB;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class AWBScriptObject extends ScriptObject implements Script {

    private boolean apply;

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

        FilterRepresentationAWB filterRep = new FilterRepresentationAWB("AWB");

        // The base class fills in the shared parameters from this object and the context before
        // the representation is handed back.
        super.setcommonParams(filterRep, context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {

        return new ImageFilterAWB();
    }

}
