/*
 * Builds an ImageFilterChannelMixer from the representation a ChannelMixerScriptObject provides,
 * and edit runs it on a Bitmap. setParams serves both the red, green and blue sliders and the
 * choice of mixing type, writing into rep, the object the filter was built with.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterChannelMixer;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.middlelayer.script.edit.ChannelMixerScriptObject;

public class ChannelMixerAdapter {
	
	
	
	private FilterRepresentationChannelMixer rep;
	private ImageFilterChannelMixer filter;

	
	public ChannelMixerAdapter(ChannelMixerScriptObject data, int mWidth, int mHeight, Context mContext) {
		this.rep = (FilterRepresentationChannelMixer) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterChannelMixer(mWidth, mHeight, rep);
	}
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
	/**
	 * Colour names are tested first, so red, green or blue in any case always sets that slider,
	 * even when paramVal is -1. Any other name sets the mixing type only when paramVal is -1, so
	 * ("x", -1) stores "x"; otherwise nothing changes, and a null paramName throws
	 * NullPointerException.
	 */
	public void setParams(int paramVal, String paramName) {
		
		if(paramName.equalsIgnoreCase("red")){
			rep.getRed().setValueFromSeekBar(paramVal);
		}
		else if(paramName.equalsIgnoreCase("green")){
			rep.getGreen().setValueFromSeekBar(paramVal);			
		}
		else if(paramName.equalsIgnoreCase("blue")){
			rep.getBlue().setValueFromSeekBar(paramVal);
		}
		else if(paramVal == -1){
			rep.setMixingType(paramName);
		}
	}

	public FilterRepresentationChannelMixer getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationChannelMixer rep) {
		this.rep = rep;
	}

	public ImageFilterChannelMixer getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterChannelMixer filter) {
		this.filter = filter;
	}

	
}
