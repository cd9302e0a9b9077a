/*
 * Holds the settings shared by filter scripts and copies the image-related ones onto a
 * FilterRepresentation. Subclasses add their own parameters, and setcommonParams moves the shared
 * input, output and matrix settings into the representation being built.
 */
package com.welvivia.middlelayer.script;

import android.content.Context;

import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.utils.FileUtils;

public class ScriptObject {

	private int levelCode1;
	private int levelCode2;
	private int levelCode3;
	private int levelCode4;
	/**
	 * Sort key FxScriptObject uses to place this script in a chain, with lower values first. It is
	 * 0 unless set, so scripts that are never given an order share a key.
	 */
	private int fxApplyOrder;
	private String inputImageName;
	private String outputImageName;
	private int onProgressExecute;
	private boolean inputIsMat;
	private boolean outputIsMat;
	private String inputType;
	private boolean fillOriginal;
	/**
	 * Fixed string names for blur kinds, so every caller compares against one spelling.
	 */
	public static final String BLUR_TYPE_LINEAR = "linearBlur";
	public static final String BLUR_TYPE_BILATERAL = "bilateralBlur";
	public static final String BLUR_TYPE_MEDIAN = "medianBlur";
	public static final String BLUR_TYPE_RADIAL = "radialBlur";
	public static final String BLUR_TYPE_ZOOM = "zoomBlur";


	/**
	 * Each image name is joined to the cache directory by plain concatenation with no separator
	 * added, so any separator must already be on one of the two parts. A null name leaves that
	 * side of fx untouched, while the two matrix flags, fillOriginal and inputType are always
	 * copied, even when false or null. Call it after the representation is created, since it
	 * overwrites those fields.
	 */
	public void setcommonParams(FilterRepresentation fx,Context con){

		if(getInputImageName()!=null){
			fx.setInputImage(FileUtils.GetCacheDir(con)+""+getInputImageName());
		}
		if(getOutputImageName()!=null){
			fx.setOutputImage(FileUtils.GetCacheDir(con)+""+getOutputImageName());
		}
		
		fx.inputIsMat = isInputIsMat();
		fx.outputIsMat = isOutputIsMat();
		
		fx.fillOriginal = isFillOriginal();
		fx.setInputType(getInputType());
	}

	public int getLevelCode1() {
		return levelCode1;
	}


	public void setLevelCode1(int levelCode1) {
		this.levelCode1 = levelCode1;
	}


	public int getLevelCode2() {
		return levelCode2;
	}


	public void setLevelCode2(int levelCode2) {
		this.levelCode2 = levelCode2;
	}


	public int getLevelCode3() {
		return levelCode3;
	}


	public void setLevelCode3(int levelCode3) {
		this.levelCode3 = levelCode3;
	}


	public int getLevelCode4() {
		return levelCode4;
	}


	public void setLevelCode4(int levelCode4) {
		this.levelCode4 = levelCode4;
	}


	public int getFxApplyOrder() {
		return fxApplyOrder;
	}


	public void setFxApplyOrder(int fxApplyOrder) {
		this.fxApplyOrder = fxApplyOrder;
	}


	public String getInputImageName() {
		return inputImageName;
	}


	public void setInputImageName(String inputImageName) {
		this.inputImageName = inputImageName;
	}


	public String getOutputImageName() {
		return outputImageName;
	}


	public void setOutputImageName(String outputImageName) {
		this.outputImageName = outputImageName;
	}


	public int getOnProgressExecute() {
		return onProgressExecute;
	}


	public void setOnProgressExecute(int onProgressExecute) {
		this.onProgressExecute = onProgressExecute;
	}


	public boolean isInputIsMat() {
		return inputIsMat;
	}


	public void setInputIsMat(boolean inputIsMat) {
		this.inputIsMat = inputIsMat;
	}


	public boolean isOutputIsMat() {
		return outputIsMat;
	}


	public void setOutputIsMat(boolean outputIsMat) {
		this.outputIsMat = outputIsMat;
	}


	public String getInputType() {
		return inputType;
	}


	public void setInputType(String inputType) {
		this.inputType = inputType;
	}


	public boolean isFillOriginal() {
		return fillOriginal;
	}


	public void setFillOriginal(boolean fillOriginal) {
		this.fillOriginal = fillOriginal;
	}
	

}
