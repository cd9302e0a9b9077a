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

	public SeekBarDoubleObject() {
	}

	public SeekBarDoubleObject(String name, double minValue, double maxValue, double defValue) {
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defValue = defValue;
	}

	/**
	 * A new representation of this slider, standing at its default value.
	 */
	public SeekBarDoubleRepresentation getSeekBarDoubleRepresentation() {
		SeekBarDoubleRepresentation rep = new SeekBarDoubleRepresentation(name, minValue, defValue, maxValue);
		rep.setDefaultValue((float) defValue);
		return rep;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public void setDefValue(double defValue) {
		this.defValue = defValue;
	}
}
