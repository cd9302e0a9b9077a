/*
 * Holds the settings of the dodge filter: three SeekBarRepresentation controls, a paper string, a
 * blur radius and sigma, three PorterDuff modes, a color, a Shader and an effect order. The
 * constructor stores its arguments and sets smaller bitmap counts than the color sketch and curves
 * filters, adding one to the apply count when a paper is given. getSeekbarRepList returns the
 * three controls. The remaining members are unchecked single-field accessors.
 */
package com.welvivia.filters.representation;

import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for representing sketch(canvas) filter
 */
public class FilterRepresentationDodge extends FilterRepresentation {
	

	private PorterDuff.Mode paperMode;
	private PorterDuff.Mode colorMode;
	private PorterDuff.Mode shaderMode;
	private Shader shader;
	private int color;
	private int effectOrder;
	private int gaussianR;
	private float sigma;
	private String paper;
	private SeekBarRepresentation thickness;
	private SeekBarRepresentation brightness;
	/**
	 * noise is the third control and is listed after thickness and brightness.
	 */
	private SeekBarRepresentation noise;
	
	public FilterRepresentationDodge(final String name,final String paper,
			final SeekBarRepresentation thickness,final SeekBarRepresentation brightness,
			final SeekBarRepresentation noise,final int gaussianR, final float sigma,
			final PorterDuff.Mode paperMode, final PorterDuff.Mode colorMode,
			final PorterDuff.Mode shaderMode,final int color, final Shader shader,final int effectOrder) {
		super(name);
		this.thickness = thickness;
		this.brightness = brightness;
		this.noise = noise;
		this.paper = paper;
		this.gaussianR = gaussianR;
		this.sigma = sigma;
		this.paperMode =paperMode;
		this.colorMode =colorMode;
		this.color=color;
		this.shader=shader;
		this.effectOrder=effectOrder;
		this.shaderMode=shaderMode;
		// Without a paper, both apply and save need 2 bitmaps.
		this.requiredBitmapsApply = 2;
		this.requiredBitmapsSave = 2;

		// A non-null paper raises apply to 3 while save stays at 2.
		if (this.paper != null) {
			this.requiredBitmapsApply = 3;
			this.requiredBitmapsSave = 2;
		}
	}

	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		// A new list is built on each call in the order thickness, brightness, noise; null
		// controls are added as null entries.
		List<SeekBarRepresentation> seekbarList = new ArrayList<SeekBarRepresentation>();
		seekbarList.add(thickness);
		seekbarList.add(brightness);
		seekbarList.add(noise);

		return seekbarList;
	}

	public SeekBarRepresentation getNoise() {
		return noise;
	}

	public void setNoise(SeekBarRepresentation noise) {
		this.noise = noise;
	}
	public PorterDuff.Mode getShaderMode() {
		return shaderMode;
	}

	public void setShaderMode(PorterDuff.Mode shaderMode) {
		this.shaderMode = shaderMode;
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

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getPaper() {
		return paper;
	}

	/**
	 * The counts set in the constructor are not recomputed when paper changes here.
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
