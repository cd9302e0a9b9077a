/*
 * Gathers a chain of image filter scripts and turns it into one composite filter representation.
 * Callers fill the child slots through the setters, with either single scripts or lists of
 * scripts, and any slot left null is skipped. getFilterRepresentation asks getSortedScriptsList
 * for the children that are set, keyed by their fxApplyOrder. It then asks each child, in
 * ascending key order, for its own representation at the same output size, and wraps the results
 * in one FilterRepresentationFx. The composite's output image name comes from this object's own
 * inherited fields, not from any child.
 */
package com.welvivia.middlelayer.script;

import android.content.Context;
import android.util.SparseArray;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.ImageFilterFx;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationFx;
import com.welvivia.middlelayer.script.artistic.ColorCurvesScriptObject;
import com.welvivia.middlelayer.script.artistic.ColorSketchScriptObject;
import com.welvivia.middlelayer.script.artistic.CurvesScriptObject;
import com.welvivia.middlelayer.script.artistic.DodgeScriptObject;
import com.welvivia.middlelayer.script.artistic.GhissaiMaskScriptObject;
import com.welvivia.middlelayer.script.artistic.GrungeScriptObject;
import com.welvivia.middlelayer.script.artistic.MirrorEffectScriptObject;
import com.welvivia.middlelayer.script.artistic.SketchScriptObject;
import com.welvivia.middlelayer.script.artistic.SlapdashScriptObject;
import com.welvivia.middlelayer.script.edit.AWBScriptObject;
import com.welvivia.middlelayer.script.edit.BinScriptObject;
import com.welvivia.middlelayer.script.edit.BlurTypesScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelBlendScriptObject;
import com.welvivia.middlelayer.script.edit.ChannelMixerScriptObject;
import com.welvivia.middlelayer.script.edit.ClaheLiveScriptObject;
import com.welvivia.middlelayer.script.edit.ClaheScriptObject;
import com.welvivia.middlelayer.script.edit.ColorOverlayScriptObject;
import com.welvivia.middlelayer.script.edit.GaussianBlurScriptObject;
import com.welvivia.middlelayer.script.edit.GlowScriptObject;
import com.welvivia.middlelayer.script.edit.GrayScriptObject;
import com.welvivia.middlelayer.script.edit.HighPassScriptObject;
import com.welvivia.middlelayer.script.edit.HueSaturationScriptObject;
import com.welvivia.middlelayer.script.edit.LutScriptObject;
import com.welvivia.middlelayer.script.edit.MagicWrapperScriptObject;
import com.welvivia.middlelayer.script.edit.MapScriptObject;
import com.welvivia.middlelayer.script.edit.MedianBlurScriptObject;
import com.welvivia.middlelayer.script.edit.PercentageLevelAdjustScriptObject;
import com.welvivia.middlelayer.script.edit.SharpnessScriptObject;
import com.welvivia.middlelayer.script.edit.VibranceScriptObject;
import com.welvivia.middlelayer.script.edit.VignetteScriptObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Because it is itself a ScriptObject and a Script, the inherited fxApplyOrder and image names
 * describe the chain as a whole, while each child keeps its own.
 */
