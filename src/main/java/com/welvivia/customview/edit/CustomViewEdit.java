/*
 * A base image view for edit screens that draws its own bitmap through moveMatrix, pans it with a
 * one-finger drag and zooms it with a pinch once setScaleListener has created the scale detector.
 * It is paired with an EditLowerImageView: setLowerView hands moveMatrix to that view, and
 * superINIT then reads the lower view's bitmap to centre the image, so setLowerView must come
 * first. The edit methods (init, Execute, Apply, SetBitmap, setModeButton) do nothing here and
 * return false or null. Subclasses override them and use the two progress tags to tell seekbar
 * drags from releases.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;
import com.welvivia.utils.BitmapUtils;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomViewEdit extends ImageView
{
	/**
	 * Seekbar action types that subclasses compare against in Execute to tell a drag from a
	 * release.
	 */
	final String PROGRESS_TAG_CHANGE = "progressChanged";
	final String PROGRESS_TAG_UP = "stopTracking";
	
	public boolean isLongPressActive = false;
	public EditLowerImageView lower;
	public Bitmap localBitmap = null;

	public CustomViewEdit(Context context) 
	{
		super(context);
	}
	
	public boolean init(String scriptName)
	{
		return false;
	}

	/**
	 * Writes the cached full-size input_hd.png into the "Emoji Cam" folder on external storage as
	 * a timestamped JPEG and adds it to the gallery; returns false when that folder can't be made
	 * or the cached file can't be decoded.
	 */
	public boolean Save()
	{
		boolean result = true;
		
		File f = new File(Environment.getExternalStorageDirectory(), "Emoji Cam");
	    if (!f.exists() && !f.mkdirs()) 
	    {
	        Log.i("EDIT SAVE", "failed to create directory");
	        result = false;
	    }
	    else
	    {
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageAddress = f.getPath() + File.separator + "Emoji Cam"
					+ "_" + timeStamp + ".jpg";
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap tempSaveBitmap = BitmapFactory.decodeFile(getContext()
					.getCacheDir()
					+ "/input_hd.png", options);
			
			if (tempSaveBitmap == null)
			{
				Log.i("EDIT SAVE", "failed to decode cached image");
				result = false;
			}
			else
			{
			BitmapUtils.SaveBitmap(tempSaveBitmap, imageAddress, getContext(),
					true);
			FileUtils.addImageToGallery(imageAddress, getContext());
			tempSaveBitmap.recycle();
			}
	    }
		return result;
	}
	
	public void Revert()
	{
		
	}
	
	/**
	 * Restores the lower view's opacity before dropping it, since DoAB may have left this view
	 * transparent. It also drops the matrix and detector. The caller must have set a lower view,
	 * because lower is dereferenced first.
	 */
	public boolean release()
	{
		lower.setAlpha(1.0f); 
		lower = null;
		moveMatrix= null;
		super_detector = null;
		localBitmap = null;
		return true;
	}
	
	public boolean Apply() throws HDException
	{
		return false;
	}
	
	public boolean Execute(String seekbarName, int seekbarValue, String seekBarActionType)
		throws HDException
	{
		return false;
	}
	
	public int[] setModeButton(String buttonName)
	{
		return null;
	}
		
	/**
	 * Points the lower view's matrix at moveMatrix, so pans and zooms here move both images until
	 * the lower view's INIT gives it a new matrix.
	 */
	public void setLowerView(ImageView tempView)
	{
		lower = (EditLowerImageView)tempView;
		lower.matrix = null;
		lower.matrix = moveMatrix;
	}
	
	public void SetBitmap(Bitmap bitmap)
	{
	}
	
	
	double TOP_MARGIN = 0.103;
	double TEXT_SIZE_EDIT = 11;
	double BOTTOM_MARGIN = 0.100;
	/**
	 * Centres the scaled-down bitmap between a top margin and the bottom margin, text row and ad
	 * height. For example, take a 1080x1920 screen, density 3, adViewHeight 50, scaleDownFactor 2
	 * and a 1080x1440 bitmap. That gives wid 540, ht 720 and requiredVerticalSpace
	 * (1920-108)-(33+111.24+150) = 1517. Then X_ is 270 and Y_ is 111.24+398 = 509.
	 */
	public void superINIT() 
	{
		int wid = (int)(lower.bitmap.getWidth() / StaticVariables.scaleDownFactor);
		int ht = (int)(lower.bitmap.getHeight() / StaticVariables.scaleDownFactor);
		
		float densityMultiplier = getResources().getDisplayMetrics().density;

		int requiredVerticalSpace = (int) ((StaticVariables.screenHeight - StaticVariables.screenWidth * (BOTTOM_MARGIN)) -
										(densityMultiplier * TEXT_SIZE_EDIT + StaticVariables.screenWidth * (TOP_MARGIN) + StaticVariables.adViewHeight * densityMultiplier));
				
		X_ = (StaticVariables.screenWidth - wid) / 2;
		Y_ = (int) (StaticVariables.screenWidth * (TOP_MARGIN) + (requiredVerticalSpace - ht) / 2);
		
		// The translate is posted before the scale, so the later scale also scales the offset. X_
		// and Y_ stay unscaled, and onTouchEvent subtracts them from touch points.
		moveMatrix.postTranslate(X_, Y_);
		moveMatrix.postScale(1 / StaticVariables.scaleDownFactor, 1 / StaticVariables.scaleDownFactor);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
		lower.setLayoutParams(params);	
		this.setLayoutParams(params);
	}
	
	
	/**
	 * Alpha 0 hides this view's drawing, but the view keeps its layout and still receives touches,
	 * so panning continues while it is hidden.
	 */
	public void DoAB()
	{
		setAlpha(0.0f);
	}
	
	public void undoAB()
	{
		setAlpha(1.0f);
	}
	
	float X = 0, Y = 0, X_ = 0, Y_ = 0, PREVX = 0, PREVY = 0, DELTAX = 0, DELTAY = 0;
	boolean pointer_down = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		// Subtracting the offset changes only the absolute coordinates. The pan deltas are
		// differences, so they are unaffected.
		X = (int)ev.getX() - X_;
		Y = (int)ev.getY() - Y_;

		// Masking with 0xff strips the pointer index, so ACTION_POINTER_DOWN matches whichever
		// finger went down.
		switch (ev.getAction() & 0xff) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				PREVX = X;
				PREVY = Y;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Single-finger drag pans the image; pinch is left to the scale detector
				if (pointer_down == false) 
				{
					DELTAX = X - PREVX;
					DELTAY = Y - PREVY;
					PREVX = X;
					PREVY = Y;
					moveMatrix.postTranslate(DELTAX, DELTAY);
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				pointer_down = true;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				pointer_down = false;
				// Both current and previous positions are set to the same value, and the next
				// ACTION_DOWN overwrites them before any move uses them.
				X = -10000;
				Y = -10000;
				PREVX = X;
				PREVY = Y;
				break;
			}
		}

		// The detector is fed only while the pointer_down flag is set. The flag is set above
		// before this check, so the detector also sees the ACTION_POINTER_DOWN that starts the
		// pinch.
		if (pointer_down && super_detector != null)
		{
			super_detector.onTouchEvent(ev);
		}

		// The lower view is redrawn as well because it may share moveMatrix.
		invalidate();
		if (lower != null) 
		{
			lower.invalidate();
		}

		return true;
	}
	
	
	public ScaleGestureDetector super_detector = null;
	float MIN_ZOOM = 0.5f;
	float MAX_ZOOM = 5.0f;

	float scale = 1;
	float scaleFactor = 1;

	Matrix moveMatrix = new Matrix();

	@Override
	protected void onDraw(Canvas canvas) 
	{
		if (localBitmap != null) 
		{
			canvas.drawBitmap(localBitmap, moveMatrix, null);		
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) 
	{
		this.localBitmap = bm;
		invalidate();
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener 
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector) 
		{
			scaleFactor = detector.getScaleFactor();

			float temp = scale;

			scale *= scaleFactor;
			scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));

			scaleFactor = scale / temp;

			if (moveMatrix != null) 
			{
				moveMatrix.postScale(scaleFactor, scaleFactor,  detector.getFocusX(), detector.getFocusY());
			}
			return true;
		}

	}

	public void setScaleListener()
	{
		super_detector = new ScaleGestureDetector(getContext(), new ScaleListener());
	}
}
