/*
 * A SeekBar that also carries a name and an integer value, which every constructor resets through
 * init.
 */
package com.welvivia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class CustomSeekbar extends SeekBar {

	Context context;
	String seekbarName;
	/**
	 * This value is separate from SeekBar's own progress. Setting it does not move the thumb, and
	 * moving the thumb does not change it.
	 */
	int seekbarValue;

	public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomSeekbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Runs after the SeekBar constructor finishes, so any value set during inflation is reset to
	 * null and 0.
	 */
	public void init()
	{
		seekbarName = null;
		seekbarValue = 0;
	}

	public String getSeekbarName() {
		return seekbarName;
	}

	public void setSeekbarName(String seekbarName) {
		this.seekbarName = seekbarName;
	}

	public int getSeekbarValue() {
		return seekbarValue;
	}

	public void setSeekbarValue(int seekbarValue) {
		this.seekbarValue = seekbarValue;
	}

	
	




}
