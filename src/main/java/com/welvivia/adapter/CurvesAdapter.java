/*
 * Connects a curves filter to its callers: a Bitmap path through draw, a live OpenCV Mat path
 * through drawLive, and seek bar updates through setSeekbarParams. The representation comes from
 * the script object at the output width and height and is passed to the filter. The filter is set
 * up for live frames only when isLive is true. The adapter keeps that representation to look up
 * seek bars.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterCurves;
import com.welvivia.filters.representation.FilterRepresentationCurves;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.CurvesScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class CurvesAdapter {

	private FilterRepresentationCurves rep;
	private ImageFilterCurves filter;

	public CurvesAdapter(final CurvesScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationCurves) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterCurves(opwidth, opheight, rep,
					proj_context);
			// The filter is always built for still images, and live setup is added on top of it.
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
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
			// Each call walks the list until a case-insensitive name match, then stops at the
			// first one.
			List<SeekBarRepresentation> list = rep.getSeekbarRepList();
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterCurves getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterCurves filter) {
		this.filter = filter;
	}

	public FilterRepresentationCurves getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationCurves rep) {
		this.rep = rep;
	}

	

}
