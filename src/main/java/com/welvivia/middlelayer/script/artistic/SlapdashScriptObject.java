/*
 * Collects slapdash-effect settings from a script and builds a FilterRepresentationSlapdash from
 * them. getFilterRepresentation converts six seek bars to representations and prefixes the low,
 * mid and high file names with the resource directory. It passes quality, gaussianR and sigma
 * through, then applies the superclass's common parameters. The image width and height are not
 * used. getImageFilterBlankObject supplies the matching ImageFilterSlapdash.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterSlapdash;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationSlapdash;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

public class SlapdashScriptObject extends ScriptObject implements Script{
	/**
	 * None of these six seek bars is null-checked in getFilterRepresentation, so all must be set
	 * before it runs.
	 */
	private SeekBarObject threshold;
	private SeekBarObject sat;
	private SeekBarObject hue;
	private SeekBarObject thickness;
	private SeekBarObject LA;
	private SeekBarObject alpha;
	/**
	 * These names are relative to the resource directory and are joined directly, so a null name
	 * becomes "null" in the path.
	 */
	private String low;
	private String mid;
	private String high;
	/**
	 * Handed to the representation unchanged, in the order quality, gaussianR, sigma.
	 */
	private int quality;
	private int gaussianR;
	private float sigma;
	
	
	public SlapdashScriptObject(){}
	
	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
		
		// The directory is fetched once and reused for all three file paths.
		String tempAddress = FileUtils.GetResourceDir(context);
		FilterRepresentationSlapdash filterRep = 
				new FilterRepresentationSlapdash(
						"SlapDash", 
						threshold.getSeekBarRepresentation(),
						sat.getSeekBarRepresentation(), 
						hue.getSeekBarRepresentation(), 
						thickness.getSeekBarRepresentation(), 
						LA.getSeekBarRepresentation(), 
						alpha.getSeekBarRepresentation(), 
						tempAddress+low,tempAddress+mid,tempAddress+high,
						quality,
						gaussianR,
						sigma
						); 
		// Common parameters are applied after construction to the same object that is returned.
		super.setcommonParams(filterRep, context);
		return filterRep;
	}
	
	@Override
	public ImageFilter getImageFilterBlankObject() {
		// A fresh filter paired with this script, with no settings copied.
		return new ImageFilterSlapdash();
	}

	public SeekBarObject getThreshold() {
		return threshold;
	}


	public void setThreshold(SeekBarObject threshold) {
		this.threshold = threshold;
	}


	public SeekBarObject getSat() {
		return sat;
	}


	public void setSat(SeekBarObject sat) {
		this.sat = sat;
	}


	public SeekBarObject getHue() {
		return hue;
	}


	public void setHue(SeekBarObject hue) {
		this.hue = hue;
	}


	public SeekBarObject getThickness() {
		return thickness;
	}


	public void setThickness(SeekBarObject thickness) {
		this.thickness = thickness;
	}


	public SeekBarObject getLA() {
		return LA;
	}


	public void setLA(SeekBarObject lA) {
		LA = lA;
	}


	public SeekBarObject getAlpha() {
		return alpha;
	}


	public void setAlpha(SeekBarObject alpha) {
		this.alpha = alpha;
	}


	public String getLow() {
		return low;
	}


	public void setLow(String low) {
		this.low = low;
	}


	public String getMid() {
		return mid;
	}


	public void setMid(String mid) {
		this.mid = mid;
	}


	public String getHigh() {
		return high;
	}


	public void setHigh(String high) {
		this.high = high;
	}


	public int getQuality() {
		return quality;
	}


	public void setQuality(int quality) {
		this.quality = quality;
	}


	public int getGaussianR() {
		return gaussianR;
	}


	public void setGaussianR(int gaussianR) {
		this.gaussianR = gaussianR;
	}


	public float getSigma() {
		return sigma;
	}


	public void setSigma(float sigma) {
		this.sigma = sigma;
	}
}
