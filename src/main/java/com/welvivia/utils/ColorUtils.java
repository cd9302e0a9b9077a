package com.welvivia.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour helpers for the script makers.
 */
public class ColorUtils {

	/**
	 * Reads the lookup table from a bin map: an image of a left-to-right black-to-white ramp
	 * after the colour change it stands for, so the pixel at input level i (column i * (width - 1)
	 * / 255 of the middle row) holds what i becomes. Returns 768 values, the red table, then the
	 * green, then the blue, as FilterRepresentationBin and ImageFilterBin take them.
	 */
	public static int[] GenerateBins(Bitmap binMap) {
		int[] bins = new int[256 * 3];
		// Only the middle row is read, so the map's height does not matter.
		int y = binMap.getHeight() / 2;
		for (int i = 0; i < 256; i++) {
			// Spreads the 256 levels over the width, e.g. on a 512-wide map level 128 reads column
			// 256 and level 255 reads column 511.
			int pixel = binMap.getPixel(i * (binMap.getWidth() - 1) / 255, y);
			bins[i] = Color.red(pixel);
			bins[256 + i] = Color.green(pixel);
			bins[512 + i] = Color.blue(pixel);
		}
		return bins;
	}
}
