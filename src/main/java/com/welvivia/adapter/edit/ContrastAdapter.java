/*
 * Joins the contrast representation from a ContrastScriptObject to an ImageFilterContrast
 * constructed from it, so edit can run the filter on a Bitmap. The amount seekbar is written into
 * rep, the same object given to that constructor, and the getters and setters expose and swap each
 * field on its own.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterContrast;
import com.welvivia.filters.representation.edit.FilterRepresentationContrast;
import com.welvivia.middlelayer.script.edit.ContrastScriptObject;

public class ContrastAdapter {
	
	private FilterRepresentationContrast rep;
	private ImageFilterContrast filter;
	
	public ContrastAdapter(ContrastScriptObject data, int mWidth, int mHeight,
			Context mContext) {
		this.rep = (FilterRepresentationContrast) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterContrast(mWidth, mHeight, rep);
	}	
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
    /**
     * Reacts only to "amount" regardless of case; other names are ignored and a null name throws
     * NullPointerException.
     */
    public void setSeekbarParams(int seekbarVal, String seekBarName) {
        if (seekBarName.equalsIgnoreCase("amount")) {
            rep.getAmount().setValueFromSeekBar(seekbarVal);
        }
    }

	public FilterRepresentationContrast getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationContrast rep) {
		this.rep = rep;
	}

	public ImageFilterContrast getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterContrast filter) {
		this.filter = filter;
	}	
}
