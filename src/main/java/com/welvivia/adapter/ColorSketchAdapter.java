/*
 * Adapts a color-sketch filter for one-off Bitmap drawing and for live Mat frames, and lets
 * callers tune seek bars by name. Construction asks the script object for a representation at the
 * output size and creates the filter with it. It calls initLive only for live use. drawLive
 * belongs between construction and releaseLive, and both draw and drawLive print and swallow
 * HDException.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterColorSketch;
import com.welvivia.filters.representation.FilterRepresentationColorSketch;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.ColorSketchScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class ColorSketchAdapter {

	private FilterRepresentationColorSketch rep;
	private ImageFilterColorSketch filter;

	public ColorSketchAdapter(final ColorSketchScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationColorSketch) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterColorSketch(opwidth, opheight, rep,
					proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// On HDException the caller gets the input bitmap back unchanged, because result is never
		// reassigned.
		Bitmap result = input;
		try {
			result = filter.applyFilter(input);
		} catch (HDException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Bitmap drawLive(Mat input) {
		// Stays null if the live filter throws, so live callers must handle a null frame.
		Bitmap result = null;
		try {
			// Master.maxBitmapsRequired is global, so it is refreshed from this representation
			// ahead of each frame.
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
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterColorSketch getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterColorSketch filter) {
		this.filter = filter;
	}

	public FilterRepresentationColorSketch getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationColorSketch rep) {
		this.rep = rep;
	}

	

}
