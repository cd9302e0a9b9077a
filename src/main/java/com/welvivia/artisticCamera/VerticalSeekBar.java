package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The camera screen's exposure bar: a SeekBar turned upright, 0 at the bottom and max at the top.
 * It follows the finger itself, keeps the value in prog, and on release asks the CameraWorkspace it
 * lives in to apply it (verticalSeekbarUP).
 */
public class VerticalSeekBar extends SeekBar {

	public int prog;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so that SeekBar lays its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// SeekBar measures as if it were lying flat, and the result is then turned upright.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// The quarter turn anticlockwise, then the shift, draws the flat bar from the bottom up
		// inside the upright view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// the top of the bar is max, the bottom 0
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			prog = getProgress();
			// Moves the thumb to the new progress under the swapped size.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			// Only the release applies the value; down and move just move the thumb.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				((CameraWorkspace) getContext()).verticalSeekbarUP();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
