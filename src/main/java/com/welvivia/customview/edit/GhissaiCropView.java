/*
 * Draws a draggable crop rectangle over a half-transparent white overlay and lets the user resize
 * it by its edges and corners or move it whole. callINIT must run first: it sets the overlay size
 * and aspect ratio, places the rectangle on the middle third and allocates the overlay bitmap. On
 * touch-down onTouchEvent records the grabbed handle in rect_tag, and each move shifts the
 * rectangle fields and invalidates. onDraw first lets setRatio pull the rectangle back to the
 * ratio for that handle, then repaints the overlay. Right and bottom are clamped by the workspace
 * size read from shared preferences, not by the overlay size.
 */
package com.welvivia.customview.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

public class GhissaiCropView extends CustomViewEdit {

	/**
	 * Crop rectangle in overlay pixels; the touch code swaps edges that cross, so left stays at or
	 * below right and top at or below bottom. deltaX and deltaY keep the last move step so
	 * setRatio can take it back.
	 */
	int deltaX = 0, deltaY = 0, width, height, left = 0, right = 100, top = 0,
			bottom = 100;
	/**
	 * rect_tag names the grabbed handle: 0 none, 1 to 4 the left, top, right and bottom edges, 5
	 * the middle, 6 to 9 the corners clockwise from top left. tolerance is the half-width of the
	 * touch band around each edge.
	 */
	int rect_tag = 0, tolerance = 25;
	Bitmap bitmap = null;
	/**
	 * Draws onto bitmap, the overlay that onDraw rebuilds on every frame.
	 */
	Canvas localCanvas = null;
	int x = 0, y = 0, prevX = 0, prevY = 0;
	String tag = null;
	Paint paint = null, paintCanvas = null;
	/**
	 * Radius of the corner dots; a touch within 1.5 times this grabs a corner.
	 */
	int radius = 1;
	/**
	 * Width over height of the crop; 0 leaves it free and turns setRatio off.
	 */
	double ratio = 0;
	Paint paintCircle;
	/**
	 * Limits for right and bottom, read in the constructor with defaults of 480 by 640 when the
	 * preferences hold no value.
	 */
	int workspaceImageViewWidth = 0;
	int workspaceImageViewHeight = 0;

