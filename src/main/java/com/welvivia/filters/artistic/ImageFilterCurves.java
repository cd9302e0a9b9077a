/*
 * Turns an image into a grayscale pencil-style sketch and then optionally tints it, lays a paper
 * texture over it and fills it with a shader. Each entry point converts its input to one gray
 * channel and fills a white single-channel canvas through basic.curves, which also takes six
 * pencil texture Mats and the tuning values that setParams reads from the filter representation.
 * applyFilter works on a Bitmap in place, save maps a BGR Mat to a new BGR Mat, and
 * applyFilterLive handles camera frames and reuses its buffers between frames. The result is
 * turned into an ARGB bitmap and passed to applyPaint, which composites the color, paper and
 * shader layers.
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
import com.welvivia.filters.representation.FilterRepresentationCurves;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Before applyFilter or save, the constructor or init must run; before applyFilterLive, initLive
 * must run. Each of these loads the textures and sets the filter that setParams reads.
 */
public class ImageFilterCurves extends ImageFilterImpl
{
	
	private int mAlpha;
	private int mLevelAdjust;
	private int mBrightness;
	private int mTheshold;
	private int mThickness;
	private int mGaussianR;
	private float mSigma;
	private int mQuality;
	
	private String mName = "Curves";
	
	ImageFilterBasicArtistic basic;
	
	
	int effectOrder, color;
	PorterDuff.Mode paperMode, colorMode;

	/**
	 * Grayscale pencil textures passed to basic.curves. They are scaled to the output size so they
	 * line up pixel for pixel with the sketch.
	 */
	private Mat mPencil1 = null;
	private Mat mPencil2 = null;
	private Mat mPencil3 = null;
	private Mat mPencil4 = null;
	private Mat mPencil5 = null;
	private Mat mPencil6 = null;
	
	FilterRepresentationCurves filter;
	
	
	private int mWidth, mHeight;
	
	String paperAddress = null;
	
