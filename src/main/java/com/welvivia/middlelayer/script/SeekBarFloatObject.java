package com.welvivia.middlelayer.script;

import com.welvivia.filters.representation.SeekBarFloatRepresentation;

/**
 * A slider as a script gives it in JSON: its name, range and default value.
 */
public class SeekBarFloatObject {

	private String name;
	private float minValue;
	private float maxValue;
	private float defValue;

	/**
	 * A new representation of this slider, standing at its default value.
	 */
	public SeekBarFloatRepresentation getSeekBarFloatRepresentation() {
		// Arguments go in min, default, max order, not the fields' min, max, default order.
		SeekBarFloatRepresentation rep = new SeekBarFloatRepresentation(name, minValue, defValue, maxValue);
		rep.setDefaultValue(defValue);
		return rep;
	}
}
