/*
 * Wraps one contrast slider into a "Contrast" filter representation and supplies a new
 * ImageFilterContrast as the blank filter. getFilterRepresentation converts the slider with
 * getSeekBarRepresentation, then the base class setcommonParams adds the shared parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterContrast;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationContrast;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class ContrastScriptObject extends ScriptObject implements Script {
	
	private SeekBarObject contrast;

	public SeekBarObject getContrast() {
		return contrast;
	}

	public void setContrast(SeekBarObject contrast) {
		this.contrast = contrast;
	}

    @Override
    public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
    	
    	// contrast has no default, so setContrast must have been called first or this throws
    	// NullPointerException.
    	FilterRepresentationContrast filterRep = new FilterRepresentationContrast("Contrast", contrast.getSeekBarRepresentation());
    	
        super.setcommonParams(filterRep, context);

        return filterRep;
    }

	@Override
	public ImageFilter getImageFilterBlankObject() {

		return new ImageFilterContrast();
	}

}
