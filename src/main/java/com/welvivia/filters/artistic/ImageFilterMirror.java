/*
 * Mirrors one half of a camera frame or a saved image onto the other half, giving a picture that
 * is symmetric either left to right or top to bottom. A FilterRepresentationMirror supplies three
 * things: the mirror type, the amount that slides the source before the half is cut, and whether
 * live output should be a Mat. For live frames, initLive must run first to store the size, the
 * representation and the camera facing. applyFilterLive then reuses three cached bitmaps on every
 * frame until releaseLive recycles them. save handles one full image with short-lived bitmaps that
 * it recycles itself, and returns a new BGR Mat.
 */
package com.welvivia.filters.artistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationMirror;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Maintains the information for mirror filter
 */

public class ImageFilterMirror extends ImageFilterImpl{

    String mName;
    int mWidth, mHeight, mirrorType;
    float amount;
    /**
     * Source of the mirror type, amount and outputIsMat, read on every call; it is set by the
     * three-argument constructor, init or initLive, so one of those must come first.
     */
    FilterRepresentationMirror filterRep;
    /**
     * Frame buffers for the live path. Each is allocated on first use at the mWidth/mHeight
     * current at that moment and reused for every later frame until releaseLive recycles it;
     * base is also reallocated when the mirror type needs a different shape.
     */
    Bitmap bitmap = null, result = null, base = null;
    /**
     * Camera facing read by initLive; it stays null until then.
     */
    String camera;

    /**
     * empty constructor
     */
    public ImageFilterMirror(){

    }

    /**
     * Constructor with width, height, filter specific parameters.
     * @param width - width of mirror effect image
     * @param height - height of mirror effect image
     * @param filterrep - FilterRepresentationMirror
     */
    public ImageFilterMirror(int width, int height, FilterRepresentationMirror filterrep){
        this.mWidth = width; this.mHeight = height;
        this.filterRep = filterrep;
    }

    /**
     *  Not supported for this filter; always returns null
     * @param src
     * @throws HDException
     * @return null
     */
    @Override
    public Bitmap applyFilter(Bitmap src) throws HDException {
        return null;
    }

