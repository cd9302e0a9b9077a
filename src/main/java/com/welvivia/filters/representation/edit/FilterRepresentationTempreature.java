/*
 * Holds one amount slider for the temperature filter, with bitmap counts of 2 for apply and 1 for
 * save in both constructors. The name-only form leaves amount null until setAmount is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationTempreature extends FilterRepresentation
{
	private SeekBarRepresentation amount;
	
	public FilterRepresentationTempreature( String name )
	{
		super( name );
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 1;
	}
	
	public FilterRepresentationTempreature( String name, SeekBarRepresentation amount )
	{
		super(name);
		setAmount(amount);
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
