/*
 * Holds a single diameter slider for a median blur. The constructor sets no bitmap counts, so
 * whatever FilterRepresentation assigns stands.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationMedianBlur extends FilterRepresentation
{
	private SeekBarRepresentation diameter;
	
	public FilterRepresentationMedianBlur(String name, SeekBarRepresentation diameter)
	{
		super(name);
		setDiameter(diameter);
	}

	public SeekBarRepresentation getDiameter()
	{
		return diameter;
	}

	public void setDiameter(SeekBarRepresentation diameter)
	{
		this.diameter = diameter;
	}
}
