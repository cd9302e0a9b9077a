/*
 * An exposure edit screen built on CustomViewEdit. SetBitmap stores the preview bitmap and its
 * size and creates the pinch detector. init then centres the view, loads a JSON script from the
 * resource directory and initialises the filter with that size, so SetBitmap must run first.
 * Execute filters a copy of the preview when the seekbar is released and shows it. Revert shows
 * the original again. Apply reruns the filter on the cached small image and then on a calibrated
 * HD image, writing each back.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterExposure;
import com.welvivia.filters.representation.edit.FilterRepresentationExposure;
import com.welvivia.middlelayer.script.edit.ExposureScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class ExposureImageView extends CustomViewEdit
{
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private ImageFilterExposure filter;
	private FilterRepresentationExposure filterRep;

	private int mWidth, mHeight;

	final private String SEEKBAR_AMOUNT = "Exposure";

	private ExposureScriptObject scriptObject;

	private boolean applySuccess = false;
	private boolean executeSuccess = false;
	
	public ExposureImageView(Context context) 
	{
		super(context);
	}
	
	
	public void Revert()
	{
		// Shows the unfiltered bitmap and frees the preview. With mBitmapCopy null, a later Apply
		// does nothing.
		setImageBitmap(mBitmap);
		if(mBitmapCopy != null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
	}
	
	public boolean release()
	{
		super.release();
		if(mBitmap != null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		if(mBitmapCopy != null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
		return true;
	}
	
	public boolean Save()
	{
		return false;	
	}
	
	public void SetBitmap(Bitmap bitmap)
	{
		setmBitmap(bitmap);
		this.setImageBitmap(bitmap);
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		setScaleListener();
	}
	
	public void setmBitmap(Bitmap mBitmap) 
	{
		this.mBitmap = mBitmap;
	}
	
	
	/**
	 * The filter is set before parsing, so it exists even when this returns false. A parse
	 * exception and a null script both give false.
	 */
	public boolean init(String scriptName)
	{
		boolean success = true;
		this.superINIT();
		this.setFilter(new ImageFilterExposure());
		
		try 
		{
			JsonParser<ExposureScriptObject> parser = new JsonParser<ExposureScriptObject>();
			scriptObject = parser.DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptName, ExposureScriptObject.class);
		} 
		catch (HDException e) 
		{
			e.printStackTrace();
			return false;
		}

		if(scriptObject != null)
		{
			filterRep = (FilterRepresentationExposure) scriptObject.getFilterRepresentation(this.getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep, getContext());
			success = true;
		}
		else
		{
			success = false;
		}
		
		return success;
	}
	
	public void setFilter(ImageFilterExposure filter) 
	{
		this.filter = filter;
	}
	
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType)
		throws HDException
	{
		boolean success = true;
		// Any non-null action other than a release returns true at once, so dragging the seekbar
		// runs nothing. A null action is treated like a release.
		if(seekBarActionType != null && !seekBarActionType.equals(PROGRESS_TAG_UP))
			return success;
		
		executeSuccess = false;
		
		if(seekbarName != null && seekbarName.equalsIgnoreCase(SEEKBAR_AMOUNT))
		{
			filterRep.getAmount().setValueFromSeekBar(seekbarValue);

			mBitmapCopy = Bitmap.createBitmap(mBitmap);

			// Retry while the filter reports code 1004; any other failure is rethrown
			while(!executeSuccess)
			{
				try
				{
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;

					setImageBitmap(mBitmapCopy);
				}
				catch(HDException hdException)
				{
					// The rethrown exception carries only the message, so callers see a fresh
					// HDException rather than the original code. The loop ends only on success or
					// a non-memory error.
					if(hdException.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hdException.getMessage());
					}
				}
			}
		}
		return success;
	}
	
	public boolean Apply() throws HDException
	{
		boolean success = true;
		
		// Does nothing and returns true when no preview exists, either because Execute never ran
		// or because Revert or a previous Apply cleared it.
		if(mBitmapCopy != null)
		{
			// localBitmap is cleared before the preview is recycled, so onDraw never draws a
			// recycled bitmap.
			localBitmap = null;

			mBitmapCopy.recycle();
			mBitmapCopy = null;

			if(mBitmap != null)
			{
				mBitmap.recycle();
				mBitmap = null;
			}
			
			String inputSmallFilePath = getContext().getCacheDir() + "/input.png";
			// Flag -1 reads the image unchanged, keeping an alpha channel if the file has one.
			Mat fullMat = Highgui.imread(inputSmallFilePath, -1);
			
			if(fullMat.empty())
			{
				HDException hdException = new HDException();
				hdException.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hdException.setMessage("Restart the Application as one or more Cache Files are missing");
				throw(hdException);
			}

			applySuccess = false;
			while(!applySuccess)
			{
				try
				{
					fullMat = filter.save(fullMat);

					// A failed write returns false at once, and the HD pass is skipped.
					if(!BitmapUtils.saveSmallMat(fullMat, getContext()))
					{
						success = false;
						return success;
					}
	
					applySuccess = true;
				}
				catch(HDException hdException)
				{
					if(hdException.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hdException.getMessage());
					}
				}
			}
			// Reset so that the HD retry loop below runs.
			applySuccess = false;
			fullMat.release();

			// Which cached images are combined is decided by the script's requiredBitmapsSave. An
			// empty result is reported the same way as a missing small cache file.
			fullMat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave, getContext());
			if(fullMat.empty())
			{
				HDException hdException = new HDException();
				hdException.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hdException.setMessage("Restart the Application as one or more Cache Files are missing");
				throw(hdException);
			}

			while(!applySuccess)
			{
				try
				{
					fullMat = filter.save(fullMat);

					if(!BitmapUtils.saveHDMat(fullMat, getContext()))
					{
						success = false;
						return success;
					}
	
					applySuccess = true;
				}
				catch(HDException hdException)
				{
					if(hdException.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hdException.getMessage());
					}
				}
			}
			fullMat.release();
		}
		
		return success;
	}
	
    public int[] setModeButton(String modeName)
	{   
        return null;
	}	
}