public class FxScriptObject extends ScriptObject implements Script {
	/**
	 * The list slots allow several scripts of one kind in a chain. Each element still needs a
	 * distinct fxApplyOrder, because entries that share a key replace each other when the chain is
	 * sorted.
	 */
	private List<BinScriptObject> binObjects;
	/**
	 * Single-instance slots: null means that effect is not part of the chain, and a non-null value
	 * joins it at its own fxApplyOrder.
	 */
	private AWBScriptObject awbObject;
	private ClaheScriptObject claheObject;
	private List<ChannelBlendScriptObject> channelBlendObject;
	private GaussianBlurScriptObject gaussianBlurObject;
	private MedianBlurScriptObject medianBlurObject;
	private SharpnessScriptObject sharpnessObject;
	private HueSaturationScriptObject hueSatObject;
	private ChannelMixerScriptObject channelMixerObject;
	private MapScriptObject mapObject;
	/**
	 * This list and the single mapObject feed the same sorted map. When orders clash, mapObject's
	 * entry is kept, because it is put later in getSortedScriptsList.
	 */
	private List<MapScriptObject> mapObjectList;
	/**
	 * This list and the single gaussianBlurObject feed the same sorted map. When orders clash,
	 * gaussianBlurObject's entry is kept, because it is put later.
	 */
	private List<GaussianBlurScriptObject>gaussianObjectList;
	private PercentageLevelAdjustScriptObject percentageLevelObject;
	private ColorOverlayScriptObject colorOverlayObject;
	private LutScriptObject lutObject;
	private VignetteScriptObject vignetteObject;
	private GrayScriptObject grayObject;
	private VibranceScriptObject vibranceObject;
	private MagicWrapperScriptObject magicWrapperObject;
	private HighPassScriptObject highPassObject;
	private MirrorEffectScriptObject mirrorObject;
	private GlowScriptObject glowObject;
	private GhissaiMaskScriptObject ghissaiMaskObject;
	private ClaheLiveScriptObject claheLiveObject;
	private BlurTypesScriptObject blurTypeObject;
	private SketchScriptObject sketchObject;
	private ColorSketchScriptObject colorSketchObject;
	private SlapdashScriptObject slapdashObject;
	private GrungeScriptObject grungeObject;
	private DodgeScriptObject dodgeObject;
	private CurvesScriptObject curvesObject;
	private ColorCurvesScriptObject colorCurvesObject;


	/**
	 * Builds the composite with one child representation per script present, in ascending
	 * fxApplyOrder, all built from the same context and output size. With no child set, the child
	 * list is empty and an Fx with no children is still returned. Example: bins at orders 0 and 5,
	 * a lut at 1 and an awb at 2 give the children bin, lut, awb, bin.
	 */
	@Override
	public FilterRepresentation getFilterRepresentation(Context context, int outWidth,
			int outHeight) {



		// The map is keyed by each script's fxApplyOrder and kept sorted by key, so the loop
		// below walks the scripts in apply order whatever values the orders take.
		SparseArray<Script>scriptList = getSortedScriptsList();
		int numberOfScripts = scriptList.size();

		// The name "Fx" is fixed, so every composite built here carries the same name.
		FilterRepresentationFx fx = new
		FilterRepresentationFx("Fx");

		// Positions in this list follow the keys, so index 0 holds the representation of the
		// script with the lowest fxApplyOrder.
		List<FilterRepresentation>filterRepList = new ArrayList<FilterRepresentation>();

		// scripts are visited in ascending apply order
		for(int i=0;i<numberOfScripts;i++){
			// valueAt indexes by position, not by key, so gaps between orders such as 0, 3 and 10
			// are walked over without any lookups or null checks.
			Script script = scriptList.valueAt(i);
			// Whatever each child returns is added unchecked, and children are asked one at a time
			// in the loop's order.
			filterRepList.add(script.getFilterRepresentation(context, outWidth, outHeight));
		}


	
		// The child list is handed over only after it is complete, so the composite's children
		// match the sorted order exactly.
		fx.setFilterReps(filterRepList);
		// The output name is passed exactly as stored. Unlike setcommonParams, no cache directory
		// is put in front of it here, and no input image or matrix flags are copied onto the
		// composite.
		fx.setOutputImage(getOutputImageName());
		return fx;


	}




	/**
	 * Each call yields a new ImageFilterFx, and none of this object's fields are set on it.
	 */
	@Override
	public ImageFilter getImageFilterBlankObject() {
		return new ImageFilterFx();
	}
	
	

