/*
 * Holds one placed sticker image. The bitmap comes from a file path or, failing that, from an
 * asset of the same name, and a transform is kept from position, scale and angle. Each setter that
 * changes geometry rebuilds matrix and region at once, so a hit test on region matches the last
 * change. Tint, alpha and order only store values.
 */
package com.welvivia.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.File;
import java.io.InputStream;

/**
 * One sticker of StickerView: the image at address (a file, else an asset), placed with its centre
 * at (posX, posY) in the lower image's coordinates, scaled, turned by angle degrees about its centre,
 * tinted by color (0 = none) and drawn with alpha. matrix maps the image's own pixels to that place;
 * region is the area it covers, for hit tests. order is its place in the drawing order.
 */
public class Sticker {

	Matrix matrix = new Matrix();
	Bitmap bitmap;
	String address;
	float posX, posY, scaleX = 1.f, scaleY = 1.f, angle = 0;
	int order, color = 0, alpha = 255;
	Region region = new Region();

	public Sticker(Context context, String address, int posX, int posY, int order) {
		this.address = address;
		this.posX = posX;
		this.posY = posY;
		this.order = order;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inMutable gives a bitmap whose pixels can be changed; inScaled false decodes at the
		// image's own pixel size, so getDefaultWidth matches the source.
		o.inMutable = true;
		o.inScaled = false;
		// An existing file wins; otherwise, or if decoding it returns null, the string is tried as
		// an asset name, and any failure leaves bitmap null with an empty region.
		if (new File(address).isFile())
			bitmap = BitmapFactory.decodeFile(address, o);
		if (bitmap == null) {
			try {
				InputStream in = context.getAssets().open(address);
				bitmap = BitmapFactory.decodeStream(in, null, o);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		setRegion();
	}

	/** Rebuilds matrix from position, scale and angle, and region from matrix. */
	public void setRegion() {
		if (bitmap == null) {
			region.setEmpty();
			return;
		}
		// Scale comes first, so the pivot is the centre of the scaled image; the last step moves
		// that centre to (posX, posY). Example: a 100x50 bitmap at scale 2 turned 90 degrees spans
		// posX-50..posX+50 by posY-100..posY+100.
		float w = getCurrentWidth(), h = getCurrentHeight();
		matrix.reset();
		matrix.postScale(scaleX, scaleY);
		matrix.postRotate(angle, w / 2, h / 2);
		matrix.postTranslate(posX - w / 2, posY - h / 2);
		RectF bounds = new RectF(0, 0, getDefaultWidth(), getDefaultHeight());
		// mapRect gives the axis-aligned box around the turned image, so region covers that whole
		// box, corners included.
		matrix.mapRect(bounds);
		Rect r = new Rect();
		bounds.round(r);
		region.set(r);
	}

	public Region getRegion() {
		return region;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getAddress() {
		return address;
	}

	public int getDefaultWidth() {
		return bitmap.getWidth();
	}

	public int getDefaultHeight() {
		return bitmap.getHeight();
	}

	public float getCurrentWidth() {
		return bitmap.getWidth() * scaleX;
	}

	public float getCurrentHeight() {
		return bitmap.getHeight() * scaleY;
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
		setRegion();
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
		setRegion();
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		setRegion();
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		setRegion();
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
		setRegion();
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * The other fields keep their values; the next position, scale or angle change then leaves
	 * region empty.
	 */
	public void release() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}
