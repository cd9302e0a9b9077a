/*
 * Holds the settings of a frame filter: one alpha control, a blend mode name, and portrait and
 * landscape mask strings. Both constructors set the inherited counts to 3 for apply and 2 for
 * save, so the counts do not depend on which fields are filled.
 */
package com.welvivia.filters.representation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing frame filter
 */
public class FilterRepresentationFrame extends FilterRepresentation {
	
	private SeekBarRepresentation alpha;
	/**
	 * blendMode is a String here, not a PorterDuff.Mode as in the sketch filters, and it is stored
	 * without parsing.
	 */
	private String blendMode;
	private String portraitMask;
	private String landscapeMask;
	
	/**
	 * This constructor leaves alpha, blendMode and both masks null, so getSeekbarRepList then
	 * returns a one-element list holding null.
	 */
	public FilterRepresentationFrame(String name) {
		super(name);
		this.requiredBitmapsApply = 3;
		this.requiredBitmapsSave = 2;
	}
	
	public FilterRepresentationFrame(final String name,
			final SeekBarRepresentation alpha,
			final String blendMode,final String portraitMask,
			final String  landscapeMask) {
		super(name);
		this.alpha = alpha;
		this.blendMode = blendMode;
		this.portraitMask = portraitMask;
		this.landscapeMask = landscapeMask;
		
		this.requiredBitmapsApply = 3;
		this.requiredBitmapsSave = 2;
	}
	
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
		seekbarList.add(alpha);
		
		return seekbarList;
	}

	public SeekBarRepresentation getAlpha() {
		return alpha;
	}

	public void setAlpha(SeekBarRepresentation alpha) {
		this.alpha = alpha;
	}

	public String getBlendMode() {
		return blendMode;
	}

	public void setBlendMode(String blendMode) {
		this.blendMode = blendMode;
	}

	public String getPortraitMask() {
		return portraitMask;
	}

	public void setPortraitMask(String portraitMask) {
		this.portraitMask = portraitMask;
	}

	public String getLandscapeMask() {
		return landscapeMask;
	}

	public void setLandscapeMask(String landscapeMask) {
		this.landscapeMask = landscapeMask;
	}

	
	

}
