/*
 * Builds a "Clahe" filter representation from three string settings, tile size, clip limit and
 * itr, passed through unparsed, and supplies a new ImageFilterClahe as the blank filter. It uses
 * the four-argument constructor, unlike ClaheLiveScriptObject, which also passes a channel count
 * and a true flag.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterClahe;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationClahe;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class ClaheScriptObject extends ScriptObject implements Script {

	private String tileSize;

	private String clipLimit;

	private String itr;

	public String getTileSize() {
		return tileSize;
	}

	public void setTileSize(String tileSize) {
		this.tileSize = tileSize;
	}

	public String getClipLimit() {
		return clipLimit;
	}

	public void setClipLimit(String clipLimit) {
		this.clipLimit = clipLimit;
	}

	public String getItr() {
		return itr;
	}

	public void setItr(String itr) {
		this.itr = itr;
	}

	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

		// Any of the three strings may still be null here; they are handed over without checks.
		FilterRepresentationClahe filterRep = new FilterRepresentationClahe("Clahe", tileSize, clipLimit, itr);

		super.setcommonParams(filterRep, context);

		return filterRep;
	}

	@Override
	public ImageFilter getImageFilterBlankObject() {

		return new ImageFilterClahe();
	}

}
