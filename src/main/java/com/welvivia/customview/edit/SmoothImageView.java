/*
 * Previews and applies a median blur whose diameter comes from one seekbar. SetBitmap stores the
 * bitmap and its size. init parses the JSON script at the given path exactly as passed, with no
 * resource-directory prefix, and sets up FilterRepresentationMedianBlur and ImageFilterMedianBlur
 * with that size. Execute blurs a fresh copy of mBitmap into mBitmapCopy for display. Apply runs
 * the same filter on the cached input.png and input_hd.png, using Android bitmaps rather than
 * OpenCV Mats, and overwrites each file in place.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterMedianBlur;
import com.welvivia.filters.representation.edit.FilterRepresentationMedianBlur;
import com.welvivia.middlelayer.script.edit.MedianBlurScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;

import java.io.File;

public class SmoothImageView extends CustomViewEdit {
	
	private FilterRepresentationMedianBlur filterRep;
	private ImageFilterMedianBlur filter;
	private Bitmap mBitmap, mBitmapCopy;
	private int mWidth, mHeight;
	private final String SEEKBAR_AMOUNT = "amount";
	private MedianBlurScriptObject scriptObject;
	private boolean applySuccess=false, executeSuccess=false;
	
	public SmoothImageView(Context context) {
		super(context);
	}
	@Override
	public boolean init(String scriptAddress) {
		superINIT();
		setFilter(new ImageFilterMedianBlur());
		try {
			scriptObject = new JsonParser<MedianBlurScriptObject>()
				.DeSerialize(scriptAddress, MedianBlurScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}
		boolean flag = false;
		if(scriptObject != null) {
			// The size comes from SetBitmap, which must run before init.
			filterRep = (FilterRepresentationMedianBlur)scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep,getContext());
			flag = true;
		}
		return flag;
	}
	@Override
	public void SetBitmap(Bitmap bitmap){
		setmBitmap(bitmap);
		setImageBitmap(mBitmap);
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();
		setScaleListener();
	}
	
	@Override
	public int[] setModeButton(String modeName) {
		return null;
	}
	@Override
	public void Revert(){
		setImageBitmap(mBitmap);
		if(mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
	}
	@Override
	public boolean release(){
		super.release();
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if(mBitmapCopy != null) {
			mBitmapCopy.recycle();
			mBitmapCopy = null;
		}
		return true;
	}
	@Override
	public boolean Save(){
		return false;
	}
	public void setFilter(ImageFilterMedianBlur filter) {
		this.filter = filter;
	}
	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	@Override
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType) throws HDException {
		if(seekBarActionType == null || seekBarActionType.equals("stopTracking")){
			executeSuccess = false;
			if(seekbarName == null){
			}
			else if(seekbarName.equalsIgnoreCase(SEEKBAR_AMOUNT)){
				filterRep.getDiameter().setValueFromSeekBar(seekbarValue);
				// medianBlur takes only an odd diameter: an even one goes up by one
				if(filterRep.getDiameter().getValue()%2 == 0){
					// For example, a seekbar position that yields a diameter of 4 is stored as 5
					// through setDirectValue.
					filterRep.getDiameter().setDirectValue(filterRep.getDiameter().getValue()+1);
				}
				// Every preview starts from the unblurred bitmap, so repeated moves do not blur an
				// already blurred image.
				mBitmapCopy = Bitmap.createBitmap(mBitmap);
				// retry while the filter fails with code 1004
				while(executeSuccess == false) {
					try {
						mBitmapCopy = filter.applyFilter(mBitmapCopy);
						executeSuccess = true;
						setImageBitmap(mBitmapCopy);
					} catch (HDException hde){
						if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
							// Other failures are rethrown as a new HDException holding only the
							// message, so the original code is dropped.
							throw new HDException(hde.getMessage());
						}
					}
				}
			}
		}
		return true;
	}
	
	
	@Override
	public boolean Apply() throws HDException{
		boolean applyAll = true;
		if(mBitmapCopy!=null){
			localBitmap = null;
			mBitmapCopy = null;
			mBitmap.recycle();
			mBitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The same options are reused for the HD decode, so both passes hand the filter
			// ARGB_8888 bitmaps.
			mBitmap = BitmapFactory.decodeFile(getContext().getCacheDir() + File.separator + "input.png",options);
			// A missing cache file is reported with code 1005.
			if(mBitmap==null) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			applySuccess = false;
			while(applySuccess == false) {
				try {
					mBitmap = filter.applyFilter(mBitmap);
					applySuccess = true;
					if(!BitmapUtils.SaveBitmap(mBitmap, getContext().getCacheDir() + File.separator + "input.png", getContext(),false)){
						return false;
					}
				} catch(HDException hde){
					if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hde.getMessage());
					}
				}
			}
			applySuccess = false;
			mBitmap.recycle();
			mBitmap = null;
			mBitmap = BitmapFactory.decodeFile(getContext().getCacheDir() + File.separator + "input_hd.png", options);
			if(mBitmap==null) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			while(applySuccess == false) {
				try {
					mBitmap = filter.applyFilter(mBitmap);
					applySuccess = true;
					// A failed HD write returns false after the small file has already been
					// overwritten.
					if(!BitmapUtils.SaveBitmap(mBitmap, getContext().getCacheDir() + File.separator + "input_hd.png", getContext(),false)){
						return false;
					}
				} catch(HDException hde){
					if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hde.getMessage());
					}
				}
			}
		}
		// mBitmap is left holding the blurred HD bitmap, which release recycles later.
		return applyAll;
	}
	
}
