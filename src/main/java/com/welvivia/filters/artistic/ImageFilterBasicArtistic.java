/*
 * Forwards OpenCV Mats and integer settings from Java into native sketch and texture routines.
 * Each Java wrapper replaces its Mats with the native addresses from getNativeObjAddr and passes
 * them, with its int arguments unchanged and in the same order, to one native method. The only
 * conversion is the sigma value, which each wrapper that has one receives as an int and passes to
 * a float native parameter. Results are written into Mats the caller already holds, so callers
 * such as ImageFilterCharcoal allocate the destination Mat before calling.
 */
package com.welvivia.filters.artistic;

import org.opencv.core.Mat;

/**
 * Holds no fields, so one instance can be created per filter and reused for any number of calls.
 */
public class ImageFilterBasicArtistic {

    /**
     * Gray is the source and Dodge the destination; noise is passed to the native parameter named
     * value, and the int mSigma widens to the float the native side declares.
     */
    void dodge(Mat Gray, Mat Dodge, int mBrightness, int mThickness, int mGaussianR, int mSigma, int noise, int quality) {
        nativeDodge(Gray.getNativeObjAddr(), Dodge.getNativeObjAddr(), mBrightness,
                mThickness, mGaussianR, mSigma, noise, quality);
    }

    /**
     * Makes exactly the same nativeSketch call as sketch with the same arguments; only its
     * package-private visibility differs.
     */
    void charcoal(Mat Gray, Mat Sketch, Mat mPencil1, Mat mPencil2, Mat mPencil3, Mat mPencil4, int mAlpha, int mBrightness,
                int mLevelAdjust, int mTheshold, int mThickness, int mQuality, int mGaussianR, int mSigma) {
        nativeSketch(Gray.getNativeObjAddr(), Sketch.getNativeObjAddr(), mPencil1.getNativeObjAddr(), mPencil2.getNativeObjAddr(),
                mPencil3.getNativeObjAddr(), mPencil4.getNativeObjAddr(), mAlpha, mBrightness, mLevelAdjust,
                mTheshold, mThickness, mQuality, mGaussianR, mSigma);
    }

    /**
     * Public entry used by ImageFilterCharcoal: Gray is the one-channel source, Sketch the
     * prefilled destination and the four pencil Mats are textures sized to the frame; any fraction
     * of sigma is lost before this call because the parameter is an int.
     */
    public void sketch(Mat Gray, Mat Sketch, Mat mPencil1, Mat mPencil2, Mat mPencil3,
                        Mat mPencil4, int mAlpha, int mBrightness, int mLevelAdjust, int mTheshold,
                        int mThickness, int mQuality, int mGaussianR, int mSigma) {
        nativeSketch(Gray.getNativeObjAddr(), Sketch.getNativeObjAddr(), mPencil1.getNativeObjAddr(), mPencil2.getNativeObjAddr(),
                mPencil3.getNativeObjAddr(), mPencil4.getNativeObjAddr(), mAlpha, mBrightness, mLevelAdjust,
                mTheshold, mThickness, mQuality, mGaussianR, mSigma);
    }

    /**
     * Like sketch but with six texture Mats, all sent to nativeCurves in the order given.
     */
    void curves(Mat Gray, Mat Sketch, Mat mPencil1, Mat mPencil2, Mat mPencil3, Mat mPencil4,
                Mat mPencil5, Mat mPencil6, int mAlpha, int mBrightness, int mLevelAdjust,
                int mTheshold, int mThickness, int mQuality, int mGaussianR, int mSigma) {
        nativeCurves(Gray.getNativeObjAddr(), Sketch.getNativeObjAddr(),
                mPencil1.getNativeObjAddr(), mPencil2.getNativeObjAddr(),
                mPencil3.getNativeObjAddr(), mPencil4.getNativeObjAddr(),
                mPencil5.getNativeObjAddr(), mPencil6.getNativeObjAddr(),
                mAlpha, mBrightness, mLevelAdjust, mTheshold, mThickness, mQuality, mGaussianR, mSigma);
    }

    /**
     * Passes Paper and Grunge textures plus Sketch and Gray to nativeGrunge; t, t_final and alpha
     * go through untouched.
     */
    void grunge(Mat Paper, Mat Grunge, Mat Sketch, Mat Gray, int t, int t_final, int alpha) {
        nativeGrunge(Paper.getNativeObjAddr(), Grunge.getNativeObjAddr(), Sketch.getNativeObjAddr(),
                Gray.getNativeObjAddr(), t, t_final, alpha);
    }

    /**
     * Live variant that also hands over a separate GrungeResult Mat.
     */
    void grungeLive(Mat Paper, Mat Grunge, Mat GrungeResult, Mat Sketch, Mat Gray,
                        int t, int t_final, int alpha) {
        nativeGrungeLive(Paper.getNativeObjAddr(), Grunge.getNativeObjAddr(),
                GrungeResult.getNativeObjAddr(), Sketch.getNativeObjAddr(), Gray.getNativeObjAddr(), t, t_final, alpha);
    }

    /**
     * Low, Mid and High come before Gray and Sketch in the native argument list, so their order
     * here must match nativeSlapdash.
     */
    void slapdash(Mat Low, Mat Mid, Mat High, Mat Gray, Mat Sketch, int t, int LA, int alpha) {
        nativeSlapdash(Low.getNativeObjAddr(), Mid.getNativeObjAddr(), High.getNativeObjAddr(),
                Gray.getNativeObjAddr(), Sketch.getNativeObjAddr(), t, LA, alpha);
    }

    /**
     * Same as slapdash with a second high texture, High2, inserted after High.
     */
    void slapdashLive(Mat Low, Mat Mid, Mat High, Mat High2, Mat Gray, Mat Sketch, int t, int LA, int alpha) {
        nativeSlapdashLive(Low.getNativeObjAddr(), Mid.getNativeObjAddr(), High.getNativeObjAddr(),
                High2.getNativeObjAddr(), Gray.getNativeObjAddr(), Sketch.getNativeObjAddr(), t, LA, alpha);
    }


      /**
       * Native signatures take each Mat as a long address; sigma is declared float here, while the
       * Java wrappers supply ints.
       */
      protected native void nativeDodge(long Gray, long Sketch, int mBrightness,
                                              int mThickness, int mGaussianR, float mSigma, int value, int quality);

      protected native void nativeSketch(long Gray, long Sketch, long mPencil1, long mPencil2, long mPencil3,
                                      long mPencil4, int mAlpha, int mBrightness, int mLevelAdjust,
                                      int mTheshold, int mThickness, int mQuality, int mGaussianR, float mSigma);

      protected native void nativeCurves(long Gray, long Sketch, long mPencil1, long mPencil2,
                                      long mPencil3, long mPencil4, long mPencil5, long mPencil6,
                                      int mAlpha, int mBrightness, int mLevelAdjust, int mTheshold,
                                      int mThickness, int mQuality, int mGaussianR, float mSigma);


      protected native void nativeGrunge(long Paper, long Grunge, long Sketch, long Gray, int t, int t_final, int alpha);

      protected native void nativeGrungeLive(long Paper, long Grunge, long GrungeResult, long Sketch, long Gray, int t, int t_final, int alpha);


      protected native void nativeSlapdash(long Low, long Mid, long High, long Gray, long Sketch, int t, int LA, int alpha);

      protected native void nativeSlapdashLive(long Low, long Mid, long High, long High2, long Gray, long Sketch, int t, int LA, int alpha);


}
