/*
 * Runs a dodge filter on still Bitmaps or live Mat frames and forwards seek bar changes to its
 * representation by name. The constructor derives the representation from the script object for
 * the given output size and builds the filter on it. For live use it also initialises the live
 * path. Errors from the filter are printed, not thrown.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterDodge;
import com.welvivia.filters.representation.FilterRepresentationDodge;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.DodgeScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class DodgeAdapter {

	private FilterRepresentationDodge rep;
	private ImageFilterDodge filter;

	public DodgeAdapter(final DodgeScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationDodge) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterDodge(opwidth, opheight, rep,
					proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// If applyFilter throws, the untouched input is returned.
		Bitmap result = input;
		try {
			result = filter.applyFilter(input);
		} catch (HDException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Bitmap drawLive(Mat input) {
		Bitmap result = null;
		try {
			// Written before applyFilterLive so the shared bitmap count matches this filter for
			// the coming frame.
			Master.maxBitmapsRequired = rep.requiredBitmapsSave;
			result = (Bitmap) filter.applyFilterLive(input);
		} catch (HDException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean releaseLive(){
		filter.releaseLive();
		// Always true; the return value carries no status from the filter.
		return true;
	}
	public void setSeekbarParams(int progress, String name) {
		// Editing the filter's seek bar progress
			if (rep == null)
				return;
			List<SeekBarRepresentation> list = rep.getSeekbarRepList();
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterDodge getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterDodge filter) {
		this.filter = filter;
	}

	public FilterRepresentationDodge getRep() {
		return rep;
	}

	/**
	 * Replaces only this adapter's reference and does not rebuild the filter, so later seek bar
	 * edits go to the new object.
	 */
	public void setRep(FilterRepresentationDodge rep) {
		this.rep = rep;
	}

	

}
