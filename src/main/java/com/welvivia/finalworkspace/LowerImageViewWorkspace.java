/*
 * Draws a bitmap over the ImageView's own content through the matrix mat, and can reload that
 * bitmap from input.png in the app cache directory. Each constructor turns drawing on so that
 * onDraw runs. The view owns its bitmap: setBitmap, refresh and release each recycle the one it
 * held.
 */
package com.welvivia.finalworkspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.constants.StaticVariables;
import com.welvivia.exceptions.HDException;

import java.io.File;

public class LowerImageViewWorkspace extends ImageView
{
	Bitmap bitmap = null;
	Matrix mat = null;
	
	double TOP_MARGIN = 0.119;
	double BOTTOM_MARGIN = 0.1;
	
	public int x_=0,y_=0;

	public LowerImageViewWorkspace(Context context)
	{
		super(context);
		setWillNotDraw(false);
	}
	
	public LowerImageViewWorkspace(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	public LowerImageViewWorkspace(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Nothing is drawn until both a bitmap and mat are present; refresh sets only the bitmap.
		if (bitmap != null && mat != null)
		{
			canvas.drawBitmap(bitmap, mat, null);
		}
	}
	
	public void release()
	{
		if (bitmap != null)
			bitmap.recycle();
		
		bitmap = null;
		mat = null;
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}

		this.bitmap = bitmap;
	}
	
	public void refresh() throws HDException
	{
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inScaled = false;

		// Decoded mutable and unscaled, so the bitmap keeps the file's pixel size. A missing or
		// undecodable file returns null and becomes an HDException with CACHE_FILE_NOT_FOUND,
		// after the previous bitmap has already been recycled.
		bitmap = BitmapFactory.decodeFile(getContext().getCacheDir() + File.separator + "input.png", options);
		if (bitmap == null)
		{
			HDException	hde = new HDException();
			// lower image could not be decoded
			hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
			
			throw hde;
		}
		bitmap.setHasAlpha(true);
		
		// Sizes the view to the full screen and invalidates it so the new bitmap is drawn.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
		setLayoutParams(params);
		setWillNotDraw(false);
		invalidate();
	}
}
