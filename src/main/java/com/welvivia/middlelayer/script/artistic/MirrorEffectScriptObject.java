/*
 * Carries a mirror type and an amount from the script into a FilterRepresentationMirror and
 * supplies a blank ImageFilterMirror.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterMirror;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationMirror;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class MirrorEffectScriptObject extends ScriptObject implements Script {
    private int mirrorType;
    private float amount;

    public int getMirrorType() {
        return mirrorType;
    }

    public void setMirrorType(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int width, int height) {
        // Both values are read through their getters into a new representation on each call. Width
        // and height are ignored, and context is used only for the common parameters.
        FilterRepresentationMirror filterRep = new FilterRepresentationMirror("Mirror",getMirrorType(),getAmount());

        super.setcommonParams(filterRep,context);

        return filterRep;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterMirror();
    }
}
