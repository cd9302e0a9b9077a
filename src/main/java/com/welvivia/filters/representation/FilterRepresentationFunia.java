package com.welvivia.filters.representation;

/**
 * Class for representing funia filter
 */
public class FilterRepresentationFunia extends FilterRepresentation {

	
			/**
			 * Sets no bitmap counts, so both keep whatever default the base class gives them.
			 */
			public FilterRepresentationFunia(String name) {
				super(name);
			}
	}
