/*
 * Holds the settings for a mask filter: one alpha seek bar, a blendMode string, and two strings
 * named portraitMask and landscapeMask, each with a getter and setter. Both constructors set the
 * inherited counts to 3 for apply and 2 for save.
 */
package com.welvivia.filters.representation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationMask extends FilterRepresentation {
    private SeekBarRepresentation alpha;

    private String blendMode;

	private String portraitMask;
	private String landscapeMask;

    /**
     * Leaves alpha, blendMode and both mask strings null. With alpha null, getSeekbarRepList
     * returns a one-element list that holds null.
     */
    public FilterRepresentationMask(String name) {
        super(name);
        requiredBitmapsApply = 3;
        requiredBitmapsSave = 2;
    }

    public FilterRepresentationMask(String name,SeekBarRepresentation alpha,String blendMode,String portraitMask, String landscapeMask) {
        super(name);
        
        this.alpha = alpha;
        this.blendMode = blendMode;
        this.portraitMask = portraitMask;
        this.landscapeMask = landscapeMask;
        
        requiredBitmapsApply = 3;
        requiredBitmapsSave = 2;
    }
    
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		List<SeekBarRepresentation> seekbarList =new ArrayList<SeekBarRepresentation>();
		seekbarList.add(alpha);
		
		return seekbarList ;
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
