/*
 * Holds a lower and a higher percentage slider for a level adjustment and reports them as its
 * slider list. It sets no bitmap counts.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationPercentageLevelAdjust extends FilterRepresentation
{
	private SeekBarRepresentation lowerPercentage,higherPercentage;
	
	public FilterRepresentationPercentageLevelAdjust(String name)
	{
		super(name);
	}
	
	/**
	 * Builds a new list on each call, with lower first and higher second. A slider not yet set
	 * appears as a null entry, so the list always has two elements.
	 */
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList()
	{
		List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
		seekbarList.add(lowerPercentage);
		seekbarList.add(higherPercentage);
		return seekbarList;
	}

	public SeekBarRepresentation getLowerPercentage()
	{
		return lowerPercentage;
	}

	public void setLowerPercentage(SeekBarRepresentation lowerPercentage)
	{
		this.lowerPercentage = lowerPercentage;
	}

	public SeekBarRepresentation getHigherPercentage()
	{
		return higherPercentage;
	}

	public void setHigherPercentage(SeekBarRepresentation higherPercentage)
	{
		this.higherPercentage = higherPercentage;
	}

}
