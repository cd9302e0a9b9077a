/*
 * A custom edit view that holds two bitmaps and colour balance state. release recycles whichever
 * bitmaps exist and clears both fields, so calling it again does nothing more, and it always
 * returns true.
 */
package com.welvivia.adapter.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.customview.edit.CustomViewEdit;
import com.welvivia.filters.edit.ImageFilterColorBalance;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.middlelayer.script.edit.ColorBalanceScriptObject;

public class TonalAdjustmentImageView extends CustomViewEdit{
	
	private Bitmap mBitmap;
	private Bitmap mBitmapCopy;
	private int mWidth, mHeight;
	private ColorBalanceScriptObject scriptObject;
	private ImageFilterColorBalance filter;
	private FilterRepresentationColorBalance filterRep;
	/**
	 * Seekbar names for the three tonal ranges.
	 */
	private final String SEEKBAR_SHADOW = "shadow";
	private final String SEEKBAR_MIDTONE = "midtone";
	private final String SEEKBAR_HIGHLIGHT = "highlight";
	private String currentMode;
	private boolean applySuccess = false;
	private boolean executeSuccess = false;

	public TonalAdjustmentImageView(Context context) {
		super(context);
	}

	@Override
	public boolean release() {
		// The null checks let release run before any bitmap is set or after an earlier release.
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		// Clearing the field stops a second release from recycling the same bitmap again.
		mBitmap = null;
		if (mBitmapCopy != null) {
			mBitmapCopy.recycle();
		}
		mBitmapCopy = null;
		return true;
	}
}
