/*
 * Wraps a vibrance filter. The filter is built on the representation from the script object, and
 * seekbar values are written into that same representation before edit runs the filter.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterVibrance;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;
import com.welvivia.middlelayer.script.edit.VibranceScriptObject;

public class VibranceAdapter {

	private FilterRepresentationVibrance rep;
	private ImageFilterVibrance filter;
	
	public VibranceAdapter(VibranceScriptObject data, int width, int height, Context context){
		rep = (FilterRepresentationVibrance) data.getFilterRepresentation(context,width, height);
		filter = new ImageFilterVibrance(width, height, this.rep);
	}
	
	public Bitmap edit(Bitmap input) throws HDException{
		
		return filter.applyFilter(input);
	}
	
	public void setSeekbarParams(int seekBarVal, String seekBarName){
		// Only "amount", in any case, is handled; null throws NullPointerException.
		if(seekBarName.equalsIgnoreCase("amount")){
			rep.getAmount().setValueFromSeekBar(seekBarVal);
		}
	}
}
