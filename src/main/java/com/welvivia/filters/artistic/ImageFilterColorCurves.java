/*
 * Turns an image into a coloured pencil sketch. A grayscale copy goes to basic.curves along with
 * six pencil textures and filter values, which fills a white single-channel Sketch. Sketch is then
 * screen-blended over a copy of the input whose saturation and hue have been adjusted. Optional
 * colour, paper and shader layers follow, in the order effectOrder picks. Bitmaps go through
 * applyFilter, BGR Mats through save, and NV21 camera frames through applyFilterLive. Each path
 * expects the constructor, init or initLive to have run first, and calls setParams itself to copy
 * current values from the representation.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationColorCurves;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterColorCurves extends ImageFilterImpl {

	private String mName = "ColorCurves";
	private int mWidth;
	private int mHeight;

	private int mBrightness;
	private int mAlpha;
	private float mSigma;
	private int mLevelAdjust;
	private int mThickness;
	private int mTheshold;
	private int mSaturation;
	private int mHue;
	private int mGaussianR;
	private int mQuality;
	/**
	 * Supplies every tunable value and texture path; setParams copies them into the fields below
	 * on each apply.
	 */
	FilterRepresentationColorCurves filter;
	ImageFilterBasicArtistic basic;
	/**
	 * Grayscale pencil textures resized to the frame. Textures 1–4 load at setup; 5 and 6 load on
	 * first apply, except in initLive, which loads all six.
	 */
	private Mat mPencil1;
	private Mat mPencil2;
	private Mat mPencil3;
	private Mat mPencil4;
	private Mat mPencil5;
	private Mat mPencil6;

	/**
	 * Chooses the order of the colour, paper and shader layers in applyPaint. It stays -1 (no
	 * layers) until setParams reads it from the filter.
	 */
	private int effectOrder;
	private PorterDuff.Mode paperMode;
	private PorterDuff.Mode colorMode;
	private int color;

	String paperAddress = null;

	private Shader shader = null;
	private PorterDuff.Mode shaderMode;

	/**
	 * Shared draw target. The applyColor, applyPaper and applyShader helpers build a Canvas over
	 * their bitmap only when this is null, so callers clear it before applyPaint.
	 */
	Canvas canvas = null;

	Bitmap paper = null;
	Paint localPaint;
	/**
	 * Shared by applyPaper and applyShader and reset before each use, so neither sees the other's
	 * xfermode or shader.
	 */
	Paint paintPaper = null;
	Paint localPaint2;
	ColorMatrix localColorMatrix;

	/**
	 * Live-path buffers reused across frames to avoid allocating per frame; releaseLive frees
	 * them.
	 */
	Mat Gray = null;

	Mat mYuv = null;
	Mat mRgba = null;

	Bitmap mBitmap = null;
	Bitmap temp = null;

	/**
	 * White fill set by initLive and used by applyFilterLive to clear Sketch; applyFilter and save
	 * declare their own local instead.
	 */
	Scalar scalar = null;
	Mat Sketch = null;
	Mat mat = null;

	/**
	 * The colour thread in applyFilterLive sets this flag. Being volatile, the spin loop sees the
	 * change, and the thread's drawing into mBitmap is visible once it reads true.
	 */
	volatile boolean threadFinish = false;

	
	public ImageFilterColorCurves(){
		
	}
	/**
	 * Does the same setup as init at width x height, but leaves mName at its default.
	 */
	public ImageFilterColorCurves(int width, int height,
			FilterRepresentationColorCurves filter, Context ctx) {
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();

		mWidth = width;
		mHeight = height;
		this.filter = filter;

		paintPaper = new Paint();

		// invalid until set from the filter
		this.effectOrder = -1;
		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);

		localColorMatrix = new ColorMatrix();

		localPaint2 = new Paint();
		// Screen blend keeps white sketch pixels white and lets the colour layer show through the
		// dark strokes.
		localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		localPaint2.setAntiAlias(true);
		localPaint2.setFilterBitmap(true);

		Mat pencilMat = null;
		Mat pencilMatDest = null;

		pencilMat = Highgui.imread(filter.getPencil1(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		// Size takes width then height, so the texture comes out mHeight rows by mWidth columns,
		// matching Sketch.
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil1 = pencilMatDest;

		pencilMat = Highgui.imread(filter.getPencil2(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil2 = pencilMatDest;

		pencilMat = Highgui.imread(filter.getPencil3(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil3 = pencilMatDest;

		pencilMat = Highgui.imread(filter.getPencil4(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil4 = pencilMatDest;
	}

	@Override
	public boolean init(int w, int h, FilterRepresentation rep, Context ctx) {
		mName = "ColorSketch";
		
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();

		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationColorCurves) rep;

		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);

		localColorMatrix = new ColorMatrix();

		localPaint2 = new Paint();
		localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		localPaint2.setAntiAlias(true);
		localPaint2.setFilterBitmap(true);

		paintPaper = new Paint();

		// invalid until set from the filter
		this.effectOrder = -1;

		Mat pencilMatDest = null;
		Mat pencilMat = Highgui.imread(this.filter.getPencil1(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil1 = pencilMatDest;

		pencilMat = Highgui.imread(this.filter.getPencil2(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil2 = pencilMatDest;

		pencilMat = Highgui.imread(this.filter.getPencil3(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil3 = pencilMatDest;

		pencilMat = Highgui.imread(this.filter.getPencil4(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		pencilMatDest = new Mat();
		Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
		mPencil4 = pencilMatDest;

		return true;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {

		Gray = new Mat();
		try {

			// The true argument unpremultiplies alpha; Gray briefly holds RGBA before the in-place
			// conversion to gray.
			Utils.bitmapToMat(bitmap, Gray, true);
		} catch (Exception e) {

		}

		Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);

		Scalar scalar = new Scalar(255.0);
		// A single channel filled with 255, so any area curves leaves untouched stays white.
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		Mat pencilMat = null;
		Mat pencilMatDest = null;

		// Loaded once and kept until release nulls them.
		if (mPencil5 == null) {

			pencilMat = Highgui.imread(this.filter.getPencil5(),
					Highgui.CV_LOAD_IMAGE_GRAYSCALE);
			pencilMatDest = new Mat();
			Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
			mPencil5 = pencilMatDest;

		}

		if (mPencil6 == null) {

			pencilMat = Highgui.imread(this.filter.getPencil6(),
					Highgui.CV_LOAD_IMAGE_GRAYSCALE);
			pencilMatDest = new Mat();
			Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
			mPencil6 = pencilMatDest;

		}

		// Must run before curves and the colour matrix so they use the representation's current
		// values.
		setParams();

		basic.curves(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4,
				mPencil5, mPencil6, mAlpha, mBrightness, mLevelAdjust,
				mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);

		Gray.release();

		localColorMatrix.reset();
		// A saturation of 1 leaves colours as they are and 0 gives grey; the hue rotation is
		// concatenated after it.
		localColorMatrix.setSaturation(mSaturation);
		adjustHue(localColorMatrix, (float) mHue);
		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));

		Bitmap Result = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(Result);

		canvas.drawBitmap(bitmap, 0, 0, localPaint);

		// The input bitmap is reused as scratch, and the one-channel sketch is written into it as
		// grey RGBA.
		Utils.matToBitmap(Sketch, bitmap);

		Sketch.release();

		canvas.drawBitmap(bitmap, 0, 0, localPaint2);

		bitmap.recycle();
		// Cleared so the helpers in applyPaint build their own Canvas over Result.
		canvas = null;

		applyPaint(Result);
		return Result;
	}

	@Override
	public Mat save(Mat Input) {

		Gray = new Mat();

		Imgproc.cvtColor(Input, Gray, Imgproc.COLOR_BGR2GRAY);

		Scalar scalar = new Scalar(255.0);
		Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
		Mat pencilMat = null;
		Mat pencilMatDest = null;

		if (mPencil5 == null) {

			pencilMat = Highgui.imread(this.filter.getPencil5(),
					Highgui.CV_LOAD_IMAGE_GRAYSCALE);
			pencilMatDest = new Mat();
			Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
			mPencil5 = pencilMatDest;

		}

		if (mPencil6 == null) {

			pencilMat = Highgui.imread(this.filter.getPencil6(),
					Highgui.CV_LOAD_IMAGE_GRAYSCALE);
			pencilMatDest = new Mat();
			Imgproc.resize(pencilMat, pencilMatDest, new Size(mWidth, mHeight));
			mPencil6 = pencilMatDest;

		}

		this.setParams();

		basic.curves(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4,
				mPencil5, mPencil6, mAlpha, mBrightness, mLevelAdjust,
				mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);

		// release frees all six textures and sets basic to null, so the object must be initialised
		// again before another apply.
		this.release();
		Gray.release();

		localColorMatrix.reset();
		localColorMatrix.setSaturation(mSaturation);
		adjustHue(localColorMatrix, (float) mHue);
		localPaint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));

		// Converted in place to RGBA so matToBitmap can copy it into an ARGB bitmap.
		Imgproc.cvtColor(Input, Input, Imgproc.COLOR_BGR2RGBA);

		Bitmap Result = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(Result);

		Bitmap bitmap = Bitmap
				.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(Input, bitmap);

		canvas.drawBitmap(bitmap, 0, 0, localPaint);

		Utils.matToBitmap(Sketch, bitmap);

		Sketch.release();

		canvas.drawBitmap(bitmap, 0, 0, localPaint2);

		bitmap.recycle();
		canvas = null;

		applyPaint(Result);
		canvas = null;

		// applyPaper and applyShader recreate this Paint if they need it later.
		paintPaper = null;

		if (paper != null) {
			paper.recycle();
			paper = null;
		}

		// Result comes back into Input as RGBA, then turns into BGR to match the caller's format.
		Utils.bitmapToMat(Result, Input);
		Result.recycle();
		Imgproc.cvtColor(Input, Input, Imgproc.COLOR_RGBA2BGR);

		return Input;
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
		if (mPencil5 != null) {
			mPencil5.release();
			mPencil5 = null;
		}
		if (mPencil6 != null) {
			mPencil6.release();
			mPencil6 = null;
		}
		basic = null;

		canvas = null;
		paintPaper = null;
		if (paper != null) {
			paper.recycle();
			paper = null;
		}

		return true;
	}

	@Override
	public boolean releaseLive() {
		this.release();

		if (mat != null) {

			mat.release();
			mat = null;
		}
		if (Gray != null) {

			Gray.release();
			Gray = null;
		}
		if (mRgba != null) {

			mRgba.release();
			mRgba = null;
		}

		if (temp != null) {

			temp.recycle();
			temp = null;
		}

		canvas = null;
		mYuv = null;

		if (mBitmap != null) {

			mBitmap.recycle();
			mBitmap = null;
		}

		scalar = null;
		if (Sketch != null) {

			Sketch.release();
			Sketch = null;
		}

		return super.releaseLive();
	}

	/**
	 * Must run after the representation is set, because it reads every value from filter.
	 */
	public void setParams() {
		mTheshold = this.filter.getTheshold().getValue();
		mAlpha = this.filter.getAlpha().getValue();
		mBrightness = this.filter.getBrightness().getValue();
		mLevelAdjust = this.filter.getLevelAdjust().getValue();
		mThickness = this.filter.getThickness().getValue();
		mSaturation = this.filter.getSaturation().getValue();
		mHue = this.filter.getHue().getValue();
		mQuality = this.filter.getQuality();

		paperMode = this.filter.getPaperMode();
		colorMode = this.filter.getColorMode();
		color = this.filter.getColor();
		paperAddress = this.filter.getPaper();
		effectOrder = filter.getEffectOrder();

		shader = filter.getShader();
		shaderMode = filter.getShaderMode();

		// Blur values scale with the frame: width 640 gives 15*640/800 = 12, and height 480 gives
		// sigma 9.0, which becomes 9 when cast in the curves call.
		mGaussianR = (int) (15.0 * mWidth / 800.0);
		mSigma = (float) (15.0 * mHeight / 800.0);

	}

	/**
	 * Replaces the cached paper with the file decoded as mutable and scaled to the frame; a null
	 * path just clears it. setParams later overwrites paperAddress from filter, but the cached
	 * bitmap stays.
	 */
	public void setPaper(String paper) {
		paperAddress = paper;

		if (this.paperAddress != null) {

			if (this.paper != null) {
				this.paper.recycle();
				this.paper = null;
			}

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inMutable = true;
			// decodeFile gives null for an undecodable file, leaving no paper so applyPaper draws
			// nothing.
			this.paper = BitmapFactory.decodeFile(paperAddress, o);
			if (this.paper != null)
				this.paper = Bitmap.createScaledBitmap(this.paper, mWidth, mHeight,
						true);
		} else {
			if (this.paper != null) {
				this.paper.recycle();
				this.paper = null;
			}
		}
	}

	/**
	 * Loads or drops the paper to match paperAddress, then draws the enabled layers over bitmap.
	 * Values of 0 or below skip everything; values above 6 only load the paper.
	 */
	public void applyPaint(Bitmap bitmap) {
		if (effectOrder > 0) {

			if (this.paperAddress != null) {

				// Decodes only when nothing is cached, so a new address takes effect only after
				// setPaper, save or release clears paper.
				if (this.paper == null) {
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inMutable = true;
					this.paper = BitmapFactory.decodeFile(this.paperAddress, o);
					if (this.paper != null)
						this.paper = Bitmap.createScaledBitmap(this.paper, mWidth,
								mHeight, true);
				}

			} else {
				if (this.paper != null) {
					this.paper.recycle();
					this.paper = null;
				}
			}

			// Each value 1–6 is a different order of the three layers, and each later layer blends
			// over the earlier ones.
			if (effectOrder == 1) {
				this.applyColor(bitmap);
				this.applyPaper(bitmap);
				this.applyShader(bitmap);
			}

			else if (effectOrder == 2) {
				this.applyColor(bitmap);
				this.applyShader(bitmap);
				this.applyPaper(bitmap);
			}

			else if (effectOrder == 3) {
				this.applyShader(bitmap);
				this.applyPaper(bitmap);
				this.applyColor(bitmap);
			}

			else if (effectOrder == 4) {
				this.applyPaper(bitmap);
				this.applyShader(bitmap);
				this.applyColor(bitmap);
			}

			else if (effectOrder == 5) {
				this.applyPaper(bitmap);
				this.applyColor(bitmap);
				this.applyShader(bitmap);
			}

			else if (effectOrder == 6) {
				this.applyShader(bitmap);
				this.applyColor(bitmap);
				this.applyPaper(bitmap);
			}

		}
	}

	void applyColor(Bitmap bitmap) {
		// Opaque black and 0 (transparent black) both mean no colour overlay.
		if (color != Color.argb(255, 0, 0, 0) && color != 0) {
			if (canvas == null)
				canvas = new Canvas(bitmap);

			// Fills the whole bitmap with color, blended by colorMode.
			canvas.drawColor(color, this.colorMode);

		}

	}

	void applyPaper(Bitmap bitmap) {

		if (paper != null) {

			if (canvas == null)
				canvas = new Canvas(bitmap);

			if (paintPaper == null)
				paintPaper = new Paint();

			paintPaper.reset();

			paintPaper.setXfermode(new PorterDuffXfermode(paperMode));

			if (paper != null) {
				// Drawn at the origin; the paper was scaled to mWidth x mHeight, so it covers the
				// frame.
				canvas.drawBitmap(paper, 0, 0, paintPaper);
			}

		}

	}

	void applyShader(Bitmap bitmap) {

		if (shader != null) {

			if (paintPaper == null)
				paintPaper = new Paint();

			paintPaper.reset();

			paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));
			paintPaper.setShader(shader);

			if (canvas == null)
				canvas = new Canvas(bitmap);

			// drawPaint covers the whole canvas with the shader, blended by shaderMode.
			canvas.drawPaint(paintPaper);

		}

	}

	void adjustHue(ColorMatrix cm, float value) {
		// Clamps the hue to ±180 degrees and converts it to radians; for example, 90 becomes π/2,
		// with cos 0 and sin 1.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value != 0) {
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			// Luminance weights keep perceived brightness while the hue rotates. At 180 degrees
			// (cos -1, sin 0), the red-to-red entry is 0.213 - 0.787 = -0.574.
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			// A 4x5 row-major ColorMatrix whose offset column is zero and whose alpha row passes
			// alpha through.
			float[] mat = new float[] { lumR + cosVal * (1 - lumR) + sinVal
					* (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB
					+ cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0, lumR + cosVal
					* (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG)
					+ sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal
					* (-0.283f), 0, 0, lumR + cosVal * (-lumR) + sinVal
					* (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal
					* (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0,
					0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
			// postConcat applies this rotation after the saturation matrix already in cm.
			cm.postConcat(new ColorMatrix(mat));
		}
	}

	float cleanValue(float p_val, float p_limit) {
		// Clamps to [-p_limit, p_limit]: 250 with limit 180 gives 180, and -200 gives -180.
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}

	@Override
	public Object applyFilterLive(Object frame) throws HDException {

		Object ret = FilterUtils.inputConversions(filter, mWidth, mHeight,
				inputConversionBitmap, inputConversionMat, frame);

		if (Gray == null)
			Gray = new Mat();
		if (mRgba == null)
			mRgba = new Mat();

		// The conversions below treat the converted input as an NV21 YUV Mat.
		mYuv = (Mat) ret;

		if (mBitmap == null)
			mBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);

		// The Canvas over mBitmap is made before the thread starts, because the thread draws
		// through it.
		if (canvas == null)
			canvas = new Canvas(mBitmap);

		setParams();

		// Reset before start so the wait below can't pass on the previous frame's true.
		threadFinish = false;
		// colour layer is drawn in parallel with the sketch computation
		Thread thread = new Thread() {
			@Override
			public void run() {

				// The thread alone uses mRgba, mBitmap, canvas, localPaint and localColorMatrix
				// until it sets threadFinish. Meanwhile the caller's thread uses only Gray, Sketch
				// and temp.
				Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);

				Utils.matToBitmap(mRgba, mBitmap);

				localColorMatrix.reset();
				localColorMatrix.setSaturation(mSaturation);
				adjustHue(localColorMatrix, (float) mHue);
				localPaint.setColorFilter(new ColorMatrixColorFilter(
						localColorMatrix));

				canvas.drawBitmap(mBitmap, 0, 0, localPaint);
				threadFinish = true;
			}
		};

		thread.start();

		Imgproc.cvtColor(mYuv, Gray, Imgproc.COLOR_YUV2GRAY_NV21);

		if (Sketch == null) {
			Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);
		}

		// scalar comes from initLive, so initLive must run first; it turns Sketch white again each
		// frame.
		Sketch.setTo(scalar);

		basic.curves(Gray, Sketch, mPencil1, mPencil2, mPencil3, mPencil4,
				mPencil5, mPencil6, mAlpha, mBrightness, mLevelAdjust,
				mTheshold, mThickness, mQuality, mGaussianR, (int) mSigma);

		if (temp == null) {
			temp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		}

		Utils.matToBitmap(Sketch, temp);

		// Spins until the colour layer is done, so the screen blend below draws on top of it.
		while (!threadFinish)
			;

		canvas.drawBitmap(temp, 0, 0, localPaint2);

		// Cleared so the helpers in applyPaint draw on mBitmap; the next frame makes a new Canvas.
		canvas = null;
		applyPaint(mBitmap);

		// Mat output becomes 3-channel RGB in the reusable field mat. Bitmap output is mBitmap
		// itself, which the next frame overwrites.
		if (filter.outputIsMat) {
			if (mat == null)
				mat = new Mat();
			Utils.bitmapToMat(mBitmap, mat);
			Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);

			ret = mat;
		} else {
			ret = mBitmap;
		}

		return ret;
	}

	@Override
	public boolean initLive(int w, int h, FilterRepresentation rep, Context ctx) {
		mName = "ColorSketch";
		basic = new ImageFilterBasicArtistic();
		mPencil1 = new Mat();
		mPencil2 = new Mat();
		mPencil3 = new Mat();
		mPencil4 = new Mat();

		mWidth = w;
		mHeight = h;
		filter = (FilterRepresentationColorCurves) rep;

		localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);

		localColorMatrix = new ColorMatrix();

		localPaint2 = new Paint();
		localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		localPaint2.setAntiAlias(true);
		localPaint2.setFilterBitmap(true);

		paintPaper = new Paint();

		// invalid until set from the filter
		this.effectOrder = -1;

		Mat pencilMat = Highgui.imread(filter.getPencil1(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		// Size(mHeight, mWidth) gives mWidth rows by mHeight columns; the transposes below make it
		// mHeight by mWidth, matching frames.
		Imgproc.resize(pencilMat, mPencil1, new Size(mHeight, mWidth));

		pencilMat = Highgui.imread(filter.getPencil2(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		Imgproc.resize(pencilMat, mPencil2, new Size(mHeight, mWidth));

		pencilMat = Highgui.imread(filter.getPencil3(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		Imgproc.resize(pencilMat, mPencil3, new Size(mHeight, mWidth));

		pencilMat = Highgui.imread(filter.getPencil4(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		Imgproc.resize(pencilMat, mPencil4, new Size(mHeight, mWidth));

		pencilMat = Highgui.imread(filter.getPencil5(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		mPencil5 = new Mat();
		Imgproc.resize(pencilMat, mPencil5, new Size(mHeight, mWidth));

		pencilMat = Highgui.imread(filter.getPencil6(),
				Highgui.CV_LOAD_IMAGE_GRAYSCALE);
		mPencil6 = new Mat();
		Imgproc.resize(pencilMat, mPencil6, new Size(mHeight, mWidth));

		scalar = new Scalar(255.0);

		mBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);

		// rotate the pencil textures to match the camera orientation
		if (ctx.getSharedPreferences("ArtisticCameraPrefFile",
				Context.MODE_PRIVATE).getString("Camera_Facing", "")
				.equalsIgnoreCase("back")) {
			Core.flip(mPencil1.t(), mPencil1, 0);
			Core.flip(mPencil2.t(), mPencil2, 0);
			Core.flip(mPencil3.t(), mPencil3, 0);
			Core.flip(mPencil4.t(), mPencil4, 0);
			Core.flip(mPencil5.t(), mPencil5, 0);
			Core.flip(mPencil6.t(), mPencil6, 0);
		} else {
			// For the other camera, each texture is mirrored horizontally, then transposed and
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

		return true;
	}
}
