/*
 * Holds a glow filter's int type, unchecked, and fixes its inherited bitmap counts at 2 for apply
 * and 2 for save.
 */
package com.welvivia.filters.representation;

/**
 * Class for representing Glow filter
 */
public class FilterRepresentationGlow extends FilterRepresentation {

	int type;

	public FilterRepresentationGlow(String name,int type) {
		super(name);
		this.type=type;
		requiredBitmapsApply = 2;
		requiredBitmapsSave = 2;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