	/**
	 * Collects every non-null child into a SparseArray keyed by fxApplyOrder, and SparseArray
	 * keeps its keys ascending, which gives the sort. put replaces an existing key, so when two
	 * scripts share an order, only the one put later in this method survives. For example,
	 * children left at the default order 0 all land on key 0, and only the last of them in the
	 * sequence below is kept. A fresh array is built on each call, so setter changes made in
	 * between show up on the next call.
	 */
	public SparseArray<Script> getSortedScriptsList(){
		SparseArray<Script> scripts = new SparseArray<Script>();

		// A null list is skipped and an empty one adds nothing. Within a list, a later element
		// overwrites an earlier one that has the same order.
		if(binObjects != null && binObjects.size() >= 0){

			for(BinScriptObject bin:binObjects){
				scripts.put(bin.getFxApplyOrder(), bin);
			}
		}

		// Channel blend entries are put after the bins, so on an order clash a channel blend entry
		// replaces a bin.
		if(channelBlendObject != null && channelBlendObject.size() >= 0){
			for(ChannelBlendScriptObject chanObj:channelBlendObject){
				scripts.put(chanObj.getFxApplyOrder(), chanObj);
			}

		}

		if(mapObjectList != null && mapObjectList.size() >=0){
			for(MapScriptObject mapObj:mapObjectList){
				scripts.put(mapObj.getFxApplyOrder(),mapObj);
			}
		}
		
		if(gaussianObjectList != null && gaussianObjectList.size() >=0){
			for(GaussianBlurScriptObject gaussObj:gaussianObjectList){
				scripts.put(gaussObj.getFxApplyOrder(),gaussObj);
			}
		}
		
		// Single slots are put after all four lists, so on a key clash any single script below
		// wins over a list entry with the same order.
		if(awbObject !=null){
			scripts.put(awbObject.getFxApplyOrder(), awbObject);
		}

		if(claheObject!=null){
			scripts.put(claheObject.getFxApplyOrder(), claheObject);
		}

		if(gaussianBlurObject!=null){
			scripts.put(gaussianBlurObject.getFxApplyOrder(), gaussianBlurObject);
		}

		if(medianBlurObject!=null){
			scripts.put(medianBlurObject.getFxApplyOrder(), medianBlurObject);
		}

		if(hueSatObject!=null){
			scripts.put(hueSatObject.getFxApplyOrder(), hueSatObject);
		}
		
		if(magicWrapperObject!=null){
			scripts.put(magicWrapperObject.getFxApplyOrder(), magicWrapperObject);
		}

		if(sharpnessObject!=null){
			scripts.put(sharpnessObject.getFxApplyOrder(), sharpnessObject);
		}

		if(channelMixerObject!=null){
			scripts.put(channelMixerObject.getFxApplyOrder(), channelMixerObject);
		}

		if(highPassObject!=null){
			scripts.put(highPassObject.getFxApplyOrder(), highPassObject);
		}

		// mapObject comes after mapObjectList, so it replaces a list entry that shares its order.
		if(mapObject!=null){
			scripts.put(mapObject.getFxApplyOrder(), mapObject);
		}

		if(colorOverlayObject!=null){
			scripts.put(colorOverlayObject.getFxApplyOrder(), colorOverlayObject);
		}
		
		if(percentageLevelObject!=null){
			scripts.put(percentageLevelObject.getFxApplyOrder(), percentageLevelObject);
		}
		
		if(lutObject!=null){
			scripts.put(lutObject.getFxApplyOrder(), lutObject);
		}
		
		if(vignetteObject!=null){
			scripts.put(vignetteObject.getFxApplyOrder(), vignetteObject);
		}
		
		if(grayObject!=null){
			scripts.put(grayObject.getFxApplyOrder(), grayObject);
		}
		
		if(vibranceObject!=null){
			scripts.put(vibranceObject.getFxApplyOrder(), vibranceObject);
		}
		
		if( mirrorObject!=null){
			scripts.put( mirrorObject.getFxApplyOrder(), mirrorObject);
		}
		
		if( glowObject!=null){
			scripts.put( glowObject.getFxApplyOrder(), glowObject);
		}
		
		if( ghissaiMaskObject!=null){
			scripts.put( ghissaiMaskObject.getFxApplyOrder(), ghissaiMaskObject);
		}
		
		if( claheLiveObject!=null){
			scripts.put( claheLiveObject.getFxApplyOrder(), claheLiveObject);
		}
		if(blurTypeObject!=null){
			scripts.put(blurTypeObject.getFxApplyOrder(), blurTypeObject);
		}
		
		if(sketchObject!=null){
			scripts.put(sketchObject.getFxApplyOrder(), sketchObject);
		}
		
		if(colorSketchObject!=null){
			scripts.put(colorSketchObject.getFxApplyOrder(), colorSketchObject);
		}
		
		if(slapdashObject!=null){
			scripts.put(slapdashObject.getFxApplyOrder(), slapdashObject);
		}
		
		if(grungeObject!=null){
			scripts.put(grungeObject.getFxApplyOrder(), grungeObject);
		}
		
		if(dodgeObject!=null){
			scripts.put(dodgeObject.getFxApplyOrder(), dodgeObject);
		}
		if(curvesObject!= null){
			scripts.put(curvesObject.getFxApplyOrder(), curvesObject);
		}
		// This is the last put, so colorCurvesObject wins an order clash with any other script.
		if(colorCurvesObject!=null){
			scripts.put(colorCurvesObject.getFxApplyOrder(), colorCurvesObject);
		}




		// Keys are the raw fxApplyOrder values, which may be sparse or negative, so callers walk
		// the result by index with valueAt, as getFilterRepresentation does.
		return scripts;
	}

