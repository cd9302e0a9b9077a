/*
 * Turns an AWBScriptObject into a FilterRepresentationAWB for the given context and size, and
 * builds an ImageFilterAWB from it once in the constructor; edit then runs that filter on a Bitmap
 * and returns its result. The setters each reassign only their own field, so swapping rep does not
 * rebuild filter.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterAWB;
import com.welvivia.filters.representation.edit.FilterRepresentationAWB;
import com.welvivia.middlelayer.script.edit.AWBScriptObject;

public class AWBAdapter {
	
	private FilterRepresentationAWB rep;
	private ImageFilterAWB filter;
	
	public AWBAdapter(AWBScriptObject data, int mWidth, int mHeight, Context mContext) {
        this.rep = (FilterRepresentationAWB) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterAWB(mWidth, mHeight, rep);
    }	
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
	/**
	 * Ignores both arguments, so no seekbar changes this filter's settings.
	 */
	public void setSeekbarParams(int seekbarVal, String seekBarName) {
    }

	public FilterRepresentationAWB getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationAWB rep) {
		this.rep = rep;
	}

	public ImageFilterAWB getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterAWB filter) {
		this.filter = filter;
	}

}
