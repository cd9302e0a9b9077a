/*
 * Turns a script entry holding a bins string into a "Bin" filter representation and pairs it with
 * a new ImageFilterBin as the blank filter. The string is passed through unparsed, so its format
 * is whatever FilterRepresentationBin expects; setcommonParams from the base class then adds the
 * shared parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterBin;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class BinScriptObject extends ScriptObject implements Script {

	/**
	 * Raw text handed straight to the representation; if never set it goes over as null.
	 */
	private String bins;

	public String getBins() {
		return bins;
	}

	public void setBins(String bins) {
		this.bins = bins;
	}

	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

		FilterRepresentationBin filterRep = new FilterRepresentationBin("Bin", bins);

		super.setcommonParams(filterRep, context);

		return filterRep;
	}

	@Override
	public ImageFilter getImageFilterBlankObject() {

		return new ImageFilterBin();
	}

}