	public HighPassScriptObject getHighPassObject() {
		return highPassObject;
	}

	public void setHighPassObject(HighPassScriptObject highPassObject) {
		this.highPassObject = highPassObject;
	}




	/**
	 * Returns the stored list itself, so changes made to it by the caller show up in the next
	 * getSortedScriptsList call.
	 */
	public List<BinScriptObject> getBinObjects() {
		return binObjects;
	}



	/**
	 * Stores the given list by reference. Null or an empty list removes all bin scripts from the
	 * chain.
	 */
	public void setBinObjects(List<BinScriptObject> binObjects) {
		this.binObjects = binObjects;
	}



	public AWBScriptObject getAwbObject() {
		return awbObject;
	}



	public void setAwbObject(AWBScriptObject awbObject) {
		this.awbObject = awbObject;
	}



	public ClaheScriptObject getClaheObject() {
		return claheObject;
	}



	public void setClaheObject(ClaheScriptObject claheObject) {
		this.claheObject = claheObject;
	}



	public List<ChannelBlendScriptObject> getChannelBlendObject() {
		return channelBlendObject;
	}



	/**
	 * Stores the list by reference. Its entries are put right after the bins when the chain is
	 * sorted.
	 */
	public void setChannelBlendObject(
			List<ChannelBlendScriptObject> channelBlendObject) {
		this.channelBlendObject = channelBlendObject;
	}



	public GaussianBlurScriptObject getGaussianBlurObject() {
		return gaussianBlurObject;
	}



	/**
	 * Sets the single gaussian slot. Its entry is put after gaussianObjectList, so it overrides a
	 * list element with the same order.
	 */
	public void setGaussianBlurObject(GaussianBlurScriptObject gaussianBlurObject) {
		this.gaussianBlurObject = gaussianBlurObject;
	}



	public MedianBlurScriptObject getMedianBlurObject() {
		return medianBlurObject;
	}



	public void setMedianBlurObject(MedianBlurScriptObject medianBlurObject) {
		this.medianBlurObject = medianBlurObject;
	}



	public SharpnessScriptObject getSharpnessObject() {
		return sharpnessObject;
	}



	public void setSharpnessObject(SharpnessScriptObject sharpnessObject) {
		this.sharpnessObject = sharpnessObject;
	}



	public HueSaturationScriptObject getHueSatObject() {
		return hueSatObject;
	}



	public void setHueSatObject(HueSaturationScriptObject hueSatObject) {
		this.hueSatObject = hueSatObject;
	}



	public ChannelMixerScriptObject getChannelMixerObject() {
		return channelMixerObject;
	}



