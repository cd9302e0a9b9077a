/*
 * Overlays a mask image on a photo by copying the orientation-matched mask into the app cache and
 * handing that copy to a channel blend filter, which does all filtering and saving. The
 * constructor or init builds the blend representation from the cached file path, the blend mode
 * and the alpha. setMode and setAlpha push changes into both this filter's representation and the
 * blend. setRotation, setFlip and setTransform re-read the original mask, transform it, overwrite
 * the cached copy in the same image format, then ask the blend's mode to release its mask.
 * Rotations and flips accumulate in one shared matrix.
 */
package com.welvivia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.edit.channelblend.ChannelBlend;
import com.welvivia.filters.edit.channelblend.ImageFilterChannelBlend;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.FilterRepresentationMask;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.core.Mat;

public class ImageFilterMask implements ImageFilter {
	static String TAG = "Image Filter Mask";
	Mat mInput = new Mat();
	Mat mask = new Mat();
	boolean isFast;
	private FilterRepresentationMask filterRep;
	/**
	 * Accumulates every rotation and flip by post-concatenation, so the cached mask shows the
	 * original mask under the whole history of steps rather than only the latest one.
	 */
	private Matrix transformMatrix = new Matrix();
	ImageFilterChannelBlend blendFilter;
	FilterRepresentationChannelBlend blendRep;
	String mName = "Mask";
	/**
	 * outFileName is "mask_overlay" plus the mask's extension, and mime keeps that extension with
	 * its dot.
	 */
	String outFileName, maskAddress, mime;
	Context context;

