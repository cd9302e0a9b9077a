/*
 * Hue filter stage that keeps a hue representation and an image size for later calls. Either init
 * or the one-argument constructor supplies the representation, but only init records the width and
 * height. applyFilterLive passes that size to FilterUtils.inputConversions together with the
 * inherited conversion buffers. applyFilter and save return null, release reports false, and
 * applyFilterLive returns null after the conversion call, so no path hands an image back.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationHue;
import com.welvivia.utils.FilterUtils;

import org.opencv.core.Mat;

public class ImageFilterHue extends ImageFilterImpl
{
	private String mName = "hue";
	private int mWidth;
	private int mHeight;
	private FilterRepresentationHue filterRep;

	public ImageFilterHue()
	{
	}

	public ImageFilterHue(FilterRepresentationHue hue)
	{
		setFilterRep(hue);
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap)
	{
		return null;
	}

	@Override
	public Mat save(Mat matImage)
	{
		return null;
	}

	@Override
	public boolean release()
	{
		return false;
	}

	public boolean releaseLive()
	{
		return super.releaseLive();
	}

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	public FilterRepresentationHue getFilterRep()
	{
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationHue filterRep)
	{
		this.filterRep = filterRep;
	}

	@Override
	public boolean init(int width, int height,
			FilterRepresentation filterRepresentation, Context context)
	{
		// The cast throws ClassCastException if the representation is any other subtype.
		setFilterRep((FilterRepresentationHue) filterRepresentation);
		this.mWidth = width;
		this.mHeight = height;
		return true;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		// mWidth and mHeight are still zero here unless init ran first.
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		return false;
	}

}
