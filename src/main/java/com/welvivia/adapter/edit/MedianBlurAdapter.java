package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterMedianBlur;
import com.welvivia.filters.representation.edit.FilterRepresentationMedianBlur;
import com.welvivia.middlelayer.script.edit.MedianBlurScriptObject;

/**
 * Binds a median-blur script object to its filter; the filter is built around the same
 * representation object, so seekbar changes to rep reach the next edit call.
 */
public class MedianBlurAdapter {

	private FilterRepresentationMedianBlur rep;
	private ImageFilterMedianBlur filter;
	
	public MedianBlurAdapter(MedianBlurScriptObject data, int width, int height, Context context){
		rep = (FilterRepresentationMedianBlur) data.getFilterRepresentation(context, width, height);
		filter = new ImageFilterMedianBlur(width, height, this.rep);
	}
	
	public Bitmap edit(Bitmap input) throws HDException{
		
		return filter.applyFilter(input);
		
	}
	
	public void setSeekbarParams(int seekBarVal, String seekBarName){
		/*
		 * SeekBar's progress value ranges from 0 to 100.
		 * The diameter is scaled from the seekbar's range by (maximum - minimum).
		 * The diameter takes odd values only, so an even result is stepped down by 1.
		 */
		if(seekBarName.equalsIgnoreCase("diameter")){
			
			int min = rep.getDiameter().getMinimum();
			int max = rep.getDiameter().getMaximum();
			// With min 1, max 21 and a seekbar value of 50 this gives (20*50)/100 = 10, which the
			// next step makes 9; min is not added back.
			int val = (int)(((max - min) * seekBarVal)/100.0f);
			
			// A seekbar value of 0 gives 0, which the next line turns into -1.
			if (val % 2 == 0) 			//val is even
				val--;
			rep.getDiameter().setValue(val);
			// Both the scaled diameter and the raw seekbar position are stored on rep.
			rep.getDiameter().setValueFromSeekBar(seekBarVal);
			
		}
	}
	
	public FilterRepresentationMedianBlur getRep() {
		return rep;
	}
	/**
	 * Replacing rep does not update the filter, which keeps the representation it was built with.
	 */
	public void setRep(FilterRepresentationMedianBlur rep) {
		this.rep = rep;
	}
	public ImageFilterMedianBlur getFilter() {
		return filter;
	}
	public void setFilter(ImageFilterMedianBlur filter) {
		this.filter = filter;
	}
	
	
}
