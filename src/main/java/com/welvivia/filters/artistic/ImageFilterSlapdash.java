/*
 * Turns a picture into a painted look by blending three texture images (low, mid and high, read
 * from paths in the representation) under a sketch built from the picture's grayscale, then
 * tinting the result with a saturation and hue color matrix. The constructor or init loads low and
 * mid at the target size. applyFilter and save then each call setParams, build the gray image and
 * the sketch, load high, run the blend and draw the tint. The live path is separate: initLive
 * loads and rotates all three textures once, applyFilterLive reuses per-frame buffers for each
 * camera frame, and releaseLive frees them.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationSlapdash;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterSlapdash extends ImageFilterImpl{
	FilterRepresentationSlapdash filter;
	/**
	 * Slider values cached by setParams on every apply. mSat holds the factor returned by
	 * adjustSaturation, not the raw slider value.
	 */
	int mThickness, mAlpha, mLA, mThreshold, mGaussianR, mQuality, mHue;
	float mSigma, mSat;
	private int mWidth, mHeight;
	/**
	 * low and mid stay loaded between calls. high is reread from file for each still image because
	 * the blend leaves its output there. Gray is reused.
	 */
	Mat low = null, mid = null, high, Gray;
	ImageFilterBasicArtistic basic;
	ColorMatrix localColorMatrix;
	
	Paint localPaint;
	
	public ImageFilterSlapdash() { }
	
	public ImageFilterSlapdash(int width, int height, FilterRepresentationSlapdash slapdashRep,
			Context context) {		
		basic = new ImageFilterBasicArtistic();
		mWidth = width;
		mHeight = height;
		filter = slapdashRep;
		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		localColorMatrix = new ColorMatrix();
		
		low = new Mat();
		mid = new Mat();	
	
		// Textures are read as 3-channel color and stretched to exactly mWidth by mHeight, so they
		// line up pixel for pixel with the picture.
		Imgproc.resize(Highgui.imread(filter.getLow(), Highgui.IMREAD_COLOR), low, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getMid(), Highgui.IMREAD_COLOR), mid, new Size(mWidth, mHeight));
		
	}


	@Override
	public boolean init(int w, int h, FilterRepresentation representation,
			Context context) {
		basic = new ImageFilterBasicArtistic();
		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationSlapdash) representation;
		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		localColorMatrix = new ColorMatrix();
		
		low = new Mat();
		mid = new Mat();	
		
		Imgproc.resize(Highgui.imread(filter.getLow(), Highgui.IMREAD_COLOR), low, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getMid(), Highgui.IMREAD_COLOR), mid, new Size(mWidth, mHeight));
		
		return false;
	}
	/**
	 * Reads the representation's current values at the start of every apply, so slider changes
	 * between calls take effect.
	 */
	public void setParams(){
		mThickness =  filter.getThickness().getValue();
		mAlpha =  filter.getAlpha().getValue();
		mLA =  filter.getLA().getValue();
		
		mSat = adjustSaturation(filter.getSat().getValue());
		mHue = filter.getHue().getValue();		
		
		mThreshold = filter.getTheshold().getValue();
		mQuality = filter.getQuality();
		
		// blur radius and sigma scale with the image size
		mGaussianR = (int)((mWidth*15.0)/800.0);
		// Example: an 800x600 image gives a radius of 15 and a sigma of 11.25, which is passed on
		// as 11. A width of 400 gives 7.5, which is truncated to 7.
		mSigma= (float) ((mHeight*15.0)/800.0);
		
	}

	@Override
	public Bitmap applyFilter(Bitmap bmp) throws HDException {
		setParams();
		if(Gray == null)
			Gray = new Mat();
		if(high == null)
			high = new Mat();
		
		// The bitmap arrives as RGBA, hence the RGBA-to-gray step below. The input bitmap is
		// recycled right after the copy, so the caller must not use it again.
		Utils.bitmapToMat(bmp, Gray);
		
		bmp.recycle();
		
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		
		
		Scalar scalar = new Scalar(255);
		// The sketch starts all white (255) and is sized from mWidth and mHeight, so the input is
		// expected to match the size given to init.
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		
		basic.dodge(Gray, Sketch, 0, mThickness, mGaussianR, (int)mSigma, 247, mQuality);
		
		// After slapdash, high holds the blended image in BGR order, which is why it is converted
		// to RGBA before it is copied into the new bitmap.
		Imgproc.resize(Highgui.imread(filter.getHigh(), Highgui.IMREAD_COLOR), high, new Size(mWidth, mHeight));
		
		basic.slapdash(low, mid, high, Gray, Sketch, mThreshold, mLA, mAlpha);
		
		Gray.release();
		Sketch.release();
		
		Imgproc.cvtColor(high, high, Imgproc.COLOR_BGR2RGBA);
		bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(high, bmp);
		
		high.release();
		
		Canvas c = new Canvas(bmp);
		// reset drops the previous call's matrix. Saturation is set first and the hue rotation is
		// concatenated after it, so hue acts on the saturated colors.
		localColorMatrix.reset();
		localColorMatrix.setSaturation(mSat);
        adjustHue(localColorMatrix, mHue);
		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
        c.drawBitmap(bmp, 0, 0, localPaint);
        
        
		return bmp;
	}
	
	@Override
	public Mat save(Mat mat) throws HDException {
		// Same pipeline as applyFilter, but it takes a BGR Mat, releases it, and returns a new BGR
		// Mat.
		setParams();
		if(Gray == null)
			Gray = new Mat();
		if(high == null)
			high = new Mat();
		
		Imgproc.cvtColor(mat, Gray, Imgproc.COLOR_BGR2GRAY);
		mat.release();
		
		Scalar scalar = new Scalar(255);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		
		basic.dodge(Gray, Sketch, 0, mThickness, mGaussianR, (int)mSigma, 247, mQuality);
		
		Imgproc.resize(Highgui.imread(filter.getHigh(), Highgui.IMREAD_COLOR), high, new Size(mWidth, mHeight));
		
		basic.slapdash(low, mid, high, Gray, Sketch, mThreshold, mLA, mAlpha);
		
		Gray.release();
		Sketch.release();
		// low and mid are freed and nulled after a save, so init must run again before another
		// applyFilter or save.
		low.release();
		low = null;
		mid.release();
		mid = null;
		
		Imgproc.cvtColor(high, high, Imgproc.COLOR_BGR2RGBA);
		Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(high, bmp);
		high.release();
		
		Canvas c = new Canvas(bmp);
		localColorMatrix.reset();
		localColorMatrix.setSaturation(mSat);
        adjustHue(localColorMatrix, mHue);
		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
        c.drawBitmap(bmp, 0, 0, localPaint);
        
        Mat retImage = new Mat();
        // Reading the tinted bitmap back yields RGBA, which is converted to BGR to match the input
        // format.
        Utils.bitmapToMat(bmp, retImage);
        bmp.recycle();
		
        Imgproc.cvtColor(retImage, retImage, Imgproc.COLOR_RGBA2BGR);
        
		return retImage;
	}
	 

	@Override
	public boolean release() { 
		if(low!=null)
			low.release();
		if(mid!=null)
			mid.release();
		
		basic = null;
		localPaint = null;
		localColorMatrix = null;
		return true;
	}
	/*LIVE FILTER PROCESS*/
	Mat mat, Sketch, high2;
	Canvas can;
	Scalar scalar;
	Bitmap bmp;
	@Override
	public boolean releaseLive() {
		// Frees and nulls every live buffer and texture, so a later initLive starts from fresh
		// objects.
		if(mat != null){
			mat.release();
			mat = null;
		}
		if(Gray != null){
			Gray.release();
			Gray = null;
		}
		if(high2 != null){
			high2.release();
			high2 = null;
		}
		if(Sketch != null){
			Sketch.release();
			Sketch = null;
		}
		can = null;
		scalar = null;
		if(bmp != null){
			bmp.recycle();
			bmp = null;
		}
		if(low != null){
			low.release();
			low = null;
		}
		if(mid != null){
			mid.release();
			mid = null;
		}
		if(high != null){
			high.release();
			high = null;
		}
		localColorMatrix = null;
		localPaint = null;		
		return super.releaseLive();
	}
	
	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep,
			Context context) {
		
		basic = new ImageFilterBasicArtistic();
		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationSlapdash) rep;
		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		localColorMatrix = new ColorMatrix();
		
		low = new Mat();
		mid = new Mat();	
		high = new Mat();
		
		// Size takes width first, so these come out mHeight wide and mWidth tall. The transpose
		// below swaps the axes back to mWidth by mHeight.
		Imgproc.resize(Highgui.imread(filter.getLow(), Highgui.IMREAD_COLOR), low, new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getMid(), Highgui.IMREAD_COLOR), mid, new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getHigh(), Highgui.IMREAD_COLOR), high, new Size(mHeight, mWidth));
		
		// Converted to RGB here, unlike the still path, which keeps BGR, since the live output is
		// an RGB Mat or a bitmap.
		Imgproc.cvtColor(low, low, Imgproc.COLOR_BGR2RGB);
		Imgproc.cvtColor(mid, mid, Imgproc.COLOR_BGR2RGB);
		Imgproc.cvtColor(high, high, Imgproc.COLOR_BGR2RGB);
		
		bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		scalar = new Scalar(255);	
		SharedPreferences mSettings = context.getSharedPreferences("ArtisticCameraPrefFile",
                Context.MODE_PRIVATE);		
		// A missing or empty setting falls to the else branch, the same as a front camera.
		String position = mSettings.getString("Camera_Facing", "");
		// rotate the textures to match the camera orientation
		if (position.equalsIgnoreCase("back")) {
			// Transposing and then flipping around the x axis turns each texture a quarter turn.
			Core.flip(low.t(), low, 0);
			Core.flip(mid.t(), mid, 0);
			Core.flip(high.t(), high, 0);	
		} else {
			// The front camera path mirrors left to right both before and after the transpose.
			Core.flip(low, low, 1);
			Core.flip(low.t(), low, 1);
			Core.flip(mid, mid, 1);
			Core.flip(mid.t(), mid, 1);
			Core.flip(high, high, 1);
			Core.flip(high.t(), high, 1);
		}
		return true;
	
	}
	
	@Override
	public Object applyFilterLive(Object obj) 
			throws HDException {
		// The converted frame is treated as an NV21 YUV Mat, and only its luma becomes Gray.
		obj = FilterUtils.inputConversions(filter, mWidth, mHeight, inputConversionBitmap,
				inputConversionMat, obj);
		
		setParams();
		if(Gray == null)
			Gray = new Mat();
		// Allocated once at mWidth by mHeight with three channels; it receives the blended output
		// every frame.
		if(high2 == null)
			high2 = new Mat(mHeight, mWidth, CvType.CV_8UC3);
		Imgproc.cvtColor((Mat)obj, Gray, Imgproc.COLOR_YUV2GRAY_NV21);
		
		if(Sketch == null)
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
		// Resets the reused sketch to all 255, so each frame starts from the same white buffer as
		// a newly created one.
		Sketch.setTo(scalar);
		basic.dodge(Gray, Sketch, 0, mThickness, mGaussianR, (int)mSigma, 247, mQuality);
		basic.slapdashLive(low, mid, high, high2, Gray, Sketch, mThreshold, mLA, mAlpha);
		Object retImg = null;
		FilterRepresentationSlapdash slapdashRep = filter;
		if(slapdashRep.outputIsMat ) {
			// With saturation 1.0 and hue 0 the color matrix would change nothing, so high2 itself
			// is returned. The next frame overwrites it, so the caller must use it before then.
			if(mSat == 1.0f && mHue == 0) {
				retImg = high2;
			} else {
				Utils.matToBitmap(high2, bmp);
				// The canvas is bound to the shared bmp once and reused until releaseLive.
				if(can == null) {
					can = new Canvas(bmp);
				}
				localColorMatrix.reset();
				localColorMatrix.setSaturation(mSat);
		        adjustHue(localColorMatrix, mHue);
				localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
		        can.drawBitmap(bmp, 0, 0, localPaint);
		        
		        if(null == mat) {
		        	mat = new Mat();
		        }
		        Utils.bitmapToMat(bmp, mat);
		        // Drops alpha so the Mat output stays 3-channel like high2.
		        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);
		        retImg = mat;
			}
		} else {
			Utils.matToBitmap(high2, bmp);
			// Bitmap output always goes through the same bmp object, which is tinted only when a
			// setting is off neutral.
			if(mSat != 1.0f || mHue != 0) {
				if(can == null) {
					can = new Canvas(bmp);
				}
				localColorMatrix.reset();
				localColorMatrix.setSaturation(mSat);
		        adjustHue(localColorMatrix, mHue);
				localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));
		        can.drawBitmap(bmp, 0, 0, localPaint);
			}
			retImg = bmp;
		}
		
		return retImg;
	}
	
	/**
	 * Clamps value to plus or minus 180 degrees and converts it to radians, so 90 becomes pi/2. It
	 * then builds a hue rotation that keeps luminance, weighted 0.213, 0.715 and 0.072 for R, G
	 * and B, and concatenates it after the matrix already in cm. Zero leaves cm unchanged.
	 */
	void adjustHue(ColorMatrix cm, float value) {
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            float[] mat = new float[]
                    {
                        lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                        0, 0, 0, 1, 0,
                        0, 0, 0, 0, 1,
                    };
            ColorMatrix m =new ColorMatrix(mat);
            cm.postConcat(m);
        }
    }
    
    /**
     * Clamps to the range from -limit to limit, so 250 with a limit of 180 becomes 180.
     */
    float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    /**
     * Maps a slider value to a saturation factor. Negative values fall linearly to 0 at -100 (-50
     * gives 0.5). Positive values rise by 0.015 per step (100 gives 2.5). Zero gives 1.0, which
     * the live path treats as neutral.
     */
    public float adjustSaturation(int i) {
		float sat  =  1.0f;
		float sat_scaling = 1.0f;
		
		if (i < 0) {
			sat_scaling =  (i + 100) / (float) 100;
		} else if (i > 0) {
			sat_scaling = (1 + (3.0f / 200) * i);
		}
		sat = sat_scaling;
		return sat;
	}	

}
