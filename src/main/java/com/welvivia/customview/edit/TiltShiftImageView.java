/*
 * Provides a tilt-shift editing overlay. A blurred copy of the cached preview image is drawn over
 * a lower view that holds the sharp image, and a radial hole is punched through the blur so the
 * sharp image shows inside a circle the user can move and resize. setLowerView must run first: it
 * keeps an untouched copy of the lower bitmap and calls setBitmap, which lays out this view, blurs
 * the preview and builds the overlay bitmap temp. Touches and Execute seekbar calls rebuild temp
 * and invalidate, and onDraw scales temp to the view and draws the ring guides. Apply writes the
 * composited preview to the cache, releases the preview bitmaps, then repeats the saturation, blur
 * and hole on the full-resolution image.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;
import com.welvivia.utils.BitmapUtils;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

/**
 * Two coordinate spaces are in play. c_x, c_y and the radii are in view pixels, and multiplying
 * them by scaleDownFactor gives pixels of bitmap and temp.
 */
public class TiltShiftImageView extends CustomViewEdit
{
	/**
	 * The same object is assigned to lower.matrix in setBitmap, so the translate and scale applied
	 * to m afterwards also act on the lower view.
	 */
	Matrix m;

	String CIRCLE = "circle";

	Bitmap bitmap = null;
	Bitmap temp = null;
	Canvas temp_canvas = null;
	/**
	 * Touch slop in view pixels around each ring. init_parameters overwrites the initial 25.
	 */
	int tolerance = 25;
	int x = 0;
	int y = 0;
	int prevX = 0;
	int prevY = 0;
	/**
	 * Selects the handle being dragged: 0 is none, 1 is the center dot, 2 is the inner ring and 3
	 * is the outer ring. It is set on ACTION_DOWN and cleared on ACTION_UP.
	 */
	int circle_no = 0;
	int center_radius = 0;
	int radius_inner = 50;
	int radius_outer = 100;
	/**
	 * Maps temp, which has bitmap size, onto the view by scaling it by 1/scaleDownFactor.
	 */
	Matrix matrix = null;

	/**
	 * Drawn with DST_OUT, these stops erase the blur fully at the center, erase about half of it
	 * at the inner-ring fraction, and erase none of it at the outer radius. The sharp lower image
	 * therefore fades into the blur between the rings.
	 */
	int[] radial_color = { Color.argb(255, 255, 255, 255), Color.argb(127, 255, 255, 255), Color.argb(0, 255, 255, 255) };

	/**
	 * Bitmap pixels per view pixel. Coordinates taken from touches are multiplied by this value
	 * before drawing into temp.
	 */
	Float scaleDownFactor = 1f;
	/**
	 * When true, onDraw skips the ring guides. The posted runnable sets it one second after a
	 * touch ends, and any later interaction clears it.
	 */
	boolean invisible = false;

	String BLUR_TAG = "Blur";
	String COLOR_BOOST_TAG = "ColorBoost";

	int blurValue = 25;
	int saturationValue = 0;
	int c_x = 0;
	int c_y = 0;
	String tag = CIRCLE;
	/**
	 * Fill colour of the center dot while a handle is held. ACTION_UP restores it to white.
	 */
	int SEEKBAR_WALA_COLOR = Color.argb(255, 30, 160, 180);
	Paint paint = null;
	Paint drawPaint = null;
	Paint paintCenter = null;
	Handler handler = new Handler();
	/**
	 * Posted from ACTION_UP and removed again on the next ACTION_DOWN, so the guides only hide
	 * after a full second with no new touch.
	 */
	Runnable runnable_invisible = new Runnable() {
		@Override
		public void run()
		{
			invisible = true;
			invalidate();
		}
	};
	/**
	 * Unfiltered copy of the lower bitmap. Color boost always draws from this copy, so repeated
	 * saturation changes replace each other instead of stacking.
	 */
	Bitmap bitmapLower = null;

	public TiltShiftImageView(Context context)
	{
		super(context);
		init();
	}

