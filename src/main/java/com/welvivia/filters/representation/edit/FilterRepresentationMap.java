/*
 * Holds a lookup table of 768 integers (256 for each of three channels) and a type string, with
 * bitmap counts of 2 for apply and 1 for save.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;

import java.util.StringTokenizer;

public class FilterRepresentationMap extends FilterRepresentation
{
	private int[] bins = new int[256 * 3];
	private String type;

	public FilterRepresentationMap(String name)
	{
		super(name);
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 1;
	}

	public FilterRepresentationMap(String name, String type, String bins)
	{
		super(name);
		stringToBins(bins);
		this.type = type;
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 1;
	}

	public int[] getBins()
	{
		return bins;
	}

	public void setBins(int[] bins)
	{
		this.bins = bins;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Fills bins in order from whitespace-separated integers: for example, "0 128 255" sets the
	 * first three entries and leaves the rest at 0. A non-integer token throws
	 * NumberFormatException, and the string must hold at most 768 tokens.
	 */
	private void stringToBins(String bin_vals)
	{
		StringTokenizer st = new StringTokenizer(bin_vals);
		int i = 0;
		while (st.hasMoreTokens())
		{
			bins[i] = Integer.parseInt(st.nextToken());
			i++;
		}
	}
}
