/*
 * Tests three overlay views by having each draw a 4x2 frame, red on the left and blue on the
 * right. ArtisticSurface and ArtisticTexture paint from their own drawing thread. The test hands
 * each one a canvas that wraps the shared screen bitmap and a post step that counts down a latch.
 * It waits on that latch before reading pixels. CameraBlendPicView draws straight onto a canvas
 * the test supplies.
 */
package com.welvivia.artisticCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** The overlays that show a bitmap: ArtisticSurface, ArtisticTexture, CameraBlendPicView. */
@RunWith(RobolectricTestRunner.class)
public class OverlayViewsTest {

	final Context context = RuntimeEnvironment.getApplication();
	/** The display's buffer and its "frame posted" signal. */
	final Bitmap screen = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
	/**
	 * Count 1: the first unlockCanvasAndPost releases the await. JUnit builds a new test object
	 * per method, so each test starts with its own latch and buffer.
	 */
	final CountDownLatch posted = new CountDownLatch(1);

	/** 4 x 2: left half red, right half blue. */
	static Bitmap frame() {
		Bitmap bmp = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 2; y++)
				bmp.setPixel(x, y, x < 2 ? Color.RED : Color.BLUE);
		return bmp;
	}

	/** The drawing thread, after spinning idle a while, paints the next frame it is asked for. */
	@Test
	public void surfaceDrawsTheFrameTurnedByItsMatrix() throws Exception {
		ArtisticSurface surface = new ArtisticSurface(context);
		// The holder's surface always reports valid, and its canvas draws into screen, so whatever
		// the view paints lands in the 2x4 buffer the asserts read.
		surface.ourHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
			public Surface getSurface() {
				return new Surface() {
					public boolean isValid() {
						return true;
					}
				};
			}
			public Canvas lockCanvas() {
				return new Canvas(screen);
			}
			public void unlockCanvasAndPost(Canvas canvas) {
				posted.countDown();
			}
		};
		// A quarter turn of the 4x2 frame fits exactly into the 2-wide, 4-high screen.
		surface.setMatrixRotation(90, 4, 2);
		surface.bitmap = frame();
		// The flag is raised only after the sleep, so the drawing thread has been running idle
		// before it is asked for a frame.
		Thread.sleep(300);
		surface.draw = true;
		// Gives up after 5 seconds and fails the test instead of hanging.
		assertTrue(posted.await(5, TimeUnit.SECONDS));
		surface.release();
		// turned a quarter clockwise: the red left half is now on top
		assertEquals(Color.RED, screen.getPixel(1, 0));
		assertEquals(Color.BLUE, screen.getPixel(0, 3));
	}

	@Test
	public void textureDrawsTheFrameAtTheOrigin() throws Exception {
		ArtisticTexture texture = new ArtisticTexture(context) {
			public boolean isAvailable() {
				return true;
			}
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(screen);
			}
			public void unlockCanvasAndPost(Canvas canvas) {
				posted.countDown();
			}
		};
		// Green first: after drawing, (1,3) lies outside the 4x2 frame drawn at the origin, so
		// TRANSPARENT there shows the canvas was cleared before the frame was drawn, not just left
		// as it was.
		screen.eraseColor(Color.GREEN);
		texture.bitmap = frame();
		texture.resume();
		Thread.sleep(300);
		texture.draw = true;
		assertTrue(posted.await(5, TimeUnit.SECONDS));
		texture.release();
		assertEquals(Color.RED, screen.getPixel(1, 1));
		assertEquals(Color.TRANSPARENT, screen.getPixel(1, 3));
	}

	@Test
	public void blendPicShowsItsBitmapUntilReleased() {
		CameraBlendPicView view = new CameraBlendPicView(context);
		// The view draws synchronously, so no latch is needed. (3,1) falls in the blue right half
		// of a same-sized output.
		view.setBitmap(frame(), "triangle");
		Bitmap out = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		assertEquals(Color.BLUE, out.getPixel(3, 1));
		view.releaseBitmaps();
		// Erased to 0 before the second draw, so a pixel still at 0 means nothing was drawn once
		// the bitmaps were released.
		out.eraseColor(0);
		view.draw(new Canvas(out));
		assertEquals(0, out.getPixel(3, 1));
	}
}
