/*
 * Lets the user drag a crop rectangle over the working image and then crops the full-resolution
 * image to it. The rectangle is kept in workspace pixels in left, top, right and bottom.
 * onTouchEvent picks the grabbed corner, edge or body on ACTION_DOWN and moves it on ACTION_MOVE.
 * onDraw first calls setRatio to hold the chosen aspect ratio, then paints a translucent overlay
 * with the rectangle cut out. setModeButton sets ratio and resets the rectangle through
 * init_parameters, and Apply crops the HD image, writes a screen-fitted input.png and stores the
 * new workspace size in the preferences the constructor reads.
 */
package com.welvivia.customview.edit;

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
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;
import com.welvivia.utils.BitmapUtils;

import java.io.File;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class CropImageView extends CustomViewEdit {

    /**
     * Offset of the last ACTION_MOVE from the previous touch point; setRatio reuses it during the
     * next draw to undo a step that the aspect ratio cannot fit.
     */
    int deltaX = 0;
    int deltaY = 0;
    /**
     * Crop rectangle in overlay bitmap pixels, the same space as the workspace size; drags keep
     * left and top at 0 or more and right and bottom below the workspace width and height, and
     * swap sides so left <= right and top <= bottom.
     */
    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;

    // Grabbed part of the crop rectangle: 1-4 edges (left, top, right, bottom), 5 whole rectangle,
    // 6-9 corners (top-left, top-right, bottom-right, bottom-left)
    int rect_tag = 0;
    /**
     * Half-width of the band around each edge that counts as grabbing it; init_parameters resets
     * it to min(workspace width / 15, 25).
     */
    int tolerance = 25;

    /**
     * Overlay of workspace size, drawn through localCanvas and placed on screen by matrix, which
     * only translates it.
     */
    Bitmap bitmap = null;
    Canvas localCanvas = null;
    Matrix matrix;

    /**
     * Last touch point relative to the overlay origin (X_, Y_); prevX and prevY hold the previous
     * point, so each move adds only the step since then.
     */
    int x = 0;
    int y = 0;
    int prevX = 0;
    int prevY = 0;
    String tag = null;
    Paint paint = null;
    Paint paintCanvas = null;

    Paint paintCircle;

    /**
     * radius sets the corner hit distance (1.5 times radius); radiusB is half the side of the
     * handle bitmap gola, so drawing it at a corner minus radiusB centres it there.
     */
    int radius = 1;
    int radiusB = 1;
    Bitmap gola = null;
    /**
     * Crop width divided by height; 0 means free cropping with no ratio enforced.
     */
    double ratio = 0;
    /**
     * Size of the working image in pixels, read from preferences with 480 by 640 as defaults and
     * rewritten by Apply.
     */
    int workspaceImageViewWidth = 0;
    int workspaceImageViewHeight = 0;

    /**
     * Screen offset of the overlay's top-left corner, set in init_new and subtracted from touch
     * coordinates.
     */
    int X_ = 0, Y_ = 0;

    public CropImageView(Context ctx) {
        super(ctx);
        // The overlay bitmap takes the workspace size, so these preferences must be read before it
        // is created.
        SharedPreferences kohliSharedPref = getContext().getSharedPreferences("kohliSharedPref", Context.MODE_PRIVATE);
        workspaceImageViewWidth = kohliSharedPref.getInt("workspaceImageViewWidth", 480);
        workspaceImageViewHeight = kohliSharedPref.getInt("workspaceImageViewHeight", 640);
        setAlpha(1.0F);
        // CLEAR mode makes drawRect with this paint punch a fully transparent hole, so the image
        // below shows undimmed inside the crop rectangle.
        paintCanvas = new Paint();
        paintCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        paintCircle = new Paint();
        paintCircle.setColor(Color.BLACK);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setDither(true);
        paintCircle.setStrokeJoin(Paint.Join.ROUND);
        paintCircle.setStrokeCap(Paint.Cap.ROUND);
        paintCircle.setAntiAlias(true);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        // The handle bitmap gola is made here: init_parameters() rescales it and does not create it.
        gola = BitmapFactory.decodeResource(getResources(), R.drawable.gola);
        // Must run before the first draw: it sets the starting rectangle, the hit sizes and the
        // handle size.
        init_parameters();
        bitmap = Bitmap.createBitmap(workspaceImageViewWidth, workspaceImageViewHeight, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        // init_new reads the bitmap's size, so it must follow the bitmap's creation.
        init_new();
        localCanvas = new Canvas(bitmap);
        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);
        invalidate();
    }

    /**
     * Centres the overlay horizontally on the screen and vertically in the height left after the
     * top and bottom margins, the edit text row and the ad, using the bitmap size divided by
     * scaleDownFactor. Example: screen width 1080, bitmap width 480 and factor 1 give X_ = 300.
     */
    public void init_new() {
        int wid = (int) (bitmap.getWidth() / StaticVariables.scaleDownFactor);
        int ht = (int) (bitmap.getHeight() / StaticVariables.scaleDownFactor);
        float density = getResources().getDisplayMetrics().density;
        int reqHeight = (int) (StaticVariables.screenHeight - StaticVariables.screenWidth * BOTTOM_MARGIN - density * TEXT_SIZE_EDIT - StaticVariables.screenWidth * TOP_MARGIN - StaticVariables.adViewHeight * density);

        X_ = (StaticVariables.screenWidth - wid) / 2;
        Y_ = (int) ((reqHeight - ht) / 2 + StaticVariables.screenWidth * TOP_MARGIN);

        matrix = null;
        matrix = new Matrix();
        matrix.postTranslate(X_,
                Y_);
        // The view spans the whole screen, so the matrix offset is measured from the screen's
        // top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
        setLayoutParams(params);
    }

    @Override
    public boolean init(String scriptAddress) {
        // The crop loads nothing, so it only reports success.
        return true;
    }

    @Override
    public boolean release() {
        // Once bitmap is null, onDraw draws nothing.
        lower = null;
        localCanvas = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (gola != null) {
            gola.recycle();
            gola = null;
        }
        return true;
    }

    @Override
    public void setLowerView(ImageView v) {
        lower = (EditLowerImageView) v;
        lower.setAlpha(1.0F);
        int wid = (int) (bitmap.getWidth() / StaticVariables.scaleDownFactor);
        int ht = (int) (bitmap.getHeight() / StaticVariables.scaleDownFactor);
        float density = getResources().getDisplayMetrics().density;
        int reqHeight = (int) (StaticVariables.screenHeight - StaticVariables.screenWidth * BOTTOM_MARGIN - density * TEXT_SIZE_EDIT - StaticVariables.screenWidth * TOP_MARGIN - StaticVariables.adViewHeight * density);

        int x_ = (StaticVariables.screenWidth - wid) / 2;
        int y_ = (int) ((reqHeight - ht) / 2 + StaticVariables.screenWidth * TOP_MARGIN);

        lower.matrix = new Matrix();
        lower.matrix.postScale(1.0f / StaticVariables.scaleDownFactor, 1.0f / StaticVariables.scaleDownFactor);
        lower.matrix.postTranslate(x_, y_);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
        lower.setLayoutParams(params);
    }

    @Override
    public int[] setModeButton(String tag) {
        if (tag.equals("Free")) {
            ratio = 0;
            INIT();
        } else if (tag.equals("1:1")) {
            ratio = 1.0;
            INIT();
        } else if (tag.equals("1:2")) {
            ratio = 0.5;
            INIT();
        } else if (tag.equals("2:1")) {
            ratio = 2.0;
            INIT();
        } else if (tag.equals("3:4")) {
            ratio = 0.75;
            INIT();
        } else if (tag.equals("4:3")) {
            ratio = 4.0 / 3.0;
            INIT();
        } else if (tag.equals("16:9")) {
            ratio = 16.0 / 9.0;
            INIT();
        } else if (tag.equals("9:16")) {
            ratio = 9.0 / 16.0;
            INIT();
        }
        return null;
    }

    /**
     * Resets the rectangle for the current ratio and redraws.
     */
    public boolean INIT() {
        init_parameters();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Runs on every draw with the last grabbed part and delta, since rect_tag is reset
            // only on ACTION_DOWN.
            setRatio();
            // Erasing to half-transparent white first removes the previous hole and outline, so an
            // old rectangle does not stay visible.
            bitmap.eraseColor(Color.argb(127, 255, 255, 255));
            localCanvas.drawRect(left, top, right, bottom, paintCanvas);
            localCanvas.drawRect(left, top, right, bottom, paint);
            localCanvas.drawBitmap(gola, left - radiusB, top - radiusB, null);
            localCanvas.drawBitmap(gola, right - radiusB, top - radiusB, null);
            localCanvas.drawBitmap(gola, right - radiusB, bottom - radiusB, null);
            localCanvas.drawBitmap(gola, left - radiusB, bottom - radiusB, null);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * Starts the rectangle at one third of the shorter workspace side. Example for 480 by 640:
     * temp 480; free mode gives 160..400 both ways; 16:9 gives width 240 and height 240 / 1.778 =
     * 135, so bottom 295; 9:16 takes width 120 and height 120 / 0.5625 = 213, so bottom 373.
     */
    public void init_parameters() {
        int temp = Math.min(workspaceImageViewWidth, workspaceImageViewHeight);
        if (ratio == 0) {
            left = temp / 3;
            top = temp / 3;
            right = left + temp / 2;
            bottom = top + temp / 2;
        } else {
            left = temp / 3;
            top = temp / 3;
            if (ratio < 1.0) {
                right = left + temp / 4;
                bottom = top + (int) ((right - left) / ratio);
            } else {
                right = left + temp / 2;
                bottom = top + (int) ((right - left) / (ratio));
            }
        }
        // With width 480, 480 / 15 = 32 is capped at 25, so radiusB = 16 and the handle is 32 by
        // 32.
        tolerance = Math.min(workspaceImageViewWidth / 15, 25);
        radius = Math.min(workspaceImageViewWidth / 15, 25);
        radiusB = (int) (radius * 2.0 / 3.0);
        // Each call scales the current gola, not the decoded resource, to the new handle size.
        gola = Bitmap.createScaledBitmap(gola, radiusB * 2, radiusB * 2, true);
    }

    /**
     * Crops the calibrated HD image to the rectangle, saves it, then writes a screen-fitted copy
     * and its workspace size; returns true or throws HDException when the HD image is empty.
     */
    @Override
    public boolean Apply() throws HDException {

        Mat input = BitmapUtils.getCalibratedHDMat(1, getContext());
        // An empty Mat means a cache file is missing, and the exception built here is thrown.
        if (input.empty()) {
            HDException hde = new HDException();
            hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
            hde.setMessage("Restart the Application as one or more Cache Files are missing");
            throw hde;
        }

        double width = input.width();
        double height = input.height();

        // The rectangle is scaled from workspace to HD pixels per axis. Example: HD 1920 by 2560
        // and workspace 480 by 640 map left 160 and width 240 to x 640 and width 960.
        int x_ = (int) (left * width / workspaceImageViewWidth);
        int y_ = (int) (top * height / workspaceImageViewHeight);
        int width_ = (int) ((right - left) * width / workspaceImageViewWidth);
        int height_ = (int) ((bottom - top) * height / workspaceImageViewHeight);

        // A box reaching the right or bottom edge is cut to end one pixel before it, keeping
        // submat inside the image; x 1200 with width 720 in 1920 becomes width 719.
        if (x_ + width_ >= input.width()) {
            width_ = input.width() - 1 - x_;
        }
        if (y_ + height_ >= input.height()) {
            height_ = input.height() - 1 - y_;
        }

        Rect roi = new Rect(x_, y_, width_, height_);
        // submat shares the HD Mat's data, so it is saved before both are released.
        Mat ROI = input.submat(roi);
        BitmapUtils.saveHDMat(ROI, getContext());
        ROI.release();
        input.release();

        String pathName = getContext().getCacheDir() + File.separator + "input_hd.png";
        // The cropped image is read back from input_hd.png in the cache directory as a 3-channel
        // colour image (flag 1).
        Mat hd = Highgui.imread(pathName, 1);

        int reqWidth = StaticVariables.screenWidth;


        // Height kept for the icon rows below the image, in fractions of the screen width.
        double iconHeight = StaticVariables.screenWidth * 0.226 + StaticVariables.screenWidth / 12 + StaticVariables.screenWidth / 28;
        int reqHeight = StaticVariables.screenHeight - (int) iconHeight - StaticVariables.adViewHeight;
        // This local ratio is height over width and hides the field ratio. The crop is fitted to
        // the screen width, or to the remaining height if too tall. Example: screen 1080 by 1920
        // with ad 150 gives iconHeight 244.08 + 90 + 38 = 372.08 and reqHeight 1398; a 960 by 1920
        // crop would be 2160 high, so it becomes 699 by 1398.
        double ratio = (double) hd.height() / (double) hd.width();
        Size s = new Size();
        s.width = reqWidth;
        s.height = (int) (reqWidth * ratio);
        if (s.height > reqHeight) {
            s.height = reqHeight;
            s.width = (int) (reqHeight / ratio);
        }

        // These become the workspace size the constructor reads, so the overlay matches this
        // image.
        SharedPreferences.Editor editt = getContext().getSharedPreferences("kohliSharedPref", Context.MODE_PRIVATE).edit();
        editt.putInt("workspaceImageViewWidth", (int) s.width);
        editt.putInt("workspaceImageViewHeight", (int) s.height);
        editt.apply();

        // input.png is stored scaleDownFactor times larger than the workspace size.
        s.width *= StaticVariables.scaleDownFactor;
        s.height *= StaticVariables.scaleDownFactor;

        Imgproc.resize(hd, hd, s);
        Highgui.imwrite(getContext().getCacheDir() + File.separator + "input.png", hd);
        hd.release();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are converted to overlay pixels; those outside the workspace are ignored but
        // still consumed by returning true.
        x = (int) event.getX() - X_;
        y = (int) event.getY() - Y_;
        if (x >= 0 && y >= 0 && x < workspaceImageViewWidth && y < workspaceImageViewHeight) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Hit order matters: corners (within 1.5 times radius, 37.5 px when radius is 25)
                // win over edge bands, edges over the body, and the body excludes a tolerance-wide
                // margin inside the edges. A press hitting nothing leaves rect_tag 0, so later
                // moves do nothing.
                rect_tag = 0;

                if (Math.sqrt((x - left) * (x - left) + (y - top) * (y - top)) < radius * 1.5) {
                    rect_tag = 6;
                    prevX = x;
                    prevY = y;
                } else if (Math.sqrt((x - right) * (x - right) + (y - top) * (y - top)) < radius * 1.5) {
                    rect_tag = 7;
                    prevX = x;
                    prevY = y;
                } else if (Math.sqrt((x - right) * (x - right) + (y - bottom) * (y - bottom)) < radius * 1.5) {
                    rect_tag = 8;
                    prevX = x;
                    prevY = y;
                } else if (Math.sqrt((x - left) * (x - left) + (y - bottom) * (y - bottom)) < radius * 1.5) {
                    rect_tag = 9;
                    prevX = x;
                    prevY = y;
                } else if (x < left + tolerance && x > left - tolerance && y < bottom + tolerance && y > top - tolerance) {
                    rect_tag = 1;
                    prevX = x;
                    prevY = y;
                } else if (x < right + tolerance && x > left - tolerance && y < top + tolerance && y > top - tolerance) {
                    rect_tag = 2;
                    prevX = x;
                    prevY = y;
                } else if (x < right + tolerance && x > right - tolerance && y < bottom + tolerance && y > top - tolerance) {
                    rect_tag = 3;
                    prevX = x;
                    prevY = y;
                } else if (x < right + tolerance && x > left - tolerance && y < bottom + tolerance && y > bottom - tolerance) {
                    rect_tag = 4;
                    prevX = x;
                    prevY = y;
                } else if (x <= right - tolerance && x >= left + tolerance && y <= bottom - tolerance && y >= top + tolerance) {
                    rect_tag = 5;
                    prevX = x;
                    prevY = y;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                deltaX = x - prevX;
                deltaY = y - prevY;
                // Edge drags clamp to the workspace, then swap sides if the dragged edge passed
                // the opposite one, so left <= right and top <= bottom hold.
                if (rect_tag == 1) {
                    left += deltaX;
                    if (left < 0) {
                        left = 0;
                    }
                    prevX = x;
                    prevY = y;

                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    invalidate();
                } else if (rect_tag == 2) {
                    top += deltaY;
                    if (top < 0) {
                        top = 0;
                    }
                    prevX = x;
                    prevY = y;

                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                } else if (rect_tag == 3) {
                    right += deltaX;
                    if (right >= workspaceImageViewWidth) {
                        right = workspaceImageViewWidth - 1;
                    }
                    prevX = x;
                    prevY = y;

                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    invalidate();
                } else if (rect_tag == 4) {
                    bottom += deltaY;
                    if (bottom >= workspaceImageViewHeight) {
                        bottom = workspaceImageViewHeight - 1;
                    }
                    prevX = x;
                    prevY = y;

                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                } else if (rect_tag == 5) {
                    // Whole-rectangle moves are undone per axis when they would leave the
                    // workspace, so the box stops at the edge without shrinking; top 5 with deltaY
                    // -10 gives -5, so top and bottom both go back.
                    prevX = x;
                    prevY = y;
                    left += deltaX;
                    top += deltaY;
                    right += deltaX;
                    bottom += deltaY;
                    if (top < 0 || bottom >= workspaceImageViewHeight) {
                        top -= deltaY;
                        bottom -= deltaY;
                    }
                    if (left < 0 || right >= workspaceImageViewWidth) {
                        left -= deltaX;
                        right -= deltaX;
                    }
                    invalidate();
                } else if (rect_tag == 6) {
                    // Corner drags apply the edge rules to both sides of the corner.
                    left += deltaX;
                    if (left < 0) {
                        left = 0;
                    }
                    top += deltaY;
                    if (top < 0) {
                        top = 0;
                    }
                    prevX = x;
                    prevY = y;
                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                } else if (rect_tag == 7) {

                    right += deltaX;
                    if (right >= workspaceImageViewWidth) {
                        right = workspaceImageViewWidth - 1;
                    }

                    top += deltaY;
                    if (top < 0) {
                        top = 0;
                    }
                    prevX = x;
                    prevY = y;

                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                } else if (rect_tag == 8) {
                    right += deltaX;
                    if (right >= workspaceImageViewWidth) {
                        right = workspaceImageViewWidth - 1;
                    }
                    bottom += deltaY;
                    if (bottom >= workspaceImageViewHeight) {
                        bottom = workspaceImageViewHeight - 1;
                    }
                    prevX = x;
                    prevY = y;

                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                } else if (rect_tag == 9) {
                    left += deltaX;
                    if (left < 0) {
                        left = 0;
                    }
                    bottom += deltaY;
                    if (bottom >= workspaceImageViewHeight) {
                        bottom = workspaceImageViewHeight - 1;
                    }
                    prevX = x;
                    prevY = y;

                    if (left > right) {
                        int temp = left;
                        left = right;
                        right = temp;
                    }
                    if (top > bottom) {
                        int temp = top;
                        top = bottom;
                        bottom = temp;
                    }
                    invalidate();
                }
            }
        }
        return true;
    }

    // Keeps the crop rectangle at the chosen aspect ratio, adjusting the side opposite to the dragged one
    void setRatio() {
        // Only the side opposite the drag is moved to match the ratio; if that would leave the
        // workspace, the last drag step is undone instead. Width and height count pixels
        // inclusively, hence the + 1.
        if (ratio != 0.0) {
            if (rect_tag == 1 || rect_tag == 6) {
                // For the top-left corner the vertical drag is overwritten, since top is
                // recomputed from the width. Example with ratio 1: left 160, right 400 and bottom
                // 400 give width 241 and top 159.
                double width = right - left + 1;
                double height = width / ratio;
                int temp = bottom - (int) height;
                if (temp < 0) {
                    left -= deltaX;
                } else {
                    top = temp;
                }
            } else if (rect_tag == 2) {
                // Dragging the top edge moves left to match the height, keeping right fixed.
                double height = bottom - top + 1;
                double width = height * ratio;
                int temp = right - (int) width;
                if (temp < 0) {
                    top -= deltaY;
                } else {
                    left = temp;
                }
            } else if (rect_tag == 3 || rect_tag == 8) {
                // Right edge and bottom-right corner set bottom from top and width.
                double width = right - left + 1;
                double height = width / ratio;
                int temp = top + (int) height;
                if (temp >= workspaceImageViewHeight) {
                    right -= deltaX;
                } else {
                    bottom = temp;
                }
            } else if (rect_tag == 4) {
                // Dragging the bottom edge sets right from left and height.
                double height = bottom - top + 1;
                double width = height * ratio;
                int temp = left + (int) width;
                if (temp >= workspaceImageViewWidth) {
                    bottom -= deltaY;
                } else {
                    right = temp;
                }
            } else if (rect_tag == 7) {
                // Top-right corner keeps bottom fixed and moves top; if top would go below 0, it
                // undoes the right step.
                double width = right - left + 1;
                double height = width / ratio;
                int temp = bottom - (int) height;
                if (temp < 0) {
                    right -= deltaX;
                } else {
                    top = temp;
                }

            } else if (rect_tag == 9) {
                // Bottom-left corner keeps top fixed and moves bottom; if bottom would pass the
                // workspace height, it undoes the left step.
                double width = right - left + 1;
                double height = width / ratio;
                int temp = top + (int) height;
                if (temp >= workspaceImageViewHeight) {
                    left -= deltaX;
                } else {
                    bottom = temp;
                }
            }
        }
    }
}
