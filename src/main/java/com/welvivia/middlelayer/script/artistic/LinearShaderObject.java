package com.welvivia.middlelayer.script.artistic;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * A linear gradient as a script gives it in JSON. The end points are fractions of the image's
 * width and height (0 to 1), colors are ARGB ints, positions (optional) the colours' places
 * along the line from 0 to 1, tileMode CLAMP, REPEAT or MIRROR (CLAMP when unset).
 */
public class LinearShaderObject implements ShaderObject {

	private float x0, y0, x1, y1;
	private int[] colors;
	private float[] positions;
	private String tileMode;

	/** Null when fewer than two colours are given. */
	@Override
	public Shader getShaderObject(int imageWidth, int imageHeight) {
		if (colors == null || colors.length < 2) {
			return null;
		}
		// End points become pixels, e.g. x0 = 0.5 on a 640-wide image gives 320. valueOf throws
		// IllegalArgumentException for a tile mode name other than CLAMP, REPEAT or MIRROR.
		return new LinearGradient(x0 * imageWidth, y0 * imageHeight, x1 * imageWidth,
				y1 * imageHeight, colors, positions,
				tileMode == null ? Shader.TileMode.CLAMP : Shader.TileMode.valueOf(tileMode.toUpperCase()));
	}
}
