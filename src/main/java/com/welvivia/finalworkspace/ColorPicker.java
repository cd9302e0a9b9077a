/*
 * Draws a hue and saturation wheel and holds one picked colour, starting as white. onSizeChanged
 * builds the two gradient shaders that onDraw paints, a hue sweep under a white radial fade. A
 * touch turns its polar position into a colour at full value, keeping the old alpha. setColor
 * stores the colour and redraws the marker.
 */
package com.welvivia.finalworkspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour wheel of ColorPickerDialog: hue goes round the wheel (red at the right, clockwise) and
 * saturation from white at the centre to full at the rim. A touch picks the colour under the finger;
 * a ring marks the current colour.
 */
public class ColorPicker extends View {

	int color = Color.WHITE;
	Paint wheelPaint, whitePaint, markerPaint;

	public ColorPicker(Context context) {
		super(context);
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wheel is square: 60% of the screen width (648 px on a 1080 px screen), cut to
		// whichever measure spec allows less.
		int side = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
		side = Math.min(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float r = Math.min(w, h) / 2f;
		wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, new int[] { Color.RED, Color.YELLOW, Color.GREEN,
				Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED }, null));
		// RadialGradient needs a positive radius, so a zero-size view keeps its previous fade
		// shader.
		if (r > 0)
			whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, r, wheelPaint);
		canvas.drawCircle(cx, cy, r, whitePaint);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		double angle = Math.toRadians(hsv[0]);
		// The marker is black on bright colours and white on dark ones, so it stays visible on the
		// wheel.
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		// The marker sits at the hue angle and at saturation × radius from the centre. Grey and
		// white sit at the centre.
		canvas.drawCircle(cx + (float) (Math.cos(angle) * hsv[1] * r), cy + (float) (Math.sin(angle) * hsv[1] * r),
				r / 12, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) / 2f;
		if (r <= 0)
			return true;
		// atan2 gives −180..180 degrees, and adding 360 then taking mod 360 maps this to 0..360. A
		// touch straight below the centre gives 90, because y grows downwards.
		float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
		// Touches outside the rim are capped at full saturation.
		float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / r);
		// Value is always 1, so the wheel picks only bright colours; darker ones can come only
		// through setColor.
		setColor(Color.HSVToColor(Color.alpha(color), new float[] { hue, saturation, 1f }));
		return true;
	}
}
