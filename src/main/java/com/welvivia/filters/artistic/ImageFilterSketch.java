/*
 * Turns camera frames or bitmaps into a pencil-sketch image, then layers optional colour,
 * paper-texture and shader effects on top. The four-argument constructor, init or initLive loads
 * four grayscale pencil textures sized to the frame. Each of applyFilterLive, applyFilter and save
 * then pulls the current settings through setParams, turns its input into a gray Mat, runs
 * basic.sketch with the textures, and paints the extra effects onto the result through applyPaint.
 * Textures, live buffers, the shared Canvas and the paper bitmap persist in fields between calls
 * until release or releaseLive frees them.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationSketch;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterSketch extends ImageFilterImpl {
	
	
	/**
	 * Bounds used by clamp for the brightness curve; PIE converts degrees to radians in
	 * getBrightnessBins.
	 */
	private final int MIN_LEVEL = 0;
	private final double PIE = Math.PI;
	private final int MAX_LEVEL = 255;
	private String mName = "Sketch";
	
	FilterRepresentationSketch filter;
	/**
	 * Copied from the representation by setParams before every sketch call; mGaussianR and mSigma
	 * are derived there from the frame size instead.
	 */
	private int mTheshold, mBrightness, mLevelAdjust;
	private int mAlpha, mThickness, mQuality, mGaussianR;
	private int mWidth, mHeight;
	private float mSigma;

	
	ImageFilterBasicArtistic basic ;

	/**
	 * Grayscale pencil textures sized to the frame, passed to basic.sketch on every call and freed
	 * by release.
	 */
	private Mat mPencil1 = null;
    private Mat mPencil2 = null;
    private Mat mPencil3 = null;
    private Mat mPencil4 = null;
    
    /**
     * Blend modes used by applyPaper, applyShader and applyColor respectively.
     */
    private PorterDuff.Mode paperMode ;
    private PorterDuff.Mode shaderMode;
    private PorterDuff.Mode colorMode;
    private int color;
	String paperAddress = null;
	Shader shader = null;
	/**
	 * Chooses the order of the three paint effects; init and initLive set -1 so applyPaint stays
	 * idle until setParams reads the real value.
	 */
	int effectOrder;
	/**
	 * Bound to the bitmap being painted; callers null it before applyPaint so a new Canvas targets
	 * that call's bitmap rather than an earlier one.
	 */
	Canvas canvas = null;
	Paint paintPaper = null;
	
	/**
	 * Same setup as init, except effectOrder keeps its default 0, which also leaves applyPaint
	 * idle until setParams runs.
	 */
	public ImageFilterSketch(int width, int height, FilterRepresentationSketch filter, Context context) {
		basic = new ImageFilterBasicArtistic();
		
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		
		mWidth = width;
		mHeight = height;
		this.filter = filter;
		paintPaper = new Paint();
		
		// Pencil textures are loaded as grayscale
		Imgproc.resize(Highgui.imread(filter.getPencil1(), 0),  
				mPencil1, new Size(mWidth, mHeight));
		// OpenCV Size takes width first, so each texture ends with mHeight rows and mWidth
		// columns, matching the sketch Mats.
		Imgproc.resize(Highgui.imread(filter.getPencil2(), 0),  
				mPencil2, new Size(mWidth, mHeight));
	    Imgproc.resize(Highgui.imread(filter.getPencil3(), 0),  
				mPencil3, new Size(mWidth, mHeight));
	    Imgproc.resize(Highgui.imread(filter.getPencil4(), 0),  
				mPencil4, new Size(mWidth, mHeight));
	    
	}

	/**
	 * Leaves every field unset; init or initLive has to run before any apply call.
	 */
	public ImageFilterSketch() {}

	@Override
	public boolean init(int width, int height, FilterRepresentation Filter, Context context) {
		basic = new ImageFilterBasicArtistic();
		
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();

		mWidth = width;
		mHeight = height;
		filter = (FilterRepresentationSketch) Filter;
		paintPaper = new Paint();
		
		effectOrder = -1;
		
		Imgproc.resize(Highgui.imread(filter.getPencil1(), 0), mPencil1,
				new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil2(), 0), mPencil2,
				new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil3(), 0), mPencil3,
				new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil4(), 0), mPencil4,
				new Size(mWidth, mHeight));


		return true;
	}

    /**
     * Live output buffers, allocated on the first frame, reused afterwards and freed by
     * releaseLive.
     */
    Mat mat;
    Bitmap mInputBitmap;
    
 	/**
 	 * White fill for the live Sketch buffer, created by initLive.
 	 */
 	Scalar scalar;
	@Override
	public Object applyFilterLive(Object mYuv) throws HDException {
		
		mYuv = FilterUtils.inputConversions(filter, mWidth, mHeight, inputConversionBitmap, inputConversionMat, mYuv);
		if (Gray == null)
			Gray = new Mat();

		// The converted frame is read as YUV 4:2:0, whose luma plane yields the gray image
		// directly.
		Imgproc.cvtColor((Mat) mYuv, Gray, Imgproc.COLOR_YUV2GRAY_420);
		
		// Allocated once per live session and refilled each frame so strokes from the previous
		// frame do not remain.
		if(Sketch == null) {
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
		}
		Sketch.setTo(scalar);
		setParams();	
		basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, 
					 mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness,
					 mQuality, mGaussianR, (int) mSigma);
		
		if (mInputBitmap == null) {
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
		}
		
		// Both branches paint the effects into the shared bitmap; the Mat branch then converts
		// back and drops alpha to give three-channel RGB.
		if (filter.outputIsMat) {
			Utils.matToBitmap(Sketch, mInputBitmap);
			
			canvas = null;
			applyPaint(mInputBitmap);
			
			if (mat == null)
				mat = new Mat();
			
			Utils.bitmapToMat(mInputBitmap, mat);
			Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);

			return mat;
		} else {
			Utils.matToBitmap(Sketch, mInputBitmap);
			canvas = null;
			applyPaint(mInputBitmap);
			
			return mInputBitmap;
		}
	}

	Mat Gray = null;
	Mat Sketch = null;
	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		if (Gray == null)
			Gray = new Mat();

		try{
			// The result is later written back into this same bitmap, so it must be mutable and
			// mWidth by mHeight.
			Utils.bitmapToMat(bitmap, Gray, true);
		} catch (Exception e) {}
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		
		Scalar scalar = new Scalar(255);
		// Local Sketch, not the live field: a white single-channel canvas released once copied
		// into the bitmap.
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
	
		setParams();	
		basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, 
					 mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness,
					 mQuality, mGaussianR, (int) mSigma);
		
		Gray.release();
		
		Utils.matToBitmap(Sketch, bitmap);
		Sketch.release();
		
		canvas = null;
		applyPaint(bitmap);
		
		return bitmap;
	}

	@Override
	public Mat save(Mat Gray) throws HDException {
		// The caller's BGR Mat is converted in place and then released, so it cannot be reused
		// after this call.
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_BGR2GRAY);

		Scalar scalar = new Scalar(255);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		setParams();	
		basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, 
					 mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness,
					 mQuality, mGaussianR, (int) mSigma);
		
		// Frees the textures and drops basic, so another apply call needs init first; paint
		// effects below still work because they use only bitmaps.
		release();
		Gray.release();
		
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(Sketch, bitmap);
		Sketch.release();
		
		canvas = null;
		applyPaint(bitmap);
		canvas = null;
		paintPaper = null;
		// release cleared paper, so applyPaint decoded it again from paperAddress when effects
		// were on; this frees that copy.
		if(paper != null){
			paper.recycle();
			paper = null;
		}
		Gray = new Mat();
		Utils.bitmapToMat(bitmap, Gray);
		bitmap.recycle();
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2BGR);
		
		return Gray;
	}

	@Override
	public boolean release() {

		if (mPencil1 != null) {
			mPencil1.release();
			mPencil1 = null;
		}
		if (mPencil2 != null) {
			mPencil2.release();
			mPencil2 = null;
		}
		if (mPencil3 != null) {
			mPencil3.release();
			mPencil3 = null;
		}
		if (mPencil4 != null) {
			mPencil4.release();
			mPencil4 = null;
		}

		basic = null;
		
		canvas = null;
		paintPaper = null;
		if (paper != null) {
			paper.recycle(); // Recycle the Bitmap
			paper = null;
		}
		return true;
	}

	@Override
	public boolean releaseLive() {
		release();
		
		if(Gray != null){
			Gray.release();
			Gray = null;
		}
		if(Sketch != null){
			Sketch.release();
			Sketch = null;
		}
		
		if(mInputBitmap != null){
			mInputBitmap.recycle();
			mInputBitmap = null;
		}
		
		if (this.mat != null) {
			mat.release();
			mat = null;
		}
		scalar = null;
		return super.releaseLive();
	}

	/**
	 * Must run before each sketch call so edits to the representation take effect on the next
	 * frame.
	 */
	public void setParams() {
		mTheshold = filter.getTheshold().getValue();
		
		mAlpha= filter.getAlpha().getValue();
		mBrightness= filter.getBrightness().getValue();
		mLevelAdjust = filter.getLevelAdjust().getValue();
		mThickness= filter.getThickness().getValue();
		
		mQuality = filter.getQuality();
		
		paperMode = filter.getPaperMode();
		colorMode = filter.getColorMode();
		color = filter.getColor();
		
		paperAddress = filter.getPaper();
		effectOrder = filter.getEffectOrder();
		shader = filter.getShader();
		shaderMode = filter.getShaderMode();

		// Blur scales with frame size: width 1280 gives radius 15*1280/800 = 24, height 720 gives
		// sigma 13.5, truncated to 13 when passed to sketch.
		mGaussianR = (int) (15.0 * mWidth / 800);
		mSigma = (float) (15.0 * mHeight / 800);
		
	}
	
	Bitmap paper = null;
	/**
	 * Recycles any old paper before decoding, then scales to the frame; a null address or failed
	 * decode leaves paper null so applyPaper draws nothing.
	 */
	public void setPaper(String address) {
		paperAddress = address;
		if(address != null){
			if(paper != null){
				paper.recycle();
				paper = null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inMutable = true;
			paper = BitmapFactory.decodeFile(address, options);
			if(paper != null)
				paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
		}
		else if(paper != null){
			paper.recycle();
			paper = null;
		}
	}

	
	/**
	 * effectOrder 1 to 6 selects one of the six orders of colour, paper and shader; any other
	 * value paints nothing. Order matters because each step blends over the previous result with
	 * its own PorterDuff mode.
	 */
	public void applyPaint(Bitmap bitmap){
		if(effectOrder > 0){
			if(paperAddress != null){
				// Paper is decoded lazily and kept, so a paper already loaded stays in use while
				// paperAddress is non-null.
				if(paper == null){
					BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inMutable = true;
					paper = BitmapFactory.decodeFile(paperAddress, options);
					if(paper != null)
						paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
				}
			}
			else if(paper != null){
				paper.recycle();
				paper = null;
			}

			if(effectOrder == 1){
				applyColor(bitmap);
				applyPaper(bitmap);
				applyShader(bitmap);
			}
			else if(effectOrder == 2){
				applyColor(bitmap);
				applyShader(bitmap);
				applyPaper(bitmap);
			}
			else if(effectOrder == 3){
				applyShader(bitmap);
				applyPaper(bitmap);
				applyColor(bitmap);
			}
			else if(effectOrder == 4){
				applyPaper(bitmap);
				applyShader(bitmap);
				applyColor(bitmap);
			}
			else if(effectOrder == 5){
				applyPaper(bitmap);
				applyColor(bitmap);
				applyShader(bitmap);
			}
			else if(effectOrder == 6){
				applyShader(bitmap);
				applyColor(bitmap);
				applyPaper(bitmap);
			}
		}
	}
	
	void applyColor(Bitmap bitmap){
		// Opaque black and 0 (fully transparent) both mean no tint.
		if(color != Color.argb(255, 0, 0, 0) && color != 0){
			if(canvas == null){
				canvas = new Canvas(bitmap);
			}
			// Blends the single colour over the whole bitmap using colorMode.
			canvas.drawColor(color, colorMode);
		}
	}
	
	void applyPaper(Bitmap bitmap){
		if(paper != null){
			if(canvas == null){
				canvas = new Canvas(bitmap);
			}
			if(paintPaper == null)
				paintPaper = new Paint();
			// applyShader shares this Paint, so reset clears its shader and mode first.
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(paperMode));
			if(paper != null)
				canvas.drawBitmap(paper, 0, 0, paintPaper);
		}
	}

	void applyShader(Bitmap bitmap){
		if(shader != null){
			if(paintPaper == null){
				paintPaper = new Paint();
			}
			// Clears the paper transfer mode left on the shared Paint.
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));
			paintPaper.setShader(shader);
			if(canvas == null)
				canvas = new Canvas(bitmap);
			// Fills the whole canvas with the shader, blended by shaderMode.
			canvas.drawPaint(paintPaper);
		}
	}

	/**
	 * Limits t to 0..255.
	 */
	private int clamp(int t) {
		if (t > MAX_LEVEL) {
			t = MAX_LEVEL;
		} else if (t < MIN_LEVEL) {
			t = MIN_LEVEL;
		}
		return t;
	}

	/**
	 * Builds a 256-entry linear tone curve; layer 0 gives the identity, negative layers darken,
	 * positive layers brighten.
	 */
	public List<Integer> getBrightnessBins(int layer) {
		List<Integer> brightnessBin = new ArrayList<Integer>();
		// Integer arithmetic before conversion: layer 50 gives 2250/100 = 22 degrees, slope tan
		// 22° ≈ 0.404; with layer -50 input 255 maps to 103, with layer 50 the offset is about 152
		// so input 0 maps to 151.
		double angle = (100 - Math.abs(layer)) * 45 / 100;
		double s = Math.tan((PIE * angle) / 180);
		float x0 = 0;
		if (layer > 0) {
			x0 = (float) (MAX_LEVEL - (MAX_LEVEL * s));
		}

		for (int i = 0; i < 256; i++) {
			int y = (int) ((i * s) + x0);
			y = clamp(y);
			brightnessBin.add(y);
		}
		return brightnessBin;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation Filter, Context context) {
		basic = new ImageFilterBasicArtistic();
		
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();

		mWidth = width;
		mHeight = height;
		filter = (FilterRepresentationSketch) Filter;
		paintPaper = new Paint();
		
		effectOrder = -1;
		
		Imgproc.resize(Highgui.imread(filter.getPencil1(), 0), mPencil1,
				new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil2(), 0), mPencil2,
				new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil3(), 0), mPencil3,
				new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil4(), 0), mPencil4,
				new Size(mHeight, mWidth));
		
		SharedPreferences sharedPrefs = context.
				  									getSharedPreferences(
				  									"ArtisticCameraPrefFile", 0);
		// A missing preference yields "", which takes the non-back branch.
		String camFacing = sharedPrefs.getString("Camera_Facing","");
		
		// Rotate the pencil textures to match the camera orientation
		if(camFacing.equalsIgnoreCase("back"))
		{
			// Transpose then flip about the x axis rotates each texture a quarter turn
			// counterclockwise.
			Core.flip(mPencil1.t(), mPencil1, 0);
			Core.flip(mPencil2.t(), mPencil2, 0);
			Core.flip(mPencil3.t(), mPencil3, 0);
			Core.flip(mPencil4.t(), mPencil4, 0);
		}
		else
		{
			// Mirrors horizontally, then transpose plus flip about the y axis turns the result a
			// quarter turn clockwise.
			Core.flip(mPencil1, mPencil1, 1);
			Core.flip(mPencil2, mPencil2, 1);
			Core.flip(mPencil3, mPencil3, 1);
			Core.flip(mPencil4, mPencil4, 1);
			
			Core.flip(mPencil1.t(), mPencil1, 1);
			Core.flip(mPencil2.t(), mPencil2, 1);
			Core.flip(mPencil3.t(), mPencil3, 1);
			Core.flip(mPencil4.t(), mPencil4, 1);
		}
		
		// Perform pre-allocations
		scalar = new Scalar(255);

		return true;
	}
	

}
