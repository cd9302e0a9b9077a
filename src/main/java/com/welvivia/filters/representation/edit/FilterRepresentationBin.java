/*
 * Carries a 768-entry integer table for a filter. The table is built either by parsing a
 * whitespace-separated string of integers or by adopting a caller's array, and the filter needs
 * two bitmaps for both apply and save.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;

import java.util.StringTokenizer;

public class FilterRepresentationBin extends FilterRepresentation {
	private int[] bins = new int[768];

	public FilterRepresentationBin(String name, String bin_vals) {
		super(name);
		stringToBins(bin_vals);
		requiredBitmapsApply=2;
        requiredBitmapsSave=2;
	}
	
	public FilterRepresentationBin(String name,int[] bin_vals) {
		super(name);
		// The caller's array is kept by reference, so it may have any length, and later changes to
		// it show up here.
		this.bins = bin_vals;
		requiredBitmapsApply=2;
        requiredBitmapsSave=2;
	}
	
	private void stringToBins(String bin_vals)
	{
		StringTokenizer st = new StringTokenizer(bin_vals);
		int i=0;
		// Tokens fill slots from index 0. Fewer than 768 leave the rest at 0, a 769th token throws
		// ArrayIndexOutOfBoundsException, and a non-integer token throws NumberFormatException.
		while (st.hasMoreTokens()) {
			bins[i] = Integer.parseInt(st.nextToken());
			i++;
		}
	}
	
	public int[] getBins() {
		return bins;
	}

	public void setBins(int[] bins) {
		this.bins = bins;
	}
}
