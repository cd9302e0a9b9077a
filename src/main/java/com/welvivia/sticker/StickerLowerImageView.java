/*
 * Image view that paints its own bitmap through a transform matrix instead of the ImageView
 * drawable. refresh loads the cached input image, scales it down and sizes the view to the screen;
 * setBitmap swaps in another bitmap, and release frees it. Each replacement recycles the bitmap
 * held before, so a bitmap handed over becomes owned by the view.
 */
package com.welvivia.sticker;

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

public class StickerLowerImageView extends ImageView { 
	
	/**
	 * Both must be non-null for anything to be drawn; mat has package access and is cleared by
	 * release.
	 */
	Bitmap bitmap=null;
	Matrix mat=null;
	
	public StickerLowerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Makes sure onDraw runs for this view; each constructor repeats this.
		setWillNotDraw(false);
	}
	
	public StickerLowerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	public StickerLowerImageView(Context context) {
		super(context);
		setWillNotDraw(false);
	}
		
	@Override
	protected void onDraw(Canvas canvas) {		
		// super.onDraw is never called, so only this bitmap is painted, placed by mat with no
		// Paint.
		if(bitmap!=null && mat!=null) {
			canvas.drawBitmap(bitmap, mat, null);
		}
	}
	
	/**
	 * Frees the bitmap and drops the matrix, so nothing is drawn until both are set again.
	 */
	public void release() {
		if(bitmap!=null) {
			bitmap.recycle();
		}
		bitmap=null;
		mat=null;
	}

	/**
	 * The previous bitmap is recycled, so callers must stop using it; the new one is stored by
	 * reference.
	 */
	public void setBitmap(Bitmap bmp) {
		if(bitmap!=null) {
			bitmap.recycle();
			bitmap=null;
		}
		bitmap=bmp;
	}

	/**
	 * Any bitmap held is recycled and replaced; throws HDException with CACHE_FILE_NOT_FOUND when
	 * input.png cannot be decoded.
	 */
	public void refresh() throws HDException
	{		
		if(bitmap!= null)
		{
			bitmap.recycle();
			bitmap=null;
		}
		
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inMutable = true;
		opts.inScaled=false;
		
		// Decoded mutable and without density scaling from input.png in the app cache directory; a
		// missing or unreadable file yields null.
		bitmap=BitmapFactory.decodeFile(getContext().getCacheDir() + File.separator + "input.png", opts);
		
		if(bitmap == null)
		{
			HDException hde = new HDException();
			hde.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
			throw hde;
		}
		
		// Each side is divided by scaleDownFactor and truncated: a 1000x750 image with factor 3
		// becomes 333x250.
		bitmap=Bitmap.createScaledBitmap(bitmap,(int) (bitmap.getWidth()/StaticVariables.scaleDownFactor),(int) (bitmap.getHeight()/StaticVariables.scaleDownFactor), true);
		// Marks the scaled copy as having transparency so its alpha is kept when drawn.
		bitmap.setHasAlpha(true);
		
		// Layout params are RelativeLayout ones sized to the stored screen width and height.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
		setLayoutParams(lp1);
		
		setWillNotDraw(false);
		// Schedules a redraw so the new bitmap appears once mat is set.
		invalidate();
	}
}
