/*
 * Describes the Gray filter, which has no settings and only fixes the inherited bitmap counts at
 * two for apply and one for save.
 */
package com.welvivia.filters.representation.edit;

import com.welvivia.filters.representation.FilterRepresentation;

public class FilterRepresentationGray extends FilterRepresentation {
	
	public FilterRepresentationGray(String name) {
        super(name);
        requiredBitmapsApply=2;
		requiredBitmapsSave=1;
    }
}
