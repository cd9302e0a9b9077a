/*
 * Describes a grayscale step with no parameters of its own. getFilterRepresentation returns a new
 * FilterRepresentationGray labelled "Gray" after ScriptObject's shared parameters are applied.
 * getImageFilterBlankObject returns a new ImageFilterGray.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterGray;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationGray;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class GrayScriptObject extends ScriptObject implements Script {

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int outputWidth, int outputHeight) {

        // Only the label is given here, so whatever else the representation carries comes from
        // setcommonParams and the context passed in.
        FilterRepresentation filterRepresentation = new FilterRepresentationGray("Gray");
        super.setcommonParams(filterRepresentation, context);

        return filterRepresentation;
    }

    @Override
    public ImageFilter getImageFilterBlankObject() {
        return new ImageFilterGray();
    }

}
