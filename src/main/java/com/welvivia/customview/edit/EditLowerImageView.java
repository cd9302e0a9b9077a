/*
 * A view that shows the cached input.png, decoded mutable and at its stored pixel size, drawn
 * through its own matrix. refreshBitmap recycles any previous bitmap, decodes the file and throws
 * an HDException with CACHE_FILE_NOT_FOUND if decoding fails. On success it calls INIT to rebuild
 * the matrix and layout, clears colorSplash and redraws. INIT uses the same centring formula as
 * CustomViewEdit.superINIT, so both views start aligned.
 */
package com.welvivia.customview.edit;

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

public class EditLowerImageView extends ImageView {
	
	public Bitmap bitmap = null;
	public Matrix matrix = null;
	double TOP_MARGIN = 0.103;
	double TEXT_SIZE_EDIT = 11;
	double BOTTOM_MARGIN = 0.100;
	public boolean colorSplash = false;
	
	public EditLowerImageView(Context context) 
	{
		super(context);
		init();
	}
	
	public EditLowerImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public EditLowerImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	void init()
	{
		matrix = new Matrix();
	}
	
	public void refreshBitmap() throws HDException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		// inScaled false keeps the decoded size equal to the file's pixel size, so the
		// scaleDownFactor arithmetic in INIT is not skewed by screen density.
		options.inScaled = false;
		String tempPath = getContext().getCacheDir() + File.separator + "input.png";
		if(bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = null;
		bitmap = BitmapFactory.decodeFile(tempPath, options);
		
		if(bitmap == null)
		{
			HDException hdException = new HDException();
			hdException.setCode(ExceptionCodes.CACHE_FILE_NOT_FOUND);
			throw hdException;
		}
		bitmap.setHasAlpha(true);
		INIT();
		colorSplash = false;
		invalidate();
	}
	
	/**
	 * Needs a non-null bitmap. It replaces matrix with a new one, so a matrix shared through
	 * CustomViewEdit.setLowerView is no longer shared after this call.
	 */
	public void INIT()
	{
	int wid = (int)(bitmap.getWidth() / StaticVariables.scaleDownFactor);
	int ht = (int)(bitmap.getHeight() / StaticVariables.scaleDownFactor);
	float densityMultiplier = getResources().getDisplayMetrics().density;

	int requiredVerticalSpace = (int) ((StaticVariables.screenHeight - StaticVariables.screenWidth * (BOTTOM_MARGIN)) -
									(densityMultiplier * TEXT_SIZE_EDIT + StaticVariables.screenWidth * (TOP_MARGIN) + StaticVariables.adViewHeight * densityMultiplier));
	int X_ = (StaticVariables.screenWidth - wid) / 2;
	int Y_ = (int) (StaticVariables.screenWidth * (TOP_MARGIN) + (requiredVerticalSpace - ht) / 2);
	matrix = null;
	matrix = new Matrix();

	matrix.postTranslate(X_, Y_);
	matrix.postScale(1 / StaticVariables.scaleDownFactor, 1 / StaticVariables.scaleDownFactor);
	
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(StaticVariables.screenWidth, StaticVariables.screenHeight);
	this.setLayoutParams(params);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		if(bitmap!=null)
		{
			// Both branches draw the same way, so colorSplash does not change the output here.
			if(colorSplash == false)
			{
				canvas.drawBitmap(bitmap, matrix, null);
			}
			else
			{
				canvas.drawBitmap(bitmap, matrix, null);
			}
		}
	}
	
	/**
	 * After this, onDraw draws nothing because bitmap is null. INIT would fail until refreshBitmap
	 * decodes again.
	 */
	public void release()
	{
		if(bitmap != null)
		{
			bitmap.recycle();
			bitmap=null;
		}
		
		matrix = null;
	}
}
