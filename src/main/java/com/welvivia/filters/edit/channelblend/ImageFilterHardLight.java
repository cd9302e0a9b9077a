/*
 * Blends a mask image into a picture through native routines, for both still images and live
 * camera frames. The mask is read from disk once, scaled to the configured width and height,
 * converted to RGBA and cached in a field. applyFilter, save and applyFilterLive all share that
 * cached mask until release, releaseLive or releaseMask frees it. Still images come from a Bitmap
 * or from an input file path on the representation, and go out to that Bitmap or to an output
 * file. The live path needs initLive first, which loads and turns the mask for the camera, then
 * one applyFilterLive call per frame.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterHardLight implements ImageFilter, ChannelBlend {

	/**
	 * Each native routine writes its result into the input Mat, using the mask Mat and the alpha
	 * value. Callers pass native object addresses, so both Mats must still be unreleased when the
	 * call is made.
	 */
	protected native void nativeApplyFilter(long addrInput, long addrMask, int l_alpha);
	protected native void nativeApplyFilterLive(long addrInput, long addrMask, int l_alpha);
	protected native void nativeApplyFilterFast(long addrInput, long addrMask, int l_alpha);
	
	Mat mInput = new Mat();
	/**
	 * Cached mask. Null means the next applyFilter or save call loads it from disk.
	 */
	Mat mask;
	String mName;
	static String TAG = "Image Filter HardLight";
	int mWidth, mHeight;
	private FilterRepresentationChannelBlend filterRep;
	/**
	 * Output bitmap reused across live frames. It is allocated on first need and recycled by
	 * releaseLive.
	 */
	Bitmap bmp = null;
	Context context;
	
	public ImageFilterHardLight(){
		
	}

	public ImageFilterHardLight(int width,int height,FilterRepresentationChannelBlend rep, Context context ){
		mName = "HardLight";
		filterRep = rep;
		mWidth = width;
		mHeight = height;
		this.context = context;
	}
	
	@Override
	public Bitmap applyFilter(Bitmap src) {
		// Implementation of Filter, which uses jni call for efficient processing.
		if(mask == null){
			mask = new Mat();
			// A path starting with "/" is read as absolute. Any other path is joined to the
			// directory returned by FileUtils.GetResourceDir.
			if(filterRep.getMaskAddress().startsWith("/")){
			mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}
			else{
				mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}
			// imread gives an empty Mat when the file cannot be read. Resetting the field to null
			// makes the next call retry the load instead of reusing an empty mask.
			if(mask.empty()){
					mask = null;
					return null;
			}
			// The mask is scaled to mWidth by mHeight, the size set by the constructor or init,
			// not to the size of src.
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
			
			
		}
		
		// With no input path the Bitmap is converted instead. bitmapToMat yields RGBA and the file
		// branch converts BGR to RGBA, so the native routine always gets RGBA.
		if(filterRep.getInputImage() == null){
			if(mInput == null){
				mInput = new Mat();
			}
			try{
				Utils.bitmapToMat(src, mInput,true);
			}catch (Exception e) {
				Log.e(TAG,"Unable to convert bitmap to Mat");
				return null;
			}
		}
		else{
			mInput = Highgui.imread(filterRep.getInputImage(),Highgui.CV_LOAD_IMAGE_COLOR);
			
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
		}
		
		nativeApplyFilter(mInput.getNativeObjAddr(),mask.getNativeObjAddr(), filterRep.getAlpha().getValue() );
				
		// imwrite expects BGR order, so the result is converted back before writing, and src is
		// returned untouched. Otherwise the result is copied into src itself, which is then
		// returned.
		if( filterRep.getOutputImage() != null){
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			Highgui.imwrite(filterRep.getOutputImage(),mInput);
			mInput.release();
		}
		else{
			Utils.matToBitmap(mInput, src);
			mInput.release();
		}
		return src;
	}
	
	@Override
	public Mat save(Mat mask) {

		// This is the same lazy mask load as in applyFilter. A null return here means the mask
		// file could not be read.
		if(this.mask == null){
			this.mask = new Mat();
			if(filterRep.getMaskAddress().startsWith("/")){
			this.mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
			}
			else{
					this.mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);

			}
			if(this.mask.empty()){
					this.mask = null;
					return null;
			}
			Imgproc.resize(this.mask, this.mask, new Size(mWidth, mHeight));
			Imgproc.cvtColor(this.mask, this.mask, Imgproc.COLOR_BGRA2RGBA);
		}
		
		// Without an input path the argument Mat is cloned as the image to blend, so the native
		// call does not write into the caller's Mat.
		if(filterRep.getInputImage() != null){
			mInput = Highgui.imread(filterRep.getInputImage(),Highgui.CV_LOAD_IMAGE_COLOR);
		}
		else{
			mInput = mask.clone();
		}
		
		if(this.mask.empty()){
			return null;
		}
		
		
		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
		
		
		nativeApplyFilter(mInput.getNativeObjAddr(),this.mask.getNativeObjAddr(), filterRep.getAlpha().getValue() );
			
		Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
		
		// With an output path the result goes to that file and the argument Mat is returned.
		// Otherwise a clone is returned, because mInput is released right after.
		if( filterRep.getOutputImage() != null){
			Highgui.imwrite(filterRep.getOutputImage(),mInput);
			mInput.release();
			mInput = null;
			return mask;
		}
		else{
			Mat img = mInput.clone();
			mInput.release();
			mInput = null;
			return img;
		}
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation rep, Context context) {
		// Only stores the settings. The mask is loaded lazily by the first applyFilter or save.
		filterRep = (FilterRepresentationChannelBlend) rep;
		mWidth = width;
		mHeight = height;
		this.context = context;
		return true;
	}

	@Override
	public boolean release() {
		if(mInput != null) {
			mInput.release();
			mInput = null;
		}
		
		if(mask != null) {
			mask.release();
			mask = null;
		}
		return true;
	}
	
	@Override
	public boolean releaseLive() {
			if(mInput != null) {
				mInput.release();
				mInput = null;
			}
			
			if(mask != null) {
				mask.release();
				mask = null;
			}
			
			// This also recycles the live bitmap, so any bitmap that applyFilterLive returned
			// earlier can no longer be used.
			if(bmp != null){
				bmp.recycle();
				bmp = null;
			}
			return true;
		}


	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
		this.filterRep = filterRep;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
			// The mask must already be loaded by initLive. The frame Mat is processed in place,
			// and isFast picks the fast native routine over the live one.
			int l_alpha = filterRep.getAlpha().getValue();
			if (!filterRep.isFast) {
				nativeApplyFilterLive(((Mat)input).getNativeObjAddr(),mask.getNativeObjAddr(), l_alpha );
			} else {
				nativeApplyFilterFast(((Mat)input).getNativeObjAddr(),mask.getNativeObjAddr(), l_alpha );
			}
			
		// The frame is copied into one reused ARGB_8888 bitmap of mWidth by mHeight, so frames
		// must have that size. Each call overwrites the bitmap handed out by the previous call.
		if(!filterRep.outputIsMat){
			if(bmp == null){
				bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			}
			Utils.matToBitmap(((Mat)input),bmp );
			return bmp;
		}
		else
			return input;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation rep,
			Context context) {
		
		filterRep = ((FilterRepresentationChannelBlend) rep);
		mWidth = width;
		mHeight = height;
		this.context = context;
		mask = new Mat();
		if(filterRep.getMaskAddress().startsWith("/")){
			// Width and height are passed swapped because the mask is transposed below. For mWidth
			// 640 and mHeight 480 the resize gives 640 rows by 480 columns, and the transpose
			// turns that into 480 rows by 640 columns, which matches the frame. Unlike the still
			// path, the mask here is loaded as three colour channels.
			Imgproc.resize(Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(mHeight,mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		
		}
		else{
			Imgproc.resize(Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(mHeight,mWidth));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);

		}
		// Orient the mask to match the preview of the active camera
		SharedPreferences prefs = context.getSharedPreferences(
				"ArtisticCameraPrefFile", Context.MODE_PRIVATE);
		// Any value other than "back", including the empty default when the preference is unset,
		// takes the front-camera branch.
		String cameraFacing = prefs.getString("Camera_Facing", "");
		if (cameraFacing.equalsIgnoreCase("back")) {
			// A transpose followed by a vertical flip turns the mask a quarter turn
			// counterclockwise.
			Core.flip(mask.t(), mask, 0);
		} else {
			// A horizontal flip, a transpose, then another horizontal flip gives the back-camera
			// orientation mirrored left to right.
			Core.flip(mask, mask, 1);
			Core.flip(mask.t(), mask, 1);
		}
		
		return true;
	}

	@Override
	public void releaseMask() {
		// Frees only the mask, leaving mInput and the bitmap alone, so the next applyFilter or
		// save reloads the mask from disk.
		if(mask != null){
			mask.release();
			mask = null;
		}
	}

}
