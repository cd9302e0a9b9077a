/*
 * Builds an ImageFilterHighPass from a HighPassScriptObject's representation, and edit runs it on
 * a Bitmap. Unlike GaussianBlurAdapter, the diameter seekbar goes unchanged to
 * setValueFromSeekBar, with no odd-value step here. setRep and setFilter each replace one field
 * only.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.filters.edit.ImageFilterHighPass;
import com.welvivia.filters.representation.edit.FilterRepresentationHighPass;
import com.welvivia.middlelayer.script.edit.HighPassScriptObject;

public class HighPassAdapter {
	
	private FilterRepresentationHighPass rep;
	private ImageFilterHighPass filter;
	
	public HighPassAdapter(HighPassScriptObject data, int mWidth, int mHeight, Context mContext) {
		this.rep = (FilterRepresentationHighPass) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterHighPass(mWidth, mHeight, rep);
	}
	
	public Bitmap edit(Bitmap bitmap){
		return filter.applyFilter(bitmap);
	}
	
	public void setSeekbarParams(int seekBarVal, String seekBarName) {
		// Matches "diameter" ignoring case; other names are ignored and a null name throws
		// NullPointerException.
		if (seekBarName.equalsIgnoreCase("diameter")) {
            rep.getDiameter().setValueFromSeekBar(seekBarVal);
        }
	}

	public FilterRepresentationHighPass getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationHighPass rep) {
		this.rep = rep;
	}

	public ImageFilterHighPass getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterHighPass filter) {
		this.filter = filter;
	}

}
