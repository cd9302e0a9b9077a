/*
 * Builds a horizontal row that pairs an image view with a drop-down text label. init runs after
 * the context is stored and creates both child views. The bitmap lives in its own field and is
 * applied to the image view only inside setImage.
 */
package com.welvivia.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearforType2 extends LinearLayout {

	Context context;
	CustomTextView dropDowntext;
	CustomImageView image;
	Bitmap bitmap;
	
	public CustomLinearforType2(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CustomLinearforType2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomLinearforType2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init()
	{
		setOrientation(HORIZONTAL);
		bitmap = null;
		image = new CustomImageView(context);
		dropDowntext = new CustomTextView(context); 
	}

	public CustomImageView getImage() {
		return image;
	}

	/**
	 * Uses whatever bitmap is stored at this moment, which is null unless setBitmap was called
	 * first. Changing the bitmap afterwards leaves this view unchanged.
	 */
	public void setImage(CustomImageView image) {
		this.image = image;
		this.image.setImageBitmap(getBitmap());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public CustomTextView getDropDowntext() {
		return dropDowntext;
	}

	/**
	 * Only swaps the reference; the new label is not added to the layout here.
	 */
	public void setDropDowntext(CustomTextView dropDowntext) {
		this.dropDowntext = dropDowntext;
	}
	
}
