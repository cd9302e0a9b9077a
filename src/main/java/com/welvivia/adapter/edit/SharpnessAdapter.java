/*
 * Wraps a sharpness filter for an editing screen. The constructor gets a filter representation
 * from the script object and builds the filter around that same object. Seekbar changes written
 * into the representation are therefore what the filter works with on later edit calls.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterSharpness;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;
import com.welvivia.middlelayer.script.edit.SharpnessScriptObject;

public class SharpnessAdapter {

	private FilterRepresentationSharpness rep;
	private ImageFilterSharpness filter;
	
	public SharpnessAdapter(SharpnessScriptObject data, int width, int height, Context context){
		// The cast throws ClassCastException if the script object returns a representation of
		// another type.
		rep = (FilterRepresentationSharpness) data.getFilterRepresentation(context,width, height);
		filter = new ImageFilterSharpness(width, height, this.rep,context);
	}
	
	public Bitmap edit(Bitmap input) throws HDException{
		
		return filter.applyFilter(input);
	}
	
	public void setSeekbarParams(int seekbarVal, String seekBarName){
		// Only the name "amount" is handled, in any letter case; other names are ignored, and a
		// null name throws NullPointerException.
		if(seekBarName.equalsIgnoreCase("amount")){
			rep.getAmount().setValueFromSeekBar(seekbarVal);
		}
	}

	public FilterRepresentationSharpness getRep() {
		return rep;
	}

	/**
	 * The filter was built with the earlier representation and is not rebuilt here.
	 */
	public void setRep(FilterRepresentationSharpness rep) {
		this.rep = rep;
	}

	public ImageFilterSharpness getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterSharpness filter) {
		this.filter = filter;
	}
	
	
}
