/*
 * Holds a transform action string and, for straightening, a slider amount. It sets no bitmap
 * counts.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationTransform extends FilterRepresentation
{
	private SeekBarRepresentation straightenAmount;
	private String action;
	
	public FilterRepresentationTransform(String name)
	{
		super(name);
	}
	
	public FilterRepresentationTransform(String name, String action, SeekBarRepresentation straightenAmount)
	{
		super(name);
		setAction(action);
		
		// The slider is kept only for a straighten action, matched without regard to case:
		// "Straighten" stores it and "rotate" leaves it null. Action must be non-null here, or
		// equalsIgnoreCase throws NullPointerException.
		if(action.equalsIgnoreCase("straighten"))
		{
			this.straightenAmount = straightenAmount;
		}
	}

	public SeekBarRepresentation getStraightenAmount()
	{
		return straightenAmount;
	}

	public void setStraightenAmount(SeekBarRepresentation straightenAmount)
	{
		this.straightenAmount = straightenAmount;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}
}
