/*
 * Holds the settings of a color sketch filter: seven SeekBarRepresentation controls, four pencil
 * strings and a paper string, blur parameters, three PorterDuff modes, a color, a Shader and an
 * effect order. The constructor stores every argument and sets the inherited bitmap counts,
 * raising the apply count when a paper is given. getSeekbarRepList returns the seven controls as
 * one ordered list. The other members are plain accessors that read or replace single fields
 * without checks.
 */
package com.welvivia.filters.representation;

import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing color sketch(canvas) filter
 */
public class FilterRepresentationColorSketch extends FilterRepresentation {
	
	/**
	 * The pencil and paper strings are stored as given and may be null; only paper is tested, and
	 * only in the constructor.
	 */
	private String pencil1;
	private String pencil2;
	private String pencil3;
	private String pencil4;
	private String paper;
	private int quality;
	/**
	 * The integer radius and float sigma are stored without range checks, so zero or negative
	 * values pass through unchanged.
	 */
	private int gaussianR;
	private float sigma;

	/**
	 * The three blend modes are stored exactly as passed, nulls included; nothing in this class
	 * applies them.
	 */
	private PorterDuff.Mode paperMode;
	private PorterDuff.Mode colorMode;
	private PorterDuff.Mode shaderMode;
	private Shader shader;
	private int color;
	/**
	 * effectOrder is an int held for callers; no range is enforced here.
	 */
	private int effectOrder;

	public FilterRepresentationColorSketch(final String name, final SeekBarRepresentation theshold,
			final SeekBarRepresentation levelAdjust, final SeekBarRepresentation thickness,
			final SeekBarRepresentation brightness, final SeekBarRepresentation alpha,
			final SeekBarRepresentation saturation, final SeekBarRepresentation hue,
			final String pencil1, final String pencil2, final String pencil3, 
			final String pencil4,final String paper, final int quality,
			final int gaussianR, final float sigma, final PorterDuff.Mode paperMode, final PorterDuff.Mode colorMode,
			final PorterDuff.Mode shaderMode,final int color, final Shader shader,final int effectOrder) {
		super(name);
		this.theshold = theshold;
		this.levelAdjust = levelAdjust;
		this.thickness = thickness;
		this.brightness = brightness;
		this.alpha = alpha;
		this.saturation = saturation;
		this.hue = hue;
		this.pencil1 = pencil1;
		this.pencil2 = pencil2;
		this.pencil3 = pencil3;
		this.pencil4 = pencil4;
		this.paper = paper;
		this.quality = quality;
		this.gaussianR = gaussianR;
		this.sigma = sigma;
		this.paperMode =paperMode;
		this.colorMode =colorMode;
		this.shaderMode=shaderMode;
		this.color=color;
		this.shader=shader;
		this.effectOrder=effectOrder;
		// These are the base counts when there is no paper: 4 for apply and 3 for save.
		this.requiredBitmapsApply = 4;
		this.requiredBitmapsSave = 3;

		// Any non-null paper raises the apply count to 5 while save stays at 3, so a null paper
		// gives 4/3 and a set paper gives 5/3.
		if (this.paper != null) {
			this.requiredBitmapsApply = 5;
			this.requiredBitmapsSave = 3;
		}
	}

	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		// A fresh list is built on each call, so callers can change it without touching this
		// object. Its order is alpha, theshold, thickness, brightness, levelAdjust, saturation,
		// hue, which differs from the constructor's parameter order, and a null field becomes a
		// null entry.
		List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
		seekbarList.add(alpha);
		seekbarList.add(theshold);
		seekbarList.add(thickness);
		seekbarList.add(brightness);
		seekbarList.add(levelAdjust);
		seekbarList.add(saturation);
		seekbarList.add(hue);

		return seekbarList;
	}

	public SeekBarRepresentation getHue() {
		return hue;
	}

	public void setHue(SeekBarRepresentation hue) {
		this.hue = hue;
	}

	public String getPaper() {
		return paper;
	}

	/**
	 * The bitmap counts are set only in the constructor, so changing paper here leaves them as
	 * they were computed from the original value.
	 */
	public void setPaper(String paper) {
		this.paper = paper;
	}

	public PorterDuff.Mode getPaperMode() {
		return paperMode;
	}

	public void setPaperMode(PorterDuff.Mode paperMode) {
		this.paperMode = paperMode;
	}

	public PorterDuff.Mode getColorMode() {
		return colorMode;
	}

	public void setColorMode(PorterDuff.Mode colorMode) {
		this.colorMode = colorMode;
	}

	public PorterDuff.Mode getShaderMode() {
		return shaderMode;
	}

	public void setShaderMode(PorterDuff.Mode shaderMode) {
		this.shaderMode = shaderMode;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Shader getShader() {
		return shader;
	}

	public void setShader(Shader shader) {
		this.shader = shader;
	}

	public int getEffectOrder() {
		return effectOrder;
	}

	public void setEffectOrder(int effectOrder) {
		this.effectOrder = effectOrder;
	}

	/**
	 * These seven controls are declared after the accessors but are assigned in the constructor
	 * and read by getSeekbarRepList, so replacing one through its setter changes what the next
	 * list call returns.
	 */
	private SeekBarRepresentation theshold;
	private SeekBarRepresentation levelAdjust;
	private SeekBarRepresentation thickness;
	private SeekBarRepresentation brightness;
	private SeekBarRepresentation alpha;
	private SeekBarRepresentation saturation;
	private SeekBarRepresentation hue;
	
	public SeekBarRepresentation getTheshold() {
		return theshold;
	}
	
	public void setTheshold(SeekBarRepresentation theshold) {
		this.theshold = theshold;
	}
	
	public SeekBarRepresentation getLevelAdjust() {
		return levelAdjust;
	}
	
	public void setLevelAdjust(SeekBarRepresentation levelAdjust) {
		this.levelAdjust = levelAdjust;
	}
	
	public SeekBarRepresentation getThickness() {
		return thickness;
	}
	
	public void setThickness(SeekBarRepresentation thickness) {
		this.thickness = thickness;
	}
	
	public SeekBarRepresentation getBrightness() {
		return brightness;
	}
	
	public void setBrightness(SeekBarRepresentation brightness) {
		this.brightness = brightness;
	}
	
	public SeekBarRepresentation getAlpha() {
		return alpha;
	}
	
	public void setAlpha(SeekBarRepresentation alpha) {
		this.alpha = alpha;
	}
	
	public String getPencil1() {
		return pencil1;
	}
	
	public void setPencil1(String pencil1) {
		this.pencil1 = pencil1;
	}
	
	public String getPencil2() {
		return pencil2;
	}
	
	public void setPencil2(String pencil2) {
		this.pencil2 = pencil2;
	}
	public String getPencil3() {
		return pencil3;
	}
	
	public void setPencil3(String pencil3) {
		this.pencil3 = pencil3;
	}
	
	public String getPencil4() {
		return pencil4;
	}
	
	public void setPencil4(String pencil4) {
		this.pencil4 = pencil4;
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
	
	public SeekBarRepresentation getSaturation() {
		return saturation;
	}
	
	public void setSaturation(SeekBarRepresentation saturation) {
		this.saturation = saturation;
	}
	
}
