/*
 * Holds a vignette filter's hardness seek bar, three int colors named colorLow, colorMid and
 * colorHigh, and a PorterDuff.Mode, each with a getter and setter. The constructor stores them and
 * sets the inherited counts to 1 for apply and 2 for save. getSeekbarRepList exposes only
 * hardness.
 */
package com.welvivia.filters.representation;

import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationVignette extends FilterRepresentation {
    private SeekBarRepresentation hardness;
    private int colorLow;
    private int colorMid;
    private int colorHigh;
    
    /**
     * Android PorterDuff.Mode value, stored as given and possibly null.
     */
    private PorterDuff.Mode mode;

    public FilterRepresentationVignette(String name, SeekBarRepresentation hardness, int colorLow, int colorMid, int colorHigh, PorterDuff.Mode mode) {
        super(name);
        this.hardness = hardness;
        this.colorLow = colorLow;
        this.colorMid = colorMid;
        this.colorHigh = colorHigh;
        requiredBitmapsApply = 1;
        requiredBitmapsSave = 2;

        this.mode = mode;
    }
    
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		List<SeekBarRepresentation> seekbarList =new ArrayList<SeekBarRepresentation>();
		seekbarList.add(hardness);
		return seekbarList ;
	}
    
	public PorterDuff.Mode getMode() {
		return mode;
	}

	public void setMode(PorterDuff.Mode mode) {
		this.mode = mode;
	}

	public SeekBarRepresentation getHardness() {
		return hardness;
	}

	public void setHardness(SeekBarRepresentation hardness) {
		this.hardness = hardness;
	}

	public int getColorLow() {
		return colorLow;
	}

	public void setColorLow(int colorLow) {
		this.colorLow = colorLow;
	}

	public int getColorMid() {
		return colorMid;
	}

	public void setColorMid(int colorMid) {
		this.colorMid = colorMid;
	}

	public int getColorHigh() {
		return colorHigh;
	}

	public void setColorHigh(int colorHigh) {
		this.colorHigh = colorHigh;
	}

}
