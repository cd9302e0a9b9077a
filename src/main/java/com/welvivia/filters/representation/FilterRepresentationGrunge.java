/*
 * Holds the settings for one image filter: six seek-bar representations, two String values named
 * paper and grunge, and quality, gaussianR and sigma numbers. All of them are passed once through
 * the constructor and can later be read or replaced through plain getters and setters. The
 * constructor also fixes the inherited bitmap counts. getSeekbarRepList exposes the six seek bars
 * in its own fixed order. No method checks a value, so nulls and out-of-range numbers are stored
 * as given.
 */
package com.welvivia.filters.representation;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationGrunge extends FilterRepresentation {
	 private SeekBarRepresentation theshold;
	 private SeekBarRepresentation sat;
	 private SeekBarRepresentation hue;
	 private SeekBarRepresentation thickness;
	 private SeekBarRepresentation t_final;
	 private SeekBarRepresentation alpha;

	 private String paper;
	 private String grunge;
	 
	 private int quality;
	 private int gaussianR;
	 private float sigma;
	    
	    public FilterRepresentationGrunge(String name,SeekBarRepresentation theshold,SeekBarRepresentation sat,SeekBarRepresentation hue,SeekBarRepresentation thickness,SeekBarRepresentation t_final, SeekBarRepresentation alpha,
	    		String paper,String grunge,int quality,int gaussianR,float sigma) {
	    	
	        super(name);
	        
	        this.theshold = theshold;
	        this.sat = sat;
	        this.hue = hue;
	        this.thickness = thickness;
	        this.t_final = t_final;
	        this.alpha = alpha;
	        this.paper = paper;
	        this.grunge = grunge;
			this.quality = quality;
			this.gaussianR = gaussianR;
			this.sigma = sigma;
			
	        // These assignments run after super(name), so they replace whatever values the
	        // superclass constructor left; here both counts are 3.
	        requiredBitmapsApply = 3;
	        requiredBitmapsSave = 3;
	    }
	    
		@Override
		public List<SeekBarRepresentation> getSeekbarRepList() {
			List<SeekBarRepresentation> seekbarList =new ArrayList<SeekBarRepresentation>();
			seekbarList.add(alpha);
			seekbarList.add(theshold);
			seekbarList.add(thickness);
			seekbarList.add(hue);
			seekbarList.add(t_final);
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

		public SeekBarRepresentation getT_final() {
			return t_final;
		}

		public void setT_final(SeekBarRepresentation t_final) {
			this.t_final = t_final;
		}

		public SeekBarRepresentation getAlpha() {
			return alpha;
		}

		public void setAlpha(SeekBarRepresentation alpha) {
			this.alpha = alpha;
		}

		public String getPaper() {
			return paper;
		}

		public void setPaper(String paper) {
			this.paper = paper;
		}

		public String getGrunge() {
			return grunge;
		}

		public void setGrunge(String grunge) {
			this.grunge = grunge;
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
