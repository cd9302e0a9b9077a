/*
 * Builds an ImageFilterBin from the representation a BinScriptObject yields for the given context,
 * width and height; edit passes the Bitmap straight to that filter and returns whatever it
 * returns.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.filters.edit.ImageFilterBin;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.middlelayer.script.edit.BinScriptObject;

public class BinAdapter {
	
	private FilterRepresentationBin rep;
	private ImageFilterBin filter;
	
	public BinAdapter(BinScriptObject data, int mWidth, int mHeight,
			Context mContext) {
		this.rep = (FilterRepresentationBin) data.getFilterRepresentation(mContext, mWidth, mHeight);
		this.filter = new ImageFilterBin(mWidth, mHeight, rep);
	}

	public Bitmap edit(Bitmap bitmap){
		return filter.applyFilter(bitmap);
	}

	/**
	 * Ignores both arguments, so no seekbar alters this filter.
	 */
	public void setSeekbarParams(int seekbarVal, String seekBarName) {
	}
}