    /**
     * Mirrors one half of the live frame onto the other half, shifted by the filter amount
     * @param input
     * @return living output (Mat or Bitmap)
     * @throws HDException
     */
    @Override
    public Object applyFilterLive(Object input) throws HDException {
        // The converted value replaces input, and every branch below treats it as a Mat and
        // releases it after copying, so the caller's frame is no longer usable after this call.
        input = FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap, inputConversionMat, input);
        // Type 1 joins a half-height strip with its vertical reflection: the strip fills the
        // bottom half and its mirror image fills the top, meeting at the centre line.
        if(filterRep.getMirrorType() == 1 ){
            if(bitmap == null)
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            // Utils.matToBitmap needs the Mat and the bitmap to be the same size, so incoming
            // frames must stay mWidth by mHeight once the cached bitmap exists.
            Utils.matToBitmap((Mat)input, bitmap);
            ((Mat) input).release();

            // Half height, rounded up to an even number: 720 gives 360, while 722 gives 361 and
            // then 362.
            int halfH = mHeight/2;
            if(halfH%2 == 1)
                halfH++;
            // base is shared with the left/right types, which shape it halfW by mHeight, so it is
            // reallocated whenever its shape differs from what this type needs.
            if(base == null || base.getWidth() != mWidth || base.getHeight() != halfH)
                base = Bitmap.createBitmap(mWidth, halfH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float height = mHeight;
            // The offset slides the frame inside base, so base row y shows source row y - seg.
            // With mHeight 720 and amount 0.25, seg is -180 and base holds source rows 180 to 539;
            // amount 0.5 gives the top half unshifted.
            float seg = (height * (filterRep.getAmount() - 0.5f));
            // When halfH was rounded up, this moves the frame down one more row.
            if(halfH > mHeight /2) seg += 1;
            matrix.postTranslate(0, seg);
            canvas.drawBitmap(bitmap, matrix, null);

            if(result == null)
                result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            matrix.reset();
            // Flipping about y=0 and then shifting by mHeight/2 puts base row y at result row
            // mHeight/2 - y, so the strip is reflected upward from the centre line.
            matrix.setScale(1, -1);
            matrix.postTranslate(0, mHeight/2);
            canvas.drawBitmap(base, matrix, null);
            canvas.drawBitmap(base, 0, mHeight/2, null);

            // Mat output is a new Mat built from result, with the RGBA alpha channel dropped to
            // leave RGB. Otherwise result itself is returned, and that bitmap is overwritten by
            // the next frame, so callers must finish with it first.
            if(filterRep.outputIsMat) {
                input = new Mat();
                Utils.bitmapToMat(result, (Mat) input);
                Imgproc.cvtColor((Mat)input, (Mat)input, Imgproc.COLOR_RGBA2RGB);
            }else{
                input = result;
            }
        }else  if(filterRep.getMirrorType() == 2){
            if(bitmap == null)
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap((Mat)input, bitmap);
            ((Mat) input).release();

            int halfH = mHeight/2;
            if(halfH%2 == 1)
                halfH++;
            if(base == null || base.getWidth() != mWidth || base.getHeight() != halfH)
                base = Bitmap.createBitmap(mWidth, halfH, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float height = mHeight;
            float seg = (height * (filterRep.getAmount() - 0.5f));
            if(halfH > mHeight /2) seg += 1;
            matrix.postTranslate(0, seg);
            canvas.drawBitmap(bitmap, matrix, null);

            if(result == null)
                result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            matrix.reset();
            matrix.setScale(1, -1);
            // A shift of mHeight puts base row y at result row mHeight - y, reflecting the strip
            // upward from the bottom edge.
            matrix.postTranslate(0, mHeight);
            canvas.drawBitmap(base, matrix, null);
            // This is drawn after the reflection, so where the two overlap because of the
            // rounded-up row, the unflipped strip wins.
            canvas.drawBitmap(base, 0, 0, null);

            if(filterRep.outputIsMat) {
                input = new Mat();
                Utils.bitmapToMat(result, (Mat) input);
                Imgproc.cvtColor((Mat)input, (Mat)input, Imgproc.COLOR_RGBA2RGB);
            }else{
                input = result;
            }
        }else if(filterRep.getMirrorType() == 3){
            if(bitmap == null)
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap((Mat)input, bitmap);
            ((Mat) input).release();

            int halfW = mWidth/2;
            if(halfW%2 == 1)
                halfW++;
            if(base == null || base.getWidth() != halfW || base.getHeight() != mHeight)
                base = Bitmap.createBitmap(halfW, mHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float width;
            // For "back" the frame slides left by amount*mWidth: with mWidth 1280 and amount 0.25
            // this is -320, so base holds source columns 320 to 959. Any other facing uses
            // mWidth*(amount-0.5), which is 0 at amount 0.5.
            if(camera.equalsIgnoreCase("back")){
                width = (0 - filterRep.getAmount() * mWidth);
            }else {
                width = (mWidth * (filterRep.getAmount() - 0.5f));
            }
            if(halfW > mWidth /2) width += 1;
            matrix.postTranslate(width, 0);
            canvas.drawBitmap(bitmap, matrix, null);

            if(result == null)
                result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            matrix.reset();
            // For back facing, the reflection goes to the right half (base column x lands at
            // mWidth - x) and the plain strip to the left; for any other facing, the reflection
            // fills the left half up to the centre and the strip sits at the right.
            if(camera.equalsIgnoreCase("back")){
                matrix.setScale(-1, 1);
                matrix.postTranslate(mWidth, 0);
                canvas.drawBitmap(base, matrix, null);
                canvas.drawBitmap(base, 0, 0, null);
            }else {
                matrix.setScale(-1, 1);
                matrix.postTranslate(mWidth / 2, 0);
                canvas.drawBitmap(base, matrix, null);
                canvas.drawBitmap(base, mWidth / 2, 0, null);
            }
            if(filterRep.outputIsMat) {
                input = new Mat();
                Utils.bitmapToMat(result, (Mat) input);
                Imgproc.cvtColor((Mat) input, (Mat) input, Imgproc.COLOR_RGBA2RGB);
            }else{
                input = result;
            }
        }else{
            if(bitmap == null)
                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap((Mat)input, bitmap);
            ((Mat) input).release();

            int halfW = mWidth/2;
            if(halfW%2 == 1)
                halfW++;
            if(base == null || base.getWidth() != halfW || base.getHeight() != mHeight)
                base = Bitmap.createBitmap(halfW, mHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float width;
            // camera is set only by initLive, so these layouts, like type 3, need initLive to have
            // run before the first frame.
            if(camera.equalsIgnoreCase("back")){
                width = (0 - filterRep.getAmount() * mWidth);
            }else {
                width = (mWidth * (filterRep.getAmount() - 0.5f));
            }
            if(halfW > mWidth /2) width += 1;
            matrix.postTranslate(width, 0);
            canvas.drawBitmap(bitmap, matrix, null);

            if(result == null)
                result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            matrix.reset();
            if(camera.equalsIgnoreCase("back")){
                matrix.setScale(-1, 1);
                matrix.postTranslate(mWidth / 2, 0);
                canvas.drawBitmap(base, matrix, null);
                canvas.drawBitmap(base, mWidth / 2, 0, null);
            }else {
                matrix.setScale(-1, 1);
                matrix.postTranslate(mWidth, 0);
                canvas.drawBitmap(base, matrix, null);
                canvas.drawBitmap(base, 0, 0, null);
            }
            if(filterRep.outputIsMat) {
                input = new Mat();
                Utils.bitmapToMat(result, (Mat) input);
                Imgproc.cvtColor((Mat) input, (Mat) input, Imgproc.COLOR_RGBA2RGB);
            }else{
                input = result;
            }
        }
        // The result is either a new Mat the caller owns or the shared cached result bitmap.
        return input;
    }

    /**
     * Takes a single input as mat and returns a new mat with the mirror transform applied
     * @param src
     * @throws HDException
     * @return Mat image
     */
    @Override
    public Mat save(Mat src) throws HDException {
        // The caller's BGR Mat is converted to RGB in place, copied, then released, so src cannot
        // be reused afterwards; the returned Mat is a new BGR image.
        Imgproc.cvtColor(src, src, Imgproc.COLOR_BGR2RGB);
        // save maps type numbers to layouts on its own and ignores camera facing. Types 1 and 2
        // split left and right, type 3 and all others split top and bottom, and the slide is
        // always minus the amount times the full dimension.
        if(filterRep.getMirrorType() == 1) {
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(src, bitmap);
            src.release();

            int halfW = mWidth/2;
            if(halfW%2 == 1)
                halfW++;
            // Each bitmap is created and recycled within this call, so save keeps no state between
            // images.
            Bitmap base = Bitmap.createBitmap(halfW, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float width = (0 - filterRep.getAmount() * mWidth);
            if(halfW > mWidth /2) width += 1;
            matrix.postTranslate(width, 0);
            canvas.drawBitmap(bitmap, matrix, null);
            bitmap.recycle();

            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            matrix.reset();
            matrix.setScale(-1, 1);
            // Type 1 puts the strip at the left and its reflection at the right; type 2 below does
            // the reverse.
            matrix.postTranslate(mWidth, 0);
            canvas.drawBitmap(base, matrix, null);
            canvas.drawBitmap(base, 0, 0, null);
            base.recycle();

            src = new Mat();
            Utils.bitmapToMat(bitmap, src);
            bitmap.recycle();
            Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
        }else  if(filterRep.getMirrorType() == 2) {
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(src, bitmap);
            src.release();

            int halfW = mWidth/2;
            if(halfW%2 == 1)
                halfW++;
            Bitmap base = Bitmap.createBitmap(halfW, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float width = (0 - filterRep.getAmount() * mWidth);
            if(halfW > mWidth /2) width += 1;
            matrix.postTranslate(width, 0);
            canvas.drawBitmap(bitmap, matrix, null);
            bitmap.recycle();

            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            matrix.reset();
            matrix.setScale(-1, 1);
            matrix.postTranslate(mWidth / 2, 0);
            canvas.drawBitmap(base, matrix, null);
            canvas.drawBitmap(base, mWidth / 2, 0, null);
            base.recycle();

            src = new Mat();
            Utils.bitmapToMat(bitmap, src);
            bitmap.recycle();
            Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
        }else if(filterRep.getMirrorType() == 3){
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(src, bitmap);
            src.release();

            int halfH = mHeight/2;
            if(halfH%2 == 1)
                halfH++;
            Bitmap base = Bitmap.createBitmap(mWidth, halfH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            // With mHeight 1000 and amount 0.3, height is -300, so base (halfH 500) holds source
            // rows 300 to 799.
            float height = (0 - filterRep.getAmount() * mHeight);
            if(halfH > mHeight /2) height += 1;
            matrix.postTranslate(0, height);
            canvas.drawBitmap(bitmap, matrix, null);
            bitmap.recycle();

            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            matrix.reset();
            matrix.setScale(1, -1);
            // Type 3 keeps the strip on top and reflects it into the bottom half; the remaining
            // types put the strip below the centre line and reflect it upward.
            matrix.postTranslate(0, mHeight);
            canvas.drawBitmap(base, matrix, null);
            canvas.drawBitmap(base, 0, 0, null);
            base.recycle();

            src = new Mat();
            Utils.bitmapToMat(bitmap, src);
            bitmap.recycle();
            Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(src, bitmap);
            src.release();

            int halfH = mHeight/2;
            if(halfH%2 == 1)
                halfH++;
            Bitmap base = Bitmap.createBitmap(mWidth, halfH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(base);
            Matrix matrix = new Matrix();
            float height = (0 - filterRep.getAmount() * mHeight);
            if(halfH > mHeight /2) height += 1;
            matrix.postTranslate(0, height);
            canvas.drawBitmap(bitmap, matrix, null);
            bitmap.recycle();

            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            matrix.reset();
            matrix.setScale(1, -1);
            matrix.postTranslate(0, mHeight / 2);
            canvas.drawBitmap(base, matrix, null);
            canvas.drawBitmap(base, 0, mHeight / 2, null);
            base.recycle();

            src = new Mat();
            Utils.bitmapToMat(bitmap, src);
            bitmap.recycle();
            Imgproc.cvtColor(src, src, Imgproc.COLOR_RGBA2BGR);
        }
        return src;
    }

    /**
     * Initialize the filter with its size and representation
     * @param width
     * @param height
     * @param mType
     * @param act
     */
    @Override
    public boolean init(int width, int height, FilterRepresentation mType, Context act) {
        // camera is left as it was, which save does not need because it never reads it.
        this.filterRep = (FilterRepresentationMirror) mType;
        this.mWidth  = width; this.mHeight = height;
        return true;
    }

    /**
     * Initialize the filter and reads the camera facing from the shared preferences
     * @param width
     * @param height
     * @param mType
     * @param act
     */
    @Override
    public boolean initLive(int width, int height, FilterRepresentation mType, Context act) {
        this.filterRep = (FilterRepresentationMirror) mType;
        this.mWidth  = width; this.mHeight = height;
        // Reads the facing stored under "Camera_Facing" in the private preference file, falling
        // back to the given default when the key is missing; only "back", ignoring case, selects
        // the back layouts.
        SharedPreferences pref = act.getSharedPreferences("ArtisticCameraPrefFile", Context.MODE_PRIVATE);
        camera = pref.getString("Camera_Facing", "");
        return true;
    }

    /**
     * closing and releasing constructs
     * @return true
     */
    @Override
    public boolean release() {
        // Nothing is freed here because save recycles its own bitmaps.
        return true;
    }

    /**
     * closing and releasing bitmaps
     * @return true/false
     */
    @Override
    public boolean releaseLive() {
        // Each buffer is set to null after recycling so the next applyFilterLive allocates fresh
        // ones instead of drawing into recycled bitmaps; the base class's releaseLive result is
        // returned.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        if(result != null){
            result.recycle();
            result = null;
        }
        if(base != null){
            base.recycle();
            base = null;
        }
        return super.releaseLive();
    }

}
