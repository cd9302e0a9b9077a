/*
 * Contract for one filter step: produce its representation for an output size, and an empty filter
 * of the matching kind.
 */
package com.welvivia.middlelayer.script;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;

public interface Script {

	public FilterRepresentation getFilterRepresentation(Context context,int outWidth,int outHeight);

	public ImageFilter getImageFilterBlankObject();
}
