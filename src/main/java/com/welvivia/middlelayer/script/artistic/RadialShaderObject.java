package com.welvivia.middlelayer.script.artistic;

import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * A radial gradient as a script gives it in JSON. The centre is in fractions of the image's
 * width and height (0 to 1), the radius a fraction of the image's longer side, colors are ARGB
 * ints, positions (optional) the colours' places from the centre (0) to the rim (1), tileMode
 * CLAMP, REPEAT or MIRROR (CLAMP when unset).
 */
public class RadialShaderObject implements ShaderObject {

	private float centerX, centerY, radius;
	private int[] colors;
	private float[] positions;
	private String tileMode;

	/** Null when fewer than two colours or no radius are given. */
	@Override
	public Shader getShaderObject(int imageWidth, int imageHeight) {
		// The radius is relative to the longer side, e.g. 0.5 on a 640x480 image gives 320 pixels.
		float r = radius * Math.max(imageWidth, imageHeight);
		// RadialGradient rejects a radius of 0 or less, so null is returned first.
		if (colors == null || colors.length < 2 || r <= 0) {
			return null;
		}
		return new RadialGradient(centerX * imageWidth, centerY * imageHeight, r, colors, positions,
				tileMode == null ? Shader.TileMode.CLAMP : Shader.TileMode.valueOf(tileMode.toUpperCase()));
	}
}
