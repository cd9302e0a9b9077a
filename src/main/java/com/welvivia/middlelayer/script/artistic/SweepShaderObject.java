package com.welvivia.middlelayer.script.artistic;

import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * A sweep gradient as a script gives it in JSON. The centre is in fractions of the image's width
 * and height (0 to 1), colors are ARGB ints, positions (optional) the colours' places around
 * the circle from 0 to 1.
 */
public class SweepShaderObject implements ShaderObject {

	private float centerX, centerY;
	private int[] colors;
	private float[] positions;

	/** Null when fewer than two colours are given. */
	@Override
	public Shader getShaderObject(int imageWidth, int imageHeight) {
		if (colors == null || colors.length < 2) {
			return null;
		}
		// The centre becomes pixels, e.g. (0.5, 0.5) on 640x480 gives (320, 240). A sweep has no
		// tile mode.
		return new SweepGradient(centerX * imageWidth, centerY * imageHeight, colors, positions);
	}
}
