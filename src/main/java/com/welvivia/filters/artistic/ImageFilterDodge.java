/*
 * Turns an image into a grayscale sketch, then can lay a flat colour, a paper texture and a shader
 * over it. ImageFilterBasicArtistic.dodge reads a gray copy of the input and writes into a
 * single-channel canvas that starts white. applyPaint then composites the three layers in the
 * order given by effectOrder. applyFilter overwrites the bitmap it is given, save turns a BGR Mat
 * into a new BGR Mat, and applyFilterLive handles NV21 camera frames, reusing cached Mats and a
 * cached bitmap across frames. setParams runs on every pass, so changes in the representation show
 * on the next call.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationDodge;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class ImageFilterDodge extends ImageFilterImpl { 
	
	/**
	 * Output size. Every Sketch Mat, output bitmap and paper bitmap is built at this size, and
	 * setParams derives the blur radius and sigma from it.
	 */
	private int mWidth;
	private int mHeight;
	
	/* Effect parameters */
	private int mBrightness, mThickness, mGaussianR, noise;
	private float mSigma;
	
	private PorterDuff.Mode paperMode,colorMode, shaderMode;
	private int color;
	
	/* Paper aspects */
	String paperAddress = null;
	/* Class objects */
	Canvas canvas = null;
	/**
	 * Buffers kept between live frames; only releaseLive frees them.
	 */
	Mat Gray = null;
	Mat Sketch = null;
	Mat mat;
	Bitmap bitmap = null;
	Bitmap paper = null;
	Shader shader = null;
	FilterRepresentationDodge filter;
	Paint paintPaper = null;
	Context context = null;
	Scalar scalar;
	private String mName = "Dodge";
	ImageFilterBasicArtistic basic;
	/**
	 * Stays -1 until setParams copies it from the representation. applyPaint composites only when
	 * it is above zero.
	 */
	int effectOrder;
	
	public ImageFilterDodge() {
	}
	
	public ImageFilterDodge(int w, int h, FilterRepresentationDodge filter, Context context) {

		basic = new ImageFilterBasicArtistic();
		mWidth = w;
		mHeight = h;
		this.filter = filter;
		paintPaper = new Paint();
		this.effectOrder = -1;
	}

	@Override
	public boolean init(int w, int h, FilterRepresentation filterRep, Context context) {
		
		basic = new ImageFilterBasicArtistic();
		mWidth = w;
		mHeight = h;
		this.filter = (FilterRepresentationDodge)filterRep;
		paintPaper = new Paint();
		this.effectOrder = -1;
		return true;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		
		if(Gray == null)
			Gray = new Mat();
		
		try {
			// The true flag asks OpenCV to un-premultiply alpha while copying the bitmap into
			// Gray.
			Utils.bitmapToMat(bitmap, Gray, true);
		}
		catch (Exception e) {}
		
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		
		Scalar scalar=new Scalar(255);
		// A local Sketch filled with 255, so dodge draws onto white. It hides the field of the
		// same name, which only the live path uses.
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		
		setParams();
		
		// The int cast truncates sigma; for example 22.5 becomes 22.
		basic.dodge(Gray, Sketch, mBrightness, mThickness, mGaussianR, (int)mSigma, noise, 1);
		Gray.release();

		// The sketch is written back into the caller's bitmap, so the input is overwritten and
		// then returned.
		Utils.matToBitmap(Sketch, bitmap);
		Sketch.release();
		
		// Nulling canvas makes the apply helpers wrap this bitmap in a new Canvas instead of
		// drawing into one bound to an earlier bitmap.
		canvas = null;
		applyPaint(bitmap);

		return bitmap;
	}	
	
	@Override
	public Mat save(Mat src) {
		// save expects BGR input. The caller's Mat is converted in place and released below, so
		// the caller must not use it afterwards.
		Imgproc.cvtColor(src, src, Imgproc.COLOR_BGR2GRAY);
		
		Scalar scalar=new Scalar(255);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		
		setParams();
		 
		basic.dodge(src, Sketch, mBrightness, mThickness, mGaussianR, (int)mSigma, noise, 1);
		// release() nulls basic after the dodge step, so init must run again before any later
		// applyFilter or save.
		release();
		
		src.release();
		
		
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(Sketch, bitmap);
		Sketch.release();
		
		canvas = null;
		applyPaint(bitmap);

		
		// Drops the canvas, paint and paper after compositing, so save keeps no bitmap between
		// calls.
		canvas = null;
		paintPaper = null;
		
		if(paper != null) {
			paper.recycle();
			paper = null;
		}
		Mat temp = new Mat();
		Utils.bitmapToMat(bitmap, temp);
		bitmap.recycle();
		
		// Android bitmaps are RGBA; converting to BGR matches the layout save received.
		Imgproc.cvtColor(temp, temp, Imgproc.COLOR_RGBA2BGR);
		return temp;
	}
	
	@Override
	public boolean release() {
		
		basic = null;
		canvas = null;
		paintPaper = null;
		
		if(paper != null) {
			paper.recycle();
			paper = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		
		release();
		
		if(Gray != null) {
			Gray.release();
			Gray = null;
		}
		if(Sketch != null) {
			Sketch.release();
			Sketch = null;
		}
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if(mat != null) {
			mat.release();
			mat = null;
		}
		return super.releaseLive();
	}
	
	/**
	 * Copies effect settings from the representation. Blur size grows with resolution: a width of
	 * 1600 gives mGaussianR = 1600*15/800 = 30, and a height of 1200 gives mSigma = 22.5.
	 */
	public void setParams() {
		
		mBrightness = filter.getBrightness().getValue();
		mThickness	= filter.getThickness().getValue();
		noise 		= filter.getNoise().getValue();
		paperMode	= filter.getPaperMode();
		colorMode	= filter.getColorMode();
		color 		= filter.getColor();
		paperAddress= filter.getPaper();
		effectOrder = filter.getEffectOrder();
		shader 		= filter.getShader();
		shaderMode 	= filter.getShaderMode();
		
		
		mGaussianR 	= (int) ((double)mWidth*15.0/(double)(800));
		mSigma 		= (float) ((double)mHeight*(double)15/(double)(800));

		
	}
	
	/**
	 * Replaces the cached paper. A non-null path is decoded as mutable and scaled to the output
	 * size; a null path frees the current paper.
	 */
	public void setPaper(String address) {
		
		paperAddress = address;
		if(address != null) {
			
			if(paper != null) {
				paper.recycle();
				paper = null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable=true;
			paper		= BitmapFactory.decodeFile(address, options);
			if(paper != null)
				paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);

		}
		else {
			if(paper != null) {
				paper.recycle();
				paper = null;
			}
		}	
	}
	
	/**
	 * Does nothing while effectOrder is zero or below. Otherwise it loads the paper lazily, or
	 * frees it when no path is set. Orders 1 to 6 are the six orderings of colour, paper and
	 * shader, and later layers draw over earlier ones. A value above 6 only loads or frees the
	 * paper.
	 */
	public void applyPaint(Bitmap bitmap) {
		if(effectOrder > 0) {
		if(paperAddress != null) {
			
			if(paper == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable=true;
				paper		= BitmapFactory.decodeFile(paperAddress, options);
				if(paper != null)
					paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
			}
		}
		else {
			if(paper != null) {
				paper.recycle();
				paper = null;
			}
		}
		
		if(effectOrder == 1) {
			applyColor(bitmap);
			applyPaper(bitmap);
			applyShader(bitmap);
		}
		else if(effectOrder == 2) { 
			applyColor(bitmap);
			applyShader(bitmap);
			applyPaper(bitmap);
		}
		else if(effectOrder == 3) { 
			applyShader(bitmap);
			applyPaper(bitmap);
			applyColor(bitmap);
		}
		else if(effectOrder == 4) { 
			applyPaper(bitmap);
			applyShader(bitmap);
			applyColor(bitmap);
		}		
		else if(effectOrder == 5) { 
			applyPaper(bitmap);
			applyColor(bitmap);
			applyShader(bitmap);
		}
		else if(effectOrder == 6) { 
			applyShader(bitmap);
			applyColor(bitmap);
			applyPaper(bitmap);
		}
		}

	}

	void applyColor(Bitmap bitmap) {
		
		// Opaque black and fully transparent both mean no colour. Any other colour is blended over
		// the whole bitmap with colorMode.
		if(color != Color.argb(255, 0, 0, 0) && color != Color.TRANSPARENT) {
			if(canvas == null)
				canvas = new Canvas(bitmap);
			
			canvas.drawColor(color, colorMode);
		}
	}
	
	void applyPaper(Bitmap bitmap) {
		
		if(paper != null) {
			if(canvas == null)
				canvas = new Canvas(bitmap);
			
			if(paintPaper == null)
				paintPaper = new Paint();

			// paintPaper is shared with applyShader, which sets a shader on it. Without the reset,
			// the paper draw would pick up that shader and its mode.
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(paperMode));
			
			if(paper != null) 
				canvas.drawBitmap(paper, 0, 0, paintPaper);
		}
	}
	
	void applyShader(Bitmap bitmap) {
		if (shader != null) 
		{
			if (paintPaper == null)
				paintPaper = new Paint();
			
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));
			paintPaper.setShader(shader);
			
			if (canvas == null)
				canvas = new Canvas(bitmap);
			
			// drawPaint fills the whole canvas with the shader, combined with the existing pixels
			// through shaderMode.
			canvas.drawPaint(paintPaper);
		}
	}
	
	@Override
	public Object applyFilterLive(Object res) throws HDException {
		
		Object data = FilterUtils.inputConversions(filter, mWidth, mHeight, inputConversionBitmap, inputConversionMat, res);
		
		if(Gray == null)
			Gray = new Mat();

		// The converted input is treated as an NV21 frame, and only its luma plane becomes Gray.
		Imgproc.cvtColor((Mat)data, Gray, Imgproc.COLOR_YUV2GRAY_NV21);

		if(Sketch == null) {
			// Allocated once, then refilled each frame with scalar. scalar and context are set
			// only in initLive, so the live path needs initLive first.
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
			}
		Sketch.setTo(scalar);
		
		setParams();
		
		basic.dodge(Gray, Sketch, mBrightness, mThickness, mGaussianR, (int)mSigma, noise, 1);
		
		if(bitmap == null)
			bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		if(paperAddress != null ) {
			
			if(paper == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable=true;
				paper = BitmapFactory.decodeFile(paperAddress, options);
				if(paper != null) {
					// Scaled to height by width and then turned 90 degrees, so the result fits the
					// preview. For example, a 640x480 preview gets a 480x640 paper that rotates to
					// 640x480. The back camera rotates by -90; any other facing mirrors
					// horizontally and then rotates by +90.
					paper = Bitmap.createScaledBitmap( paper, mHeight, mWidth, true);
				
					// Orient the paper to match the camera preview
					SharedPreferences mPrefs1 = context.getSharedPreferences("ArtisticCameraPrefFile", 0);
					String temp = mPrefs1.getString("Camera_Facing", "");
					if(temp.equalsIgnoreCase("back")) {
						Matrix matrix = new Matrix();
			            matrix.postRotate(-90);
					
						paper = Bitmap.createBitmap(paper, 0, 0, paper.getWidth(), paper.getHeight(), matrix, true);
					}
					else {
						Matrix matrix = new Matrix();
						matrix.postScale(-1, 1);
		            	matrix.postRotate(90);
		            	paper = Bitmap.createBitmap(paper, 0, 0, paper.getWidth(), paper.getHeight(), matrix, true);
					}
				}
			}
		}		
		
		// Either result is a cached object that the next frame overwrites. The Mat form drops
		// alpha and is returned as RGB.
		if(filter.outputIsMat){	
			Utils.matToBitmap(Sketch, bitmap);
			
			canvas = null;
			applyPaint(bitmap);
			
			if(mat == null) 
				mat = new Mat();
			Utils.bitmapToMat(bitmap, mat);
	
			Imgproc.cvtColor(mat, mat,Imgproc.COLOR_RGBA2RGB);
			return mat;
		
		}else{
			Utils.matToBitmap(Sketch, bitmap);
			
			canvas = null;
			applyPaint(bitmap);
			
			return bitmap;
		}
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterRep, Context context) {
		
		// Same as init, plus the context and the white fill value that only applyFilterLive uses.
		basic = new ImageFilterBasicArtistic();
		mWidth = width;
		mHeight = height;
		this.filter = (FilterRepresentationDodge)filterRep;
		paintPaper = new Paint();
		this.effectOrder = -1;
		this.context = context;
		scalar=new Scalar(255);
		
		return true;
	}

}
