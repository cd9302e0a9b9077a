/*
 * Holds the settings of an artistic effect as read from a JSON script: shader objects with a
 * compose flag and mode, a colour and colour mode, a paper and paper mode, six stroke slots, an
 * effect order and a list of seekbars. It extends ScriptObject, so the level codes used for
 * routing come with it. Of the Script methods it implements, both return null, so this object
 * supplies no filter representation or image filter of its own. Every other method is a plain
 * getter or setter with no checks.
 */
package com.welvivia.middlelayer.script;

import android.content.Context;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.middlelayer.script.artistic.LinearShaderObject;
import com.welvivia.middlelayer.script.artistic.RadialShaderObject;
import com.welvivia.middlelayer.script.artistic.SweepShaderObject;

import java.util.List;

public class ArtisticScriptObject extends ScriptObject implements Script {

	/**
	 * Exposed through isComposeShader rather than a get-style accessor.
	 */
	private boolean composeShader;
	private int effectOrder;
	private int color;

	private String composeShaderMode;
	private String shaderMode;
	private String colorMode;
	private String paperMode;
	
	/**
	 * The paper and the six strokes are plain strings held in fixed slots; the setters accept any
	 * value, including null.
	 */
	private String paper;
	private String stroke1;
	private String stroke2;
	private String stroke3;
	private String stroke4;
	private String stroke5;
	private String stroke6;
	
	/**
	 * Each of the three shader objects stays null unless it is set or read from the script.
	 */
	private LinearShaderObject linearShader;
	private RadialShaderObject radialShader;
	private SweepShaderObject sweepShader;
	/**
	 * Null unless the script or setSeekbars provides a list.
	 */
	private List<SeekBarObject> seekbars;

	public String getStroke1() {
		return stroke1;
	}

	public void setStroke1(String stroke1) {
		this.stroke1 = stroke1;
	}

	public String getStroke2() {
		return stroke2;
	}

	public void setStroke2(String stroke2) {
		this.stroke2 = stroke2;
	}

	public String getStroke3() {
		return stroke3;
	}

	public void setStroke3(String stroke3) {
		this.stroke3 = stroke3;
	}

	public String getStroke4() {
		return stroke4;
	}

	public void setStroke4(String stroke4) {
		this.stroke4 = stroke4;
	}

	public String getStroke5() {
		return stroke5;
	}

	public void setStroke5(String stroke5) {
		this.stroke5 = stroke5;
	}

	public String getStroke6() {
		return stroke6;
	}

	public void setStroke6(String stroke6) {
		this.stroke6 = stroke6;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getColorMode() {
		return colorMode;
	}

	public void setColorMode(String colorMode) {
		this.colorMode = colorMode;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getPaperMode() {
		return paperMode;
	}

	public void setPaperMode(String paperMode) {
		this.paperMode = paperMode;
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

	public boolean isComposeShader() {
		return composeShader;
	}

	public void setComposeShader(boolean composeShader) {
		this.composeShader = composeShader;
	}

	public String getShaderMode() {
		return shaderMode;
	}

	public void setShaderMode(String shaderMode) {
		this.shaderMode = shaderMode;
	}

	public int getEffectOrder() {
		return effectOrder;
	}

	public void setEffectOrder(int effectOrder) {
		this.effectOrder = effectOrder;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<SeekBarObject> getSeekbars() {
		return seekbars;
	}

	public void setSeekbars(List<SeekBarObject> seekbars) {
		this.seekbars = seekbars;
	}

	public String getComposeShaderMode() {
		return composeShaderMode;
	}

	public void setComposeShaderMode(String composeShaderMode) {
		this.composeShaderMode = composeShaderMode;
	}

	
	/**
	 * Returns null for every context and image size, so callers must handle a null representation.
	 */
	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int imageWidth,
			int imageHeight) {
		return null;
	}

	/**
	 * Returns null, so no blank filter is available from this object.
	 */
	@Override
	public ImageFilter getImageFilterBlankObject() {
		return null;
	}

}
