/*
 * Takes the channel-blend representation from a ChannelBlendScriptObject and builds an
 * ImageFilterChannelBlend from it, passing the Context along with the size; edit runs that filter
 * on a Bitmap. setSeekbarParams feeds the alpha seekbar into rep, the object the filter was built
 * with, and the setters each swap one field without rebuilding the other.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;

public class ChannelBlendAdapter {
	
	private FilterRepresentationChannelBlend rep;
	private ImageFilterChannelBlend filter;
	
	public ChannelBlendAdapter(ChannelBlendScriptObject data, int mWidth, int mHeight, Context mContext) {
		this.rep =  (FilterRepresentationChannelBlend) data.getFilterRepresentation(mContext, mWidth, mHeight);
        this.filter = new ImageFilterChannelBlend(mWidth, mHeight, rep, mContext);
	}
	
	public Bitmap edit(Bitmap bitmap) throws HDException {
        // Applying the filter
		return filter.applyFilter(bitmap);
    }
	
	public void setSeekbarParams(int seekbarVal, String seekBarName) {
		// Only "alpha", matched ignoring case, is handled; any other name is ignored and a null
		// name throws NullPointerException.
		if (seekBarName.equalsIgnoreCase("alpha")) {
            rep.getAlpha().setValueFromSeekBar(seekbarVal);
        }
	}

	public FilterRepresentationChannelBlend getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationChannelBlend rep) {
		this.rep = rep;
	}

	public ImageFilterChannelBlend getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterChannelBlend filter) {
		this.filter = filter;
	}

}
