package com.welvivia.middlelayer.script;

import com.welvivia.filters.representation.SeekBarDoubleRepresentation;

/**
 * A slider as a script gives it in JSON: its name, range and default value.
 */
public class SeekBarDoubleObject {

	private String name;
	private double minValue;
	private double maxValue;
	private double defValue;

	/**
	 * A new representation of this slider, standing at its default value.
	 */
	public SeekBarDoubleRepresentation getSeekBarDoubleRepresentation() {
		SeekBarDoubleRepresentation rep = new SeekBarDoubleRepresentation(name, minValue, defValue, maxValue);
		// The representation stores a float default, so the double default is narrowed here and
		// may lose precision.
		rep.setDefaultValue((float) defValue);
		return rep;
	}
}
