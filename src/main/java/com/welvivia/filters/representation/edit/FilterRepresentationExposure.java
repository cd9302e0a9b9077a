/*
 * Exposure description with one integer slider for the amount, two bitmaps on apply and one on
 * save. The name-only constructor leaves the amount null until setAmount is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationExposure extends FilterRepresentation {
	private SeekBarRepresentation amount;

	public FilterRepresentationExposure(String name) {
		super(name);
		requiredBitmapsApply=2;
        requiredBitmapsSave=1;
	}

	public FilterRepresentationExposure(String name,SeekBarRepresentation val) {
		super(name);
		setAmount(val);
		requiredBitmapsApply=2;
        requiredBitmapsSave=1;
	}

	public SeekBarRepresentation getAmount() {
		return amount;
	}

	public void setAmount(SeekBarRepresentation amount) {
		this.amount = amount;
	}
}
