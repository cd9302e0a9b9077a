/*
 * Provides a contrast editing view driven by a single "Contrast" seekbar. init loads the JSON
 * script into a contrast representation and initializes the filter with it. Execute writes the
 * seekbar value into the representation's amount and renders a preview from a copy of the original
 * bitmap. Apply then runs the filter on the cached input image and on a calibrated HD image and
 * saves both.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterContrast;
import com.welvivia.filters.representation.edit.FilterRepresentationContrast;
import com.welvivia.middlelayer.script.edit.ContrastScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class ContrastImageView extends CustomViewEdit 
{
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private ImageFilterContrast filter;
	private ContrastScriptObject scriptObject;
	private FilterRepresentationContrast filterRep;
	private int mWidth,mHeight;
	private final String SEEKBAR_AMOUNT = "Contrast";
	private boolean applySuccess = false;
	private boolean executeSuccess = false;

	public ContrastImageView(Context context) {
		super(context);
	}

	/**
	 * Shows the original bitmap again and drops the preview, so a later Apply does nothing; the
	 * amount last set by Execute stays in filterRep.
	 */
	@Override
	public void Revert() 
	{
		this.setImageBitmap(mBitmap);
		if(this.mBitmapCopy!=null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

	}

	@Override
	public boolean release() 
	{
		super.release();
		if(this.mBitmap!=null)
		{
			mBitmap.recycle();
			mBitmap = null;
		}
		if(this.mBitmapCopy!=null)
		{
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
		return true;
	}

	/**
	 * No channel modes exist here, so it always returns null.
	 */
	@Override
	public int[] setModeButton(String mode) 
	{
		return null;
	}

	@Override
	public boolean Save() 
	{
		return false;
	}

	@Override
	public void SetBitmap(Bitmap croppedImage) 
	{
		this.setmBitmap(croppedImage);
		this.setImageBitmap(croppedImage);
		this.mWidth = croppedImage.getWidth();
		this.mHeight = croppedImage.getHeight();
		this.setScaleListener();
	}

	public void setmBitmap(Bitmap mBitmap)
	{
		this.mBitmap = mBitmap;
	}

	/**
	 * The script path is not stored here. SetBitmap must run first so that mWidth and mHeight are
	 * the image size. A parse exception or a null script object returns false.
	 */
	@Override
	public boolean init(String script) {
		/* ImageView parameters */
		superINIT();
		/* Filter and filter representation */
		this.setFilter(new ImageFilterContrast());
		JsonParser<ContrastScriptObject> jsonParse = new JsonParser<ContrastScriptObject>();

		try {
			scriptObject = jsonParse.DeSerialize(FileUtils.GetResourceDir(this.getContext())+script, ContrastScriptObject.class);
		} catch (HDException e) {

			e.printStackTrace();
			return false;
		}
		if(scriptObject!=null)
		{
			filterRep = (FilterRepresentationContrast)scriptObject.getFilterRepresentation(this.getContext(),mWidth,mHeight);
			filter.init(this.mWidth, this.mHeight,this.filterRep,this.getContext());
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean Execute(String seekbarType, int seekbarValue,String seekbarState) throws HDException 
	{
		// Work happens only for a null state or "stopTracking", and only when seekbarType equals
		// "Contrast" ignoring case; other calls return true with nothing changed.
		if(seekbarState==null || seekbarState.equals("stopTracking"))
		{
			executeSuccess = false;
			if(seekbarType!=null)
			{
				if(seekbarType.equalsIgnoreCase(this.SEEKBAR_AMOUNT)) 
				{
					// The seekbar value goes into the amount parameter before rendering. The
					// render always starts from a fresh copy of mBitmap, so contrast is not
					// stacked on the previous preview.
					this.filterRep.getAmount().setValueFromSeekBar(seekbarValue);
					mBitmapCopy = Bitmap.createBitmap(mBitmap); 
					// Retries while the filter reports OUT_OF_MEMORY_ERROR; other codes are
					// rethrown as a new HDException with only the message.
					while(executeSuccess==false)
					{				
						try 
						{
							mBitmapCopy = filter.applyFilter(mBitmapCopy);
							executeSuccess = true;
							this.setImageBitmap(mBitmapCopy);
						}
						catch (HDException ee) 
						{
							if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
							{
								throw new HDException(ee.getMessage());
							}
						}
					}
				}
			}
		}
		return true;
	}
	

	/**
	 * Acts only when a preview exists, and frees both bitmaps first. It filters the cached
	 * input.png and saves it small, then filters the calibrated HD Mat chosen by
	 * filterRep.requiredBitmapsSave and saves that. A failed save returns false; an unreadable
	 * cache file throws CACHE_FILE_NOT_FOUND.
	 */
	@Override
	public boolean Apply() throws HDException 
	{
		if(this.mBitmapCopy!=null)
		{
			this.localBitmap = null;
			this.mBitmapCopy.recycle();
			this.mBitmapCopy = null;
			if(this.mBitmap!=null)
			{
				this.mBitmap.recycle();
				this.mBitmap = null;
			}

			Mat mat = Highgui.imread(this.getContext().getCacheDir()+ "/input.png", Highgui.CV_LOAD_IMAGE_UNCHANGED);
			HDException exp;
			if (mat.empty())
			{
				exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			applySuccess = false;
			while(applySuccess==false)
			{				
				try 
				{
					mat = filter.save(mat);
					if(!BitmapUtils.saveSmallMat(mat, this.getContext()))
						return false;
					applySuccess = true;
				}
				catch (HDException ee) 
				{
					if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
					{
						throw new HDException(ee.getMessage());
					}
				}
			}
			applySuccess = false;
			mat.release();
			mat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave,this.getContext());
			if(mat.empty())
			{
				exp = new HDException();
				exp.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				exp.setMessage("Restart the Application as one or more Cache Files are missing");
				throw exp;
			}

			
			while(applySuccess==false)
			{				
				try 
				{
					mat = filter.save(mat);
					if(!BitmapUtils.saveHDMat(mat, this.getContext()))
						return false;
					applySuccess = true;
				}
				catch (HDException ee) 
				{
					if(ee.getCode()!=ExceptionCodes.OUT_OF_MEMORY_ERROR)
					{
						throw new HDException(ee.getMessage());
					}
				}
			}
			mat.release();
		}
		return true;
	}

	public void setFilter(ImageFilterContrast filter) {
		this.filter = filter;
	}


}