	public void init()
	{
		drawPaint = new Paint();
		scaleDownFactor = StaticVariables.scaleDownFactor;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);

		paintCenter = new Paint();
		paintCenter.setDither(true);
		paintCenter.setStrokeJoin(Paint.Join.ROUND);
		paintCenter.setStrokeCap(Paint.Cap.ROUND);
		paintCenter.setAntiAlias(true);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inScaled = false;
		matrix = new Matrix();
		// Built once from the factor read just above, so a later change to
		// StaticVariables.scaleDownFactor is not reflected here.
		matrix.postScale(1 / scaleDownFactor, 1 / scaleDownFactor);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Nothing is drawn until setBitmap has loaded the preview.
		if (bitmap != null && tag.equals(CIRCLE))
		{
			if (temp != null && matrix != null)
			{
				canvas.drawBitmap(temp, matrix, null);
			}

			if (!invisible && paint != null)
			{
				// Each dash and gap is π·r/20 long, so a full circumference of 2πr holds about 20
				// dash–gap pairs at any radius. For example, r = 100 gives dashes of about 31 px.
				DashPathEffect dashPath = new DashPathEffect(new float[] { 3.14f * radius_outer / 20, 3.14f * radius_outer / 20 }, 0);
				paint.setPathEffect(dashPath);
				canvas.drawCircle(c_x, c_y, radius_outer, paint);

				// The effect is cleared so that the inner ring is drawn solid.
				paint.setPathEffect(null);
				canvas.drawCircle(c_x, c_y, radius_inner, paint);
			}
		}

	}

	@Override
	public boolean Apply() throws HDException
	{
		if (temp != null)
		{
			// lower.bitmap holds the colour-boosted sharp image. Drawing temp over it produces the
			// final preview composite.
			Canvas tem = new Canvas(lower.bitmap);
			// Redrawing the plain blurred bitmap wipes the center dot and the old hole from temp
			// before the hole is punched again, so the dot never reaches the saved image.
			temp_canvas.drawBitmap(bitmap, 0, 0, null);
			// drawPaint still carries the preview-scale gradient from the last touch or seekbar
			// change at this point. It is reset for the HD size only further down.
			temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);
			tem.drawBitmap(temp, 0, 0, null);
			Mat lowerr_mat = new Mat();
			Utils.bitmapToMat(lower.bitmap, lowerr_mat);
			Imgproc.cvtColor(lowerr_mat, lowerr_mat, Imgproc.COLOR_RGBA2BGRA);
			// The conversion to BGRA above is needed because imwrite expects OpenCV's channel
			// order. input.png is also the file that setBitmap and Execute decode.
			Highgui.imwrite(getContext().getCacheDir() + File.separator + "input.png", lowerr_mat);
			lowerr_mat.release();

			// After release, lower, temp and bitmap are null, so the rest of this method uses only
			// the HD image and the saved field values.
			release();

			Bitmap input_hd;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			options.inScaled = false;

			// An empty Mat means the cached HD image could not be read. That case is reported
			// through the exception code instead of being processed.
			Mat input_hd_mat = (BitmapUtils.getCalibratedHDMat(3, getContext()));
			if (input_hd_mat.empty())
			{
				HDException hde = new HDException();
				hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
				throw hde;
			}
			// The Mat is converted to RGBA so that matToBitmap can fill an ARGB_8888 bitmap.
			Imgproc.cvtColor(input_hd_mat, input_hd_mat, Imgproc.COLOR_BGR2RGBA);
			input_hd = Bitmap.createBitmap(input_hd_mat.width(), input_hd_mat.height(), Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(input_hd_mat, input_hd);
			input_hd.setHasAlpha(true);
			input_hd_mat.release();

			// from the input create two images one boosted and other blurred.
			// after that do the circles changing thing

			Bitmap input_hd_copy = input_hd.copy(Bitmap.Config.ARGB_8888, true);
			input_hd_copy.setHasAlpha(true);

			Canvas c2 = new Canvas(input_hd);

			ColorMatrix clr = new ColorMatrix();
			// The saturation maps seekbar values linearly: -60 gives 0 (grayscale), 0 gives 1
			// (unchanged), and 30 gives 1.5.
			clr.setSaturation(saturationValue / 60f + 1f);
			Paint p = new Paint();
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(clr);
			p.setColorFilter(filter);
			// The bitmap is drawn onto its own canvas, so the colour filter is applied to input_hd
			// in place. This becomes the sharp, boosted base layer.
			c2.drawBitmap(input_hd, 0, 0, p);

			SharedPreferences kohliSharedPref = getContext().getSharedPreferences("kohliSharedPref", Context.MODE_PRIVATE);

			int workspaceImageViewWidth = kohliSharedPref.getInt("workspaceImageViewWidth", 480);
			int workspaceImageViewHeight = kohliSharedPref.getInt("workspaceImageViewHeight", 640);

			// This converts view coordinates to HD pixels. For example, a 1920 px wide image with
			// the default 480 px workspace width gives a multiplier of 4.
			float multiplier_x = (float)input_hd.getWidth() / workspaceImageViewWidth;
			float multiplier_y = (float)input_hd.getHeight() / workspaceImageViewHeight;

			Log.i("multiplier", multiplier_x + "  " + multiplier_y);
			// The inner-ring fraction is recomputed from the current radii. Integer radii are cast
			// first so that the division is not truncated to 0.
			float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
			// The y center is scaled by multiplier_y, so the hole lines up vertically even when
			// the two multipliers differ.
			RadialGradient gradient = new RadialGradient(c_x * multiplier_x, c_y * multiplier_y, radius_outer * multiplier_x, radial_color, positions, Shader.TileMode.CLAMP);
			drawPaint.reset();
			drawPaint.setShader(gradient);
			// DST_OUT removes destination alpha in proportion to the gradient alpha. This opens
			// the hole in the blurred layer.
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			options.inMutable = true;
			options.inScaled = false;

			// blur the input
			int MIN_BLUR = 1;
			// Integer division happens before the cast. A 1920×2560 image gives size 384, and
			// blurValue 25 then gives 96, which becomes 95 below.
			double size = Math.min(input_hd_copy.getWidth() / 5, input_hd_copy.getHeight() / 5);
			int val = (int) ((double) blurValue * size / 100.00);
			// GaussianBlur needs an odd kernel size, so even values are stepped down by one.
			if (val % 2 == 0)
			{
				val--;
			}
			if (val < MIN_BLUR)
			{
				val = MIN_BLUR;
			}
			Log.i("gaussian seekbar", "  val  blurvalue  ==   " + val + "  " + blurValue);
			Mat tempMat = new Mat();
			Utils.bitmapToMat(input_hd_copy, tempMat);
			Imgproc.GaussianBlur(tempMat, tempMat, new Size(val, val), 0);
			Utils.matToBitmap(tempMat, input_hd_copy);
			tempMat.release();
			Canvas c_hd_copy = new Canvas(input_hd_copy);
			// The hole is punched only in the blurred copy, so drawing that copy over input_hd
			// lets the boosted sharp pixels show through the hole.
			c_hd_copy.drawCircle(c_x * multiplier_x, c_y * multiplier_y, radius_outer * multiplier_x, drawPaint);
			c2.drawBitmap(input_hd_copy, 0, 0, null);
			input_hd_copy.recycle();
			Mat hd_mat = new Mat();
			Utils.bitmapToMat(input_hd, hd_mat);
			input_hd.recycle();
			// Back to BGRA before imwrite, matching the format used for input.png.
			Imgproc.cvtColor(hd_mat, hd_mat, Imgproc.COLOR_RGBA2BGRA);

			Highgui.imwrite(getContext().getCacheDir() + File.separator + "input_hd.png", hd_mat);
			hd_mat.release();
		}
		return true;
	}

	public void setBitmap()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inScaled = false;
		String pathName = getContext().getCacheDir() + File.separator + "input.png";
		// input.png is the preview that Apply also writes. The bitmap is blurred in place further
		// down and then serves as the source for every overlay redraw.
		bitmap = BitmapFactory.decodeFile(pathName, options);
		bitmap.setHasAlpha(true);

		RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() / scaleDownFactor), (int) (bitmap.getHeight() / scaleDownFactor));

		// center the view in the area left between the margins
		int wid = (int) (bitmap.getWidth() / StaticVariables.scaleDownFactor);
		int ht = (int) (bitmap.getHeight() / StaticVariables.scaleDownFactor);

		final float density = getResources().getDisplayMetrics().density;
		// This is the vertical space left once the margins, which scale with screen width, the
		// text row and the ad height in dp are removed.
		int reqHeight = (int) (StaticVariables.screenHeight - StaticVariables.screenWidth * BOTTOM_MARGIN - density * TEXT_SIZE_EDIT - StaticVariables.screenWidth * TOP_MARGIN - StaticVariables.adViewHeight * density);
		int X_ = (StaticVariables.screenWidth - wid) / 2;
		// The image is centred vertically within reqHeight and then offset down by the top margin.
		int Y_ = (int) ((reqHeight - ht) / 2 + StaticVariables.screenWidth * TOP_MARGIN);
		mainImageParams.setMargins(X_, Y_, 0, 0);
		setLayoutParams(mainImageParams);

		m = new Matrix();
		lower.matrix = m;
		m.postTranslate(X_, Y_);
		// The combined matrix maps a point p to (p + (X_, Y_)) / scaleDownFactor.
		m.postScale(1f / StaticVariables.scaleDownFactor, 1f / StaticVariables.scaleDownFactor);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
		lower.setLayoutParams(params);

		// Like Apply and Execute, this path raises val to at least 1, so a small image or a zero
		// blurValue still gives a valid kernel size.
		double size = Math.min(bitmap.getWidth() / 5, bitmap.getHeight() / 5);
		int val = (int) ((double) blurValue * size / 100.00);
		if (val % 2 == 0)
		{
			val--;
		}

		if (val < 1)
		{
			val = 1;
		}

		Log.i("gaussian", "  val ==   " + val);
		Mat tempMat = new Mat();
		Utils.bitmapToMat(bitmap, tempMat);
		Imgproc.GaussianBlur(tempMat, tempMat, new Size(val, val), 0);
		Utils.matToBitmap(tempMat, bitmap);
		tempMat.release();

		// This must follow the decode, because the ring center and radii are derived from the
		// bitmap size.
		init_parameters();

		// temp must have the same size as bitmap, since every redraw copies bitmap onto it at 0,0
		// before punching the hole.
		temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		temp.setHasAlpha(true);
		temp_canvas = new Canvas(temp);

		paintCenter.setColor(Color.WHITE);

		float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
		RadialGradient gradient = new RadialGradient(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, radial_color, positions, Shader.TileMode.CLAMP);
		drawPaint.reset();
		drawPaint.setShader(gradient);
		drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// Full opacity is restored first. DST_OUT only removes alpha, so without this repaint each
		// new hole would add to the old ones.
		temp_canvas.drawBitmap(bitmap, 0, 0, null);
		temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);
		// The white center dot is the drag handle. It is painted into temp, so it shows only where
		// the overlay is drawn.
		temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{


		if (tag.equals(CIRCLE))
		{
			x = (int) event.getX();
			y = (int) event.getY();

			// Distance from the current ring center in view pixels, used both to pick a handle and
			// as the new radius while dragging.
			int radius = (int) Math.sqrt((x - c_x) * (x - c_x) + (y - c_y) * (y - c_y));

			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (handler != null)
				{
					// A pending hide is cancelled so the guides stay visible during the new
					// gesture.
					handler.removeCallbacks(runnable_invisible);
				}

				circle_no = 0;

				// The center dot is tested first, so it wins wherever its zone overlaps a ring
				// band. The ring bands are ±tolerance around each radius.
				if (radius < center_radius + tolerance)
				{
					circle_no = 1;
					prevX = x;
					prevY = y;
					invisible = false;
					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);
					invalidate();
				}
				else if (radius < radius_inner + tolerance && radius > radius_inner - tolerance)
				{
					// Touching the inner ring band starts a resize of radius_inner.
					circle_no = 2;
					prevX = x;
					prevY = y;
					invisible = false;
					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);
					invalidate();
				}
				else if (radius < radius_outer + tolerance && radius > radius_outer - tolerance)
				{
					circle_no = 3;
					prevX = x;
					prevY = y;
					invisible = false;
					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);
					invalidate();
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Deltas are taken from the last recorded point, and prevX and prevY advance only
				// for center drags, since ring drags use absolute distance.
				int deltaX = x - prevX;
				int deltaY = y - prevY;
				if (circle_no == 1)
				{
					// The center has no bounds and can be dragged outside the image.
					c_x += deltaX;
					c_y += deltaY;

					prevX = x;
					prevY = y;

					float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
					RadialGradient gradient = new RadialGradient(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, radial_color, positions, Shader.TileMode.CLAMP);
					drawPaint.reset();
					drawPaint.setShader(gradient);
					drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

					// The shader stores fixed geometry, so it was rebuilt above before temp is
					// repainted and re-punched.
					temp_canvas.drawBitmap(bitmap, 0, 0, null);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);

					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);

					invisible = false;

					invalidate();
				}

				else if (circle_no == 2)
				{
					radius_inner = radius;
					// The inner radius is kept at least 2·tolerance + 1 inside the outer ring.
					// With outer 120 and tolerance 20, inner is capped at 79.
					if (radius_inner > radius_outer - tolerance * 2)
					{
						radius_inner = radius_outer - tolerance * 2 - 1;
					}
					// The lower bound is applied last, so it wins if the two bounds conflict. With
					// a center radius of 15, inner is at least 56.
					if (radius_inner < center_radius + tolerance * 2)
					{
						radius_inner = center_radius + tolerance * 2 + 1;
					}

					float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
					RadialGradient gradient = new RadialGradient(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, radial_color, positions, Shader.TileMode.CLAMP);
					drawPaint.reset();
					drawPaint.setShader(gradient);
					drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

					temp_canvas.drawBitmap(bitmap, 0, 0, null);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);

					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);

					invisible = false;

					invalidate();
				}

				else if (circle_no == 3)
				{
					radius_outer = radius;
					// The outer radius has only a lower bound, 2·tolerance + 1 beyond the inner
					// ring, and no upper limit.
					if (radius_outer < radius_inner + tolerance * 2)
					{
						radius_outer = radius_inner + tolerance * 2 + 1;
					}

					float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
					RadialGradient gradient = new RadialGradient(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, radial_color, positions, Shader.TileMode.CLAMP);
					drawPaint.reset();
					drawPaint.setShader(gradient);
					drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

					temp_canvas.drawBitmap(bitmap, 0, 0, null);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);

					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);

					invisible = false;

					invalidate();
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				circle_no = 0;
				paintCenter.setColor(Color.WHITE);
				temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);
				invalidate();
				// The hide is delayed so the guides stay visible for a second after release.
				handler.postDelayed(runnable_invisible, 1000);
			}
		}
		}
		catch(Exception e)
		{}

		// Every event is reported as consumed, including those arriving before setBitmap has run,
		// when any exception is dropped by the empty catch.
		return true;
	}

	public void init_parameters()
	{
		// Example: a bitmap 960 px wide with scaleDownFactor 2 gives outer 120, inner 60, the
		// center at half the view size, tolerance min(20, 20) = 20 and a center radius of min(15,
		// 25) = 15.
		radius_outer = (int) (bitmap.getWidth() / (4 * scaleDownFactor));
		radius_inner = radius_outer / 2;
		c_x = (int) (bitmap.getWidth() / (2 * scaleDownFactor));
		c_y = (int) (bitmap.getHeight() / (2 * scaleDownFactor));
		tolerance = Math.min(radius_inner / 3, 20);
		center_radius = Math.min(radius_inner / 4, 25);
	}

	@Override
	public boolean release()
	{
		// After this call, onDraw draws nothing and Apply skips its work, because bitmap and temp
		// are null.
		lower = null;
		temp_canvas = null;
		if (temp != null)
		{
			temp.recycle();
			temp = null;
		}
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		if (bitmapLower != null)
		{
			bitmapLower.recycle();
			bitmapLower = null;
		}
		return true;
	}

	@Override
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType) throws HDException
	{
		// Changes are applied only when tracking stops or no action type is given, so the costly
		// blur is not rerun while the slider is moving.
		if (seekBarActionType == null || seekBarActionType.equals("stopTracking"))
		{
			// set the values
			try
			{
				// tilt shift
				if (seekbarName.equals(BLUR_TAG))
				{
					blurValue = seekbarValue;

					float[] positions = { 0f, (float) radius_inner / radius_outer, 1.0f };
					RadialGradient gradient = new RadialGradient(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, radial_color, positions, Shader.TileMode.CLAMP);
					drawPaint.reset();
					drawPaint.setShader(gradient);
					drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable = true;
					options.inScaled = false;

					String pathName = getContext().getCacheDir() + File.separator + "input.png";
					// A fresh decode of input.png is blurred each time, so the blur strength
					// replaces the previous one instead of compounding.
					if (bitmap != null)
					{
						bitmap.recycle();

					}
					bitmap = null;
					bitmap = BitmapFactory.decodeFile(pathName, options);
					bitmap.setHasAlpha(true);

					double size = Math.min(bitmap.getWidth() / 5, bitmap.getHeight() / 5);
					// The kernel size uses the same rule as Apply, but based on the preview size.
					// For example, a 480×640 preview gives size 96, and blurValue 25 gives 24,
					// which becomes 23.
					int val = (int) ((double) blurValue * size / 100.00);

					if (val % 2 == 0)
					{
						val--;
					}

					if (val < 1)
					{
						val = 1;
					}

					// blur the input
					Mat tempMat = new Mat();
					Utils.bitmapToMat(bitmap, tempMat);
					Imgproc.GaussianBlur(tempMat, tempMat, new Size(val, val), 0);
					Utils.matToBitmap(tempMat, bitmap);
					tempMat.release();

					// temp is repainted from the newly blurred bitmap, and the existing drawPaint
					// gradient re-punches the hole at the current ring position.
					temp_canvas.drawBitmap(bitmap, 0, 0, null);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, radius_outer * scaleDownFactor, drawPaint);

					paintCenter.setColor(SEEKBAR_WALA_COLOR);
					temp_canvas.drawCircle(c_x * scaleDownFactor, c_y * scaleDownFactor, center_radius * scaleDownFactor, paintCenter);

					invisible = false;
					invalidate();
				}
				else
				// color boost
				{
					// Any seekbar name other than BLUR_TAG is treated as colour boost.
					saturationValue = seekbarValue;
					Canvas c = new Canvas(lower.bitmap);
					ColorMatrix clr = new ColorMatrix();
					clr.setSaturation(saturationValue / 60f + 1f);
					Paint p = new Paint();
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(clr);
					p.setColorFilter(filter);
					// The source is the untouched copy, so the filter always starts from the
					// original colours. For example, 60 gives saturation 2.
					c.drawBitmap(bitmapLower, 0, 0, p);
					if (lower != null)
					{
						lower.invalidate();
					}
				}
			}

			catch (Exception e)
			{
			}
		}

		return true;
	}

	@Override
	public void setLowerView(ImageView v)
	{
		// lower is assigned before setBitmap runs, because setBitmap writes lower.matrix and
		// lower's layout parameters.
		lower = (EditLowerImageView) v;
		if (lower != null)
		{
			// The copy is taken before any colour boost touches lower.bitmap.
			bitmapLower = lower.bitmap.copy(lower.bitmap.getConfig(), true);
			bitmapLower.setHasAlpha(true);
		}
		// This loads the preview and builds the overlay once the lower view is known.
		setBitmap();
	}

}
