/*
 * Holds one amount slider for sharpening. Both constructors set the inherited bitmap counts to 3
 * for apply and 2 for save, and the name-only form leaves amount null until setAmount is called.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationSharpness extends FilterRepresentation
{
	private SeekBarRepresentation amount;
	
	public FilterRepresentationSharpness( String name )
	{
		super( name );
		requiredBitmapsApply = 3;
		requiredBitmapsSave = 2;
	}
	
	public FilterRepresentationSharpness( String name, SeekBarRepresentation amount )
	{
		super(name);
		setAmount(amount);
		
		requiredBitmapsApply = 3;
		requiredBitmapsSave = 2;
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
