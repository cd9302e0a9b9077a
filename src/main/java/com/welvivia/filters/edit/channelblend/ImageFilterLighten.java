/*
 * Blends a mask image into a still picture through one native routine; applyFilterLive returns
 * null and initLive and releaseLive return false. The mask is read once from an absolute path or
 * from a path under the resource directory, scaled to the configured size and converted to RGBA.
 * It is cached in a field that applyFilter and save share until release or releaseMask clears it.
 * The input is a Bitmap or an image file named on the representation, and the output is that
 * Bitmap, an output file, or a Mat returned by save.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterLighten implements ImageFilter, ChannelBlend {
	
		/**
		 * Writes the blended result into the input Mat. It uses the mask Mat and the integer
		 * alpha, both passed by native address.
		 */
		protected native void nativeApplyFilter(long addrInput, long addrMask, int l_alpha);
		Mat mInput = new Mat();
		/**
		 * Lazily loaded mask. Null until the first still-image call, and again after a failed load
		 * or a release.
		 */
		Mat mask;
		String mName;
		static String TAG = "Image Filter Lighten";
		int mWidth, mHeight;
		private FilterRepresentationChannelBlend filterRep;
		Context context;
		
		public ImageFilterLighten(){
			
		}

		public ImageFilterLighten(int width,int height,FilterRepresentationChannelBlend rep, Context context ){
			mName = "Lighten";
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
				// A path beginning with "/" is used as is. Any other path is prefixed with the
				// resource directory.
				if(filterRep.getMaskAddress().startsWith("/")){
				mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
				}
				else{
					mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
				}
				// imread returns an empty Mat on failure. Clearing the field lets the next call
				// try the file again.
				if(mask.empty()){
						mask = null;
						return null;
				}
				// The target size is mWidth by mHeight from the constructor or init.
				Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
				
				Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
				
				
			}
			
			// The Bitmap path gives RGBA directly. The file path is read as BGR and converted, so
			// both reach the native call as RGBA.
			if(filterRep.getInputImage() == null){
				if(mInput == null) mInput = new Mat();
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
					
			// imwrite needs BGR, hence the conversion before writing. In that case src is returned
			// unchanged; otherwise it receives the result.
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
			
			if(filterRep.getInputImage() != null){
				mInput = Highgui.imread(filterRep.getInputImage(),Highgui.CV_LOAD_IMAGE_COLOR);
			}
			else{
				// The argument Mat is cloned so the native routine cannot write into the caller's
				// copy.
				mInput = mask.clone();
			}
			
			// Catches a cached mask that is empty before it reaches the native routine.
			if(this.mask.empty()){
				return null;
			}
			
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
			
			
			nativeApplyFilter(mInput.getNativeObjAddr(),this.mask.getNativeObjAddr(), filterRep.getAlpha().getValue() );
			
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			
			// With an output path the argument Mat is returned after writing. Otherwise a clone
			// survives the release of mInput and is returned.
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
			// Only records settings; the mask load is deferred to the first filter call.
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
				// Live use is not implemented in this class: this returns false, as does initLive,
				// and applyFilterLive returns null.
				return false;
			}


		public FilterRepresentationChannelBlend getFilterRep() {
			return filterRep;
		}

		public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
			this.filterRep = filterRep;
		}

		@Override
		public Object applyFilterLive(Object input) throws HDException {
			return null;
		}

		@Override
		public boolean initLive(int width, int height,
				FilterRepresentation rep, Context context) {
			return false;
		}

		@Override
		public void releaseMask() {
			// Frees the mask alone, so it is read from disk again on the next use.
			if(mask != null){
				mask.release();
				mask = null;
			}
		}

}
