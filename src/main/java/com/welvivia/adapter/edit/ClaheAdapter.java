/*
 * Runs an ImageFilterClahe, built from a ClaheScriptObject's representation, on a Bitmap
 * rep.getItr() times in a row.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.filters.edit.ImageFilterClahe;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.middlelayer.script.edit.ClaheScriptObject;

public class ClaheAdapter {
	
	private FilterRepresentationClahe rep;
	private ImageFilterClahe filter;
	
	public ClaheAdapter(ClaheScriptObject data, int mWidth, int mHeight,
			Context mContext) {
		this.rep = (FilterRepresentationClahe) data.getFilterRepresentation(mContext, mWidth, mHeight);
		this.filter = new ImageFilterClahe(mWidth, mHeight, rep);
	}

	/**
	 * The filter's return values are discarded and the input object is returned, so with getItr()
	 * at zero or below the Bitmap comes back unchanged.
	 */
	public Bitmap edit(Bitmap bitmap){
		for (int i=0; i<rep.getItr(); i++) {
			filter.applyFilter(bitmap);
		}
		return bitmap;
	}

}
