/*
 * Holds the settings of the GhissaiMask filter: one alpha control, portrait and landscape mask
 * strings, an original string and an invert flag. The constructor stores all five and sets the
 * inherited counts to 3 for both apply and save. The other members are plain accessors.
 */
package com.welvivia.filters.representation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing ghissai mask filter
 */
public class FilterRepresentationGhissaiMask extends FilterRepresentation {

	
	private SeekBarRepresentation alpha;
	private String maskPortrait;
	private String maskLandscape;
	/**
	 * original and invert are stored as given; this class neither reads nor checks them.
	 */
	private String original; 
	private boolean invert; 
	
	public FilterRepresentationGhissaiMask(String name,SeekBarRepresentation alpha, String maskPortrait, String maskLandscape, String original, boolean invert) {
		super(name);
		this.alpha = alpha;
		this.maskPortrait = maskPortrait;
		this.maskLandscape = maskLandscape;
		this.original = original;
		this.invert = invert;
		this.requiredBitmapsApply = 3;
		this.requiredBitmapsSave = 3;
	}
	
	/**
	 * Returns a fresh one-element list holding alpha, even when alpha is null.
	 */
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
		seekbarList.add(alpha);
		
		return seekbarList;
	}
	
	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public boolean getInvert() {
		return invert;
	}

	public void setInvert(boolean invert) {
		this.invert = invert;
	}

	public SeekBarRepresentation getAlpha() {
		return alpha;
	}

	public void setAlpha(SeekBarRepresentation alpha) {
		this.alpha = alpha;
	}

	public String getMaskPortrait() {
		return maskPortrait;
	}

	public void setMaskPortrait(String maskPortrait) {
		this.maskPortrait = maskPortrait;
	}

	public String getMaskLandscape() {
		return maskLandscape;
	}

	public void setMaskLandscape(String maskLandscape) {
		this.maskLandscape = maskLandscape;
	}
}
