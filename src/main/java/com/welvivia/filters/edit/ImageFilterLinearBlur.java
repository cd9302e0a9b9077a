/*
 * Applies a linear blur in native code to an OpenCV BGR Mat, with amount, divisions, angle and
 * maximum length taken from the representation. applyFilter loads the image either from the given
 * bitmap or from the representation's input file path and runs the native call in place on mInput.
 * It then either writes the result to the output file or copies it back into the bitmap. save runs
 * the same native call directly on the caller's Mat. The representation must be set through init
 * or the three-argument constructor before either path.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationLinearBlur;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterLinearBlur extends ImageFilterImpl
{
	private String mName;
	private String TAG = "ImageFilterLinearBlur";
	private Mat mInput = new Mat();
	private int mWidth;
	private int mHeight;
	private FilterRepresentationLinearBlur filterRep;

	// Constructor
	public ImageFilterLinearBlur()
	{
		setmName("Linear Blur");
	}

	public ImageFilterLinearBlur(int width, int height,
			FilterRepresentationLinearBlur filterRep)
	{
		setFilterRep(filterRep);
		this.mWidth = width;
		this.mHeight = height;
		setmName("Linear Blur");
	}

	/**
	 * Sets the representation and the image size used by the filter.
	 */
	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context)
	{
		setFilterRep((FilterRepresentationLinearBlur) filterRep);
		this.mWidth = width;
		this.mHeight = height;
		setmName("Linear Blur");
		return true;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap)
	{
		if (filterRep.getInputImage() == null)
		{
			try
			{
				// Passing true asks OpenCV to un-premultiply alpha; the RGBA Mat is then converted
				// to the BGR order the native call receives.
				Utils.bitmapToMat(bitmap, mInput, true);
				Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_RGBA2BGR);
			} catch (Exception e)
			{
				Log.e(TAG, "Unable to convert bitmap to Mat");
				return null;
			}
		} else
		{
			// Replaces mInput with a freshly read Mat; if the file cannot be read, imread yields
			// an empty Mat.
			mInput = Highgui.imread(filterRep.getInputImage(), Highgui.CV_LOAD_IMAGE_COLOR);
		}
		nativeApplyFilter(mInput.getNativeObjAddr(), filterRep.getAmount().getValue(), filterRep.getDivisions(), filterRep.getAngle().getValue(), filterRep.getMaxAllowedLength());
		// When an output path is set, the result goes only to the file, and the bitmap is returned
		// with its original pixels.
		if (filterRep.getOutputImage() != null)
		{
			Highgui.imwrite(filterRep.getOutputImage(), mInput);
			mInput.release();
		} else
		{
			Imgproc.cvtColor(mInput, mInput, Imgproc.COLOR_BGR2RGBA);
			Utils.matToBitmap(mInput, bitmap);
			mInput.release();
		}
		return bitmap;
	}

	@Override
	public boolean release()
	{
		return false;
	}
	

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	@Override
	public Mat save(Mat matImage)
	{
		// Free already allocated memory
		if (mInput != null)
			mInput.release();
		// The blur is done in place, so the returned Mat is the same object the caller passed.
		nativeApplyFilter(matImage.getNativeObjAddr(), filterRep.getAmount().getValue(), filterRep.getDivisions(), filterRep.getAngle().getValue(), filterRep.getMaxAllowedLength());
		return matImage;
	}

	protected native void nativeApplyFilter(long matAddr, int amount, int divisions, int angle, double maxAllowedLength);
	
	public boolean releaseLive()
	{
		return super.releaseLive();
	}


	public FilterRepresentationLinearBlur getFilterRep()
	{
		return filterRep;
	}


	public void setFilterRep(FilterRepresentationLinearBlur filterRep)
	{
		this.filterRep = filterRep;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException
	{
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context)
	{
		return false;
	}

}
