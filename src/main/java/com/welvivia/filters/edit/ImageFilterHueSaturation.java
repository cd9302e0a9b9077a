/*
 * Adjusts saturation and, when the representation carries a hue amount, rotates hue, both through
 * one Android ColorMatrix drawn over a Bitmap. applyFilter paints the bitmap onto a Canvas backed
 * by itself. save converts an OpenCV BGR Mat to an RGBA Bitmap, runs the same matrix, and converts
 * back. adjustSaturation maps the slider value to a saturation factor, and adjustHue appends a
 * rotation matrix whose angle cleanValue clamps. The representation must be set through init or
 * the constructor before either apply path runs.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationHueSaturation;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ImageFilterHueSaturation extends ImageFilterImpl {
	
	private String mName = "saturation";
	private int mWidth;
	private int mHeight;
	private FilterRepresentationHueSaturation filterRep;

	public ImageFilterHueSaturation() {
		
	}
	
	public ImageFilterHueSaturation(FilterRepresentationHueSaturation saturation) {
		setFilterRep(saturation);
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		// A Canvas backed by the bitmap itself needs a mutable bitmap; drawing overwrites the
		// input pixels, which is why the same object is returned.
		Canvas canvasResult = new Canvas(bitmap);
		Paint paint = new Paint();         
		android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
		// The saturation amount is read without a null check, unlike the hue amount below, so the
		// representation must carry it.
		cm.setSaturation(adjustSaturation(filterRep.getSaturationAmount().getValue()));
		if(filterRep.getHueAmount() != null) {
			adjustHue(cm, filterRep.getHueAmount().getValue());
		}
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);  
		canvasResult.drawBitmap(bitmap, 0, 0, paint);		
		return bitmap;
	}

	@Override
	public Mat save(Mat matImage) throws HDException {
		
		Bitmap processed = Bitmap.createBitmap(matImage.cols(), matImage.rows(), Bitmap.Config.ARGB_8888);
		// The conversion is done in place, so the caller's Mat becomes four-channel RGBA before
		// its pixels are copied out.
		Imgproc.cvtColor(matImage, matImage, Imgproc.COLOR_BGR2RGBA);
		
		Utils.matToBitmap(matImage, processed);
		
		matImage.release();
		
		Canvas canvasResult = new Canvas(processed);
		
		Paint paint = new Paint();         
		
		
		android.graphics.ColorMatrix cm = new android.graphics.ColorMatrix();
		cm.setSaturation(adjustSaturation(filterRep.getSaturationAmount().getValue()));
		if(filterRep.getHueAmount() != null) {
			adjustHue(cm, filterRep.getHueAmount().getValue());
		}
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);  

		canvasResult.drawBitmap(processed, 0, 0, paint);
		
		// The released Mat is refilled with the filtered pixels
		Utils.bitmapToMat(processed, matImage);
		// bitmapToMat yields RGBA, so this restores the three-channel BGR layout the caller passed
		// in.
		Imgproc.cvtColor(matImage, matImage, Imgproc.COLOR_RGBA2BGR);
		
		processed.recycle();

		return matImage;
	}

	@Override
	public boolean release() {
		return false;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public FilterRepresentationHueSaturation getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationHueSaturation filterRep) {
		this.filterRep = filterRep;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRepresentation, Context context) {
		this.filterRep = (FilterRepresentationHueSaturation) filterRepresentation;
		this.mWidth = width;
		this.mHeight = height;
		return true;
	}
	
	/**
	 * Maps -100..100 onto a ColorMatrix saturation factor. For example, -50 gives 50/100 = 0.5, 0
	 * keeps 1 (unchanged), 50 gives 1 + 50/100 = 1.5, and -100 gives 0, which is full grey. Values
	 * outside this range are not clamped.
	 */
	public float adjustSaturation(int saturation)
	{
	    float s = 1;
	    if (saturation < 0) {
	        s = (saturation + 100) / (float)100;
	    }
	    if (saturation > 0) {
	        s = 1 + (saturation*1) / (float)100;
	    }
	    return s;
	}

	void adjustHue(ColorMatrix cm, float value) {
		// Clamps the angle to -180..180 degrees and converts it to radians, so 90 becomes PI/2 and
		// 270 is treated as 180.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value != 0)
        {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            // Hue rotation around the grey axis, built from the luminance weights 0.213, 0.715 and
            // 0.072; the alpha row and column stay identity.
            float[] mat = new float[]
            {
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * 0.143f, lumG + cosVal * (1 - lumG) + sinVal * 0.140f, lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
            };
            // postConcat applies this rotation after the saturation already set in cm.
            cm.postConcat(new ColorMatrix(mat));
        }
		
	
	}
	
	/**
	 * Returns p_val bounded to [-p_limit, p_limit].
	 */
	float cleanValue(float p_val, float p_limit)
    {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

	@Override
	public Object applyFilterLive(Object input) throws HDException {		
		FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
		return null;
	}

	@Override
	public boolean initLive(int width, int height,
			FilterRepresentation filterRepresentation, Context context) {
		return false;
	}


}
