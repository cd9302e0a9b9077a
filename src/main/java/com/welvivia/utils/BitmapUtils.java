package com.welvivia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cached images of the image being edited: input.png (the small preview) and input_hd.png
 * (full size), both in the cache dir.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final String SMALL_NAME = "input.png";
	private static final String HD_NAME = "input_hd.png";

	/**
	 * Reads input_hd.png as a BGR Mat, scaled down when numBitmaps images of its size would not
	 * fit in half of the memory the app may use. An empty Mat when the file is missing.
	 */
	public static Mat getCalibratedHDMat(int numBitmaps, Context context) {
		Mat hd = Highgui.imread(FileUtils.GetCacheDir(context) + HD_NAME, Highgui.CV_LOAD_IMAGE_COLOR);
		if (hd.empty()) {
			return hd;
		}
		// Four bytes per pixel times the bitmap count, which is at least one. E.g. 4000x3000 with
		// 3 bitmaps needs 144,000,000 bytes.
		double needed = Math.max(numBitmaps, 1) * (double) hd.cols() * hd.rows() * 4;
		double budget = Runtime.getRuntime().maxMemory() / 2.0;
		if (needed > budget) {
			// Memory falls with the square of the side scale, hence the root. E.g. 144 MB needed,
			// 64 MB budget: scale = sqrt(64/144) ≈ 0.667.
			double scale = Math.sqrt(budget / needed);
			// INTER_AREA suits shrinking. The int casts round down, so the result stays within
			// budget.
			Imgproc.resize(hd, hd, new Size((int) (hd.cols() * scale), (int) (hd.rows() * scale)),
					0, 0, Imgproc.INTER_AREA);
		}
		return hd;
	}

	/** Writes the full-size image (input_hd.png). */
	public static boolean saveHDMat(Mat mat, Context context) {
		return Highgui.imwrite(FileUtils.GetCacheDir(context) + HD_NAME, mat);
	}

	/** Writes the preview image (input.png). */
	public static boolean saveSmallMat(Mat mat, Context context) {
		return Highgui.imwrite(FileUtils.GetCacheDir(context) + SMALL_NAME, mat);
	}

	/**
	 * Stores an applied effect's full-size result as the new input_hd.png, and its copy at the
	 * preview's size as the new input.png, so later Execute and Save calls start from it.
	 */
	public static boolean saveResultHDMat(Mat mat, Context context) {
		// The preview is replaced only after the full-size write succeeds, so a new preview is
		// never paired with an old full image.
		if (mat == null || mat.empty() || !saveHDMat(mat, context)) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the bounds, giving the current preview size without decoding its pixels.
		BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + SMALL_NAME, options);
		// With no readable preview, the full-size mat is written as the preview unchanged.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return saveSmallMat(mat, context);
		}
		Mat small = new Mat();
		Imgproc.resize(mat, small, new Size(options.outWidth, options.outHeight), 0, 0, Imgproc.INTER_AREA);
		boolean saved = saveSmallMat(small, context);
		small.release();
		return saved;
	}

	/**
	 * Writes the bitmap to path, as JPEG when asJpeg is set, else as PNG.
	 */
	public static boolean SaveBitmap(Bitmap bitmap, String path, Context context, boolean asJpeg) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// JPEG at quality 95. PNG is lossless and ignores the quality value.
			return bitmap.compress(asJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
					asJpeg ? 95 : 100, out);
		} catch (IOException e) {
			Log.e(TAG, "unable to save " + path + ": " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Width of input_hd.png over width of input.png: how much larger the saved image is than the
	 * preview, for scaling sizes given in preview pixels. 1 when either is missing.
	 */
	public static float getBigToSmallRatio(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + SMALL_NAME, options);
		int small = options.outWidth;
		// Reset so that a failed second decode reads as 0 rather than the preview's width.
		options.outWidth = 0;
		BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + HD_NAME, options);
		int big = options.outWidth;
		if (small <= 0 || big <= 0) {
			return 1f;
		}
		// E.g. a 4000-wide full image over a 1000-wide preview gives 4.
		return (float) big / small;
	}
}
