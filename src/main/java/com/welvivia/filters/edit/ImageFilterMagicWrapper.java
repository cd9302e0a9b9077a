/*
 * Adapts the wrapper representation into a FilterRepresentationMagic and delegates all image work
 * to an ImageFilterMagic. The four-argument constructor and init do the same setup. They copy
 * saturation, clarity, vibrance, clip limit and tile size, point the two temporary CLAHE image
 * paths into the cache directory, build the delegate, and delete any leftover copies of those
 * files. applyFilter and save only forward to the delegate, and release frees it and deletes the
 * temporary files again. The no-argument constructor leaves the delegate null, so init must run
 * before applying, saving or releasing.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvivia.adapter.edit.ImageFilterMagic;
import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationMagic;
import com.welvivia.filters.representation.edit.FilterRepresentationMagicWrapper;
import com.welvivia.utils.FileUtils;
import com.welvivia.utils.FilterUtils;

import java.io.File;

import org.opencv.core.Mat;

public class ImageFilterMagicWrapper extends ImageFilterImpl
{
	String mName = "Magic";
	int mWidth;
	int mHeight;
	FilterRepresentationMagicWrapper filterRep;
	FilterRepresentationMagic filterRepMagic;
	ImageFilterMagic filterMagic;
	Context context;

	// Constructors
	public ImageFilterMagicWrapper()
	{
	}

	public ImageFilterMagicWrapper(int width, int height,
			FilterRepresentationMagicWrapper filterRep, Context context)
	{
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = filterRep;
		this.context = context;

		filterRepMagic = new FilterRepresentationMagic("magic",
				filterRep.getSaturation(), filterRep.getClarity(),
				filterRep.getVibrance());
		filterRepMagic.setClipLimit(filterRep.getClipLimit());
		filterRepMagic.setTileSize(filterRep.getTileSize());
		// Both temporary paths sit in the cache directory of the given context; they are the same
		// files deleted below and in release.
		filterRepMagic.setTempClahe1Address(FileUtils.GetCacheDir(context)
				+ "temp_clahe_1.png");
		filterRepMagic.setTempClahe2Address(FileUtils.GetCacheDir(context)
				+ "temp_clahe_2.png");

		filterMagic = new ImageFilterMagic(width, height, filterRepMagic);
		// Removes files left from an earlier run, so the delegate starts without stale temporary
		// images.
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
					.delete();
		}
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
					.delete();
		}
		Log.i("ImageFilterMagicWrap", "mageFilterMagicWrapper initialized");
	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRepresentation, Context context)
	{
		mName = "Magic";
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = (FilterRepresentationMagicWrapper) filterRepresentation;
		this.context = context;

		// Repeats the constructor setup, so a filter built with the no-argument constructor ends
		// up in the same state.
		filterRepMagic = new FilterRepresentationMagic("magic",
				filterRep.getSaturation(), filterRep.getClarity(),
				filterRep.getVibrance());
		filterRepMagic.setClipLimit(filterRep.getClipLimit());
		filterRepMagic.setTileSize(filterRep.getTileSize());
		filterRepMagic.setTempClahe1Address(FileUtils.GetCacheDir(context)
				+ "temp_clahe_1.png");
		filterRepMagic.setTempClahe2Address(FileUtils.GetCacheDir(context)
				+ "temp_clahe_2.png");

		filterMagic = new ImageFilterMagic(width, height, filterRepMagic);
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
					.delete();
		}
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
					.delete();
		}
		Log.i("ImageFilterMagicWrap", "mageFilterMagicWrapper initialized");
		return true;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException
	{
		Log.i("ImageFilterMagicWrap", "mageFilterMagicWrapper apply called");
		return filterMagic.applyFilter(bitmap);
	}

	@Override
	public boolean release()
	{
		// The delegate is released before its temporary files are deleted; this needs a prior init
		// or full constructor, or filterMagic is null.
		filterMagic.release();
		
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_1.png")
					.delete();
		}
		if (new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
				.exists())
		{
			new File(FileUtils.GetCacheDir(context) + "temp_clahe_2.png")
					.delete();
		}
		return true;
	}

	@Override
	public boolean releaseLive()
	{
		return super.releaseLive();
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		// The live path only runs the input conversion and returns null; live work is not
		// delegated.
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		return false;
	}

	@Override
	public Mat save(Mat matImage) throws HDException
	{
		// Returns whatever Mat the delegate produces.
		return filterMagic.save(matImage);
	}
}
