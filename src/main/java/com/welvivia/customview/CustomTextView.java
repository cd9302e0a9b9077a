package com.welvivia.customview;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view of the app's tiles and seekbar labels (effect names, category names, slider names).
 */
public class CustomTextView extends TextView {

	/**
	 * There is no AttributeSet constructor, so this view is built in code only.
	 */
	public CustomTextView(Context context) {
		super(context);
	}
}
