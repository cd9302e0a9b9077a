/*
 * Frames an image with a mask chosen by its orientation, handing all pixel work to a channel-blend
 * filter. The constructor copies the portrait or landscape mask from the resource directory into
 * the cache directory. It then builds a blend representation that points at that copy, so
 * applyFilter, save and setMode all pass through to one ImageFilterChannelBlend. setRotation and
 * setFlip rewrite the cached mask file in place and then have the blend mode release its mask. The
 * constructor must therefore have completed its copy before any of these are called.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.channelblend.ChannelBlend;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationFrame;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.core.Mat;

public class ImageFilterFrame implements ImageFilter {

	/**
	 * Cache file name of the copied mask: "mask_overlay" followed by the source extension, for
	 * example ".png". It stays null until the constructor assigns it.
	 */
	String outFileName;
	/**
	 * No method in this class fills mInput or mask; they are only released in release().
	 */
	Mat mInput = new Mat();
	Mat mask = new Mat();
	/**
	 * Still at its default false when the constructor passes it to the blend representation.
	 */
	boolean isFast;
	String mName = "Mask";
	int mWidth;
	int mHeight;
	FilterRepresentationChannelBlend blendRep;
	ImageFilterChannelBlend blendFilter;
	private FilterRepresentationFrame filterRep;
	Context context;

	static String TAG = "Image Filter Mask";

	public ImageFilterFrame(int width, int height,
			FilterRepresentationFrame filterRep, Context context) {

		this.filterRep = filterRep;
		String maskAddress = "";
		new File(FileUtils.GetCacheDir(context)+ "/" + outFileName).delete();
		// A square image counts as portrait, so 1080x1080 takes the portrait mask.
		if(height>=width){
			maskAddress = filterRep.getPortraitMask();
		}
		else{
			maskAddress = filterRep.getLandscapeMask();
		}
		// Keeps the extension including its dot, so "a/b.png" gives ".png". The mask path must
		// contain a '.', or substring(-1) throws.
		String mime = maskAddress.substring(maskAddress.lastIndexOf('.'));
		
		outFileName = "mask_overlay"+mime;
		File inFile = new File(FileUtils.GetResourceDir(context) + maskAddress);
		File outFile = new File(context.getCacheDir() + "/" + outFileName);
		//Copy the frame to cache folder
		try {
			// On a missing or unreadable file the constructor returns here. blendRep, blendFilter,
			// mWidth, mHeight and context are then left unset, and every delegating method would
			// meet a null blendFilter.
			FileUtils.copyFile(new FileInputStream(inFile), new FileOutputStream(outFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// The blend representation reads the cached copy, not the resource file. This is why
		// rewriting that copy in setRotation and setFlip changes what later blends use.
		blendRep = new FilterRepresentationChannelBlend("ChannelBlend",
				filterRep.getBlendMode(), context.getCacheDir() + "/"
						+ outFileName, filterRep.getAlpha(), isFast);
		blendFilter = new ImageFilterChannelBlend(width, height, blendRep,
				context);
		mWidth = width;
		mHeight = height;
		this.context = context;

	}

	/**
	 * Only replaces the stored fields; blendFilter and blendRep are not rebuilt, so a new
	 * representation passed here does not change the mask or the blend mode.
	 */
	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRep, Context context) {
		mName = "Mask";
		this.filterRep = (FilterRepresentationFrame) filterRep;
		this.mWidth = width;
		this.mHeight = height;
		this.context = context;
		return true;
	}

	/**
	 * Live preview is not supported: initLive and releaseLive return false and applyFilterLive
	 * returns null.
	 */
	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRep, Context context) {
		return false;
	}

	@Override
	public Bitmap applyFilter(Bitmap input)throws HDException {
		return blendFilter.applyFilter(input);
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		return null;
	}

	/**
	 * Frees only the two Mats owned here, and nulls them so a second call does nothing;
	 * blendFilter is not released by this method.
	 */
	@Override
	public boolean release() {
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}
		if (mask != null) {
			mask.release();
			mask = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		return false;
	}

	@Override
	public Mat save(Mat saveMat)throws HDException {
		return blendFilter.save(saveMat);
	}

	public void setMode(int mWidth2, int mHeight2, String key) {
		
		blendFilter.changeMode(mWidth2, mHeight2, key);
		
	}
	
	/**
	 * Changes the alpha object held by blendRep, so the next blend picks up the new seek-bar value
	 * without rebuilding the filter.
	 */
	public void setAlpha(int value) {

		blendRep.getAlpha().setValueFromSeekBar(value);
		
	}

	/**
	 * Any value other than "clock" (case-insensitive) rotates the other way. A 90-degree turn
	 * swaps the sides, so a 1080x1920 mask becomes 1920x1080.
	 */
	public void setRotation(String rotation){
		Bitmap obmp;
		Matrix Rmatrix = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null when the file cannot be decoded, and the next line would then
		// throw on obmp.
		obmp = BitmapFactory.decodeFile(FileUtils.GetCacheDir(context)+ outFileName,opts);
		Log.i(TAG, "mask height and width = "+obmp.getHeight() + "  " + obmp.getWidth() );
		if(rotation.equalsIgnoreCase("clock")){
			Rmatrix = new Matrix();
			Rmatrix.postRotate(90);
			obmp = Bitmap.createBitmap(obmp, 0, 0, obmp.getWidth(),	obmp.getHeight(), Rmatrix, true);
		}
		else{
			Rmatrix = new Matrix();
			Rmatrix.postRotate(-90);
			obmp = Bitmap.createBitmap(obmp, 0, 0, obmp.getWidth(),	obmp.getHeight(), Rmatrix, true);
			
		}
		
		File saveFile = new File(FileUtils.GetCacheDir(context) + outFileName);
		OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            obmp.recycle();
            return;
        }

        // Re-encodes as JPEG at quality 100 whatever extension outFileName carries; JPEG keeps no
        // alpha channel.
        obmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
            Log.i(TAG, "bitmap rotation successful");
        } catch (IOException e) {
            e.printStackTrace();
            obmp.recycle();
            return;
        }
        // The mask is released only after the new file has been flushed and closed, so the blend
        // mode does not go on using the old mask. Both failure paths above return before reaching
        // this point.
        obmp.recycle();
        ((ChannelBlend)blendFilter.getMode()).releaseMask();
	}

	/**
	 * "x" (case-insensitive) mirrors left to right by negating x; any other value mirrors top to
	 * bottom. The size stays the same, unlike in setRotation.
	 */
	public void setFlip(String flip){
		Bitmap obmp;
		Matrix Rmatrix = null;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		obmp = BitmapFactory.decodeFile(FileUtils.GetCacheDir(context)+ outFileName,opts);
		Log.i(TAG, "mask height and width = "+obmp.getHeight() + "  " + obmp.getWidth() );
		if(flip.equalsIgnoreCase("x")){
			Rmatrix = new Matrix();
			Rmatrix.preScale(-1, 1);
			obmp = Bitmap.createBitmap(obmp, 0, 0, obmp.getWidth(),	obmp.getHeight(), Rmatrix, true);
		}
		else{
			Rmatrix = new Matrix();
			Rmatrix.preScale(1, -1);
			obmp = Bitmap.createBitmap(obmp, 0, 0, obmp.getWidth(),	obmp.getHeight(), Rmatrix, true);
			
		}
		
		File saveFile = new File(FileUtils.GetCacheDir(context) + outFileName);
		OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            obmp.recycle();
            return;
        }

        // Written back over the same cache file as JPEG at quality 100, exactly as setRotation
        // does.
        obmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
            Log.i(TAG, "bitmap flip successful");
        } catch (IOException e) {
            e.printStackTrace();
            obmp.recycle();
            return;
        }
        obmp.recycle();
        ((ChannelBlend)blendFilter.getMode()).releaseMask();
	}
}
