/*
 * Holds one amount slider for vibrance, with bitmap counts of 2 for apply and 1 for save set by
 * both constructors. The name-only form leaves amount null until setAmount is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationVibrance extends FilterRepresentation
{
	private SeekBarRepresentation amount;

	public FilterRepresentationVibrance(String name)
	{
		super(name);
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 1;
	}

	public FilterRepresentationVibrance(String name, SeekBarRepresentation amount)
	{
		super(name);
		this.amount = amount;
		
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 1;
	}

	public SeekBarRepresentation getAmount()
	{
		return amount;
	}

	public void setAmount(SeekBarRepresentation amount)
	{
		this.amount = amount;
	}
}
