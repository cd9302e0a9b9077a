/*
 * Turns an image or camera frame into a grayscale charcoal sketch, then can tint it, lay a paper
 * texture over it and paint a shader over it. init, initLive or the three-argument constructor
 * loads four grayscale pencil textures sized to the frame, and each apply or save call first runs
 * setParams to read the current settings from the representation. The sketch itself comes from
 * ImageFilterBasicArtistic.sketch, drawn into a white single-channel Mat that is then copied into
 * an ARGB bitmap. applyPaint then draws the color, paper and shader layers through one shared
 * Canvas and Paint, in the order effectOrder selects. Live calls reuse the Gray, Sketch, bitmap
 * and Mat buffers between frames, and releaseLive frees them.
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
import com.welvivia.filters.representation.FilterRepresentationCharcoal;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterCharcoal extends ImageFilterImpl {
	ImageFilterBasicArtistic basic;
	private int mWidth;
	private int mAlpha;
	private int mHeight;
	private int mBrightness;
	private int mLevelAdjust;
	private int mTheshold;
	private int mThickness;
	private int mQuality;
	private int mGaussianR;
	private float mSigma;
	/**
	 * Grayscale pencil textures resized to the frame; release() frees them and sets them to null,
	 * so a fresh init is needed before the next sketch.
	 */
	private Mat mPencil1 = null;
	private Mat mPencil2 = null;
	private Mat mPencil3 = null;
	private Mat mPencil4 = null;
	FilterRepresentationCharcoal filter;
	private PorterDuff.Mode paperMode;
	private PorterDuff.Mode colorMode;
	private PorterDuff.Mode shaderMode;
	/**
	 * Starts at -1, which makes applyPaint do nothing, until setParams copies the representation's
	 * order.
	 */
	int effectOrder;
	private int color;
	Mat mat;
	String paperAddress = null;
	Bitmap mInputBitmap = null;
	Mat Sketch = null;
	Scalar scalar = null;
	/**
	 * Wraps whichever bitmap is being painted; callers set it to null before applyPaint so a new
	 * Canvas is built for the current output.
	 */
	Canvas canvas = null;
	Mat Gray = null;
	Bitmap paper = null;
	Shader shader = null;
	Paint paintPaper = null;
	private String mName = "Charcoal";
	/**
	 * Leaves every field null; init or initLive must run before any apply call.
	 */
	public ImageFilterCharcoal(){}

	public ImageFilterCharcoal(int w, int h, FilterRepresentationCharcoal representation) {
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		mWidth = w;
		mHeight = h;
		filter = representation;
		paintPaper = new Paint();
		effectOrder = -1;
		// Flag 0 makes imread load the texture as one-channel grayscale; Size takes width first,
		// so the result is mWidth by mHeight.
		Mat temp1 = Highgui.imread(filter.getPencil1(), 0);
		Imgproc.resize(temp1, mPencil1, new Size(mWidth, mHeight));
		Mat temp2 = Highgui.imread(filter.getPencil2(), 0);
		Imgproc.resize(temp2, mPencil2, new Size(mWidth, mHeight));
		Mat temp3 = Highgui.imread(filter.getPencil3(), 0);
		Imgproc.resize(temp3, mPencil3, new Size(mWidth, mHeight));
		Mat temp4 = Highgui.imread(filter.getPencil4(), 0);
		Imgproc.resize(temp4, mPencil4, new Size(mWidth, mHeight));
	}

	/**
	 * Repeats the constructor's setup and always returns true.
	 */
	@Override
	public boolean init(int w, int h, FilterRepresentation fr, Context context) {
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationCharcoal) fr;
		paintPaper = new Paint();
		effectOrder = -1;
		Mat temp1 = Highgui.imread(filter.getPencil1(), 0);
		Imgproc.resize(temp1, mPencil1, new Size(mWidth, mHeight));
		Mat temp2 = Highgui.imread(filter.getPencil2(), 0);
		Imgproc.resize(temp2, mPencil2, new Size(mWidth, mHeight));
		Mat temp3 = Highgui.imread(filter.getPencil3(), 0);
		Imgproc.resize(temp3, mPencil3, new Size(mWidth, mHeight));
		Mat temp4 = Highgui.imread(filter.getPencil4(), 0);
		Imgproc.resize(temp4, mPencil4, new Size(mWidth, mHeight));

		return true;
	}

	@Override
	public Bitmap applyFilter(Bitmap sourceImage) {
		if(Gray == null){
			Gray = new Mat();
		}
		// This local hides the Sketch field, so the still-image path never touches the live
		// buffer.
		Mat Sketch;
		try{
			Utils.bitmapToMat(sourceImage, Gray, true);
		}
		catch (Exception e){}
		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
		Scalar s = new Scalar(255);
		// A white canvas of mHeight rows and mWidth columns; matToBitmap needs sourceImage to
		// match that size.
		Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, s);
		setParams();
		basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mAlpha, mBrightness,
				mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, (int)mSigma);
		Gray.release();
		// The sketch is written back into sourceImage, so the caller's bitmap is changed in place
		// and is also the return value.
		Utils.matToBitmap(Sketch, sourceImage);
		Sketch.release();
    	canvas = null;
		applyPaint(sourceImage);
		return sourceImage;
	}

	@Override
	public Mat save(Mat m) throws HDException {

		// Expects a 3-channel BGR Mat and converts it to gray in place.
		Imgproc.cvtColor(m, m, Imgproc.COLOR_BGR2GRAY);
		Scalar s = new Scalar(255);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, s);
		setParams();
		basic.sketch(m, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mAlpha, mBrightness,
				mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, (int)mSigma);
		// Releases the pencils and drops basic right after the sketch, so this instance cannot
		// sketch again without a new init.
		release();
		m.release();
		Bitmap output = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(Sketch, output);
		Sketch.release();
		canvas = null;
		applyPaint(output);
		canvas = null;
		paintPaper = null;
		if(paper != null) {
			paper.recycle();
			paper = null;
		}
		// Copies the painted RGBA bitmap back into a new Mat and converts it to BGR, the same
		// channel order save expects as input.
		Mat o = new Mat();
		Utils.bitmapToMat(output, o);
		output.recycle();
		Imgproc.cvtColor(o, o, Imgproc.COLOR_RGBA2BGR);
		return o;
	}

	@Override
	public boolean release() {
		if(mPencil1 != null) {
			mPencil1.release();
			mPencil1 = null;
		}
		if(mPencil2 != null) {
			mPencil2.release();
			mPencil2 = null;
		}
		if(mPencil3 != null) {
			mPencil3.release();
			mPencil3 = null;
		}
		if(mPencil4 != null) {
			mPencil4.release();
			mPencil4 = null;
		}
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
		if(mat != null){
			mat.release();
			mat = null;
		}
		scalar = null;
		return super.releaseLive();
	}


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

		// Blur radius and sigma scale with the frame, for example width 1600 gives 1600*15/800 =
		// 30 and height 1200 gives sigma 22.5, which callers cut to 22 with an int cast.
		mGaussianR = (int)(((mWidth*15.0)/800.0));
		mSigma = (float)(((mHeight*15.0)/800.0));
	}

	/**
	 * Replaces any loaded paper with the file decoded as mutable and scaled to mWidth by mHeight;
	 * if decoding returns null, paper stays null and no paper is drawn.
	 */
	public void setPaper(String paperAddress) {
		this.paperAddress = paperAddress;
		if(paperAddress != null){
			if(paper!=null) {
				paper.recycle();
				paper = null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			paper = BitmapFactory.decodeFile(paperAddress, options);
			if(paper != null)
				paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
		}else{
			if(paper != null) {
				paper.recycle();
				paper = null;
			}
		}
	}

	public void applyPaint(Bitmap output){
		// Values 1 to 6 choose the order of the three layers; zero, negative and other values skip
		// painting, although a positive value still loads or drops the paper.
		if(effectOrder > 0) {
			if (paperAddress != null) {
				if (paper == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable = true;
					paper = BitmapFactory.decodeFile(paperAddress, options);
					if(paper != null)
						paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
				}
			} else {
				if (paper != null) {
					paper.recycle();
					paper = null;
				}
			}
			if (effectOrder == 1) { //color,paper,filter
				applyColor(output);
				applyPaper(output);
				applyShader(output);
			} else if (effectOrder == 2) {//color,filter,paper
				applyColor(output);
				applyShader(output);
				applyPaper(output);
			} else if (effectOrder == 3) {//filter,paper,color
				applyShader(output);
				applyPaper(output);
				applyColor(output);
			} else if (effectOrder == 4) {//paper,filter,color
				applyPaper(output);
				applyShader(output);
				applyColor(output);
			} else if (effectOrder == 5) {//paper,color,filter
				applyPaper(output);
				applyColor(output);
				applyShader(output);
			} else if (effectOrder == 6) {//filter,color,paper
				applyShader(output);
				applyColor(output);
				applyPaper(output);
			}
		}
	}

	void applyColor(Bitmap output){
		// Opaque black counts as no tint, so that color is never drawn.
		if (color != Color.argb(255, 0, 0, 0)) {
			if(canvas == null){
				canvas = new Canvas(output);
			}
			canvas.drawColor(color, colorMode);
		}
	}

	void applyPaper(Bitmap output){
		if (paper != null) {
			if(canvas == null){
				canvas = new Canvas(output);
			}
			if(paintPaper==null){
				paintPaper = new Paint();
			}
			// paintPaper is shared with applyShader, so reset clears the other layer's shader and
			// xfermode before this draw.
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(paperMode));

			if (paper != null) {
				canvas.drawBitmap(paper, 0, 0, paintPaper);
			}
		}
	}

	void applyShader(Bitmap output){
		if(shader != null){
			if(paintPaper == null){
				paintPaper = new Paint();
			}
			paintPaper.reset();
			paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));

			paintPaper.setShader(shader);
			if(canvas == null){
				canvas = new Canvas(output);
			}
			// drawPaint covers the whole bitmap with the shader, blended by shaderMode.
			canvas.drawPaint(paintPaper);
		}
	}

	@Override
	public Object applyFilterLive(Object input) {
		// FilterUtils normalises the input; the result is then treated as a YUV420sp frame and
		// converted straight to gray.
		Object mcoverted = FilterUtils.inputConversions(filter, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
		if(Gray == null){
			Gray = new Mat();
		}
		Imgproc.cvtColor((Mat)mcoverted, Gray, Imgproc.COLOR_YUV420sp2GRAY);
		if(Sketch == null) {
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
		}
		// Sketch is reused across frames, so it is refilled with the white scalar from initLive
		// before each sketch.
		Sketch.setTo(scalar);
		setParams();
		basic.sketch(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4, mAlpha, mBrightness,
				mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, (int)mSigma);
		if(mInputBitmap == null){
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		}

		// The Mat and bitmap returned are the filter's own buffers, overwritten on the next frame
		// and freed by releaseLive.
		if(filter.outputIsMat){
			Utils.matToBitmap(Sketch, mInputBitmap);
			canvas = null;
			applyPaint(mInputBitmap);
			if(mat == null){
				mat = new Mat();
			}
			Utils.bitmapToMat(mInputBitmap, mat);
			Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);
			return mat;
		}else {
			Utils.matToBitmap(Sketch, mInputBitmap);
			canvas = null;
			applyPaint(mInputBitmap);
			return mInputBitmap;
		}
	}


	@Override
	public boolean initLive(int w, int h, FilterRepresentation fr, Context c) {
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();
		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationCharcoal) fr;
		paintPaper = new Paint();
		effectOrder = -1;

		Mat temp1 = Highgui.imread(filter.getPencil1(), 0);
		// Width and height are swapped here; the transpose below swaps them back to mWidth by
		// mHeight so the textures match Sketch.
		Imgproc.resize(temp1, mPencil1, new Size(mHeight, mWidth));

		Mat temp2 = Highgui.imread(filter.getPencil2(), 0);
		Imgproc.resize(temp2, mPencil2, new Size(mHeight, mWidth));

		Mat temp3 = Highgui.imread(filter.getPencil3(), 0);
		Imgproc.resize(temp3, mPencil3, new Size(mHeight, mWidth));

		Mat temp4 = Highgui.imread(filter.getPencil4(), 0);
		Imgproc.resize(temp4, mPencil4, new Size(mHeight, mWidth));

		// Camera_Facing from this preference file decides how the textures are turned; any value
		// other than back, including a missing one, takes the front branch.
		SharedPreferences camConfigPref = c.getSharedPreferences("ArtisticCameraPrefFile",
				0);
		String cameraConfig = camConfigPref.getString("Camera_Facing", "");
		if (cameraConfig.equalsIgnoreCase("back")) {
			// Transposes and then flips around the x-axis, code 0.
			Core.flip(mPencil1.t(), mPencil1, 0);
			Core.flip(mPencil2.t(), mPencil2, 0);
			Core.flip(mPencil3.t(), mPencil3, 0);
			Core.flip(mPencil4.t(), mPencil4, 0);
		}else{
			// Mirrors horizontally first, then transposes and mirrors again, code 1.
			Core.flip(mPencil1, mPencil1, 1);
			Core.flip(mPencil2, mPencil2, 1);
			Core.flip(mPencil3, mPencil3, 1);
			Core.flip(mPencil4, mPencil4, 1);
			Core.flip(mPencil1.t(), mPencil1, 1);
			Core.flip(mPencil2.t(), mPencil2, 1);
			Core.flip(mPencil3.t(), mPencil3, 1);
			Core.flip(mPencil4.t(), mPencil4, 1);
		}

		// White fill value used to clear Sketch each frame in applyFilterLive.
		scalar = new Scalar(255);
		return true;
	}


}
