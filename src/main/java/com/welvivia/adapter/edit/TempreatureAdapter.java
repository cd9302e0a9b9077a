/*
 * Wraps a temperature filter for an editing screen. The constructor takes a representation from
 * the script object and gives the same object to the filter. setSeekbarParams writes seekbar
 * values into that representation for the next edit call.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterTempreature;
import com.welvivia.filters.representation.edit.FilterRepresentationTempreature;
import com.welvivia.middlelayer.script.edit.TempreatureScriptObject;

public class TempreatureAdapter {

	private FilterRepresentationTempreature rep;
	private ImageFilterTempreature filter;
	
	public TempreatureAdapter(TempreatureScriptObject data, int width, int height, Context context){
		// A representation of any other type makes this cast throw ClassCastException.
		rep = (FilterRepresentationTempreature) data.getFilterRepresentation(context,width, height);
		filter = new ImageFilterTempreature(width, height, this.rep);
	}
	
	public Bitmap edit(Bitmap input) throws HDException{
		
		return filter.applyFilter(input);
	}
	
	public void setSeekbarParams(int seekBarVal, String seekBarName){
		// Only "amount", compared ignoring case, changes anything; any other name is a no-op, and
		// null throws NullPointerException.
		if(seekBarName.equalsIgnoreCase("amount")){
			rep.getAmount().setValueFromSeekBar(seekBarVal);
		}
	}

	public FilterRepresentationTempreature getRep() {
		return rep;
	}

	/**
	 * Swapping the representation leaves the filter built with the old one.
	 */
	public void setRep(FilterRepresentationTempreature rep) {
		this.rep = rep;
	}

	public ImageFilterTempreature getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterTempreature filter) {
		this.filter = filter;
	}
}
