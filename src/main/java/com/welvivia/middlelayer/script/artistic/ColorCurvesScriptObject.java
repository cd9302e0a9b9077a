/*
 * Holds the settings of a colour-curves sketch effect and turns them into a
 * FilterRepresentationColorCurves for a given output size. Callers fill the fields through the
 * setters and then call getFilterRepresentation. That method converts the optional blend-mode
 * objects to PorterDuff.Mode values and joins the paper name and six pencil names onto the
 * FileUtils.GetResourceDir path. It also builds at most one shader from the three optional shader
 * objects through getShader, and finally hands the representation to the base class's
 * setcommonParams. The seven seek-bar fields are read without null checks, so they must all be set
 * first, while the paper, shader and mode fields may stay null.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;
import android.graphics.ComposeShader;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.artistic.ImageFilterColorCurves;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationColorCurves;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorCurvesScriptObject extends ScriptObject implements Script {
	/**
	 * Each of the seven SeekBarObject fields is dereferenced in getFilterRepresentation without a
	 * null check, so any one left null raises a NullPointerException there.
	 */
	private SeekBarObject threshold = null;
	private SeekBarObject levelAdjust = null;
	private SeekBarObject thickness = null;
	private SeekBarObject brightness = null;
	private SeekBarObject alpha = null;
	private SeekBarObject saturation = null;
	private SeekBarObject hue = null;
	/**
	 * Pencil and paper names are stored bare; getFilterRepresentation concatenates the
	 * FileUtils.GetResourceDir string D with a name N and adds no separator, so the path is
	 * exactly D followed by N.
	 */
	private String pencil1 = null;
	private String pencil2 = null;
	private String pencil3 = null;
	private String pencil4 = null;
	private String pencil5 = null;
	private String pencil6 = null;
	/**
	 * quality, gaussianR, sigma, color and effectOrder go unchanged into the representation
	 * constructor; this class applies no range check to any of them.
	 */
	private int quality;
	private int gaussianR;
	private float sigma;
	private int color;
	private String paper = null;
	/**
	 * Each shader object is optional; getShader collects them in linear, radial, sweep order, and
	 * that order decides which one is used when only one can be.
	 */
	private LinearShaderObject linearShader = null;
	private RadialShaderObject radialShader = null;
	private SweepShaderObject sweepShader = null;
	/**
	 * composeShaderMode is read only when composeShader is true and two shaders were collected;
	 * the other three modes are converted in getFilterRepresentation or left null.
	 */
	private PorterDuffModeScriptObject composeShaderMode = null;
	private PorterDuffModeScriptObject colorMode = null;
	private PorterDuffModeScriptObject paperMode = null;
	private PorterDuffModeScriptObject shaderMode = null;
	private boolean composeShader;
	private int effectOrder;

	/**
	 * Builds a new representation on every call; width and height are used only by getShader,
	 * which passes them to the shader objects.
	 */
	@Override
	public FilterRepresentation getFilterRepresentation(Context context,
			int width, int height) {
		// Each mode stays null when its script object is absent, and that null reaches the
		// constructor as is, with no default put in its place.
		PorterDuff.Mode pm = null;
		PorterDuff.Mode cm = null;
		PorterDuff.Mode sm = null;
		if (paperMode != null)
			pm = paperMode.getPorterDuffMode();
		if (colorMode != null)
			cm = colorMode.getPorterDuffMode();
		if (shaderMode != null)
			sm = shaderMode.getPorterDuffMode();
		// paper1 stays null when no paper is set, so the representation gets null rather than a
		// bare directory path.
		String paper1 = null;

		String tempTestDir = FileUtils.GetResourceDir(context);
		if (paper != null)
			paper1 = new StringBuilder(String.valueOf(tempTestDir))
					.append(paper).toString();
		// Arguments follow the constructor's order: seven seek-bar representations, six pencil
		// paths, paper path, quality, gaussianR, sigma, the paper, colour and shader modes, color,
		// the shader, effectOrder. getShader runs once here per call.
		FilterRepresentationColorCurves rep = new FilterRepresentationColorCurves(
				"Sketch", threshold.getSeekBarRepresentation(),
				levelAdjust.getSeekBarRepresentation(),
				thickness.getSeekBarRepresentation(),
				brightness.getSeekBarRepresentation(),
				alpha.getSeekBarRepresentation(),
				saturation.getSeekBarRepresentation(),
				hue.getSeekBarRepresentation(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil1).toString(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil2).toString(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil3).toString(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil4).toString(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil5).toString(),
				new StringBuilder(String.valueOf(FileUtils.GetResourceDir(context)))
						.append(pencil6).toString(), paper1, quality, gaussianR,
				sigma, pm, cm, sm, color, getShader(width, height), effectOrder);
		
		// Comes after construction because the base class is given the finished representation
		// together with the context.
		super.setcommonParams(rep,context);
		return rep;
	}

	/**
	 * Returns a new ImageFilterColorCurves on each call; none of this object's settings are
	 * applied to it here.
	 */
	@Override
	public ImageFilter getImageFilterBlankObject() {
		return new ImageFilterColorCurves();
	}

	/**
	 * Example: with linearShader null, radial and sweep both yielding shaders and composeShader
	 * true, the list is [radial, sweep] and those two are composed; with composeShader false the
	 * radial shader alone is returned.
	 */
	public Shader getShader(int width,int height) {
		List<Shader> shaderList = new ArrayList<Shader>();
		if (linearShader != null) {
			Shader shader = linearShader.getShaderObject(width,height);
			if (shader != null)
				shaderList.add(shader);
		}
		if (radialShader != null) {
			Shader shader = radialShader.getShaderObject(width, height);
			if (shader != null)
				shaderList.add(shader);
		}
		if (sweepShader != null) {
			Shader shader = sweepShader.getShaderObject(width, height);
			if (shader != null)
				shaderList.add(shader);
		}
		// Composing needs at least two shaders in the list, because get(0) and get(1) are read
		// directly. With fewer, a single shader (or null) is used instead. composeShaderMode must also
		// be set, and when three shaders are present the sweep shader is ignored.
		if (isComposeShader() == true && shaderList.size() >= 2)
			return new ComposeShader(shaderList.get(0), shaderList.get(1),
					composeShaderMode.getPorterDuffMode());
		else if (shaderList.size() == 0) {
			// No shader object was set, or each one set returned null, so the representation
			// receives no shader.
			return null;
		} else {
			// Reached with one shader, or with two or three when composing is off; the earliest in
			// linear, radial, sweep order is returned.
			return shaderList.get(0);
		}
	}

	public SeekBarObject getThreshold() {
		return threshold;
	}

	/**
	 * Stores the reference as given; it is read later in getFilterRepresentation without a null
	 * check.
	 */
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

	/**
	 * Returns the bare name as set, without the resource-directory prefix added when the
	 * representation is built.
	 */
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

	/**
	 * Returns the stored name, not the prefixed path that getFilterRepresentation builds into
	 * paper1.
	 */
	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public LinearShaderObject getLinearShader() {
		return linearShader;
	}

	/**
	 * Null is allowed; getShader then skips the linear shader.
	 */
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
	 * Only requests composition; getShader still returns a single shader or null when fewer than
	 * two are collected.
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

	public void setEffectOrder(int effectOrder) {
		this.effectOrder = effectOrder;
	}

	public PorterDuffModeScriptObject getComposeShaderMode() {
		return composeShaderMode;
	}

	/**
	 * Needed only when composition actually happens; otherwise getShader never reads it.
	 */
	public void setComposeShaderMode(PorterDuffModeScriptObject composeShaderMode) {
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

	/**
	 * A null paperMode makes the representation receive a null paper mode.
	 */
	public void setPaperMode(PorterDuffModeScriptObject paperMode) {
		this.paperMode = paperMode;
	}

	public PorterDuffModeScriptObject getShaderMode() {
		return shaderMode;
	}

	public void setShaderMode(PorterDuffModeScriptObject shaderMode) {
		this.shaderMode = shaderMode;
	}

	public SeekBarObject getHue() {
		return hue;
	}

	/**
	 * Like the other seek-bar setters, this must receive a non-null object before
	 * getFilterRepresentation is called.
	 */
	public void setHue(SeekBarObject hue) {
		this.hue = hue;
	}

	public SeekBarObject getSaturation() {
		return saturation;
	}

	public void setSaturation(SeekBarObject saturation) {
		this.saturation = saturation;
	}

	public String getPencil5() {
		return pencil5;
	}

	public void setPencil5(String pencil5) {
		this.pencil5 = pencil5;
	}

	public String getPencil6() {
		return pencil6;
	}

	/**
	 * pencil5 and pencil6 are prefixed the same way as the first four pencils and fill the last
	 * two pencil slots of the constructor call.
	 */
	public void setPencil6(String pencil6) {
		this.pencil6 = pencil6;
	}
}
