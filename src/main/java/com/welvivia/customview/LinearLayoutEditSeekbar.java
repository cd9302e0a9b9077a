/*
 * Lays out one editable seekbar row horizontally, with a seekbar and a text label beside it. The
 * row also holds the icon's command text and a script path. init creates both views, clears the
 * strings and sets a weight sum of 100, so child weights act as percentages of the row.
 */
package com.welvivia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutEditSeekbar extends LinearLayout {
	
	CustomSeekbar seekbar;
	CustomTextView iconName;
	String iconClickedDefault; //stores the text(commands) of the icon(ex clicked,left,...etc)
	String scriptPath; 
	Context context;

	public LinearLayoutEditSeekbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public LinearLayoutEditSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public LinearLayoutEditSeekbar(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	
	public void init()
	{
		seekbar = new CustomSeekbar(context);
		iconName = new CustomTextView(context);
		iconClickedDefault = null;
		scriptPath = null;
		
		// With a sum of 100, weights of 30 and 70 would give the label and the seekbar 30% and 70%
		// of the width.
		setWeightSum(100f);
		setOrientation(HORIZONTAL);
	}

	public CustomSeekbar getSeekbar() {
		return seekbar;
	}

	/**
	 * Unlike the icon setters in CustomLinearLayoutforSeekbar, this setter and the ones below only
	 * store references. They push no data into views and add no children.
	 */
	public void setSeekbar(CustomSeekbar seekbar) {
		this.seekbar = seekbar;
	}

	public CustomTextView getIconName() {
		return iconName;
	}

	public void setIconName(CustomTextView iconName) {
		this.iconName = iconName;
	}

	public String getIconClickedDefault() {
		return iconClickedDefault;
	}

	public void setIconClickedDefault(String iconClickedDefault) {
		this.iconClickedDefault = iconClickedDefault;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public void setScriptPath(String scriptPath) {
		this.scriptPath = scriptPath;
	}

}
