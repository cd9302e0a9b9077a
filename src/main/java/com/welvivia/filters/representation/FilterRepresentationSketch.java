/*
 * Holds the settings for a sketch filter and hands them back through getters and setters. It
 * stores five seek bars, four pencil strings, a paper string, and quality, gaussianR and sigma
 * numbers. It also keeps three PorterDuff.Mode blend modes, an int color, an Android Shader and an
 * int effectOrder. The constructor takes every value at once and stores each one as given, with no
 * validation, so null strings, modes or shader stay null. getSeekbarRepList exposes all five seek
 * bars in a fixed order.
 */
package com.welvivia.filters.representation;

import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class FilterRepresentationSketch extends FilterRepresentation {
    private SeekBarRepresentation theshold;
    private SeekBarRepresentation levelAdjust;
    private SeekBarRepresentation thickness;
    private SeekBarRepresentation brightness;
    private SeekBarRepresentation alpha;

    private String pencil1;
	private String pencil2;
	private String pencil3;
	private String pencil4;
	private String paper;
    
	private int quality;
	private int gaussianR;
	private float sigma;
	
	/**
	 * Values of Android's PorterDuff.Mode enum, each returned unchanged by its getter; any of the
	 * three may be null if null was passed in.
	 */
	private PorterDuff.Mode paperMode;
	private PorterDuff.Mode colorMode;
	private PorterDuff.Mode shaderMode;
	
	private int color;
	/**
	 * Held by reference, so the object passed to the constructor or setShader is the one getShader
	 * returns, and changes made to it elsewhere show up here.
	 */
	private Shader shader;
	private int effectOrder;
	
    /**
     * Takes twenty arguments. The three blend modes come together in the order paperMode,
     * colorMode, shaderMode, before color, shader and effectOrder, so adjacent arguments of the
     * same type are easy to swap by mistake at call sites.
     */
    public FilterRepresentationSketch(String name, SeekBarRepresentation theshold, SeekBarRepresentation levelAdjust,SeekBarRepresentation thickness,SeekBarRepresentation brightness,SeekBarRepresentation alpha,
    		String pencil1, String pencil2, String pencil3, String pencil4,String paper,int quality,int gaussianR,float sigma,PorterDuff.Mode paperMode,PorterDuff.Mode colorMode,PorterDuff.Mode shaderMode,int color,Shader shader,int effectOrder) {
        super(name);
        
        this.theshold = theshold;
        this.levelAdjust = levelAdjust;
        this.thickness = thickness;
        this.brightness = brightness;
        this.alpha = alpha;
        this.pencil1 = pencil1;
        this.pencil2 = pencil2;
        this.pencil3 = pencil3;
        this.pencil4 = pencil4;
        this.paper = paper;
		this.quality = quality;
		this.gaussianR = gaussianR;
		this.sigma = sigma;
		
		this.paperMode = paperMode;
		this.colorMode = colorMode;
		this.color = color;
		this.shader = shader;
		this.effectOrder = effectOrder;
		this.shaderMode = shaderMode;
		
        // Whether paper is null or not, the inherited counts end at 4 for apply and 2 for save.
        requiredBitmapsApply = 4;
        requiredBitmapsSave = 2;
        
        if(this.paper!=null){
            requiredBitmapsApply = 4;
            requiredBitmapsSave = 2;
        }
    }
    
	@Override
	public List<SeekBarRepresentation> getSeekbarRepList() {
		List<SeekBarRepresentation> seekbarList =new ArrayList<SeekBarRepresentation>();
		seekbarList.add(alpha);
		seekbarList.add(theshold);
		seekbarList.add(thickness);
		seekbarList.add(brightness);
		seekbarList.add(levelAdjust);
		return seekbarList ;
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
	
}
