/*
 * Groups an overlay's upper icon container and its seekbar row in one vertical layout. Each
 * constructor saves the context and then runs init, which builds a default instance of each part.
 * The setters only swap the held references, and nothing here adds either part as a child view.
 */
package com.welvivia.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLinearLayoutforOverlay extends LinearLayout {

	LinearLayout upperContainer;
	CustomLinearLayoutforSeekbar seekbarContainer;
	Context context;
	
	public CustomLinearLayoutforOverlay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context is stored before init runs because init passes it to both child
		// constructors.
		this.context = context;
		init();
	}

	public CustomLinearLayoutforOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomLinearLayoutforOverlay(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void init()
	{
		setOrientation(VERTICAL);
		// The field is typed as a plain LinearLayout, so setUpperContainer can replace this
		// default with any LinearLayout.
		upperContainer = new CustomLinearLayout(context);
		seekbarContainer= new  CustomLinearLayoutforSeekbar(context);
	}
	
	
	public LinearLayout getUpperContainer() {
		return upperContainer;
	}

	public void setUpperContainer(LinearLayout upperContainer) {
		this.upperContainer = upperContainer;
	}

	public CustomLinearLayoutforSeekbar getSeekbarContainer() {
		return seekbarContainer;
	}

	public void setSeekbarContainer(CustomLinearLayoutforSeekbar seekbarContainer) {
		this.seekbarContainer = seekbarContainer;
	}



}