	public GhissaiCropView(Context context) {
		super(context);

		SharedPreferences kohliSharedPref = this.getContext()
				.getSharedPreferences("kohliSharedPref", 0);
		workspaceImageViewWidth = kohliSharedPref.getInt(
				"workspaceImageViewWidth", 480);
		workspaceImageViewHeight = kohliSharedPref.getInt(
				"workspaceImageViewHeight", 640);

		paintCanvas = new Paint();
		// CLEAR mode makes a filled rect wipe pixels to fully transparent, which cuts the crop
		// window out of the overlay.
		paintCanvas.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR));

		paintCircle = new Paint();
		paintCircle.setColor(Color.BLACK);
		paintCircle.setStyle(Paint.Style.FILL);

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(7);
		this.setAlpha(1.0f);
	}

	/**
	 * Must be called before anything is shown, since width and height start at 0 and onDraw paints
	 * nothing while bitmap is null.
	 */
	public void callINIT(int width, int height, double aspectRatio) {
		this.width = width;
		this.height = height;
		this.ratio = aspectRatio;
		init();
	}

	public void init() {
		init_parameters();
		// Recycles the previous overlay so repeated calls do not keep old bitmaps; width and
		// height must be positive or createBitmap throws.
		if (this.bitmap != null)
			this.bitmap.recycle();
		bitmap = null;
		bitmap = Bitmap.createBitmap(width, this.height, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);
		localCanvas = new Canvas(bitmap);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			// setRatio runs at draw time, after the touch code has moved the dragged edge, and
			// fixes the matching edge from the latest rect_tag and deltas.
			setRatio();
			// Order matters: the overlay is refilled with half-transparent white, the crop window
			// is cleared, and only then are the outline and dots drawn so they stay visible.
			bitmap.eraseColor(Color.argb(127, 255, 255, 255));
			localCanvas.drawRect(left, top, right, bottom, paintCanvas);
			localCanvas.drawRect(left, top, right, bottom, paint);
			localCanvas.drawCircle(left, top, radius, paintCircle);
			localCanvas.drawCircle(right, top, radius, paintCircle);
			localCanvas.drawCircle(right, bottom, radius, paintCircle);
			localCanvas.drawCircle(left, bottom, radius, paintCircle);
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	public void init_parameters() {
		// Starts the rectangle at the middle third: width 300 gives left 100 and right 200.
		left = width / 3;
		top = height / 3;
		right = left + width / 3;

		// Height follows the width and ratio: width 900 and ratio 1.5 give left 300, right 600,
		// bottom = 300 + 300/1.5 = 500. A ratio of 0 (free cropping) uses a third of the height
		// instead.
		bottom = top + (ratio != 0 ? (int) ((right - left) / ratio) : height / 3);

		// Both scale with small views and cap at 25: width 300 gives 20, width 900 gives 25.
		tolerance = Math.min(width / 15, 25);
		radius = Math.min(width / 15, 25);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rect_tag = 0;
			x = (int) event.getX();
			y = (int) event.getY();
			Log.i("ghissai", "x y  ratio " + x + "  " + y + "  " + ratio);
			// Corners are tested first, so a touch near a corner grabs the corner rather than one
			// of its two edges. With radius 20 the corner zone is 30 pixels: a touch 10 right and
			// 10 below the top-left corner is about 14 away and sets tag 6.
			if (Math.sqrt((x - left) * (x - left) + (y - top) * (y - top)) < radius * 1.5) {
				// top left
				rect_tag = 6;
				prevX = x;
				prevY = y;
			} else if (Math.sqrt((x - right) * (x - right) + (y - top)	* (y - top)) < radius * 1.5) {
				// top right
				rect_tag = 7;
				prevX = x;
				prevY = y;
			} else if (Math.sqrt((x - right) * (x - right) + (y - bottom) * (y - bottom)) < radius * 1.5) {
				// bottom right
				rect_tag = 8;
				prevX = x;
				prevY = y;
			} else if (Math.sqrt((x - left) * (x - left) + (y - bottom)	* (y - bottom)) < radius * 1.5) {
				// bottom left
				rect_tag = 9;
				prevX = x;
				prevY = y;
			} else if (x < left + tolerance && x > left - tolerance 
					&& y < bottom + tolerance && y > top - tolerance) {
				// left
				rect_tag = 1;
				prevX = x;
				prevY = y;
			} else if (x < right + tolerance && x > left - tolerance 
					&& y < top + tolerance && y > top - tolerance) {
				// top
				rect_tag = 2;
				prevX = x;
				prevY = y;
			} else if (x < right + tolerance && x > right - tolerance 
					&& y < bottom + tolerance && y > top - tolerance) {
				// right
				rect_tag = 3;
				prevX = x;
				prevY = y;
			} else if (x < right + tolerance && x > left - tolerance 
					&& y < bottom + tolerance && y > bottom - tolerance) {
				// bottom
				rect_tag = 4;
				prevX = x;
				prevY = y;
			} 

			else if (x <= (right - tolerance) && x >= (left + tolerance)
					&& y <= (bottom - tolerance) && y >= (top + tolerance)) {
				// middle
				rect_tag = 5;
				// The middle zone starts tolerance inside every edge, so it never overlaps an edge
				// band; a touch outside every zone leaves rect_tag 0 and later moves change
				// nothing.
				prevX = x;
				prevY = y;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			x = (int) event.getX();
			y = (int) event.getY();
			// Deltas are per event, because each branch resets prevX and prevY after its step.
			deltaX = x - prevX;
			deltaY = y - prevY;
			
			if (rect_tag == 1) {
				// left
				left += deltaX;
				// Only the moving edge is clamped: left and top stop at 0, right and bottom at one
				// less than the workspace size.
				if (left < 0)
					left = 0;

				prevX = x;
				prevY = y;

				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				invalidate();
			} else if (rect_tag == 2) {
				// top
				top += deltaY;
				if (top < 0)
					top = 0;

				prevX = x;
				prevY = y;

				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}
				invalidate();
			} else if (rect_tag == 3) {
				// right
				right += deltaX;
				if (right >= workspaceImageViewWidth)
					right = (workspaceImageViewWidth - 1);

				prevX = x;
				prevY = y;

				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				invalidate();
			} else if (rect_tag == 4) {
				// bottom
				bottom += deltaY;
				if (bottom >= workspaceImageViewHeight)
					bottom = (workspaceImageViewHeight - 1);

				prevX = x;
				prevY = y;

				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}
				invalidate();
			} else if (rect_tag == 5) {
				// middle
				prevX = x;
				prevY = y;
				left += deltaX;
				top += deltaY;
				right += deltaX;
				bottom += deltaY;

				// If any edge would leave the workspace the whole step is undone, so a moved
				// rectangle keeps its size instead of being squeezed at the border.
				if (top < 0 || left < 0 
						|| right > workspaceImageViewWidth
						|| bottom > workspaceImageViewHeight) {
					left -= deltaX;
					top -= deltaY;
					right -= deltaX;
					bottom -= deltaY;
				}
				invalidate();
			}
			
			else if (rect_tag == 6) {
				// top left
				left += deltaX;
				if (left < 0)
					left = 0;

				top += deltaY;
				if (top < 0)
					top = 0;

				prevX = x;
				prevY = y;

				// Each axis is swapped on its own, so a corner dragged across only one edge flips
				// just that pair.
				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}

				invalidate();
			} else if (rect_tag == 7) {
				// top right
				right += deltaX;
				if (right >= workspaceImageViewWidth)
					right = (workspaceImageViewWidth - 1);

				top += deltaY;
				if (top < 0)
					top = 0;

				prevX = x;
				prevY = y;

				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}

				invalidate();
			} else if (rect_tag == 8) {
				// bottom right
				right += deltaX;
				if (right >= workspaceImageViewWidth)
					right = (workspaceImageViewWidth - 1);

				bottom += deltaY;
				if (bottom >= workspaceImageViewHeight)
					bottom = (workspaceImageViewHeight - 1);

				prevX = x;
				prevY = y;

				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}

				invalidate();
			} else if (rect_tag == 9) {
				// bottom left
				left += deltaX;
				if (left < 0)
					left = 0;

				bottom += deltaY;
				if (bottom >= workspaceImageViewHeight)
					bottom = (workspaceImageViewHeight - 1);

				prevX = x;
				prevY = y;

				if (left > right) {
					int temp = left;
					left = right;
					right = temp;
				}
				if (top > bottom) {
					int temp = top;
					top = bottom;
					bottom = temp;
				}

				invalidate();
			}

		}

		// Returning true for every event, touch-down included, keeps the rest of the gesture
		// coming to this view; touch-up is not handled, so rect_tag stays set until the next
		// touch-down.
		return true;

	}

	/**
	 * Restores the aspect ratio by deriving one edge from the other axis, chosen by rect_tag:
	 * left, right and the corners set the height from the width, while top and bottom set the
	 * width from the height. Sizes count pixels inclusively, hence the + 1. When the derived edge
	 * would leave the workspace, the last drag step is taken back instead. The middle and
	 * no-handle cases change nothing.
	 */
	void setRatio() {
		if (ratio != 0) {

			if (rect_tag == 1 || rect_tag == 6) {
				// left or top left
				double currWidth = right - left + 1;
				double currHeight = currWidth / ratio;
				int topTemp = bottom - (int) currHeight;
				if (topTemp < 0) {
					// left changed the ratio
					left -= deltaX;
				} else {
					top = topTemp;
				}
			} else if (rect_tag == 2) {
				// top
				double currHeight = bottom - top + 1;
				double currWidth = currHeight * ratio;
				int leftTemp = right - (int) currWidth;
				if (leftTemp < 0) {
					// top changed the ratio
					top -= deltaY;
				} else {
					left = leftTemp;
				}
			} else if (rect_tag == 3 || rect_tag == 8) {
				// right or bottom right
				double currWidth = right - left + 1;
				double currHeight = currWidth / ratio;
				// Only bottom moves here, so the rectangle grows downward from a fixed top.
				int bottomTemp = top + (int) currHeight;
				if (bottomTemp > workspaceImageViewHeight) {
					// right changed the ratio
					right -= deltaX;
				} else {
					bottom = bottomTemp;
				}
			} else if (rect_tag == 4) {
				// bottom
				double currHeight = bottom - top + 1;
				double currWidth = currHeight * ratio;
				// Width follows height: height 200 at ratio 1.5 gives right = left + 300.
				int rightTemp = left + (int) currWidth;
				if (rightTemp > workspaceImageViewWidth) {
					// bottom changed the ratio
					bottom -= deltaY;
				} else {
					right = rightTemp;
				}
			}

			else if (rect_tag == 7) {
				// top right
				double currWidth = right - left + 1;
				double currHeight = currWidth / ratio;
				int topTemp = bottom - (int) currHeight;
				if (topTemp < 0) {
					// right changed the ratio
					right -= deltaX;
				} else {
					top = topTemp;
				}
			} else if (rect_tag == 9) {
				// bottom left
				double currWidth = right - left + 1;
				double currHeight = currWidth / ratio;
				int bottomTemp = top + (int) currHeight;
				if (bottomTemp > workspaceImageViewHeight) {
					// left changed the ratio
					left -= deltaX;
				} else {
					bottom = bottomTemp;
				}
			}

		}

	}

}
