/*
 * Holds one horizontal seekbar row: a seekbar, a small and a large icon view, their bitmaps and a
 * script path. Each constructor stores the context and then calls init, which builds default views
 * and clears the data fields. Bitmaps are kept apart from the views, and a bitmap reaches its view
 * only when the matching icon view is set.
 */
package com.welvivia.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayoutforSeekbar extends LinearLayout {
	CustomSeekbar seekbar;
	CustomImageView iconSmall;
	CustomImageView iconLarge;
	Bitmap bitmapSmall,bitmapLarge;
	String scriptPath;
	Context context;
	
	public CustomLinearLayoutforSeekbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomLinearLayoutforSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomLinearLayoutforSeekbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void init()
	{
		iconSmall = new CustomImageView(context);
		iconLarge = new CustomImageView(context);
		seekbar = new CustomSeekbar(context);
		bitmapSmall = null;
		bitmapLarge=null;
		scriptPath = null;
		
		// A weight sum of 100 lets child weights read as percentages. For example, weights 15, 70
		// and 15 would split the row's width into 15%, 70% and 15%.
		setWeightSum(100f);
		setOrientation(HORIZONTAL);
	}
	
	public CustomSeekbar getSeekbar() {
		return seekbar;
	}

	public void setSeekbar(CustomSeekbar seekbar) {
		this.seekbar = seekbar;
	}
	
	
	public Bitmap getBitmapSmall() {
		return bitmapSmall;
	}
	public void setBitmapSmall(Bitmap bitmapSmall) {
		this.bitmapSmall = bitmapSmall;
	}
	
	public Bitmap getBitmapLarge() {
		return bitmapLarge;
	}

	public void setBitmapLarge(Bitmap bitmapLarge) {
		this.bitmapLarge = bitmapLarge;
	}
	public CustomImageView getIconSmall() {
		return iconSmall;
	}
	/**
	 * The small bitmap is copied into the new view only at this moment, so setBitmapSmall must
	 * come first. A later setBitmapSmall call does not update a view that is already set.
	 */
	public void setIconSmall(CustomImageView iconSmall) {
		this.iconSmall = iconSmall;
		this.iconSmall.setImageBitmap(getBitmapSmall());
	}

	public CustomImageView getIconLarge() {
		return iconLarge;
	}

	/**
	 * Follows the same order rule as setIconSmall: set the large bitmap first, because it is read
	 * once here and never pushed again.
	 */
	public void setIconLarge(CustomImageView iconLarge) {
		this.iconLarge = iconLarge;
		this.iconLarge.setImageBitmap(getBitmapLarge());
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

}
