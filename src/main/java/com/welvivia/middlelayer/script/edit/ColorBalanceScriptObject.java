/*
 * Builds a "ColorBalance" filter representation from five sliders (highlight, midtone, shadow,
 * output minimum and output maximum) and a channel string, with a new ImageFilterColorBalance as
 * the blank filter. getFilterRepresentation converts each slider through getSeekBarRepresentation
 * and passes them in that fixed order before the channel, so the argument order must match the
 * representation's constructor. The base class setcommonParams adds the shared parameters last.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.edit.ImageFilterColorBalance;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;

public class ColorBalanceScriptObject extends ScriptObject implements Script {

	private SeekBarObject highlight;
	private SeekBarObject midtone;
	private SeekBarObject shadow;
	private SeekBarObject outputMin;
	private SeekBarObject outputMax;
	/**
	 * Passed through as text with no check here; the representation decides which values it
	 * accepts.
	 */
	private String channel;

	public SeekBarObject getHighlight() {
		return highlight;
	}

	public void setHighlight(SeekBarObject highlight) {
		this.highlight = highlight;
	}

	public SeekBarObject getMidtone() {
		return midtone;
	}

	public void setMidtone(SeekBarObject midtone) {
		this.midtone = midtone;
	}

	public SeekBarObject getShadow() {
		return shadow;
	}

	public void setShadow(SeekBarObject shadow) {
		this.shadow = shadow;
	}

	public SeekBarObject getOutputMin() {
		return outputMin;
	}

	public void setOutputMin(SeekBarObject outputMin) {
		this.outputMin = outputMin;
	}

	public SeekBarObject getOutputMax() {
		return outputMax;
	}

	public void setOutputMax(SeekBarObject outputMax) {
		this.outputMax = outputMax;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {

		// Every slider field must be set before this runs; a null one throws NullPointerException
		// while the arguments are evaluated.
		FilterRepresentationColorBalance filterRep = new FilterRepresentationColorBalance("ColorBalance", highlight.getSeekBarRepresentation(),
				midtone.getSeekBarRepresentation(), shadow.getSeekBarRepresentation(), outputMin.getSeekBarRepresentation(),
				outputMax.getSeekBarRepresentation(), channel);

		super.setcommonParams(filterRep, context);

		return filterRep;
	}

	@Override
	public ImageFilter getImageFilterBlankObject() {

		return new ImageFilterColorBalance();
	}

}
