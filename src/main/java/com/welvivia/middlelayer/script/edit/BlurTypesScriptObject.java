/*
 * Builds a "BlurTypes" filter representation whose slider arguments depend on the blur type:
 * linear, radial and zoom blur each read a different set of three slider fields. An optional mask
 * name is joined to the resource directory from FileUtils to form the mask path.
 * getImageFilterBlankObject returns null, so this script has no blank filter.
 */
package com.welvivia.middlelayer.script.edit;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationBlurTypes;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarDoubleObject;
import com.welvivia.middlelayer.script.SeekBarFloatObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

public class BlurTypesScriptObject extends ScriptObject implements Script {

	private String type;

	private String mask;

	/**
	 * Read by all three blur types, so it must be set whichever type is chosen.
	 */
	private SeekBarObject repetitions;

	/**
	 * Read only for zoom blur.
	 */
	private SeekBarDoubleObject minScale;

	private SeekBarObject direction;

	private SeekBarDoubleObject maxAngle;

	/**
	 * Read only for linear blur, and the only float slider here.
	 */
	private SeekBarFloatObject distance;

	private SeekBarDoubleObject angle;

	@Override
	public ImageFilter getImageFilterBlankObject() {
		return null;
	}

	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
		FilterRepresentationBlurTypes filterRep = null;
		// The directory is joined to the mask name by plain concatenation, so it has to end with a
		// separator: a directory "/res/" and mask "m.png" give "/res/m.png".
		String tempTestDir = FileUtils.GetResourceDir(context);
		String maskAddress = null;
		// the mask name is resolved against the resource directory
		if (mask != null)
			maskAddress = tempTestDir + mask;
		// Type matching ignores case, so "LinearBlur" also selects this branch; type must be set
		// first, as a null type throws NullPointerException here.
		if (type.equalsIgnoreCase("linearBlur"))
			filterRep = new FilterRepresentationBlurTypes("BlurTypes", type, maskAddress,
					repetitions.getSeekBarRepresentation(), distance.getSeekBarFloatRepresentation(),
					angle.getSeekBarDoubleRepresentation());
		// Radial blur reads repetitions, direction and maxAngle; sliders only other types use may
		// stay null.
		if (type.equalsIgnoreCase("radialBlur"))
			filterRep = new FilterRepresentationBlurTypes("BlurTypes", type, maskAddress,
					repetitions.getSeekBarRepresentation(), direction.getSeekBarRepresentation(),
					maxAngle.getSeekBarDoubleRepresentation());
		// Zoom blur passes direction third, while radial blur passes it second.
		if (type.equalsIgnoreCase("zoomBlur"))
			filterRep = new FilterRepresentationBlurTypes("BlurTypes", type, maskAddress,
					repetitions.getSeekBarRepresentation(), minScale.getSeekBarDoubleRepresentation(),
					direction.getSeekBarRepresentation());
		// When type matches none of the three names, filterRep is still null at this call and null
		// is returned.
		super.setcommonParams(filterRep, context);

		return filterRep;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public SeekBarObject getRepetitions() {
		return repetitions;
	}

	public void setRepetitions(SeekBarObject repetitions) {
		this.repetitions = repetitions;
	}

	public SeekBarDoubleObject getMinScale() {
		return minScale;
	}

	public void setMinScale(SeekBarDoubleObject minScale) {
		this.minScale = minScale;
	}

	public SeekBarObject getDirection() {
		return direction;
	}

	public void setDirection(SeekBarObject direction) {
		this.direction = direction;
	}

	public SeekBarDoubleObject getMaxAngle() {
		return maxAngle;
	}

	public void setMaxAngle(SeekBarDoubleObject maxAngle) {
		this.maxAngle = maxAngle;
	}

	public SeekBarFloatObject getDistance() {
		return distance;
	}

	public void setDistance(SeekBarFloatObject distance) {
		this.distance = distance;
	}

	public SeekBarDoubleObject getAngle() {
		return angle;
	}

	public void setAngle(SeekBarDoubleObject angle) {
		this.angle = angle;
	}

}
