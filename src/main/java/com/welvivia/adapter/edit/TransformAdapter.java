/*
 * Wraps a transform filter for an editing screen. The constructor builds the filter on the
 * representation taken from the script object. The straighten seekbar and setAction both write
 * into that shared representation, which edit then uses through the filter.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.filters.edit.ImageFilterTransform;
import com.welvivia.filters.representation.edit.FilterRepresentationTransform;
import com.welvivia.middlelayer.script.edit.TransformScriptObject;

public class TransformAdapter {

	private FilterRepresentationTransform rep;
	private ImageFilterTransform filter;
	
	public TransformAdapter(TransformScriptObject data, int width, int height, Context context){
		// The cast throws ClassCastException if the representation is of another type.
		rep = (FilterRepresentationTransform) data.getFilterRepresentation(context,width, height);
		filter = new ImageFilterTransform(width, height, this.rep);
	}
	
	public Bitmap edit(Bitmap input){
		
		return filter.applyFilter(input);
	}
	
	public void setSeekbarParams(int seekbarVal, String seekBarName){
		// Only "straightenAmount", matched ignoring case, is handled; other names are ignored and
		// null throws NullPointerException.
		if(seekBarName.equalsIgnoreCase("straightenAmount")){
			rep.getStraightenAmount().setValueFromSeekBar(seekbarVal);
		}
	}
	
	public void setAction(String action){
		// The action string is passed unchanged to the representation.
		rep.setAction(action);
	}

	public FilterRepresentationTransform getRep() {
		return rep;
	}

	/**
	 * The filter keeps the representation it was built with; it is not rebuilt here.
	 */
	public void setRep(FilterRepresentationTransform rep) {
		this.rep = rep;
	}

	public ImageFilterTransform getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterTransform filter) {
		this.filter = filter;
	}
	
	
}
