/*
 * Derives the exposure representation from an ExposureScriptObject and builds an
 * ImageFilterExposure around it; edit hands a Bitmap to the filter and returns the result.
 * setSeekbarParams updates rep, the object passed to the filter's constructor, and the setters
 * replace one field each without touching the other.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterExposure;
import com.welvivia.filters.representation.edit.FilterRepresentationExposure;
import com.welvivia.middlelayer.script.edit.ExposureScriptObject;

public class ExposureAdapter {
	
	private FilterRepresentationExposure rep;
	private ImageFilterExposure filter;
	
	
	public ExposureAdapter(ExposureScriptObject data, int mWidth, int mHeight,
			Context mContext) {
		this.rep = (FilterRepresentationExposure) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterExposure(mWidth, mHeight, rep);
		
	}
	
	 public Bitmap edit(Bitmap bitmap) throws HDException {
	        // Applying the filter
			return filter.applyFilter(bitmap);
	    }


	    /**
	     * Only the name "amount", compared without regard to case, changes rep; other names do
	     * nothing and a null name throws NullPointerException.
	     */
	    public void setSeekbarParams(int seekbarVal,String seekBarName) {
	        if (seekBarName.equalsIgnoreCase("amount")) {
	            rep.getAmount().setValueFromSeekBar(seekbarVal);
	        }
	    }


		public FilterRepresentationExposure getRep() {
			return rep;
		}


		public void setRep(FilterRepresentationExposure rep) {
			this.rep = rep;
		}


		public ImageFilterExposure getFilter() {
			return filter;
		}


		public void setFilter(ImageFilterExposure filter) {
			this.filter = filter;
		}

}