	public ImageFilterCurves(){
		
	}
	
	
	public ImageFilterCurves(int width, int height, FilterRepresentationCurves f, Context context){
		super();
		basic = new ImageFilterBasicArtistic();
		

		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		

		mWidth = width;
		mHeight = height;
	
		filter = f;
		
	
		paintPaper = new Paint();
		
		effectOrder = -1;
		

		// The first four textures are loaded now. The fifth and sixth are loaded lazily on the
		// first applyFilter or save.
		Imgproc.resize(Highgui.imread(f.getPencil1(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil1, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(f.getPencil2(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil2, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(f.getPencil3(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil3, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(f.getPencil4(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil4, new Size(mWidth, mHeight));
		
	
	}


	@Override
	public boolean init(int width, int height, FilterRepresentation fr, Context context) {

		basic = new ImageFilterBasicArtistic();
		

		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		

		mWidth = width;
		mHeight = height;
	
		filter = (FilterRepresentationCurves) fr;
		
	
		paintPaper = new Paint();
		
		effectOrder = -1;
		

		Imgproc.resize(Highgui.imread(filter.getPencil1(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil1, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil2(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil2, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil3(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil3, new Size(mWidth, mHeight));
		Imgproc.resize(Highgui.imread(filter.getPencil4(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil4, new Size(mWidth, mHeight));
		return true;
		
	}
	
	/**
	 * Buffers reused across calls: Gray is used by applyFilter and applyFilterLive, while bitmap
	 * and the Sketch field are used only by applyFilterLive.
	 */
	Mat Gray = null;
	Bitmap bitmap = null;
	Mat Sketch = null;

	@Override
	public Bitmap applyFilter(Bitmap source) throws HDException {
				
		if(Gray == null)
			Gray = new Mat();
		Mat Result = null;
		try{
			// Any exception from the conversion is swallowed, so processing goes on with whatever
			// Gray already held.
			Utils.bitmapToMat(source, Gray, true);
		}catch(Exception e){
		}
		
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		Scalar color = new Scalar(255);
		// Starts as a white (255) single-channel image. This local variable hides the Sketch
		// field, so each applyFilter call allocates a new Mat.
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1,color );
		
		if(mPencil5 == null){
			mPencil5 = new Mat();
			Imgproc.resize(Highgui.imread(filter.getPencil5(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil5, new Size(mWidth, mHeight));

		}
		if(mPencil6 == null){
			mPencil6 = new Mat();
			Imgproc.resize(Highgui.imread(filter.getPencil6(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil6, new Size(mWidth, mHeight));

		}
		
		
		// Parameters are re-read on every call, so changes made to the filter representation take
		// effect on the next frame or image.
		setParams();
		basic.curves(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mPencil5, mPencil6,
				mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);

		// Only the pixel data is freed here. The Gray Mat object is kept, and bitmapToMat
		// allocates new data for it on the next call.
		Gray.release();
		
		
		Result = Sketch;
		// Writes the sketch back into the caller's bitmap, which is also the return value.
		Utils.matToBitmap(Result, source);
		
		
		Result.release();
		Result = null;

		// Clearing the cached Canvas makes the effect helpers build a new one on the bitmap passed
		// in now, instead of drawing into an earlier target.
		canvas = null;
		applyPaint(source);

		
		return source;
	}

	@Override
	public Mat save(Mat source) {
		Mat Result = null;
		
		// Converts the caller's Mat in place, and the Mat is released further down. The caller
		// must not use it after save returns.
		Imgproc.cvtColor(source, source, Imgproc.COLOR_BGR2GRAY);

		
		Scalar color = new Scalar(255);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1,color);
		
		if(mPencil5 == null){
			mPencil5 = new Mat();
			Imgproc.resize(Highgui.imread(filter.getPencil5(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil5, new Size(mWidth, mHeight));

		}
		if(mPencil6 == null){
			mPencil6 = new Mat();
			Imgproc.resize(Highgui.imread(filter.getPencil6(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil6, new Size(mWidth, mHeight));

		}
		
		setParams();
		
		basic.curves(source, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mPencil5, mPencil6,
				mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);
		// Frees all six textures and drops basic. After one save, the filter must be initialised
		// again before it is used again.
		release();

		source.release();
		source = null;
		
		// The sketch is moved into an ARGB bitmap so the Canvas-based color, paper and shader
		// steps can work on it.
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		Result = Sketch;
		Utils.matToBitmap(Result, bitmap);
		Result.release();
		Result = null;

		canvas = null;
		applyPaint(bitmap);

		
		canvas = null;
		paintPaper = null;
		// The paper loaded inside applyPaint is recycled here because this export uses it only
		// once.
		if(paper != null){
			paper.recycle();
			paper = null;
		}
		
		Mat mtemp = new Mat();
		Utils.bitmapToMat(bitmap, mtemp);
		bitmap.recycle();
		// The result goes back to BGR channel order to match the BGR input that save converts
		// from.
		Imgproc.cvtColor(mtemp, mtemp, Imgproc.COLOR_RGBA2BGR);
		
		return mtemp;
	}

	@Override
	public boolean release() {

		if(mPencil1 != null){
			mPencil1.release();
			mPencil1 = null;
		}
		if(mPencil2 != null){
			mPencil2.release();
			mPencil2 = null;
		}
		if(mPencil3 != null){
			mPencil3.release();
			mPencil3 = null;
		}
		if(mPencil4 != null){
			mPencil4.release();
			mPencil4 = null;
		}
		if(mPencil5 != null){
			mPencil5.release();
			mPencil5 = null;
		}
		if(mPencil6 != null){
			mPencil6.release();
			mPencil6 = null;
		}
	

		if(basic != null)
			basic = null;
		
		
		if(canvas != null)
			canvas = null;

		if(paintPaper != null)
			paintPaper = null;
		if(paper != null){
			paper.recycle();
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

		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		if(Sketch != null){
			Sketch.release();
			Sketch = null;
		}
		if(mat != null){
			mat.release();
			mat = null;

		}
			
		return super.releaseLive();
	}
	

	
	/**
	 * Copies slider values and compositing settings from the representation into fields. It also
	 * derives the blur size from the frame size.
	 */
	public void setParams(){
		
		mTheshold = filter.getTheshold().getValue();
		mAlpha = filter.getAlpha().getValue();
		mBrightness = filter.getBrightness().getValue();
		mLevelAdjust = filter.getLevelAdjust().getValue();
		mThickness = filter.getThickness().getValue();
		
		
		mQuality = filter.getQuality();
		
		
		paperMode = filter.getPaperMode();
		colorMode = filter.getColorMode();
		color = filter.getColor();
		paperAddress = filter.getPaper();
		effectOrder = filter.getEffectOrder();
		
		shader = filter.getShader();
		shaderMode = filter.getShaderMode();
		
		// Blur radius and sigma scale with the image, 15 per 800 pixels. A 1600×1200 image gives
		// radius 30 and sigma 22.5, which becomes 22 when cast to int for curves.
		mGaussianR = (int)(mWidth * 15.0/800.0);
		mSigma = (float) (mHeight * 15.0/800.0);
	
	}
	
	Canvas canvas = null;
	Bitmap paper = null;
	Shader shader = null;
	Paint paintPaper = null;
	PorterDuff.Mode shaderMode;
	
	/**
	 * A non-null path decodes the paper file and scales it to mWidth×mHeight. A null path drops
	 * the current paper. If decoding fails, paper stays null and no paper is drawn.
	 */
	public void setPaper(String address){
		
		
		paperAddress = address;
		if(address != null ){
			if(paper != null){
				paper.recycle();
				paper = null;
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
    		o.inMutable = true;
			paper = BitmapFactory.decodeFile(paperAddress, o);
			if(paper != null)
				paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
		}
		else{
			if(paper != null){
				paper.recycle();
				paper = null;
			}
		}
	}
	

	
	/**
	 * Runs only when effectOrder is positive. Values 1 to 6 choose one of the six orders of color,
	 * paper and shader. Any other positive value loads the paper but draws nothing.
	 */
	public void applyPaint(Bitmap inputBitmap){
		
		

		
		if(effectOrder > 0){
			
			if(paperAddress != null){
				// Loads the paper lazily and keeps it across frames. A path set while a paper is
				// already cached does not reload it here.
				if(paper == null){
					BitmapFactory.Options o = new BitmapFactory.Options();
	        		o.inMutable = true;
					paper = BitmapFactory.decodeFile(paperAddress, o);
					if(paper != null)
						paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
				}
	
			}
			else{
				if(paper != null){
					paper.recycle();
					paper = null;
				}
			}

	
			if(effectOrder == 1){
				
				applyColor(inputBitmap);
				applyPaper(inputBitmap);
				applyShader(inputBitmap);
			}
			else if(effectOrder == 2){
				
				applyColor(inputBitmap);
				applyShader(inputBitmap);
				applyPaper(inputBitmap);
			}
			else if(effectOrder == 3){
				
				applyShader(inputBitmap);
				applyPaper(inputBitmap);
				applyColor(inputBitmap);
			}
			else if(effectOrder == 4){
				
				applyPaper(inputBitmap);
				applyShader(inputBitmap);
				applyColor(inputBitmap);
			}
			else if(effectOrder == 5){
				
				applyPaper(inputBitmap);
				applyColor(inputBitmap);
				applyShader(inputBitmap);
			}
			else if(effectOrder == 6){
				
				applyShader(inputBitmap);
				applyColor(inputBitmap);
				applyPaper(inputBitmap);
			}
		}
	}
	
	void applyColor(Bitmap inputBitmap){
		
		// Opaque black (0xFF000000) and 0 both count as "no tint", so neither is drawn.
		if(color != Color.argb(255, 0, 0, 0) && color != 0){
			if(canvas == null)
				canvas = new Canvas(inputBitmap);
			
			canvas.drawColor(color, colorMode);

		}
			
	}
	
	void applyPaper(Bitmap inputBitmap){
		if(paper != null){
			if(canvas == null)
				canvas = new Canvas(inputBitmap);
			if(paintPaper == null)
				paintPaper = new Paint();
			// The Paint is shared with applyShader. Resetting it keeps a shader or transfer mode
			// left by the other step from leaking into this draw.
			paintPaper.reset();
			// paperMode decides how the paper pixels blend with the sketch already in the bitmap.
			paintPaper.setXfermode(new PorterDuffXfermode(paperMode));

			if(paper != null)
				canvas.drawBitmap(paper, 0, 0, paintPaper);
			
		}
	}
	
	void applyShader(Bitmap inputBitmap){

		
		if(shader != null){
			
			
			if(paintPaper == null)
				paintPaper = new Paint();
			paintPaper.reset();
			// drawPaint covers the whole bitmap with the shader, which is blended into it by
			// shaderMode.
			paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));
			paintPaper.setShader(shader);

			if(canvas == null)
				canvas = new Canvas(inputBitmap);
			
			canvas.drawPaint(paintPaper);
		}
		
	}
	

	
Mat mat;
	
	
	@Override
	public Object applyFilterLive(Object mYuv) throws HDException{
	
		// FilterUtils.inputConversions returns the frame as a Mat in YUV420sp layout, which the
		// gray conversion below relies on.
		Object source = FilterUtils.inputConversions(filter, mWidth, mHeight,
				inputConversionBitmap, inputConversionMat, mYuv);

		if (Gray == null)
			Gray = new Mat();

		// Only the luma plane is kept: a YUV420sp frame goes straight to one gray channel.
		Imgproc.cvtColor((Mat) source, Gray, Imgproc.COLOR_YUV420sp2GRAY);

		if (Sketch == null)
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
		// The reused sketch buffer is reset to white every frame. scalar is set only in initLive,
		// so this path needs initLive to have run.
		Sketch.setTo(scalar);

		setParams();

		basic.curves(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4,
				mPencil5, mPencil6, mAlpha, mBrightness, mLevelAdjust,
				mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);

		if (bitmap == null)
			bitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);

		// Both branches return a buffer owned by this filter: the mat field or the bitmap field.
		// Each call overwrites it, so the caller must use the result before the next frame.
		if (filter.outputIsMat) {
			// output mat
			Utils.matToBitmap(Sketch, bitmap);
			canvas = null;

			applyPaint(bitmap);
			if (mat == null)
				mat = new Mat();

			Utils.bitmapToMat(bitmap, mat);
			// The Mat output drops alpha and keeps RGB order, unlike save, which returns BGR.
			Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);
			return mat;
		}

		else {
			// output bitmap
			Utils.matToBitmap(Sketch, bitmap);
			canvas = null;
			applyPaint(bitmap);
			return bitmap;
		}

	}
	
	@Override
	public boolean initLive(int width, int height, FilterRepresentation fr, Context context){
		
		basic = new ImageFilterBasicArtistic();
		

		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		

		mWidth = width;
		mHeight = height;
	
		filter = (FilterRepresentationCurves) fr;
		
	
		paintPaper = new Paint();
		
		effectOrder = -1;
		

		// OpenCV Size takes width first, so these textures come out mHeight wide and mWidth tall.
		// The transposes below swap them back to the frame's mWidth×mHeight.
		Imgproc.resize(Highgui.imread(filter.getPencil1(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil1, new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil2(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil2, new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil3(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil3, new Size(mHeight, mWidth));
		Imgproc.resize(Highgui.imread(filter.getPencil4(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil4, new Size(mHeight, mWidth));
		
		mPencil5 = new Mat();
		Imgproc.resize(Highgui.imread(filter.getPencil5(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil5, new Size(mHeight, mWidth));
		
		mPencil6 = new Mat();
		Imgproc.resize(Highgui.imread(filter.getPencil6(), Highgui.CV_LOAD_IMAGE_GRAYSCALE), mPencil6, new Size(mHeight, mWidth));
		
		// The stored camera side decides how the textures are oriented to match the incoming
		// frames. A missing value counts as front.
		SharedPreferences prefs = context.getSharedPreferences(
				"ArtisticCameraPrefFile", Context.MODE_PRIVATE);
		final String str = prefs.getString("Camera_Facing", "");

		if (str.equalsIgnoreCase("back")) {

			// Back camera: each texture is transposed and then flipped about the horizontal axis.
			Core.flip(mPencil1.t(), mPencil1, 0);
			Core.flip(mPencil2.t(), mPencil2, 0);
			Core.flip(mPencil3.t(), mPencil3, 0);
			Core.flip(mPencil4.t(), mPencil4, 0);
			Core.flip(mPencil5.t(), mPencil5, 0);
			Core.flip(mPencil6.t(), mPencil6, 0);

			
		}
		
		else{
			// Front camera: each texture is first mirrored horizontally, then transposed and
			// mirrored horizontally again.
			Core.flip(mPencil1, mPencil1, 1);
			Core.flip(mPencil2, mPencil2, 1);
			Core.flip(mPencil3, mPencil3, 1);
			Core.flip(mPencil4, mPencil4, 1);
			Core.flip(mPencil5, mPencil5, 1);
			Core.flip(mPencil6, mPencil6, 1);
			
			Core.flip(mPencil1.t(), mPencil1, 1);
			Core.flip(mPencil2.t(), mPencil2, 1);
			Core.flip(mPencil3.t(), mPencil3, 1);
			Core.flip(mPencil4.t(), mPencil4, 1);
			Core.flip(mPencil5.t(), mPencil5, 1);
			Core.flip(mPencil6.t(), mPencil6, 1);
			
			
		}
		// The white fill used to reset the live sketch buffer on each frame.
		scalar = new Scalar(255);

		return true;
	}
	Scalar scalar = null;

}
