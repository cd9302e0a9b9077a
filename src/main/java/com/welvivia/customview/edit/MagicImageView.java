/*
 * Previews and applies a filter with a detail (clarity) setting and a saturation setting on an
 * image view. SetBitmap stores the bitmap and its size. init then uses that size to load the JSON
 * script, build the FilterRepresentationMagic and prepare the ImageFilterMagic, and renders a
 * first preview through Execute. Each Execute filters a fresh copy of mBitmap into mBitmapCopy and
 * displays it. Apply reruns the filter on the cached small and HD images and writes both back. The
 * filter shares two temporary PNGs in the cache directory, which init, Apply and release delete.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.adapter.edit.ImageFilterMagic;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.edit.FilterRepresentationMagic;
import com.welvivia.middlelayer.script.edit.MagicScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import java.io.File;

import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;

public class MagicImageView extends CustomViewEdit {
	
	private FilterRepresentationMagic filterRep;
	private ImageFilterMagic filter;
	private Bitmap mBitmap, mBitmapCopy;
	private int mWidth, mHeight;
	private final String SEEKBAR_DETAILS = "Details";
	private final String SEEKBAR_COLOR   = "Color";
	private MagicScriptObject scriptObject;
	private boolean applySuccess=false, executeSuccess=false;
	private String scriptAddress = null;
	private Context mContext;
	public MagicImageView(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	public boolean init(String scriptAddress) {
		// Only the first address is kept, so Revert always reloads the script that the first init
		// used.
		if(this.scriptAddress == null)
		   this.scriptAddress = scriptAddress;
		// Temporary files left by an earlier run are removed before the filter writes new ones.
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").delete();
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").delete();
		superINIT();
		setFilter(new ImageFilterMagic());
		boolean flag = false;
		try {
			// The script path is resolved against the resource directory, and a parse failure
			// makes init return false.
			scriptObject = new JsonParser<MagicScriptObject>()
				.DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptAddress, MagicScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
			return false;
		}
		if(scriptObject != null) {
			// mWidth and mHeight come from SetBitmap, so SetBitmap must run before init.
			filterRep = (FilterRepresentationMagic)scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep,getContext());
			try {
				// Renders the default preview at once. If this fails, the error is printed and
				// init returns false.
				Execute(null,0,null);
				flag = true;
			} catch (HDException e) {
				e.printStackTrace();
			}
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
		if(scriptAddress != null) {
			ResetVals(scriptAddress);
		}
	}
	@Override
	public boolean release(){
		// The parent is released first, then the temporary files are deleted and both bitmaps
		// recycled. A new SetBitmap is needed before the view is used again.
		super.release();
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").delete();
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").delete();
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
	private void ResetVals(String scriptAddress) {
		try {
			scriptObject = new JsonParser<MagicScriptObject>()
				.DeSerialize(FileUtils.GetResourceDir(getContext()) + scriptAddress, MagicScriptObject.class);
		} catch (HDException hde) {
			hde.printStackTrace();
		}
		if(scriptObject != null) {
			filterRep = (FilterRepresentationMagic)scriptObject.getFilterRepresentation(getContext(), mWidth, mHeight);
			filter.init(mWidth, mHeight, filterRep,getContext());
			try {
				Execute(null,0,null);
			} catch (HDException e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public boolean Save(){
		return false;
	}
	public ImageFilterMagic getFilter() {
		return filter;
	}
	public void setFilter(ImageFilterMagic filter) {
		this.filter = filter;
	}
	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	@Override
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType) throws HDException {
		if(seekBarActionType == null || seekBarActionType.equals("stopTracking")){
			// Clip limit and tile size are reset on every run, and the representation is pointed
			// at the two temporary PNGs in the cache directory.
			filterRep.setClipLimit(2.0f);
			filterRep.setTileSize(8);
			filterRep.setTempClahe1Address(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png");
			filterRep.setTempClahe2Address(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png");
			executeSuccess = false;
			if(seekbarName == null){
			}
			else if(seekbarName.equalsIgnoreCase(SEEKBAR_DETAILS)){
				filterRep.getClarity().setValueFromSeekBar(seekbarValue);
			}
			else {
				filterRep.getSaturation().setValueFromSeekBar(seekbarValue);
			}
			// Each run starts from a new copy of the unfiltered bitmap, so settings are not
			// applied on top of an earlier preview.
			mBitmapCopy = Bitmap.createBitmap(mBitmap);
			// retry while the filter fails with code 1004
			while(executeSuccess == false) {
				try {
					mBitmapCopy = filter.applyFilter(mBitmapCopy);
					executeSuccess = true;
					setImageBitmap(mBitmapCopy);
				} catch (HDException hde){
					if(hde.getCode() != ExceptionCodes.OUT_OF_MEMORY_ERROR){
						// Any other failure is rethrown as a new HDException that carries only the
						// message, so the original code is dropped.
						throw new HDException(hde.getMessage());
					}
				}
			}
		}
		return true;
	}
	@Override
	public boolean Apply() throws HDException{
		boolean applyAll = true;
		// The filter is released and its temporary files removed even when there is no preview to
		// apply.
		filter.release();
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").delete();
		if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").exists())
			new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").delete();
		if(mBitmapCopy!=null){
			localBitmap = null;
			mBitmapCopy.recycle();
			mBitmapCopy = null;
			if(mBitmap!=null){
				mBitmap.recycle();
				mBitmap = null;
			}
			Mat imgMat = Highgui.imread(getContext().getCacheDir() + "/input.png",Highgui.CV_LOAD_IMAGE_UNCHANGED);
			if(imgMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			applySuccess = false;
			while(applySuccess == false) {
				try {	
					imgMat = filter.save(imgMat);
					// A failed save returns false with no retry.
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
			if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").exists())
				new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_1.png").delete();
			if(new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").exists())
				new File(FileUtils.GetCacheDir(getContext()) + "temp_clahe_2.png").delete();
			applySuccess = false;
			imgMat.release();
			// The HD Mat is built from the representation's requiredBitmapsSave setting.
			imgMat = BitmapUtils.getCalibratedHDMat(filterRep.requiredBitmapsSave, getContext());
			// An empty HD Mat ends Apply with code 1005.
			if(imgMat.empty()) {
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				hde.setMessage("Restart the Application as one or more Cache Files are missing");
				throw hde;
			}
			while(applySuccess == false) {
				try {
					int imh = filter.getFilterRep().getTileSize();
					filter.getFilterRep().setTileSize(imh);
					if(mContext!=null){
						FileUtils.getAvailableInternalStorage(mContext);
					}
					imgMat = filter.save(imgMat);
					
					// A failed HD write ends Apply with false, after the small image has already
					// been saved.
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
