/*
 * Applies a grunge filter to Bitmaps or live Mat frames and lets callers move its seek bars by
 * name. The representation is made from the script object at the output size and shared with the
 * filter. Live preparation runs only when isLive is set. Both draw paths print and swallow
 * HDException.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterGrunge;
import com.welvivia.filters.representation.FilterRepresentationGrunge;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.GrungeScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class GrungeAdapter {

	private FilterRepresentationGrunge rep;
	private ImageFilterGrunge filter;

	public GrungeAdapter(final GrungeScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationGrunge) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterGrunge(opwidth, opheight, rep,
					proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// Keeps the input as the result when the filter throws.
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
			// The value is static and shared across adapters, so each live frame resets it to this
			// representation's need.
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
			// The method returns early while rep is null; otherwise name matching ignores case and
			// stops at the first hit.
			List<SeekBarRepresentation> list = rep.getSeekbarRepList();
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterGrunge getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterGrunge filter) {
		this.filter = filter;
	}

	public FilterRepresentationGrunge getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationGrunge rep) {
		this.rep = rep;
	}

	

}
