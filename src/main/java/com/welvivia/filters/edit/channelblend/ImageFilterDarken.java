/*
 * Blends an image with a mask image by passing both OpenCV Mats and an integer alpha from a
 * FilterRepresentationChannelBlend to native routines. The edit path uses applyFilter for Bitmaps
 * and save for Mats. Each loads the mask from a file on first use, resizes it to the configured
 * width and height, and caches it until release or releaseMask clears it. The live path needs
 * initLive first, which loads a three-channel mask and turns it to the camera's orientation. After
 * that, applyFilterLive runs once per frame, picks a fast or normal native routine, and can render
 * into a reused Bitmap that releaseLive frees.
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

public class ImageFilterDarken implements ImageFilter, ChannelBlend {

	static String TAG = "Image Filter Darken";
	
	String mName;
	
	/**
	 * Working image reused between calls. Each edit releases its data but keeps the object;
	 * release sets it to null, and applyFilter then creates a new Mat.
	 */
	Mat mInput = new Mat();
	
	private FilterRepresentationChannelBlend filterRep;
	
	/**
	 * Mask cached across calls; null means the next use loads it again from the file.
	 */
	Mat mask;
	
	/**
	 * Target size for the mask, and in the live path also the size of the output Bitmap.
	 */
	int mWidth,mHeight;
	
	Context context;

	/**
	 * Output Bitmap for live rendering, created once and reused for every frame until releaseLive
	 * recycles it.
	 */
	Bitmap bmp = null;
	
	public ImageFilterDarken()
	{
		
	}
	
	public ImageFilterDarken(int width, int height, FilterRepresentationChannelBlend filter, Context c)
	{
		super();
		mName = "Darken";
		filterRep = filter;
		mWidth = width;
		mHeight = height;
		context = c;
		
	}
	
	@Override
	public Bitmap applyFilter(Bitmap bmp) {
		
		if(mask == null)
		{
			
			mask = new Mat();
			
			// A path starting with a slash is read as it stands; any other path is joined to the
			// resource directory. Loading unchanged keeps the file's alpha channel.
			if(filterRep.getMaskAddress().startsWith("/"))
			{
				mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
				
			}
			else
			
				mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
									
			// imread gives an empty Mat when the file can't be read. The mask is reset to null so
			// the next call tries again, and this call returns null.
			if(mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight)); //bug  get size of mat from input bitmap
			
			// Puts the mask in RGBA order to match the Mat from bitmapToMat; this conversion
			// expects a four-channel mask file.
			Imgproc.cvtColor(mask, mask,Imgproc.COLOR_BGRA2RGBA);
	
		}
			
		
		 if(filterRep.getInputImage() == null )
		 {
			 
				// Covers a call after release, which leaves mInput null; bitmapToMat fills it as
				// RGBA with alpha un-premultiplied.
				if(mInput == null)
					mInput = new Mat();
				try
				{
					Utils.bitmapToMat(bmp, mInput, true);
									 
				} catch (Exception e)
				{
					Log.e(TAG, "Unable to convert bitmap to Mat");
					return null;
				}
			 	
				
			
		 }
		 else
			 
		 {
			 
			 	// A file input is read as three-channel BGR and widened to RGBA, so the native
			 	// routine sees the same layout as with a bitmap input.
			 	mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
				Imgproc.cvtColor(mInput, mInput,Imgproc.COLOR_BGR2RGBA);
			 
		 }
		 
		 
		 // The native routine reaches both Mats through their addresses and leaves its result in
		 // mInput, which the steps below read.
		 nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(), filterRep.getAlpha().getValue());

		 //bug take care of transparent mask :: use this transparency for the base image
		 
		 if(filterRep.getOutputImage()!=null)
		 {
			 
			 // With an output path the result goes to disk as BGR, and the caller's bitmap is
			 // returned as it came in. Otherwise the result is copied into that bitmap, which must
			 // match mInput's size.
			 Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			 
			 // call save write mat
			 
			 Highgui.imwrite(filterRep.getOutputImage(), mInput);
			 
			 mInput.release();
			 
		 }
		 else
		 {
			 
			 Utils.matToBitmap(mInput, bmp);
			 mInput.release();
			 
		 }
		
		
		return bmp;
	}
	
	@Override
	public Mat save(Mat input) {

		if(mask == null)
		{
			
			mask = new Mat();
			
			if(filterRep.getMaskAddress().startsWith("/"))
			{
				mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
				
			}
			else
			
				mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
									
			if(mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight)); //bug  get size of mat from input bitmap
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
			
		}
		
		
		// An input file takes priority over the passed Mat. The passed Mat is cloned, so the
		// conversions and the native call never change it.
		if(filterRep.getInputImage() != null )
			mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
		else
			mInput = input.clone();
		
		
		if(mask.empty())
			 return null;
	
		 Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGRA2RGBA);
		 
		 nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(), filterRep.getAlpha().getValue());

		 //bug take care of transparent mask :: use this transparency for the base image
		 
		 Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
		 
		 if(filterRep.getOutputImage()!=null)
			{
		 
			 	Highgui.imwrite(filterRep.getOutputImage(), mInput);		// call save write mat
			 	mInput.release();
			 	mInput = null;
			 	return input;
			 
			} 	
		 	else
		 	{
		 		
		 		// Clones before releasing, because release frees the pixel data the returned Mat
		 		// would otherwise share. The result is in BGR order.
		 		Mat result = mInput.clone();
		 		mInput.release();
		 		mInput = null;
		 		return result;
		 	
		 	}
		 

		
	}

	
	@Override
	public boolean init(int width, int height, FilterRepresentation filter,
			Context c) {
		
		// Only stores settings. A mask already cached stays in use until release or releaseMask
		// clears it, even if the representation now names another file.
		filterRep = (FilterRepresentationChannelBlend) filter;
		
		mWidth = width;
		
		mHeight = height;
		
		context = c;	
		
		return true;
	}

	@Override
	public boolean release() {

		if(mInput!=null)
		{
			
			mInput.release();
			
			mInput = null;
			
		}
		
		if(mask!=null)
		{
			
			mask.release();
			
			mask = null;
			
		}
		
		
		return true;
	}

	@Override
	public boolean releaseLive() {

		// The mask is set to null so a later call loads it again; mInput stays an empty Mat.
		if(mInput!=null)
		{
			
			mInput.release();
			
		}
		
		if(mask!=null)
		{
			
			mask.release();
			
			mask = null;
			
		}
		
		// Recycling frees the live Bitmap's pixels. Setting it to null makes applyFilterLive
		// create a new one on its next frame.
		if(bmp!=null)
		{
			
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
	public Object applyFilterLive(Object mInput) throws HDException {
		
		// Needs initLive to have loaded the mask. isFast picks the native routine, which changes
		// the frame Mat in place; the parameter hides the mInput field.
		int alpha = filterRep.getAlpha().getValue();
		
		if(!filterRep.isFast)
		 nativeApplyFilterLive(((Mat) mInput).getNativeObjAddr(), mask.getNativeObjAddr(), alpha);
		else
		 nativeApplyFilterFast(((Mat) mInput).getNativeObjAddr(), mask.getNativeObjAddr(), alpha);

		 // When Bitmap output is wanted, the frame is copied into the shared Bitmap, which must
		 // match mWidth by mHeight, and that Bitmap is returned instead of the Mat.
		 if(!filterRep.outputIsMat)
		 {// for rendermode
			 
			if(bmp == null)
				bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				
			 Utils.matToBitmap((Mat)mInput, bmp);
	  		 
			 mInput = bmp;
			 
		  }
	  	
	  	return mInput;		 
		
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter,
			Context c) {
		
		filterRep = (FilterRepresentationChannelBlend) filter;
		
		mWidth = width;
		
		mHeight = height;
		
		context = c;	

		// The live mask is read without alpha and kept as three-channel RGB, unlike the
		// four-channel edit mask. Width and height are swapped for the resize, and the transpose
		// below swaps them back: for 640 by 480 the mask is resized to 480 wide and 640 tall, then
		// transposed to 640 by 480.
		mask = new Mat();
		
		if(filterRep.getMaskAddress().startsWith("/"))
		 {
				Imgproc.resize(Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(mHeight, mWidth));
				Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
				
		 }
		 else
		 {
				Imgproc.resize(Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_COLOR), mask, new Size(mHeight, mWidth));
				Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGR2RGB);
		 }
		 

		 SharedPreferences pref = context.getSharedPreferences("ArtisticCameraPrefFile", 0); // 0 - for private mode

		 // Any value other than back, including the default when the key is absent, takes the
		 // front-camera branch.
		 String facing = pref.getString("Camera_Facing", "");
		 
		 
		 // rotate the mask to match the camera orientation, mirroring it for the front camera
		 if(facing.equalsIgnoreCase("back"))
		 {
			 
			 Core.flip(mask.t(), mask, 0);			 
			 
		 }
		 else
		 {	
			 
			 Core.flip(mask, mask, 1);
			 Core.flip(mask.t(), mask, 1);
			 
		 }
		 
		
		
		return true;
	}
	
	@Override
	public void releaseMask() {

		if(mask!=null)
		{
			
			mask.release();
			
			mask = null;
			
		}
		
	}

	
	protected native void nativeApplyFilter(long inputAddr, long maskAddr, int alpha);

	protected native void nativeApplyFilterFast(long inputAddr,long maskAddr, int alpha);
	
	protected native void nativeApplyFilterLive(long inputAddr, long maskAddr, int alpha);

}
