/*
 * Adapts a mask filter for still and live images and routes parameter changes by name.
 * setFilterParams reads a prefix on the name. Blend mode, rotation and flip values go straight to
 * the filter, and any other name is treated as a seek bar on the representation. edit and editLive
 * pass HDException to the caller, and editLive leaves Master untouched.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterMask;
import com.welvivia.filters.representation.FilterRepresentationMask;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.script.edit.MaskScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class MaskAdapter {

	private FilterRepresentationMask rep;
	private ImageFilterMask filter;

	public MaskAdapter(final MaskScriptObject data, int opwidth, int opheight,
			Context proj_context,boolean isLive) {

			rep = (FilterRepresentationMask) data.getFilterRepresentation(
					proj_context, opwidth, opheight);
			
			filter = new ImageFilterMask(opwidth, opheight, rep, proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap edit(Bitmap input) throws HDException {
		return filter.applyFilter(input);
	}

	public Bitmap editLive(Mat input) throws HDException {

			return (Bitmap) filter.applyFilterLive(input);
	}

	public boolean releaseLive(){
		filter.releaseLive();
		return true;
	}
	public void setFilterParams(int newopwidth, int newopheight, int progress, String name) {
		// Editing the filter's seek bar progress
		if(rep == null)
			return;
		
		// Prefixes are case-sensitive and must be followed by one separator character and a value.
		// substring(10) skips the nine letters of blendmode plus that separator, so a name that is
		// just blendmode throws.
		if(name.startsWith("blendmode")){
			// Only the blend mode path uses the new width and height.
			filter.setMode(newopwidth, newopheight,name.substring(10));
		}else if(name.startsWith("rotation")){
			filter.setRotation(name.substring(9));
		}else if(name.startsWith("flip")){
			filter.setFlip(name.substring(5));
		}else{
			List<SeekBarRepresentation> list = rep.getSeekbarRepList();
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		}

	}

	public FilterRepresentationMask getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationMask rep) {
		this.rep = rep;
	}

	public ImageFilterMask getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterMask filter) {
		this.filter = filter;

	}

}
