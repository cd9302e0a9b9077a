/*
 * Groups several filter representations under one name and derives its own bitmap counts from
 * them. Each count is the largest matching count among the children and is recomputed whenever the
 * child list is assigned, so it equals the need of the most demanding member.
 */
package com.welvivia.filters.representation;

import java.util.List;

/**
 * Class for representing fx filter
 */
public class FilterRepresentationFx extends FilterRepresentation{
	
	private List<FilterRepresentation> filterReps; 
	
	/**
	 * With this constructor filterReps stays null and the counts are not set here.
	 */
	public FilterRepresentationFx(String name) {
		super(name);
	}
	
	public FilterRepresentationFx(String name,
			List<FilterRepresentation> filterReps) {
		super(name);
		this.setFilterReps(filterReps);
		this.requiredBitmapsApply = getRequiredBitmaps("Apply");
		this.requiredBitmapsSave = getRequiredBitmaps("Save");
	}

	public List<FilterRepresentation> getFilterReps() {
		return filterReps;
	}

	/**
	 * The list reference is stored as passed, so later edits to that list do not change the counts
	 * until this setter runs again.
	 */
	public void setFilterReps(List<FilterRepresentation> filterReps) {
		this.filterReps = filterReps;
		this.requiredBitmapsApply = getRequiredBitmaps("Apply");
		this.requiredBitmapsSave = getRequiredBitmaps("Save");
	}

	/**
	 * Starts at 0 and keeps the maximum; a null or empty list, or a type other than Apply or Save
	 * (matched ignoring case), gives 0. For example, children with apply counts 4, 2 and 5 give 5.
	 */
	private int getRequiredBitmaps(String type) {
		int requiredNos = 0;
		
		if (filterReps == null) {
			return requiredNos;
		}
		
		if (type.equalsIgnoreCase("Apply")) {
			for (FilterRepresentation rep : filterReps) {
				if (rep.requiredBitmapsApply > requiredNos) {
					requiredNos = rep.requiredBitmapsApply; 
				}
			}
		}
		
		if (type.equalsIgnoreCase("Save")) {
			for (FilterRepresentation rep : filterReps) {
				if (rep.requiredBitmapsSave > requiredNos) {
					requiredNos = rep.requiredBitmapsSave; 
				}
			}
		}
		return requiredNos;
	}
	
	
}
