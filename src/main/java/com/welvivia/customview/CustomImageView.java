package com.welvivia.customview;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of the app's tiles (effect icons, favourite marks, seekbar icons).
 */
public class CustomImageView extends ImageView {

	/**
	 * There is no AttributeSet constructor, so this view is built in code only.
	 */
	public CustomImageView(Context context) {
		super(context);
	}
}
