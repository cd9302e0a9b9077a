/*
 * Carries the glow type for a glow step. It turns that type into a FilterRepresentationGlow
 * labelled "Glow", with ScriptObject's shared parameters applied. It also hands out a new
 * ImageFilterGlow through getImageFilterBlankObject.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterGlow;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationGlow;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class GlowScriptObject  extends ScriptObject implements  Script{

    /**
     * Passed as-is to FilterRepresentationGlow, and it stays 0 if setType is never called.
     */
    private int type;

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterGlow();
    }


    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {
        // The int is copied at call time, so a later setType does not change a representation
        // already returned.
        FilterRepresentation filterRepresentation = new FilterRepresentationGlow("Glow", type);
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
