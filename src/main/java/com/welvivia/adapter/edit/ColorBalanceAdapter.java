/*
 * Links the colour-balance representation from a ColorBalanceScriptObject to an
 * ImageFilterColorBalance built from it, and edit runs that filter on a Bitmap. Five named
 * seekbars and a channel string are written into rep, which is the object the filter's constructor
 * received; setRep and setFilter each reassign only their own field.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterColorBalance;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;

public class ColorBalanceAdapter {
	
	private FilterRepresentationColorBalance rep;
	private ImageFilterColorBalance filter;
	
	public ColorBalanceAdapter(ColorBalanceScriptObject data, int mWidth, int mHeight, Context mContext) {
	     this.rep = (FilterRepresentationColorBalance) data.getFilterRepresentation(mContext, mWidth, mHeight);
	     this.filter = new ImageFilterColorBalance(mWidth, mHeight, rep);
    }	
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
	/**
	 * Names are compared ignoring case in the order highlight, midtone, shadow, outputMin,
	 * outputMax, so "OUTPUTMIN" reaches outputMin; an unknown name changes nothing and a null name
	 * throws NullPointerException.
	 */
	public void setSeekbarParams(int seekbarVal, String seekbarName) {
		if (seekbarName.equalsIgnoreCase("highlight")) {
            rep.getHighlight().setValueFromSeekBar(seekbarVal);
        } else if(seekbarName.equalsIgnoreCase("midtone")) {
            rep.getMidtone().setValueFromSeekBar(seekbarVal);
    	} else if(seekbarName.equalsIgnoreCase("shadow")) {
            rep.getShadow().setValueFromSeekBar(seekbarVal);
    	} else if(seekbarName.equalsIgnoreCase("outputMin")) {
            rep.getOutputMin().setValueFromSeekBar(seekbarVal);
    	} else if(seekbarName.equalsIgnoreCase("outputMax")) {
            rep.getOutputMax().setValueFromSeekBar(seekbarVal);
    	}
	}
	
	/**
	 * Hands the string to rep as is, with no check made here.
	 */
	public void setChannelValue(String value){
		rep.setChannel(value);
	}

	public FilterRepresentationColorBalance getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationColorBalance rep) {
		this.rep = rep;
	}

	public ImageFilterColorBalance getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterColorBalance filter) {
		this.filter = filter;
	}

}