	public ImageFilterMask(int width, int height,
			FilterRepresentationMask filterRep, Context mContext) {
		this.filterRep = filterRep;
		new File(FileUtils.GetCacheDir(mContext) + outFileName).delete();
		// Height >= width counts as portrait, so a square 1080x1080 frame uses the portrait mask.
		if (height >= width)
			maskAddress = filterRep.getPortraitMask();
		else
			maskAddress = filterRep.getLandscapeMask();
		// "heart.png" gives ".png" and an overlay named "mask_overlay.png"; a name with no dot
		// makes lastIndexOf return -1 and substring throw.
		mime = maskAddress.substring(maskAddress.lastIndexOf('.'));
		outFileName = "mask_overlay" + mime;
		File src = new File(FileUtils.GetResourceDir(mContext) + maskAddress);
		File dest = new File(mContext.getCacheDir() + "/" + outFileName);
		try {
			// If opening or copying fails, the constructor returns before blendRep, blendFilter
			// and context are assigned, so they stay null.
			FileUtils.copyFile(new FileInputStream(src), new FileOutputStream(
					dest));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The blend reads the cached copy, not the resource file, so the transform methods can
		// change what is blended by rewriting that copy.
		blendRep = new FilterRepresentationChannelBlend("ChannelBlend",
				filterRep.getBlendMode(),
				mContext.getCacheDir() + "/" + outFileName,
				filterRep.getAlpha(), isFast);
		blendFilter = new ImageFilterChannelBlend(width, height, blendRep,
				mContext);
		context = mContext;
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		return blendFilter.applyFilter(bitmap);
	}

	@Override
	public boolean release() {
		// Frees only the two native Mats and nulls them, so a repeated call skips them; the blend
		// filter is not released here and the result is always true.
		if (mInput != null) {
			mInput.release();
			mInput = null;
		}
		if (mask != null) {
			mask.release();
			mask = null;
		}
		return true;
	}

	@Override
	public Mat save(Mat input) throws HDException {
		return blendFilter.save(input);
	}

	@Override
	public boolean releaseLive() {
		// No live mode: this returns false, as initLive does, and applyFilterLive returns null.
		return false;
	}

	@Override
	public boolean init(int mWidth, int mHeight, FilterRepresentation filterRep,
			Context mContext) {
		mName = "Mask";
		this.filterRep = (FilterRepresentationMask) filterRep;
		// Reuses outFileName from the constructor and neither copies nor reselects the mask, so
		// the new blend reads the overlay cached at construction; the cast requires a
		// FilterRepresentationMask.
		blendRep = new FilterRepresentationChannelBlend("ChannelBlend",
				this.filterRep.getBlendMode(), mContext.getCacheDir() + "/"
						+ outFileName, this.filterRep.getAlpha(), isFast);
		blendFilter = new ImageFilterChannelBlend(mWidth, mHeight, blendRep,
				mContext);
		context = mContext;
		return true;
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		return null;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight, FilterRepresentation filter,
			Context mContext) {
		return false;
	}

	public void setMode(int mWidth, int mHeight, String blendMode) {
		filterRep.setBlendMode(blendMode);
		// The stored representation and the running blend are both updated so they agree on the
		// mode.
		blendFilter.changeMode(mWidth, mHeight, blendMode);
	}

	public void setAlpha(int value) {
		// The seek bar value goes into both alpha holders, the mask's own and the blend's.
		filterRep.getAlpha().setValueFromSeekBar(value);
		blendRep.getAlpha().setValueFromSeekBar(value);
	}

	public void setRotation(String direction) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Always starts from the original resource mask decoded as ARGB_8888, never from the
		// cached, already transformed copy.
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.GetResourceDir(context)
				+ maskAddress, options);
		Log.i(TAG, "mask rotation height and width = " + bitmap.getHeight()
				+ "  " + bitmap.getWidth());
		// Matched ignoring case: "clock" rotates +90 degrees and any other string rotates -90.
		// Because the matrix accumulates, two "clock" calls yield a mask turned 180 degrees.
		if (direction.equalsIgnoreCase("clock")) {
			transformMatrix.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), transformMatrix, true);
		} else {
			transformMatrix.postRotate(-90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), transformMatrix, true);
		}
		File file = new File(FileUtils.GetCacheDir(context) + outFileName);
		OutputStream fOut;
		try {
			// If the stream can't be opened, the new bitmap is recycled and the previous overlay
			// stays as it was.
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		// Only ".png" and ".jpg" (any case) are encoded, at quality 100; with any other extension
		// the opened file is left empty.
		if (mime.equalsIgnoreCase(".png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		if (mime.equalsIgnoreCase(".jpg"))
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
			Log.i(TAG, "bitmap rotation successful");
		} catch (IOException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		// releaseMask runs only after a successful write; the cast requires the blend's current
		// mode to be a ChannelBlend.
		bitmap.recycle();
		((ChannelBlend) blendFilter.getMode()).releaseMask();
	}

	public void setFlip(String direction) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.GetResourceDir(context)
				+ maskAddress, options);
		Log.i(TAG,
				"mask flip height and width = " + bitmap.getHeight() + "  "
						+ bitmap.getWidth());
		if (direction.equalsIgnoreCase("x")) {
			// "x" (any case) mirrors left-right by scaling x by -1, and any other string mirrors
			// top-bottom. The flip stacks on earlier steps, so flipping "x" twice restores the
			// original orientation.
			transformMatrix.postScale(-1, 1);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), transformMatrix, true);
		} else {
			transformMatrix.postScale(1, -1);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), transformMatrix, true);
		}
		File file = new File(FileUtils.GetCacheDir(context) + outFileName);
		OutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		if (mime.equalsIgnoreCase(".png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		if (mime.equalsIgnoreCase(".jpg"))
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
			Log.i(TAG, "bitmap flip successful");
		} catch (IOException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		bitmap.recycle();
		((ChannelBlend) blendFilter.getMode()).releaseMask();
	}

	public void setTransform(Matrix m) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.GetResourceDir(context)
				+ maskAddress, options);
		Log.i(TAG,
				"mask tranform height and width = " + bitmap.getHeight() + "  "
						+ bitmap.getWidth());
		// Applies m alone to the original mask; transformMatrix is neither used nor updated, so a
		// later rotation or flip rebuilds the overlay from the accumulated matrix and drops this
		// transform.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		File file = new File(FileUtils.GetCacheDir(context) + outFileName);
		OutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		if (mime.equalsIgnoreCase(".png"))
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		if (mime.equalsIgnoreCase(".jpg"))
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
			Log.i(TAG, "bitmap transform successful");
		} catch (IOException e) {
			e.printStackTrace();
			bitmap.recycle();
			return;
		}
		bitmap.recycle();
		((ChannelBlend) blendFilter.getMode()).releaseMask();
	}

	public Matrix getTransformMatrix() {
		// Returns the live matrix, so changes made by the caller affect later rotations and flips.
		return transformMatrix;
	}

	public void setTransformMatrix(Matrix transformMatrix) {
		// Takes effect only at the next rotation or flip, since nothing is rewritten here.
		this.transformMatrix = transformMatrix;
	}

}
