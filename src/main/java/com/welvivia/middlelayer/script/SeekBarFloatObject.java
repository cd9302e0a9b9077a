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

	public SeekBarFloatObject() {
	}

	public SeekBarFloatObject(String name, float minValue, float maxValue, float defValue) {
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defValue = defValue;
	}

	/**
	 * A new representation of this slider, standing at its default value.
	 */
	public SeekBarFloatRepresentation getSeekBarFloatRepresentation() {
		SeekBarFloatRepresentation rep = new SeekBarFloatRepresentation(name, minValue, defValue, maxValue);
		rep.setDefaultValue(defValue);
		return rep;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setDefValue(float defValue) {
		this.defValue = defValue;
	}
}
