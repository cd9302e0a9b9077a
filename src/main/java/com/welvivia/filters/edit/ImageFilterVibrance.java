/*
 * Runs one per-pixel vibrance() over three kinds of input. applyFilter works on packed ARGB ints.
 * save works on a Mat in BGR order, with red at channel 2. applyFilterLive works on the Mat
 * returned by FilterUtils.inputConversions, with red at channel 0. The size and representation
 * must be set first, by init or the three-argument constructor. The live path reuses one output
 * bitmap until releaseLive recycles it.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationVibrance;
import com.welvivia.utils.FilterUtils;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Vibrance: saturation raised (positive amount) or lowered (negative amount, -100 to 100) the
 * more, the less saturated a pixel already is, so strong colours and skin keep their look. Each
 * channel moves away from (or towards) the pixel's luma by amount / 100 * (1 - saturation).
 */
public class ImageFilterVibrance extends ImageFilterImpl {

	private FilterRepresentationVibrance filterRep;
	private int mWidth, mHeight;
	private Bitmap mInputBitmap;

	public ImageFilterVibrance() {
	}

	public ImageFilterVibrance(int width, int height, FilterRepresentationVibrance filterRep) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = filterRep;
	}

	/** Changes the bitmap in place, which must be mutable. */
	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Scales the -100..100 amount to -1..1, the factor vibrance() expects.
		float amount = filterRep.getAmount().getValue() / 100f;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int[] rgb = vibrance((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, amount);
			// Keeps the alpha byte and replaces only the colour bytes.
			pixels[i] = (p & 0xff000000) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** A BGR or BGRA Mat, changed in place. */
	@Override
	public Mat save(Mat image) throws HDException {
		// Channel 2 is red in a BGR Mat. A fourth (alpha) channel is never touched, because only
		// offsets 0 to 2 of each pixel change.
		apply(image, 2, 0);
		return image;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		Mat mat = (Mat) FilterUtils.inputConversions(filterRep, mWidth, mHeight, inputConversionBitmap,
				inputConversionMat, input);
		// Live frames are treated with channel 0 as red.
		apply(mat, 0, 2);
		if (filterRep.outputIsMat) {
			return mat;
		}
		// The bitmap is created on the first non-Mat frame and overwritten on later frames, so it
		// must not be kept by callers past the next frame.
		if (mInputBitmap == null) {
			mInputBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		}
		Utils.matToBitmap(mat, mInputBitmap);
		return mInputBitmap;
	}

	private void apply(Mat image, int red, int blue) {
		int channels = image.channels();
		// A byte array of total × channels fits only 8-bit channels. The whole image is read with
		// one get and written back with one put.
		byte[] data = new byte[(int) image.total() * channels];
		image.get(0, 0, data);
		float amount = filterRep.getAmount().getValue() / 100f;
		for (int i = 0; i < data.length; i += channels) {
			int[] rgb = vibrance(data[i + red] & 0xff, data[i + 1] & 0xff, data[i + blue] & 0xff, amount);
			data[i + red] = (byte) rgb[0];
			data[i + 1] = (byte) rgb[1];
			data[i + blue] = (byte) rgb[2];
		}
		image.put(0, 0, data);
	}

	private static int[] vibrance(int r, int g, int b, float amount) {
		int max = Math.max(r, Math.max(g, b));
		int min = Math.min(r, Math.min(g, b));
		// Example: (200,100,100) at amount 0.5 gives max − min = 100, so k ≈ 0.304 and luma ≈
		// 129.9. Red becomes 221 and green and blue become 91. A fully saturated pixel (max − min
		// = 255) gets k = 0 and does not change.
		float k = amount * (1f - (max - min) / 255f);
		float luma = 0.299f * r + 0.587f * g + 0.114f * b;
		// clamp keeps each result within 0..255, since strong amounts can push channels past the
		// byte range.
		return new int[] { FilterUtils.clamp(Math.round(r + (r - luma) * k)),
				FilterUtils.clamp(Math.round(g + (g - luma) * k)),
				FilterUtils.clamp(Math.round(b + (b - luma) * k)) };
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context) {
		this.mWidth = width;
		this.mHeight = height;
		this.filterRep = (FilterRepresentationVibrance) filterRep;
		return true;
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterRep, Context context) {
		return init(width, height, filterRep, context);
	}

	@Override
	public boolean release() {
		return true;
	}

	@Override
	public boolean releaseLive() {
		if (mInputBitmap != null) {
			mInputBitmap.recycle();
			mInputBitmap = null;
		}
		return super.releaseLive();
	}
}
