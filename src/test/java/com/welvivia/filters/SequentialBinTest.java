/*
 * Checks that the native sequential-bin filter rewrites a Bitmap's pixels in place through one
 * 768-entry table: red uses entries 0-255, green 256-511 and blue 512-767.
 */
package com.welvivia.filters;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ImageFilterSequentialBin maps the Bitmap's own pixels through the red, green and blue tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SequentialBinTest {

	@BeforeClass
	public static void loadLibrary() {
		System.loadLibrary("EditFilters");
	}

	@Test
	public void bitmapPixelsGoThroughTheBins() {
		// Red is inverted, green is halved and blue is fixed at 7.
		int[] bins = new int[768];
		for (int i = 0; i < 256; i++) {
			bins[i] = 255 - i;
			bins[256 + i] = i / 2;
			bins[512 + i] = 7;
		}
		Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(0, 0, Color.rgb(200, 100, 10));
		bitmap.setPixel(1, 0, Color.rgb(0, 255, 255));
		new ImageFilterSequentialBin(bins, 2, 1).applyFilter(bitmap);
		// (200,100,10) maps to (255-200, 100/2, 7); (0,255,255) maps to (255, 127, 7), because
		// integer halving takes 255 to 127.
		assertEquals(Color.rgb(55, 50, 7), bitmap.getPixel(0, 0));
		assertEquals(Color.rgb(255, 127, 7), bitmap.getPixel(1, 0));
	}
}
