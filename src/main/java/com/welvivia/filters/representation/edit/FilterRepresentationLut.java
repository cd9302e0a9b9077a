/*
 * Describes the Lut filter by a single address string, with two bitmaps on apply and one on save.
 * The name-only constructor leaves the address null until setLutAddress is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;

public class FilterRepresentationLut extends FilterRepresentation {
	
	private String lutAddress;

	public FilterRepresentationLut(String name, String address) {
		super(name);
		setLutAddress(address);
		requiredBitmapsApply=2;
        requiredBitmapsSave=1;
	}
	
	public FilterRepresentationLut(String name) {
		super(name);
		requiredBitmapsApply=2;
        requiredBitmapsSave=1;
	}

	public String getLutAddress() {
		return lutAddress;
	}

	public void setLutAddress(String lutAddress) {
		this.lutAddress = lutAddress;
	}
}
