/*
 * Adapts a slapdash filter for still Bitmap drawing and live Mat frames and tunes it through named
 * seek bars. One representation, made from the script object at the output size, feeds both the
 * filter and the seek bar lookups. The filter is always fully constructed. initLive is added only
 * when isLive is true, and releaseLive is forwarded to the filter.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.artistic.ImageFilterSlapdash;
import com.welvivia.filters.representation.FilterRepresentationSlapdash;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.artistic.SlapdashScriptObject;

import java.util.List;

import org.opencv.core.Mat;

public class SlapdashAdapter {

	private FilterRepresentationSlapdash rep;
	private ImageFilterSlapdash filter;

	public SlapdashAdapter(final SlapdashScriptObject data, int quality,
			int opwidth, int opheight, Context proj_context,boolean isLive) {

			rep = (FilterRepresentationSlapdash) data
					.getFilterRepresentation(proj_context, opwidth,
							opheight);
			filter = new ImageFilterSlapdash(opwidth, opheight, rep,
					proj_context);
			if(isLive){
				filter.initLive( opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap draw(Bitmap input) {
		// A thrown HDException is printed and the input is returned unfiltered.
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
			// Master.maxBitmapsRequired is set from this representation first, since other
			// adapters write the same static.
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
			// Matching ignores case and stops at the first hit; with a null rep the method has
			// already returned.
			for (SeekBarRepresentation s : list) {
				if (s.getmName().equalsIgnoreCase(name)) {
					s.setValueFromSeekBar(progress);
					break;
				}
			}
		
	}

	public ImageFilterSlapdash getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterSlapdash filter) {
		this.filter = filter;
	}

	public FilterRepresentationSlapdash getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationSlapdash rep) {
		this.rep = rep;
	}

	

}
