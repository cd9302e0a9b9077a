/*
 * Runs a sketch filter on Bitmaps or live OpenCV Mat frames and sets its seek bars by name. The
 * constructor gets the representation from the script object at the output size. For live use it
 * builds the filter with the no-argument constructor and then initLive; otherwise it uses the full
 * constructor.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterSketch;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.SketchScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class SketchAdapter {

	private FilterRepresentationSketch rep;
	private ImageFilterSketch filter;

	public SketchAdapter(final SketchScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationSketch) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			if(isLive){
				filter = new ImageFilterSketch();
				filter.initLive( opwidth, opheight, rep, proj_context);
			}else{
				filter = new ImageFilterSketch(opwidth, opheight, rep,
					proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// Starts null, so a failed still render returns null here instead of the input.
		Bitmap result = null;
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
			// Refreshes the shared static bitmap count before the live call, because the value is
			// not per adapter.
			Master.maxBitmapsRequired = rep.requiredBitmapsSave;
			result = (Bitmap) filter.applyFilterLive(input);
		} catch (HDException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean releaseLive(){
		filter.releaseLive();
		return true;
	}
	public void setSeekbarParams(int progress, String name) {
		// Editing the filter's seek bar progress
			if (rep == null)
				return;
			List<SeekBarRepresentation> list = rep.getSeekbarRepList();
			// The first case-insensitive match is updated; names not in the list are ignored.
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterSketch getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterSketch filter) {
		this.filter = filter;
	}

	public FilterRepresentationSketch getRep() {
		return rep;
	}

	/**
	 * Changes only the reference used for seek bars and the live bitmap count; the filter is not
	 * rebuilt.
	 */
	public void setRep(FilterRepresentationSketch rep) {
		this.rep = rep;
	}

	

}
