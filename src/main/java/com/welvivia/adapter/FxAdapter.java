/*
 * Wraps an Fx filter built from a composite representation whose child representations may each
 * carry seek bars. The constructor flattens those seek bars into one list. It then builds the
 * filter either fully for still images, or with the no-argument constructor plus initLive for live
 * frames. edit and editLive pass HDException on to the caller, and releaseLive drops every
 * reference, so the adapter is spent after it.
 */
package com.welvivia.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterFx;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationFx;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.Master;
import com.welvivia.middlelayer.script.FxScriptObject;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public class FxAdapter {

	private FilterRepresentationFx rep;
	private ImageFilterFx filter;
	private List<SeekBarRepresentation> seekbarList;

	public FxAdapter(final FxScriptObject data, int opwidth, int opheight,
			Context proj_context,boolean isLive) {
			rep = (FilterRepresentationFx) data
					.getFilterRepresentation(proj_context, opwidth, opheight);

			// Collected once here: children with a null seek bar list are skipped, and later
			// setRep calls do not refresh this list.
			seekbarList = new ArrayList<>();
			for (FilterRepresentation reps : rep.getFilterReps()) {
				if (reps.getSeekbarRepList() != null)
					seekbarList.addAll(reps.getSeekbarRepList());
			}
			if(isLive){
				filter = new ImageFilterFx();
				filter.initLive( opwidth, opheight, rep, proj_context);
			}else{
				filter = new ImageFilterFx(opwidth, opheight, rep, proj_context);
			}
	}

	public Bitmap edit(Bitmap input) throws HDException {
		return filter.applyFilter(input);
	}

	public Bitmap editLive(Mat input) throws HDException {
			Master.maxBitmapsRequired = rep.requiredBitmapsSave;
			return (Bitmap) filter.applyFilterLive(input);

	}

	public void setSeekbarParams(int progress, String name) {
		// Editing the filter's seek bar progress
		for (SeekBarRepresentation s : seekbarList) {
			// Because the list merges all children, the first name match wins if two children
			// share a name.
			if (s.getmName().equalsIgnoreCase(name)) {
				s.setValueFromSeekBar(progress);
				break;
			}
		}
	}

	public FilterRepresentationFx getRep() {
		return rep;
	}

	public void setRep(FilterRepresentationFx rep) {
		this.rep = rep;
	}

	public ImageFilterFx getFilter() {
		return filter;
	}

	public void setFilter(ImageFilterFx filter) {
		this.filter = filter;
	}

	public boolean releaseLive(){
		rep = null;
		seekbarList =  null;
		filter.releaseLive();
		filter = null;
		return true;
	}
}
