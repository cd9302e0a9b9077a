/*
 * Paints a radial-gradient circle centred over the view's normal image content. Radius, hardness
 * and alphaGradient are set through setters that also clear selected and redraw. onDraw rebuilds
 * the gradient stops and colors from hardness on each pass, choosing a white or a tinted palette
 * by selected.
 */
package com.welvivia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageForDialog extends ImageView{
	Paint paint;
	/**
	 * Circle radius in px; RadialGradient throws IllegalArgumentException for a radius of 0 or
	 * less.
	 */
	int radius=5;
	/**
	 * Paint alpha applied over the gradient; the default 0 draws the circle fully transparent
	 * until it is set.
	 */
	int alphaGradient = 0;
	/**
	 * Expected range 0 to 100; it moves the inner stops outward and raises the alpha of the second
	 * color.
	 */
	int hardness=0;
	/**
	 * Public and read in onDraw; writing it directly does not trigger a redraw, and every setter
	 * resets it to false.
	 */
	public boolean selected=false;
	
	int radial_color[]= {
			Color.argb(255, 255, 255, 255),
			Color.argb(255, 255, 255, 255),
			Color.argb(127, 255, 255, 255),
			Color.argb(0, 255, 255, 255)
	};
	
	/**
	 * Gradient stop offsets; entries 1 and 2 are rewritten on every onDraw.
	 */
	float[] positions = { 0.0f, 0.5f, 0.75f, 1.0f };
	
	public CustomImageForDialog(Context context) {
		super(context);
		init();
	}
	
	public CustomImageForDialog(Context context, AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public CustomImageForDialog(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init();
	}
	
	public void init() {
		paint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stops derive from hardness: 40 gives {0, 0.4, 0.6, 1} and a second-color alpha of
		// (int)(127 + 50.8) = 177; 100 gives {0, 1, 1, 1} and an alpha of 254.
		positions[1]=((float)(hardness)/100);
		positions[2]=(Math.min(1, ((1.5f*hardness)/100)));
		// The two branches differ only in RGB: a fixed tint when selected, white otherwise.
		if(selected){
			radial_color[0]=Color.argb(255, 119, 158, 203);
			radial_color[1]=Color.argb((int)(127+(hardness*127)/100f), 119, 158, 203);
			radial_color[2]=Color.argb(127, 119, 158, 203);
			radial_color[3]=Color.argb(0, 119, 158, 203);
			Shader gradient = new RadialGradient(getWidth()/ 2, getHeight()/ 2, radius,radial_color, positions, Shader.TileMode.CLAMP);
			// reset clears the shader and flags from the previous draw before they are set again.
			paint.reset();// reset paint object first
			paint.setShader(gradient);
			// Set after the shader, this alpha scales the shader's output, so alphaGradient
			// multiplies the alpha of every stop.
			paint.setAlpha(alphaGradient);//apply alpha
			paint.setDither(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		}else{
			radial_color[0]=Color.argb(255, 255, 255, 255);
			radial_color[1]=Color.argb((int)(127+(hardness*127)/100f), 255, 255, 255);
			radial_color[2]=Color.argb(127, 255, 255, 255);
			radial_color[3]=Color.argb(0, 255, 255, 255);
			Shader gradient = new RadialGradient(getWidth()/ 2, getHeight()/ 2, radius,radial_color, positions, Shader.TileMode.CLAMP);
			paint.reset();// reset paint object first
			paint.setShader(gradient);
			paint.setAlpha(alphaGradient);//apply alpha
			paint.setDither(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		}
	}
	
	public int getRadius() {
		return radius;
	}
	public void setRadius(int radius) {
		this.radius = radius;
		selected=false;
		invalidate();
	}
	
	public int getAlphaGradient() {
		return alphaGradient;
	}
	
	/**
	 * setAlphaGradient is responsible for transparency/opacity of radial image
	 */
	public void setAlphaGradient(int alphaGradient) {
		this.alphaGradient = alphaGradient;
		selected=false;
		invalidate();
	}
	
	public int getHardness() {
		return hardness;
	}
	
	public void setHardness(int hardness) {
		this.hardness = hardness;
		selected=false;
		invalidate();
	}
}
