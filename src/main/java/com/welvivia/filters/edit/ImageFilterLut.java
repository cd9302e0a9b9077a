/*
 * Maps image colours through a lookup-table image in native code, both for single images and for
 * live frames. The table is read with OpenCV from lutAddress: a path starting with '/' is used as
 * given, and any other path is resolved against the resource directory of the stored context.
 * applyFilter and save load the table on each call, while initLive loads it once for
 * applyFilterLive to reuse across frames. release and releaseLive free the Mats, and releaseLive
 * also recycles the cached output bitmap. An empty table makes every apply path return null.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationLut;
import com.welvivia.utils.FileUtils;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterLut extends ImageFilterImpl
{
	private String mName = "LUT";
	private int mWidth;
	private int mHeight;
	private FilterRepresentationLut filterRep;
	private Context context;
	private String TAG = "ImageFilterLut";
	/**
	 * Output bitmap reused across live frames when the representation asks for Bitmap output; it
	 * is created on first use at mWidth by mHeight.
	 */
	Bitmap mInputBitmap = null;

	// Members
	private Mat mInput = new Mat();
	private Mat mLut = new Mat();

	// Constructor
	public ImageFilterLut()
	{
	}

	public ImageFilterLut(int width, int height, FilterRepresentationLut filterRep, Context context)
	{
		this.mWidth = width;
		this.mHeight = height;
		setFilterRep(filterRep);
		this.context = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException
	{
		if (filterRep.getLutAddress().startsWith("/"))
		{
			mLut = Highgui.imread(filterRep.getLutAddress(), Highgui.CV_LOAD_IMAGE_COLOR);
		}else{
			// The relative form reads with imread's default colour flag and needs context, so the
			// constructor or init must have set it.
			mLut = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getLutAddress());
		}
		// An unreadable table yields an empty Mat, and the method then returns null instead of the
		// bitmap.
		if (mLut.empty())
			bitmap =null;
		else {
			if (filterRep.getInputImage() == null)
			{
				try
				{
					
					Utils.bitmapToMat(bitmap, mInput, true);
					Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
				} catch (Exception e)
				{
					Log.e(TAG, "Unable to convert bitmap to Mat");
					return null;
				}
			} else
			{
				mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
			}
			nativeApplyFilter(mInput.getNativeObjAddr(), mLut.getNativeObjAddr());
			if (filterRep.getOutputImage() != null)
			{
				// With an output path, the bitmap keeps its original pixels and mLut stays loaded
				// until release.
				Highgui.imwrite(filterRep.getOutputImage(), mInput);
				mInput.release();
			} else
			{
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
				Utils.matToBitmap(mInput, bitmap);
				mInput.release();
				mLut.release();
			}
		}
		return bitmap;
	}

	@Override
	public Mat save(Mat matImage) throws HDException
	{
		// Free already allocated memory
		if (mInput != null)
			mInput.release();
		if (filterRep.getLutAddress().startsWith("/"))
		{
			mLut = Highgui.imread(filterRep.getLutAddress(), Highgui.CV_LOAD_IMAGE_COLOR);
		}else{
			mLut = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getLutAddress());
		}
		if (mLut.empty())
			matImage = null;
		else
		{
	        // The table is applied in place on the caller's Mat, which is then returned.
	        nativeApplyFilter(matImage.getNativeObjAddr(), mLut.getNativeObjAddr());
		}
		return matImage;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException
	{
		Object data = FilterUtils.inputConversions(getFilterRep(), mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);

		// mLut starts as an empty Mat and is released by releaseLive, so without a prior initLive
		// every frame returns null.
		if (mLut.empty())
			data = null;
		else
		{

			if(mInputBitmap == null && !filterRep.outputIsMat)
				mInputBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				
			
			// The cast requires inputConversions to have produced a Mat for this representation.
			nativeApplyFilterLive(((Mat) data).getNativeObjAddr(), mLut.getNativeObjAddr());
			if(!filterRep.outputIsMat){
				Utils.matToBitmap((Mat) data, mInputBitmap);
				data = mInputBitmap;
			}
		}
		return data;
	}


	protected native void nativeApplyFilter(long matAddrRgba, long matAddr2);
	protected native void nativeApplyFilterLive(long matAddrRgba, long matAddr2);
	
	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context)
	{
		this.mWidth = width;
		this.mHeight = height;
		setFilterRep((FilterRepresentationLut) filterRep);
		this.context = context;
		return true;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filter, Context context) {

		this.mWidth = width;
		this.mHeight = height;
		setFilterRep((FilterRepresentationLut) filter);
		this.context = context;
		if (filterRep.getLutAddress().startsWith("/"))
		{
			mLut = Highgui.imread(filterRep.getLutAddress(), Highgui.CV_LOAD_IMAGE_COLOR);
		}else{
			mLut = Highgui.imread(FileUtils.GetResourceDir(context)+filterRep.getLutAddress());
		}
		return true;
	}
	
	@Override
	public boolean release()
	{
		if (mInput != null)
			mInput.release();
		if (mLut != null)
			mLut.release();
		return true;
	}
	
	public boolean releaseLive()
	{
		if (mInput != null)
			mInput.release();
		if (mLut != null)
			mLut.release();
		if(mInputBitmap != null)
		mInputBitmap.recycle();
		// Nulling the field lets the next live run create a new bitmap instead of drawing into a
		// recycled one.
		mInputBitmap = null;
		return super.releaseLive();
	}


	public FilterRepresentationLut getFilterRep()
	{
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationLut filterRep)
	{
		this.filterRep = filterRep;
	}

}
