/*
 * Pairs the brightness representation from a BrightnessScriptObject with an ImageFilterBrightness
 * constructed from it, and edit runs that filter on a Bitmap. setSeekbarParams writes into rep,
 * the same object given to the filter's constructor, while setRep and setFilter each reassign only
 * their own field.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterBrightness;
import com.welvivia.filters.representation.edit.FilterRepresentationBrightness;
import com.welvivia.middlelayer.script.edit.BrightnessScriptObject;

public class BrightnessAdapter {
	
	private FilterRepresentationBrightness rep;
	private ImageFilterBrightness filter;
	
	
	public BrightnessAdapter(BrightnessScriptObject data, int mWidth, int mHeight, Context mContext) {
        this.rep = (FilterRepresentationBrightness) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterBrightness(mWidth, mHeight, rep);
    }	
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
	
	
    /**
     * Acts only on the name "amount", in any letter case; other names leave rep as it is, and a
     * null name throws NullPointerException.
     */
    public void setSeekbarParams(int seekBarVal, String seekBarName) {
        if (seekBarName.equalsIgnoreCase("amount")) {
            rep.getAmount().setValueFromSeekBar(seekBarVal);
        }
    }

	public FilterRepresentationBrightness getRep() {
		return rep;
	}



	public void setRep(FilterRepresentationBrightness rep) {
		this.rep = rep;
	}



	public ImageFilterBrightness getFilter() {
		return filter;
	}



	public void setFilter(ImageFilterBrightness filter) {
		this.filter = filter;
	}
}
