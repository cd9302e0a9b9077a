/*
 * Holds the settings for a filter with six seek bars (theshold, sat, hue, thickness, LA, alpha),
 * three strings named low, mid and high, and quality, gaussianR and sigma values. All are set
 * through one constructor and can then be read or replaced with getters and setters. The
 * constructor sets the inherited counts to 4 and 3. getSeekbarRepList returns the six seek bars in
 * its own order.
 */
package com.welvivia.filters.representation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationSlapdash extends FilterRepresentation {
	 private SeekBarRepresentation theshold;
	 private SeekBarRepresentation sat;
	 private SeekBarRepresentation hue;
	 private SeekBarRepresentation thickness;
	 private SeekBarRepresentation LA;
	 private SeekBarRepresentation alpha;
	 
	 /**
	  * These three fields have no access modifier, so other classes in this package can read and
	  * write them directly, bypassing the setters.
	  */
	 String low;
	 String mid;
	 String high;

	 private int quality;
	 private int gaussianR;
	 private float sigma;
	    
	    public FilterRepresentationSlapdash(String name,SeekBarRepresentation theshold,SeekBarRepresentation sat,SeekBarRepresentation hue,SeekBarRepresentation thickness,SeekBarRepresentation LA, SeekBarRepresentation alpha,
	    		String low,String mid,String high,int quality,int gaussianR,float sigma) {
	    	
	        super(name);
	        
	        this.theshold = theshold;
	        this.sat = sat;
	        this.hue = hue;
	        this.thickness = thickness;
	        this.LA = LA;
	        this.alpha = alpha;
	        this.low = low;
	        this.mid = mid;
	        this.high = high;
	        
			this.quality = quality;
			this.gaussianR = gaussianR;
			this.sigma = sigma;
			
	        // Assigned after super(name), so these replace whatever the superclass constructor
	        // set.
	        requiredBitmapsApply = 4;
	        requiredBitmapsSave = 3;
	    }
	    
		@Override
		public List<SeekBarRepresentation> getSeekbarRepList() {
			List<SeekBarRepresentation> seekbarList =new ArrayList<SeekBarRepresentation>();
			seekbarList.add(alpha);
			seekbarList.add(theshold);
			seekbarList.add(thickness);
			seekbarList.add(hue);
			seekbarList.add(LA);
			seekbarList.add(sat);
			return seekbarList ;
		}

		public SeekBarRepresentation getTheshold() {
			return theshold;
		}

		public void setTheshold(SeekBarRepresentation theshold) {
			this.theshold = theshold;
		}

		public SeekBarRepresentation getSat() {
			return sat;
		}

		public void setSat(SeekBarRepresentation sat) {
			this.sat = sat;
		}

		public SeekBarRepresentation getHue() {
			return hue;
		}

		public void setHue(SeekBarRepresentation hue) {
			this.hue = hue;
		}

		public SeekBarRepresentation getThickness() {
			return thickness;
		}

		public void setThickness(SeekBarRepresentation thickness) {
			this.thickness = thickness;
		}

		public SeekBarRepresentation getLA() {
			return LA;
		}

		public void setLA(SeekBarRepresentation LA) {
			this.LA = LA;
		}

		public SeekBarRepresentation getAlpha() {
			return alpha;
		}

		public void setAlpha(SeekBarRepresentation alpha) {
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
