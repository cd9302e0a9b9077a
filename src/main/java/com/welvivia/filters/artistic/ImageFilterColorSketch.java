/*
 * Turns a colour image into a coloured pencil sketch: a greyscale copy goes through basic.sketch
 * with four pencil textures, and the resulting white-background sketch is screen-blended over a
 * saturation- and hue-adjusted copy of the original. Optional colour, paper and shader layers are
 * then drawn on top in the order effectOrder picks. There are three paths: applyFilter for a
 * Bitmap, save for a BGR Mat, and applyFilterLive for camera frames. All three call setParams
 * first, so each result reflects the representation's current values. The canvas field is shared
 * state: callers null it before applyPaint so the helpers draw onto the intended bitmap.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.welvivia.filters.representation.FilterRepresentationColorSketch;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class ImageFilterColorSketch extends ImageFilterImpl {
    FilterRepresentationColorSketch filter;
    private int mWidth;
    private int mHeight;
    private int mAlpha;
    private int mLevelAdjust;
    private int mTheshold;
    private int mThickness;
    private int mBrightness;
    private int mSaturation;
    private int mHue;
    private int mQuality;
    /**
     * Blur radius handed to basic.sketch; setParams recomputes it from mWidth on every call.
     */
    private int mGaussianR;
    private float mSigma;
    private int color;
    private PorterDuff.Mode paperMode;
    private PorterDuff.Mode colorMode;
    private PorterDuff.Mode shaderMode;
    /**
     * Chooses the order of the colour, paper and shader layers in applyPaint; -1 until setParams
     * copies it from the representation, and any value of 0 or below skips all three layers.
     */
    private int effectOrder;
    /**
     * Paper image path; paper holds that file decoded and scaled to mWidth x mHeight, and is
     * loaded lazily by applyPaint or at once by setPaper.
     */
    String paperAddress = null;
    Bitmap paper = null;
    /**
     * Draws the original image through the saturation/hue ColorMatrix filter that is rebuilt
     * before each use.
     */
    Paint localPaint;
    ColorMatrix localColorMatrix;
    /**
     * Screens the sketch over the colour layer: each channel becomes s + d - s*d, so with colour
     * 0.4 a white sketch pixel gives 1.0, a black stroke keeps 0.4 and a mid-grey 0.5 gives 0.7.
     */
    Paint localPaint2;

    Bitmap mBitmap = null;
    Bitmap temp = null;
    private Shader shader = null;
    Paint paintPaper = null;
    Scalar scalar = null;
    /**
     * One canvas shared by applyPaint's helpers and, in live mode, by the worker thread and the
     * caller; each helper wraps the bitmap it is given only when this is null.
     */
    Canvas canvas = null;
    Mat mYuv = null;
    Mat mRgba = null;
    Mat mat = null;
    Mat Gray = null;
    Mat Sketch = null;
    /**
     * Set by the live worker thread once its colour layer is drawn; volatile, so the caller's wait
     * loop sees the write and everything the thread did before it.
     */
    volatile boolean threadFinish = false;
    private String mName = "ColorSketch";


    /**
     * Single-channel pencil textures sized to the frame; every path hands them to basic.sketch,
     * and release frees them.
     */
    private Mat mPencil1;
    private Mat mPencil2;
    private Mat mPencil3;
    private Mat mPencil4;
    ImageFilterBasicArtistic basic;

    public ImageFilterColorSketch() {
    }

    /**
     * Same setup as init, with the pencil textures resized straight to mWidth x mHeight and
     * without the orientation handling that initLive does.
     */
    public ImageFilterColorSketch(int width, int height,
                                  FilterRepresentationColorSketch filter, Context context) {

        basic = new ImageFilterBasicArtistic();
        this.mPencil1 = new Mat();
        this.mPencil2 = new Mat();
        this.mPencil3 = new Mat();
        this.mPencil4 = new Mat();
        this.mWidth = width;
        this.mHeight = height;
        this.filter = filter;
        paintPaper = new Paint();
        effectOrder = -1;
        localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localColorMatrix = new ColorMatrix();
        localPaint2 = new Paint();
        localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        localPaint2.setAntiAlias(true);
        localPaint2.setFilterBitmap(true);

        Imgproc.resize(Highgui.imread(filter.getPencil1(), CvType.CV_8UC1),
                this.mPencil1, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(filter.getPencil2(), CvType.CV_8UC1),
                this.mPencil2, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(filter.getPencil3(), CvType.CV_8UC1),
                this.mPencil3, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(filter.getPencil4(), CvType.CV_8UC1),
                this.mPencil4, new Size(this.mWidth, this.mHeight));
    }

    /**
     * Prepares the filter for applyFilter and save: it builds fresh helper objects and Mats and
     * loads the four pencil textures at mWidth x mHeight. It casts filter to
     * FilterRepresentationColorSketch, so any other representation type throws ClassCastException.
     */
    @Override
    public boolean init(int width, int height,
                        FilterRepresentation filter, Context context) {
        this.mName = "ColorSketch";
        this.basic = new ImageFilterBasicArtistic();
        this.mPencil1 = new Mat();
        this.mPencil2 = new Mat();
        this.mPencil3 = new Mat();
        this.mPencil4 = new Mat();
        this.mWidth = width;
        this.mHeight = height;
        this.filter = (FilterRepresentationColorSketch) filter;
        this.localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localColorMatrix = new ColorMatrix();
        localPaint2 = new Paint();
        localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        localPaint2.setAntiAlias(true);
        localPaint2.setFilterBitmap(true);
        paintPaper = new Paint();
        effectOrder = -1;
        Imgproc.resize(Highgui.imread(this.filter.getPencil1(), CvType.CV_8UC1),
                this.mPencil1, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(this.filter.getPencil2(), CvType.CV_8UC1),
                this.mPencil2, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(this.filter.getPencil3(), CvType.CV_8UC1),
                this.mPencil3, new Size(this.mWidth, this.mHeight));
        Imgproc.resize(Highgui.imread(this.filter.getPencil4(), CvType.CV_8UC1),
                this.mPencil4, new Size(this.mWidth, this.mHeight));
        return true;
    }

    /**
     * Works on a bitmap sized mWidth x mHeight. The input is drawn through the colour filter and
     * then overwritten with the sketch pixels, so Utils.matToBitmap needs it to match Sketch's
     * size. The input is recycled, so the caller must not use it afterwards.
     */
    @Override
    public Bitmap applyFilter(Bitmap bitmap) throws HDException {

        Gray = new Mat();
        try {
            Utils.bitmapToMat(bitmap, Gray, true);
        } catch (Exception e) {
        }

        // Converts in place, so Gray ends up single-channel as basic.sketch expects.
        Imgproc.cvtColor(Gray, Gray, Imgproc.COLOR_RGBA2GRAY);
        Scalar scalar = new Scalar(255.0);
        // Starts from an all-white canvas (255) of mHeight rows by mWidth columns; with screen
        // blending, white areas of the sketch stay white in the result.
        Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
        setParams();

        basic.sketch(Gray, Sketch, this.mPencil1, this.mPencil2, this.mPencil3,
                this.mPencil4, this.mAlpha, this.mBrightness, this.mLevelAdjust, this.mTheshold,
                this.mThickness, this.mQuality, this.mGaussianR, (int) this.mSigma);
        Gray.release();

        // setSaturation replaces the matrix and the hue rotation is post-concatenated onto it, so
        // saturation is applied first; a saturation of 0 turns the colour layer grey.
        localColorMatrix.reset();
        localColorMatrix.setSaturation(mSaturation);
        adjustHue(localColorMatrix, mHue);
        localPaint.setColorFilter(new ColorMatrixColorFilter(
                localColorMatrix));

        Bitmap Result = Bitmap.createBitmap(mWidth,
                mHeight, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(Result);
        // Lays down the colour layer first; the sketch is screened over it next.
        canvas.drawBitmap(bitmap, 0, 0, localPaint);

        // Reuses the input bitmap as scratch for the sketch pixels, since the colour layer is
        // already on Result.
        Utils.matToBitmap(Sketch, bitmap);
        Sketch.release();

        canvas.drawBitmap(bitmap, 0, 0, localPaint2);
        bitmap.recycle();

        // Nulled so that applyPaint's helpers make a new Canvas on Result rather than reuse this
        // one.
        canvas = null;
        applyPaint(Result);

        return Result;
    }

    /**
     * Takes a BGR Mat of mHeight x mWidth and writes the sketched result back into the same Mat,
     * which is returned. After the sketch is computed, release() frees the pencil textures and
     * basic, so init must run again before the filter can be used further.
     */
    @Override
    public Mat save(Mat Input) {

        Gray = new Mat();
        // BGR to grey follows OpenCV's channel order for Mats, unlike the RGBA order of the bitmap
        // path.
        Imgproc.cvtColor(Input, Gray, Imgproc.COLOR_BGR2GRAY);
        Scalar scalar = new Scalar(255.0);
        Mat Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1, scalar);
        setParams();

        basic.sketch(Gray, Sketch, this.mPencil1, this.mPencil2, this.mPencil3,
                this.mPencil4, this.mAlpha, this.mBrightness, this.mLevelAdjust, this.mTheshold,
                this.mThickness, this.mQuality, this.mGaussianR, (int) this.mSigma);

        // Safe at this point only because basic.sketch has already consumed the pencil textures
        // above.
        release();

        Gray.release();
        localColorMatrix.reset();
        localColorMatrix.setSaturation(mSaturation);
        adjustHue(localColorMatrix, mHue);
        localPaint.setColorFilter(new ColorMatrixColorFilter(
                localColorMatrix));
        // Converts Input to RGBA in place so Utils.matToBitmap can copy it into an ARGB_8888
        // bitmap.
        Imgproc.cvtColor(Input, Input, Imgproc.COLOR_BGR2RGBA);

        Bitmap Result = Bitmap.createBitmap(mWidth,
                mHeight, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(Result);

        Bitmap bitmap = Bitmap.createBitmap(mWidth,
                mHeight, Bitmap.Config.ARGB_8888);

        // The scratch bitmap carries the colour image first and is then overwritten with the
        // sketch, just as in applyFilter.
        Utils.matToBitmap(Input, bitmap);

        canvas.drawBitmap(bitmap, 0, 0, localPaint);

        Utils.matToBitmap(Sketch, bitmap);
        Sketch.release();

        canvas.drawBitmap(bitmap, 0, 0, localPaint2);
        bitmap.recycle();

        canvas = null;
        applyPaint(Result);
        canvas = null;
        paintPaper = null;

        if (paper != null) {
            paper.recycle();
            paper = null;
        }
        // Copies the final bitmap back into Input, which becomes RGBA; it is turned back to BGR
        // below so the caller gets the same format it passed in.
        Utils.bitmapToMat(Result, Input);
        Result.recycle();

        Imgproc.cvtColor(Input, Input, Imgproc.COLOR_RGBA2BGR);

        return Input;
    }

    /**
     * Frees the pencil textures and the paper and drops basic, the canvas and paintPaper; each
     * step checks for null, so repeat calls do nothing more.
     */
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
            paper.recycle();
            paper = null;
        }

        return true;
    }

    /**
     * Frees the per-frame buffers that applyFilterLive keeps between frames, and also everything
     * release() frees. mYuv is only nulled and not released, since it is the Mat taken from the
     * input conversion.
     */
    @Override
    public boolean releaseLive() {
        this.release();
        this.canvas = null;
        this.mYuv = null;

        if (this.mat != null) {
            this.mat.release();
            this.mat = null;
        }


        if (this.Gray != null) {
            this.Gray.release();
            this.Gray = null;
        }

        if (this.mRgba != null) {
            this.mRgba.release();
            this.mRgba = null;
        }

        if (this.temp != null) {
            this.temp.recycle();
            this.temp = null;
        }

        if (this.mBitmap != null) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }

        this.scalar = null;
        if (this.Sketch != null) {
            this.Sketch.release();
            this.Sketch = null;
        }

        return super.releaseLive();
    }

    /**
     * Copies the current values from the representation, so changes made to it between calls take
     * effect on the next frame or image.
     */
    public void setParams() {

        this.mTheshold = filter.getTheshold().getValue();
        this.mAlpha = filter.getAlpha().getValue();
        this.mBrightness = filter.getBrightness().getValue();
        this.mLevelAdjust = filter.getLevelAdjust().getValue();
        this.mThickness = filter.getThickness().getValue();
        this.mSaturation = filter.getSaturation().getValue();
        this.mHue = filter.getHue().getValue();
        this.mQuality = filter.getQuality();
        this.paperMode = filter.getPaperMode();
        this.colorMode = filter.getColorMode();
        this.color = filter.getColor();
        this.paperAddress = filter.getPaper();
        this.effectOrder = filter.getEffectOrder();
        this.shader = filter.getShader();
        this.shaderMode = filter.getShaderMode();

        // Both values scale with the frame at 15 per 800 pixels: width 1600 gives a radius of 30,
        // and height 1200 gives a sigma of 22.5, which the callers cast to 22.
        this.mGaussianR = (int) ((double) this.mWidth * 15.0 / 800.0);
        this.mSigma = (float) ((double) this.mHeight * 15.0 / 800.0);
    }


    /**
     * Loads a new paper right away. It recycles any previous paper first, and a null address just
     * drops the paper. If the file can't be decoded, paper stays null and applyPaper then draws
     * nothing.
     */
    public void setPaper(String address) {
        this.paperAddress = address;
        if (this.paperAddress != null) {
            if (this.paper != null) {
                this.paper.recycle();
                this.paper = null;
            }
            // Decoded as mutable and then scaled to the frame size, so that it lines up at 0,0
            // with the result.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            this.paper = BitmapFactory.decodeFile(paperAddress, options);
            if (this.paper != null)
                this.paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
        } else {
            if (this.paper != null) {
                this.paper.recycle();
                this.paper = null;
            }
        }
    }

    /**
     * Draws the optional layers onto bitmap, which must be the one the shared canvas wraps, or
     * canvas must be null. Values 1 to 6 pick the six possible orders; any value above 6 only
     * loads or drops the paper and draws nothing.
     */
    public void applyPaint(Bitmap bitmap) {
        if (this.effectOrder > 0) {
            if (paperAddress != null) {
                // The paper is decoded only once and kept across calls until release or setPaper
                // replaces it.
                if (paper == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    paper = BitmapFactory.decodeFile(paperAddress, options);
                    if (paper != null)
                        paper = Bitmap.createScaledBitmap(paper, mWidth, mHeight, true);
                }
            } else {
                if (paper != null) {
                    paper.recycle();
                    paper = null;
                }
            }

            // Each helper does nothing when its layer is unset (black or zero colour, no paper, no
            // shader), so only the order changes between these branches.
            if (this.effectOrder == 1) {
                applyColor(bitmap);
                applyPaper(bitmap);
                applyShader(bitmap);
            } else if (this.effectOrder == 2) {
                applyColor(bitmap);
                applyShader(bitmap);
                applyPaper(bitmap);
            } else if (this.effectOrder == 3) {
                applyShader(bitmap);
                applyPaper(bitmap);
                applyColor(bitmap);
            } else if (this.effectOrder == 4) {
                applyPaper(bitmap);
                applyShader(bitmap);
                applyColor(bitmap);
            } else if (this.effectOrder == 5) {
                applyPaper(bitmap);
                applyColor(bitmap);
                applyShader(bitmap);
            } else if (this.effectOrder == 6) {
                applyShader(bitmap);
                applyColor(bitmap);
                applyPaper(bitmap);
            }
        }

    }

    /**
     * Fills the whole bitmap with the colour using colorMode. Opaque black and 0 (transparent
     * black) both mean "no colour", so neither can be used as a real tint.
     */
    void applyColor(Bitmap bitmap) {
        if ((this.color != Color.argb(255, 0, 0, 0)) && this.color != 0) {
            if (canvas == null)
                canvas = new Canvas(bitmap);
            canvas.drawColor(this.color, colorMode);
        }
    }

    /**
     * Blends the paper over the whole bitmap with paperMode; paintPaper is reset first so that any
     * shader left by applyShader doesn't leak into this draw.
     */
    void applyPaper(Bitmap bitmap) {
        if (paper != null) {

            if (canvas == null)
                canvas = new Canvas(bitmap);

            if (paintPaper == null)
                paintPaper = new Paint();

            paintPaper.reset();
            paintPaper.setXfermode(new PorterDuffXfermode(paperMode));

            if (paper != null)
                canvas.drawBitmap(paper, 0, 0, paintPaper);
        }
    }

    /**
     * Fills the whole bitmap with the representation's shader using shaderMode; it shares
     * paintPaper with applyPaper, and the reset clears any earlier xfermode or shader.
     */
    void applyShader(Bitmap bitmap) {
        if (this.shader != null) {

            if (paintPaper == null)
                paintPaper = new Paint();
            paintPaper.reset();

            paintPaper.setXfermode(new PorterDuffXfermode(shaderMode));
            paintPaper.setShader(shader);

            if (canvas == null)
                canvas = new Canvas(bitmap);

            canvas.drawPaint(paintPaper);
        }
    }

    /**
     * Rotates hue by post-concatenating onto cm a matrix that keeps luminance (weights 0.213,
     * 0.715 and 0.072) fixed. The alpha row stays unchanged.
     */
    void adjustHue(ColorMatrix cm, float paramFloat) {
        // The angle is clamped to ±180 degrees and turned into radians: 90 gives about 1.5708 (cos
        // 0, sin 1), and 270 is clamped to 180 and gives pi. An angle of 0 leaves cm untouched.
        float f = cleanValue(paramFloat, 180.0F) / 180.0F * 3.1415927F;
        if (f != 0) {
            float cosVal = (float) Math.cos(f);
            float sinVal = (float) Math.sin(f);
            float lumR = 0.213F;
            float lumG = 0.715F;
            float lumB = 0.072F;
            // Each colour row mixes the luminance weights with cos/sin terms; at angle 0 (cos 1,
            // sin 0) it reduces to the identity.
            float[] mat = new float[]
                    {
                            (lumR + cosVal * (1 - lumR) + sinVal * -lumR),
                            (lumG + cosVal * -lumG + sinVal * -lumG),
                            (lumB + cosVal * -lumB + sinVal * (1 - lumB)),
                            0, 0,
                            (lumR + cosVal * -lumR + sinVal * 0.143F),
                            (lumG + cosVal * (1 - lumG) + sinVal * 0.140F),
                            (lumB + cosVal * -lumB + sinVal * -0.283F),
                            0, 0,
                            (lumR + cosVal * -lumR + sinVal * -(1 - lumR)),
                            (lumG + cosVal * -lumG + sinVal * lumG),
                            (lumB + cosVal * (1 - lumB) + sinVal * lumB), 0, 0,
                            0, 0, 0, 1, 0,
                            0, 0, 0, 0, 1
                    };
            cm.postConcat(new ColorMatrix(mat));
        }
    }

    /**
     * Clamps to [-p_limit, p_limit]; for example 200 with limit 180 gives 180.
     */
    float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    /**
     * Renders one camera frame, and initLive must have run first, since it sets up the pencil
     * textures and the white scalar. Buffers are kept across frames, so the returned bitmap or Mat
     * is overwritten by the next call.
     */
    @Override
    public Object applyFilterLive(Object yuv) throws HDException {
        yuv = FilterUtils.inputConversions(this.filter, mWidth, mHeight,
                inputConversionBitmap, inputConversionMat, yuv);

        if (this.Gray == null)
            this.Gray = new Mat();

        if (this.mRgba == null)
            this.mRgba = new Mat();

        // The converted input is used as an NV21/YUV420sp frame by both the worker thread and the
        // grey conversion below.
        this.mYuv = (Mat) yuv;

        if (this.mBitmap == null)
            this.mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        if (this.canvas == null)
            this.canvas = new Canvas(mBitmap);

        setParams();
        // Must be cleared before the thread starts, or the wait loop below could pass on the
        // previous frame's flag.
        threadFinish = false;

        // Colour layer is drawn on a worker thread while the sketch is computed here
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs while the caller thread builds the sketch; the two threads share mYuv only
                // for reading, and each writes its own Mats.
                Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV420sp2RGBA, 4);

                Utils.matToBitmap(mRgba, mBitmap);

                localColorMatrix.reset();
                localColorMatrix.setSaturation(mSaturation);
                adjustHue(localColorMatrix, mHue);
                localPaint.setColorFilter(new ColorMatrixColorFilter(
                        localColorMatrix));

                // Draws mBitmap onto itself through the colour filter, since canvas wraps mBitmap.
                canvas.drawBitmap(mBitmap, 0, 0, localPaint);
                threadFinish = true;
            }
        };
        thread.start();

        // Reads the luma plane of the same NV21 frame for the sketch.
        Imgproc.cvtColor(mYuv, Gray, Imgproc.COLOR_YUV2GRAY_NV21);
        if (this.Sketch == null)
            this.Sketch = new Mat(mHeight, mWidth, CvType.CV_8UC1);

        // Resets the reused Sketch Mat to white (255 from initLive) each frame, so no strokes
        // carry over.
        this.Sketch.setTo(this.scalar);
        this.basic.sketch(Gray, this.Sketch, this.mPencil1, this.mPencil2, this.mPencil3,
                this.mPencil4, this.mAlpha, this.mBrightness, this.mLevelAdjust, this.mTheshold,
                this.mThickness, this.mQuality, this.mGaussianR, (int) this.mSigma);

        if (this.temp == null)
            this.temp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(Sketch, temp);
        // Spins until the worker has drawn the colour layer, since the sketch must be screened
        // over it and both use the same canvas.
        while (!threadFinish) {
        }

        canvas.drawBitmap(temp, 0, 0, localPaint2);
        // Nulled so that applyPaint's helpers make a canvas on mBitmap; if no layer is drawn, the
        // next frame recreates it at the start.
        canvas = null;

        applyPaint(mBitmap);

        // Mat output is converted to three-channel RGB, dropping alpha; otherwise the shared
        // mBitmap itself is returned.
        if (this.filter.outputIsMat) {
            if (this.mat == null)
                this.mat = new Mat();

            Utils.bitmapToMat(mBitmap, this.mat);
            Imgproc.cvtColor(this.mat, this.mat, Imgproc.COLOR_RGBA2RGB);
            return this.mat;
        } else
            return mBitmap;
    }

    /**
     * Same setup as init, but the pencil textures are turned to match how the camera delivers
     * frames, which depends on which camera the saved preferences name. It also prepares the white
     * scalar and mBitmap that applyFilterLive reuses.
     */
    @Override
    public boolean initLive(int width, int height,
                            FilterRepresentation filter, Context context) {
        this.mName = "ColorSketch";
        this.basic = new ImageFilterBasicArtistic();
        this.mPencil1 = new Mat();
        this.mPencil2 = new Mat();
        this.mPencil3 = new Mat();
        this.mPencil4 = new Mat();
        this.mWidth = width;
        this.mHeight = height;

        this.filter = (FilterRepresentationColorSketch) filter;
        this.localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localColorMatrix = new ColorMatrix();
        localPaint2 = new Paint();
        localPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        localPaint2.setAntiAlias(true);
        localPaint2.setFilterBitmap(true);
        paintPaper = new Paint();
        effectOrder = -1;

        // Resized as mHeight x mWidth on purpose: the transpose below swaps them back, so the
        // textures end up mHeight rows by mWidth columns like the frame.
        Imgproc.resize(Highgui.imread(this.filter.getPencil1(), CvType.CV_8UC1),
                this.mPencil1, new Size(this.mHeight, this.mWidth));
        Imgproc.resize(Highgui.imread(this.filter.getPencil2(), CvType.CV_8UC1),
                this.mPencil2, new Size(this.mHeight, this.mWidth));
        Imgproc.resize(Highgui.imread(this.filter.getPencil3(), CvType.CV_8UC1),
                this.mPencil3, new Size(this.mHeight, this.mWidth));
        Imgproc.resize(Highgui.imread(this.filter.getPencil4(), CvType.CV_8UC1),
                this.mPencil4, new Size(this.mHeight, this.mWidth));

        // White fill used by applyFilterLive to clear the sketch canvas each frame.
        scalar = new Scalar(255.0);
        this.mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        SharedPreferences prefs = context.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE);
        // Any value other than "back", including the empty default, takes the front-camera branch.
        String cameraFacing = prefs.getString("Camera_Facing", "");

        // Transposing then flipping around the x axis turns each texture a quarter-turn.
        if (cameraFacing.equalsIgnoreCase("back")) {
            Core.flip(this.mPencil1.t(), this.mPencil1, 0);
            Core.flip(this.mPencil2.t(), this.mPencil2, 0);
            Core.flip(this.mPencil3.t(), this.mPencil3, 0);
            Core.flip(this.mPencil4.t(), this.mPencil4, 0);
        } else {
            // The front camera first mirrors each texture horizontally, then transposes and flips
            // it around the y axis.
            Core.flip(this.mPencil1, this.mPencil1, 1);
            Core.flip(this.mPencil2, this.mPencil2, 1);
            Core.flip(this.mPencil3, this.mPencil3, 1);
            Core.flip(this.mPencil4, this.mPencil4, 1);
            Core.flip(this.mPencil1.t(), this.mPencil1, 1);
            Core.flip(this.mPencil2.t(), this.mPencil2, 1);
            Core.flip(this.mPencil3.t(), this.mPencil3, 1);
            Core.flip(this.mPencil4.t(), this.mPencil4, 1);
        }

        return true;
    }

}
