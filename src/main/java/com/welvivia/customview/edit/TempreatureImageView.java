/*
 * An editing view that previews a temperature adjustment on a bitmap and then writes it into
 * cached images. SetBitmap stores the original and its size, and init reads a JSON script from the
 * resource directory into a filter representation and sets up the filter with that size. Execute
 * filters a copy of the original when a seek bar stops tracking, Apply reruns the filter on the
 * cached small image and on a calibrated HD mat and saves both, and Revert drops the preview.
 * Filter calls that fail with an out-of-memory code are retried.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterTempreature;
import com.welvivia.filters.representation.edit.FilterRepresentationTempreature;
import com.welvivia.middlelayer.script.edit.TempreatureScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class TempreatureImageView extends CustomViewEdit {
	
	/**
	 * Matched case-insensitively against the seek bar name in Execute; any other name leaves the
	 * image as it is.
	 */
	private final String SEEKBAR_AMOUNT = "Temperature";
	private ImageFilterTempreature filter;
	private FilterRepresentationTempreature filterRep;
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private TempreatureScriptObject scriptObject;
	private boolean applySuccess = false;
	private int mWidth;
	private int mHeight;
	private boolean executeSuccess = false;
	
	public TempreatureImageView(Context context) {
		super(context);
	}

	@Override
	public void Revert() {
		// The preview copy is recycled here, so a later Apply finds no copy and writes nothing.
		setImageBitmap(mBitmap);
		if (mBitmapCopy != null){
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
	}

	@Override
	public boolean Save() {
		return false;
	}

	@Override
	public boolean Apply() throws HDException{
		
		Mat image, mat;
		
		// Work is done only after Execute has made a preview; otherwise true is returned with
		// nothing saved.
		if (mBitmapCopy != null) {
			localBitmap = null;
			mBitmapCopy.recycle();
			mBitmapCopy = null;
			// The original is recycled as well, so SetBitmap must supply a new bitmap before
			// Execute runs again.
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			// applying filter on the cached small image first
			String imagePath = getContext().getCacheDir() + "/input.png";
			// A flag of -1 loads the file unchanged, keeping any alpha channel.
			image = Highgui.imread(imagePath, -1);
			
			
			if (image.empty()){
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw(hde);
			}
			applySuccess = false;
			// error code 1004 means the filter should be retried
			while(!applySuccess){
				try{
					image = filter.save(image);
					boolean success = BitmapUtils.saveSmallMat(image,getContext());
					if(!success){
						
						
						// A failed save returns false at once, without a retry.
						return false;
						
					}
					applySuccess = true;
				}catch(HDException e){
					if(e.getCode() == ExceptionCodes.OUT_OF_MEMORY_ERROR);
					else{
						throw new HDException(e.getMessage()); 
					}
				}
			}
			// Reset so the HD loop below starts unfinished.
			applySuccess = false;
			image.release();
			
			
			// The HD mat is built from the bitmaps named in requiredBitmapsSave.
			mat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave, getContext());

			if (mat.empty()){
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw(hde);
			}

			while(!applySuccess){
				try{
					mat = filter.save(mat);
					boolean success = BitmapUtils.saveHDMat(mat, getContext());
					if(!success)
						return false;
					applySuccess = true;
				}catch(HDException e){
					if(e.getCode() == ExceptionCodes.OUT_OF_MEMORY_ERROR);
					else{
						throw new HDException(e.getMessage()); 
					}
				}
			}
			mat.release();

		}
		return true;
	}

	@Override
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType) throws HDException {
		// Only a null action or "stopTracking" runs the filter; any other action type returns true
		// at once.
		if(seekBarActionType != null && !seekBarActionType.equals("stopTracking")){
			return true;
		}
		executeSuccess = false;
		if (seekbarName != null && seekbarName.equalsIgnoreCase(SEEKBAR_AMOUNT)) {
			
			// The amount is stored in the representation the filter received in init.
			filterRep.getAmount().setValueFromSeekBar(seekbarValue);
			
			// Each run filters a fresh copy of the original, so repeated moves do not stack.
			mBitmapCopy = Bitmap.createBitmap(mBitmap);

			while(!executeSuccess){
				try{
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;
					setImageBitmap(mBitmapCopy);
				}catch(HDException e){
					if(e.getCode() == ExceptionCodes.OUT_OF_MEMORY_ERROR);
					else{
						throw new HDException(e.getMessage()); 
					}
				}
			}
			
		}

		return true;
	}

	@Override
	public void SetBitmap(Bitmap bitmap) {
		setmBitmap(bitmap);
		setImageBitmap(bitmap);
		// Kept so that init can size the representation and the filter.
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		setScaleListener();
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	@Override
	public boolean release() {
		super.release();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}

		return true;
	}

	@Override
	public boolean init(String path) {

		superINIT();
		setFilter(new ImageFilterTempreature());
		JsonParser<TempreatureScriptObject> parser = new JsonParser<TempreatureScriptObject>();
		
		try{
			scriptObject = parser.DeSerialize(
					FileUtils.GetResourceDir(getContext()) + path, TempreatureScriptObject.class);
		}catch(HDException e){
			e.printStackTrace();
			return false;
		}
		// A null script makes init fail, just as a parse error does.
		if (scriptObject != null) {
			filterRep = (FilterRepresentationTempreature) scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth,mHeight, filterRep,getContext());
		} else
			return false;

		return true;
	}

	public void setFilter(ImageFilterTempreature filter) {
		this.filter = filter;
	}

	@Override
	public int[] setModeButton(String mode) {
		// No mode buttons, so null is returned.
		return null;
	}

}
