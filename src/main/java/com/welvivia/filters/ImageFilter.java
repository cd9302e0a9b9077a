/*
 * Defines the contract every image filter follows. A filter is set up with a size, a
 * representation and a Context through init or initLive. It then runs on a Bitmap, on a live
 * object, or on a Mat when saving, and is released afterwards.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.FilterRepresentation;

import org.opencv.core.Mat;

public interface ImageFilter {
	public boolean init(int width,int height,FilterRepresentation filterRep, Context context);
	public boolean initLive(int width,int height,FilterRepresentation filterRep, Context context);
	public Bitmap applyFilter(Bitmap input)throws HDException;
	public Object applyFilterLive(Object input)throws HDException;
	public Mat save(Mat saveMat)throws HDException;
	public boolean release();
	public boolean releaseLive();

	
}
