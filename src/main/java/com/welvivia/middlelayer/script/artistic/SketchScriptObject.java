/*
 * Collects sketch-effect settings from a script and turns them into a FilterRepresentationSketch.
 * The setters fill the fields beforehand. getFilterRepresentation then resolves the optional
 * blend-mode wrappers, prefixes the pencil and paper file names with the resource directory and
 * converts each seek bar to its representation. It also builds a shader through getShader and
 * finally applies the common parameters from the superclass. getImageFilterBlankObject supplies
 * the matching ImageFilterSketch.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterSketch;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SketchScriptObject extends ScriptObject implements Script{
	/**
	 * getFilterRepresentation calls these five seek bars without null checks, so each must be set
	 * before a representation is requested.
	 */
	private SeekBarObject threshold;
	private SeekBarObject levelAdjust;
	private SeekBarObject thickness;
	private SeekBarObject brightness;
	private SeekBarObject alpha;
	/**
	 * Pencil names are appended to the resource directory without a check, so a null name becomes
	 * the text "null" in the path.
	 */
	private String pencil1;
	private String pencil2;
	private String pencil3;
	private String pencil4;
	/**
	 * Paper is optional: when it is null, the paper path handed on is null instead of a prefixed
	 * string.
	 */
	private String paper;
	private int quality;
	private int gaussianR;
	private float sigma;
	private int color;
	
	/**
	 * Any of the three may be null; getShader keeps their non-null shaders in linear, radial,
	 * sweep order.
	 */
	private LinearShaderObject linearShader;
	private RadialShaderObject radialShader;
	private SweepShaderObject sweepShader;
	/**
	 * Only matters when getShader ends up with at least two shaders; composeShaderMode then
	 * supplies the blend used to join them.
	 */
	private boolean composeShader;
	private int effectOrder;
	private PorterDuffModeScriptObject composeShaderMode;
	/**
	 * These three wrappers are optional; a missing wrapper or an unknown name passes a null mode
	 * to the representation.
	 */
	private PorterDuffModeScriptObject colorMode;
	private PorterDuffModeScriptObject paperMode;
	private PorterDuffModeScriptObject shaderMode;
	
	public SketchScriptObject(){}
	
	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth, int imageHeight) {
		// Each mode stays null unless its wrapper is present, so absent settings reach the
		// constructor as null.
		PorterDuff.Mode paperPorterDuffMode = null;
		PorterDuff.Mode colorPorterDuffMode=null;
		PorterDuff.Mode shaderPorterDuffMode = null;
		
		if(paperMode!=null){
			paperPorterDuffMode = paperMode.getPorterDuffMode();
		}
		if(colorMode!=null){
			colorPorterDuffMode = colorMode.getPorterDuffMode();
		}
		
		if(shaderMode!=null)
			shaderPorterDuffMode = shaderMode.getPorterDuffMode();
		
		// The name is joined directly with no separator added; for example, a directory D and a
		// paper "p.png" give D + "p.png".
		String tempTestDir = FileUtils.GetResourceDir(context);
		String paperAddress = null;
		if(paper!=null){
			
			paperAddress = tempTestDir+paper;
		}
		
	// The arguments must follow the FilterRepresentationSketch constructor's order; the shader is
	// built here from the current image size.
	FilterRepresentationSketch filterRep = 
			new FilterRepresentationSketch(
					"Sketch", 
					threshold.getSeekBarRepresentation(),
					levelAdjust.getSeekBarRepresentation(), 
					thickness.getSeekBarRepresentation(),
					brightness.getSeekBarRepresentation(), 
					alpha.getSeekBarRepresentation(),
					FileUtils.GetResourceDir(context)+pencil1,
					FileUtils.GetResourceDir(context)+pencil2,
					FileUtils.GetResourceDir(context)+pencil3,
					FileUtils.GetResourceDir(context)+pencil4,
					paperAddress,
					quality,
					gaussianR,
					sigma,
					paperPorterDuffMode,
					colorPorterDuffMode,
					shaderPorterDuffMode,
					color,
					getShader(imageWidth,imageHeight),
					effectOrder); 
	// Common parameters are set on the same object that is returned, after construction.
	super.setcommonParams(filterRep, context);
		return filterRep;
	}

	@Override
	public ImageFilter getImageFilterBlankObject() {
		// A fresh filter with no settings copied from this script.
		return new ImageFilterSketch();
	}

	
	// Collects the configured shaders; composes the first two when composeShader is set
	public Shader getShader(int imageWidth, int imageHeight ){
		// Insertion order decides which shaders become first and second in a composition.
		List<Shader> shader = new ArrayList<Shader>();
		
		if(linearShader != null){
			Shader myShader = linearShader.getShaderObject(imageWidth,imageHeight);
			// Null results are skipped so they take no slot; for example, if linear yields null
			// and radial and sweep both yield shaders, radial and sweep are composed.
			if(myShader != null)
				shader.add(myShader);
		}
		if(radialShader != null){
			Shader myShader = radialShader.getShaderObject(imageWidth,imageHeight);
			if(myShader != null)
				shader.add(myShader);
		}
		if(sweepShader != null){
			Shader myShader = sweepShader.getShaderObject(imageWidth,imageHeight);
			if(myShader != null)
				shader.add(myShader);
		}
		
		// With composeShader set and at least two shaders, composeShaderMode must be non-null,
		// otherwise getPorterDuffMode throws. Any third shader is ignored. Otherwise the result is
		// null when no shader is configured, or the first collected shader.
		return isComposeShader() && shader.size() >= 2? new ComposeShader(shader.get(0),shader.get(1),composeShaderMode.getPorterDuffMode()): shader.size() == 0? null: shader.get(0);
	}
	
	public SeekBarObject getThreshold() {
		return threshold;
	}

	public void setThreshold(SeekBarObject theshold) {
		this.threshold = theshold;
	}

	public SeekBarObject getLevelAdjust() {
		return levelAdjust;
	}

	public void setLevelAdjust(SeekBarObject levelAdjust) {
		this.levelAdjust = levelAdjust;
	}

	public SeekBarObject getThickness() {
		return thickness;
	}

	public void setThickness(SeekBarObject thickness) {
		this.thickness = thickness;
	}

	public SeekBarObject getBrightness() {
		return brightness;
	}

	public void setBrightness(SeekBarObject brightness) {
		this.brightness = brightness;
	}

	public SeekBarObject getAlpha() {
		return alpha;
	}

	public void setAlpha(SeekBarObject alpha) {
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

	public LinearShaderObject getLinearShader() {
		return linearShader;
	}

	public void setLinearShader(LinearShaderObject linearShader) {
		this.linearShader = linearShader;
	}

	public RadialShaderObject getRadialShader() {
		return radialShader;
	}

	public void setRadialShader(RadialShaderObject radialShader) {
		this.radialShader = radialShader;
	}

	public SweepShaderObject getSweepShader() {
		return sweepShader;
	}

	public void setSweepShader(SweepShaderObject sweepShader) {
		this.sweepShader = sweepShader;
	}

	/**
	 * getShader reads this flag, so changing it affects the next shader built.
	 */
	public boolean isComposeShader() {
		return composeShader;
	}

	public void setComposeShader(boolean composeShader) {
		this.composeShader = composeShader;
	}

	

	public int getEffectOrder() {
		return effectOrder;
	}

	/**
	 * Passed unchanged as the last constructor argument of the sketch representation.
	 */
	public void setEffectOrder(int effectOrder) {
		this.effectOrder = effectOrder;
	}

	public PorterDuffModeScriptObject getComposeShaderMode() {
		return composeShaderMode;
	}

	public void setComposeShaderMode(
			PorterDuffModeScriptObject composeShaderMode) {
		this.composeShaderMode = composeShaderMode;
	}

	public PorterDuffModeScriptObject getColorMode() {
		return colorMode;
	}

	public void setColorMode(PorterDuffModeScriptObject colorMode) {
		this.colorMode = colorMode;
	}

	public PorterDuffModeScriptObject getPaperMode() {
		return paperMode;
	}

	public void setPaperMode(PorterDuffModeScriptObject paperMode) {
		this.paperMode = paperMode;
	}

	public PorterDuffModeScriptObject getShaderMode() {
		return shaderMode;
	}

	public void setShaderMode(PorterDuffModeScriptObject shaderMode) {
		this.shaderMode = shaderMode;
	}
	
	
}
