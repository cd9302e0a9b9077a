/*
 * Previews and applies a sharpness filter on an image view, controlled by one seekbar. SetBitmap
 * stores the bitmap and its size. init loads the JSON script from the resource directory and
 * builds FilterRepresentationSharpness and ImageFilterSharpness with that size, but renders
 * nothing. Execute maps the seekbar to an odd amount, filters a fresh copy of mBitmap into
 * mBitmapCopy and shows it. Apply then runs the filter on the cached small and HD images and saves
 * both.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.ImageFilterSharpness;
import com.welvivia.filters.representation.edit.FilterRepresentationSharpness;
import com.welvivia.middlelayer.script.edit.SharpnessScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class SharpnessImageView extends CustomViewEdit {

	private FilterRepresentationSharpness filterRep;
	private ImageFilterSharpness filter;
	private Bitmap mBitmap, mBitmapCopy;
	private int mWidth, mHeight;
	private final String SEEKBAR_AMOUNT = "Sharpness";
	private SharpnessScriptObject scriptObject;
	private boolean applySuccess=false, executeSuccess=false;
	
	public SharpnessImageView(Context context) {
		super(context);
	}
	@Override
	public boolean init(String scriptAddress) {
		superINIT();
		setFilter(new ImageFilterSharpness());
		
		try {
			scriptObject = new JsonParser<SharpnessScriptObject>()
				.DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptAddress, SharpnessScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}
		boolean flag = false;
		if(scriptObject != null) {
			// The size comes from SetBitmap, so SetBitmap has to be called before init.
			filterRep = (FilterRepresentationSharpness)scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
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
		// Recycles both bitmaps, so the view needs a new SetBitmap before reuse.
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
	public void setFilter(ImageFilterSharpness filter) {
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
				// seekbarValue is treated as a percentage of the amount range and truncated toward
				// zero. For example, with a range of 1 to 15 and a value of 50, 1 + 14 * 0.5 gives
				// 8.
				int newval = (int)(filterRep.getAmount().getMinimum() + (filterRep.getAmount().getMaximum()-filterRep.getAmount().getMinimum())*seekbarValue/100.0f);
				// keep the amount odd and inside [minimum, maximum]
				if(newval<0){
					// Below zero, an even value steps down, away from zero. For a range of -9 to 9
					// and a value of 25, -4.5 truncates to -4 and becomes -5.
					if(newval%2 == 0){
						if(newval-1>=filterRep.getAmount().getMinimum()){
							newval--;
						}
					}
					else {
						// An odd value past a bound moves two steps back inward, so it stays odd.
						if(newval < filterRep.getAmount().getMinimum()){
							newval+=2;
						}
					}
				}
				else {
					// From zero upward, an even value steps up, so the 8 above becomes 9. If that
					// step would pass the maximum, the even value is kept.
					if(newval%2 == 0){
						if(newval+1<=filterRep.getAmount().getMaximum()){
							newval++;
						}
					}
					else {
						if(newval > filterRep.getAmount().getMaximum()){
							newval-=2;
						}
					}
				}
				filterRep.getAmount().setValue(newval);
			
				// Each run filters a new copy of the unfiltered bitmap, so previews do not
				// compound.
				mBitmapCopy = Bitmap.createBitmap(mBitmap);
				// retry while the filter fails with code 1004
				while(executeSuccess == false) {
					try {
						mBitmapCopy = filter.applyFilter(mBitmapCopy);
						executeSuccess = true;
						setImageBitmap(mBitmapCopy);
					} catch (HDException hde){
						if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
							// Other failures are rethrown as a new HDException with only the
							// message, so the original code is lost.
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
			applySuccess = false;
			localBitmap = null;
			mBitmapCopy.recycle();
			mBitmapCopy = null;
			if(mBitmap!=null){
				mBitmap.recycle();
				mBitmap = null;
			}
			Mat imgMat = Highgui.imread(getContext().getCacheDir() + "/input.png",Highgui.CV_LOAD_IMAGE_UNCHANGED);
			imgMat.cols();
			if(imgMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			while(applySuccess == false) {
				try {
					imgMat = filter.save(imgMat);
					if(!BitmapUtils.saveSmallMat(imgMat, getContext())){
						return false;
					}
					applySuccess = true;
				} catch(HDException hde){
					if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hde.getMessage());
					}
				}
			}
			applySuccess = false;
			imgMat.release();
			// The HD Mat is built from the representation's requiredBitmapsSave setting.
			imgMat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave,getContext());
			// An empty Mat means the HD cache files could not be read.
			if(imgMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			while(applySuccess == false) {
				try {
					imgMat = filter.save(imgMat);
					if(!BitmapUtils.saveHDMat(imgMat, getContext())){
						return false;
					}
					applySuccess = true;
				} catch(HDException hde){
					if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						throw new HDException(hde.getMessage());
					}
				}
			}
			imgMat.release();
		}
		return applyAll;
	}
	
}
