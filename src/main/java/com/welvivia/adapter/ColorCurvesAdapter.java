/*
 * Wraps a color-curves filter so it can run on a still Bitmap or on live OpenCV Mat frames, and
 * lets callers set its seek bars by name. The constructor builds a representation sized to the
 * output from the script object and hands it to the new filter. It prepares the live path only
 * when isLive is true. Seek bar edits change that same representation object.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterColorCurves;
import com.welvivia.filters.representation.FilterRepresentationColorCurves;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.ColorCurvesScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class ColorCurvesAdapter {

	private FilterRepresentationColorCurves rep;
	private ImageFilterColorCurves filter;

	public ColorCurvesAdapter(final ColorCurvesScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationColorCurves) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterColorCurves(opwidth, opheight, rep,
					proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// Starting from the input means a failed run returns the unfiltered bitmap, not null.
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
			// Sets the shared static in Master before each live frame, so the last adapter to draw
			// decides its value.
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
				// Matching ignores case; only the first match is set, and an unknown name is
				// ignored.
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterColorCurves getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterColorCurves filter) {
		this.filter = filter;
	}

	public FilterRepresentationColorCurves getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationColorCurves rep) {
		this.rep = rep;
	}

	

}
