package com.welvivia.middlelayer.script;

import com.welvivia.filters.representation.SeekBarRepresentation;

/**
 * A slider as a script gives it in JSON: its name, range and default value.
 */
public class SeekBarObject {

	private String name;
	private int minValue;
	private int maxValue;
	private int defValue;

	/**
	 * Leaves name null and every value 0 until the setters run.
	 */
	public SeekBarObject() {
	}

	public SeekBarObject(String name, int minValue, int maxValue, int defValue) {
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defValue = defValue;
	}

	/**
	 * A new representation of this slider, standing at its default value.
	 */
	public SeekBarRepresentation getSeekBarRepresentation() {
		// The representation takes min, default, max, while the four-argument constructor takes
		// min, max, default; keep both orders in mind.
		SeekBarRepresentation rep = new SeekBarRepresentation(name, minValue, defValue, maxValue);
		rep.setDefaultValue(defValue);
		return rep;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setDefValue(int defValue) {
		this.defValue = defValue;
	}
}
