/*
 * Holds the settings for a combined filter: three slider representations (saturation, clarity,
 * vibrance) plus a tile size and a clip limit, kept in plain getters and setters with no checks.
 * Both constructors set the inherited bitmap counts to 3 for apply and 2 for save, so the
 * constructor you pick only changes which settings start filled in.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.SeekBarRepresentation;

public class FilterRepresentationMagicWrapper extends FilterRepresentation
{
	private SeekBarRepresentation saturation, clarity, vibrance;
	private int tileSize;
	private float clipLimit;
	
	/**
	 * Leaves all three sliders null and tileSize and clipLimit at 0, so callers must fill them
	 * through the setters before use.
	 */
	public FilterRepresentationMagicWrapper( String name )
	{
		super( name );
		requiredBitmapsApply = 3;
		requiredBitmapsSave = 2;
	}
	
	public FilterRepresentationMagicWrapper(String name, SeekBarRepresentation saturation, SeekBarRepresentation clarity, SeekBarRepresentation vibrance, int tileSize, float clipLimit)
	{
		super(name);
		setSaturation(saturation);
		setClarity(clarity);
		setVibrance(vibrance);
		this.tileSize = tileSize;
		this.clipLimit = clipLimit;
		
		requiredBitmapsApply = 3;
		requiredBitmapsSave = 2;
	}

	public SeekBarRepresentation getSaturation()
	{
		return saturation;
	}

	public void setSaturation(SeekBarRepresentation saturation)
	{
		this.saturation = saturation;
	}

	public SeekBarRepresentation getClarity()
	{
		return clarity;
	}

	public void setClarity(SeekBarRepresentation clarity)
	{
		this.clarity = clarity;
	}

	public SeekBarRepresentation getVibrance()
	{
		return vibrance;
	}

	public void setVibrance(SeekBarRepresentation vibrance)
	{
		this.vibrance = vibrance;
	}

	public int getTileSize()
	{
		return tileSize;
	}

	public void setTileSize(int tileSize)
	{
		this.tileSize = tileSize;
	}

	public float getClipLimit()
	{
		return clipLimit;
	}

	public void setClipLimit(float clipLimit)
	{
		this.clipLimit = clipLimit;
	}
}