	public void setChannelMixerObject(ChannelMixerScriptObject channelMixerObject) {
		this.channelMixerObject = channelMixerObject;
	}



	public MapScriptObject getMapObject() {
		return mapObject;
	}



	/**
	 * Sets the single map slot. Its entry is put after mapObjectList, so it overrides a list
	 * element with the same order.
	 */
	public void setMapObject(MapScriptObject mapObject) {
		this.mapObject = mapObject;
	}



	public PercentageLevelAdjustScriptObject getPercentageLevelObject() {
		return percentageLevelObject;
	}



	public void setPercentageLevelObject(
			PercentageLevelAdjustScriptObject percentageLevelObject) {
		this.percentageLevelObject = percentageLevelObject;
	}



	public ColorOverlayScriptObject getColorOverlayObject() {
		return colorOverlayObject;
	}



	public void setColorOverlayObject(ColorOverlayScriptObject colorOverlayObject) {
		this.colorOverlayObject = colorOverlayObject;
	}



	public LutScriptObject getLutObject() {
		return lutObject;
	}



	public void setLutObject(LutScriptObject lutObject) {
		this.lutObject = lutObject;
	}



	public VignetteScriptObject getVignetteObject() {
		return vignetteObject;
	}



	public void setVignetteObject(VignetteScriptObject vignetteObject) {
		this.vignetteObject = vignetteObject;
	}



	public GrayScriptObject getGrayObject() {
		return grayObject;
	}



	public void setGrayObject(GrayScriptObject grayObject) {
		this.grayObject = grayObject;
	}



	public MagicWrapperScriptObject getMagicWrapperObject() {
		return magicWrapperObject;
	}



	public void setMagicWrapperObject(MagicWrapperScriptObject magicWrapperObject) {
		this.magicWrapperObject = magicWrapperObject;
	}



	public VibranceScriptObject getVibranceObject() {
		return vibranceObject;
	}



	public void setVibranceObject(VibranceScriptObject vibranceObject) {
		this.vibranceObject = vibranceObject;
	}



	public List<MapScriptObject> getMapObjectList() {
		return mapObjectList;
	}



	/**
	 * Stores the list by reference. Null or empty leaves only mapObject, if set, as a map script
	 * in the chain.
	 */
	public void setMapObjectList(List<MapScriptObject> mapObjectList) {
		this.mapObjectList = mapObjectList;
	}



	public List<GaussianBlurScriptObject> getGaussianObjectList() {
		return gaussianObjectList;
	}



	/**
	 * Stores the list by reference. Null or empty leaves only gaussianBlurObject, if set, as a
	 * gaussian script in the chain.
	 */
	public void setGaussianObjectList(
			List<GaussianBlurScriptObject> gaussianObjectList) {
		this.gaussianObjectList = gaussianObjectList;
	}



	public MirrorEffectScriptObject getMirrorObject() {
		return mirrorObject;
	}



	public void setMirrorObject(MirrorEffectScriptObject mirrorObject) {
		this.mirrorObject = mirrorObject;
	}



	public GlowScriptObject getGlowObject() {
		return glowObject;
	}



	public void setGlowObject(GlowScriptObject glowObject) {
		this.glowObject = glowObject;
	}



	public GhissaiMaskScriptObject getGhissaiMaskObject() {
		return ghissaiMaskObject;
	}



	public void setGhissaiMaskObject(GhissaiMaskScriptObject ghissaiMaskObject) {
		this.ghissaiMaskObject = ghissaiMaskObject;
	}



	public SketchScriptObject getSketchObject() {
		return sketchObject;
	}



	public void setSketchObject(SketchScriptObject sketchObject) {
		this.sketchObject = sketchObject;
	}



	public BlurTypesScriptObject getBlurTypeObject() {
		return blurTypeObject;
	}



	public void setBlurTypeObject(BlurTypesScriptObject blurTypeObject) {
		this.blurTypeObject = blurTypeObject;
	}

}
