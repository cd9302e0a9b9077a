/*
 * Builds a "ChannelMixer" filter representation from three sliders, for red, green and blue, plus
 * a mixing-type string, and supplies a new ImageFilterChannelMixer as the blank filter. Each
 * slider is converted with getSeekBarRepresentation and passed in red, green, blue order ahead of
 * the mixing type; the base class setcommonParams then adds the shared parameters.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterChannelMixer;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelMixer;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class ChannelMixerScriptObject extends ScriptObject implements Script {

	/**
	 * Passed through as text; this class does not check it against any set of allowed values.
	 */
	private String mixingType;
	private SeekBarObject red;
	private SeekBarObject green;
	private SeekBarObject blue;

	public String getMixingType() {
		return mixingType;
	}

	public void setMixingType(String mixingType) {
		this.mixingType = mixingType;
	}

	public SeekBarObject getRed() {
		return red;
	}

	public void setRed(SeekBarObject red) {
		this.red = red;
	}

	public SeekBarObject getGreen() {
		return green;
	}

	public void setGreen(SeekBarObject green) {
		this.green = green;
	}

	public SeekBarObject getBlue() {
		return blue;
	}

	public void setBlue(SeekBarObject blue) {
		this.blue = blue;
	}

	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

		// All three sliders must be set before this call, since each is dereferenced without a
		// null check.
		FilterRepresentationChannelMixer filterRep = new FilterRepresentationChannelMixer("ChannelMixer", red.getSeekBarRepresentation(),
				green.getSeekBarRepresentation(), blue.getSeekBarRepresentation(), mixingType);

		super.setcommonParams(filterRep, context);

		return filterRep;
	}

	@Override
	public ImageFilter getImageFilterBlankObject() {

		return new ImageFilterChannelMixer();
	}

}
