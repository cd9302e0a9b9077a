/*
 * Blends an image with a mask image by giving both Mats and an integer alpha from a
 * FilterRepresentationChannelBlend to a native routine. applyFilter handles Bitmaps and save
 * handles Mats. Each reads the mask from a file on first use, resizes it to the set width and
 * height, and caches it until release or releaseMask sets it to null. Input and output file paths
 * in the representation can stand in for the passed image and the returned result. The live entry
 * points do nothing: initLive and releaseLive return false, and applyFilterLive returns null.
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

public class ImageFilterExclusion implements ImageFilter, ChannelBlend {

	static String TAG = "Image Filter Exclusion";
	
	String mName;
	
	/**
	 * Working image reused across calls; release nulls it, and applyFilter recreates it on the
	 * next call.
	 */
	Mat mInput = new Mat();
	
	private FilterRepresentationChannelBlend filterRep;
	
	Mat mask;
	
	int mWidth,mHeight;
	
	Context context;

	
	public ImageFilterExclusion()
	{
		
	}
	
	public ImageFilterExclusion(int width, int height, FilterRepresentationChannelBlend filter, Context c)
	{
		super();
		mName = "Exclusion";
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
			
			// Paths beginning with a slash are used directly; other paths are joined to the
			// resource directory. Loading unchanged keeps the file's alpha channel.
			if(filterRep.getMaskAddress().startsWith("/"))
			{
				mask = Highgui.imread(filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
				
			}
			else
			
				mask = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getMaskAddress(),Highgui.CV_LOAD_IMAGE_UNCHANGED);
									
			// imread yields an empty Mat when reading fails. The mask is reset to null so the next
			// call retries, and this one returns null.
			if(mask.empty()) {
				mask = null;
				return null;
			}
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			
			// RGBA order matches the Mat from bitmapToMat, so the mask file needs four channels
			// for this conversion.
			Imgproc.cvtColor(mask, mask,Imgproc.COLOR_BGRA2RGBA);
	
		}
			
		
		 if(filterRep.getInputImage() == null )
		 {
			 
				try
				{
					// Recreates mInput after release has nulled it. The bitmap becomes RGBA with
					// alpha un-premultiplied.
					if(mInput == null)
						mInput = new Mat();
					Utils.bitmapToMat(bmp, mInput, true);
									 
				} catch (Exception e)
				{
					Log.e(TAG, "Unable to convert bitmap to Mat");
					return null;
				}
			 	
				
			
		 }
		 else
			 
		 {
			 
			 	// A file input is BGR, widened to RGBA so the native routine sees the bitmap
			 	// layout.
			 	mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
				Imgproc.cvtColor(mInput, mInput,Imgproc.COLOR_BGR2RGBA);
			 
		 }
		 
		 
		 // The native routine reaches the Mats by address and leaves the blended image in mInput.
		 nativeApplyFilter(mInput.getNativeObjAddr(), mask.getNativeObjAddr(), filterRep.getAlpha().getValue());

		 //bug take care of transparent mask :: use this transparency for the base image
		 
		 if(filterRep.getOutputImage()!=null)
		 {
			 
			 // When writing to disk, the caller's bitmap is returned unchanged. Otherwise the
			 // result is copied into the bitmap, whose size must equal mInput's.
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
			Imgproc.resize(mask, mask, new Size(mWidth, mHeight));
			Imgproc.cvtColor(mask, mask, Imgproc.COLOR_BGRA2RGBA);
			
		}
		
		
		// The caller's Mat is cloned so it is left untouched; an input file is used instead when
		// set.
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
		 		
		 		// Cloned before the release below frees mInput's data; the result is in BGR order.
		 		Mat result = mInput.clone();
		 		mInput.release();
		 		mInput = null;
		 		return result;
		 	
		 	}
		 

		
	}

	
	@Override
	public boolean init(int width, int height, FilterRepresentation filter,
			Context c) {
		
		// Stores settings only; a cached mask is reused until release or releaseMask clears it.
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

		return false;
	}
	
	
	
	
	public FilterRepresentationChannelBlend getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationChannelBlend filterRep) {
		this.filterRep = filterRep;
	}
	
	@Override
	public Object applyFilterLive(Object mInput) throws HDException {
		
		return null;
		
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter,
			Context c) {
		return false;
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


}
