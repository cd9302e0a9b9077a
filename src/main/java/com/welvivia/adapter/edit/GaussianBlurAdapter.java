/*
 * Builds an ImageFilterGaussianBlur, which also takes the Context, from a
 * GaussianBlurScriptObject's representation, and edit runs it on a Bitmap. Rather than handing the
 * raw position to the representation, setSeekbarParams treats it as a percentage of the diameter's
 * minimum-to-maximum span and stores an odd result with setValue.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.filters.edit.ImageFilterGaussianBlur;
import com.welvivia.filters.representation.edit.FilterRepresentationGaussianBlur;
import com.welvivia.middlelayer.script.edit.GaussianBlurScriptObject;

public class GaussianBlurAdapter {
	
	private FilterRepresentationGaussianBlur rep;
	private ImageFilterGaussianBlur filter;
	
	public GaussianBlurAdapter(GaussianBlurScriptObject data, int mWidth, int mHeight, Context mContext) {
		this.rep = (FilterRepresentationGaussianBlur) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterGaussianBlur(mWidth, mHeight, rep, mContext);
	}
	
	public Bitmap edit(Bitmap bitmap){
		return filter.applyFilter(bitmap);
	}
	
	public void setSeekbarParams(int seekBarVal, String seekBarName) {
		if (seekBarName.equalsIgnoreCase("diameter")) {
            // Example: with min 1, max 51 and seekBarVal 50, val is 1 + (int)(50 * 50 / 100f) =
            // 26, which the step below turns into 25; seekBarVal 100 gives max itself and 0 gives
            // min.
            int min = rep.getDiameter().getMinimum();
            int max = rep.getDiameter().getMaximum();
            
            // Diameter Should always be odd
            int val = min + (int) ((max - min) * seekBarVal / 100f);
            // An even result is moved one step down to stay odd, or one step up if down would fall below the minimum. Example: 24 becomes 23.
            if(val % 2 == 0) {
            	// When val equals an even min, the down step would fall below min, so for example
            	// min 2 and val 2 becomes 3.
            	val = (val - 1 < min) ? val + 1 : val - 1;
            }

            rep.getDiameter().setValue(val);
        }
	}

	public FilterRepresentationGaussianBlur getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationGaussianBlur rep) {
		this.rep = rep;
	}

	public ImageFilterGaussianBlur getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterGaussianBlur filter) {
		this.filter = filter;
	}

}
