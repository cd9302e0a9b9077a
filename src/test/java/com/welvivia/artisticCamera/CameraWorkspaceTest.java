/*
 * Exercises CameraWorkspace end to end under Robolectric, with CameraDevice and HostSurfaceView as
 * shadows so the camera delivers frames of a fixed scene. Each test launches the screen through
 * CameraRig; its idle, idleFor and frame calls separate the steps, and frame returns the filtered
 * preview as a bitmap. Helpers turn taps, swipes, pinches and window touches into MotionEvents,
 * compare bitmaps by mean channel difference, and find the type, effects and seekbar panels by
 * their fragment tags. Assertions read the activity's fields directly, such as scriptAddress, its
 * preferences and the camera parameters.
 */
package com.welvivia.artisticCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.activity.DemoActivity;
import com.welvivia.activity.ShareActivity;
import com.welvivia.constants.StaticVariables;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera screen's jobs, from the program's start (FirstLaunchActivity, Start) with the device's
 * camera looking at an image made in CameraRig.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraDevice.class, HostSurfaceView.class })
public class CameraWorkspaceTest {

	CameraRig rig;

	@After
	public void close() {
		// A test may already have destroyed the activity; only a live one is closed, which avoids
		// closing twice.
		if (rig != null && !rig.camera.isDestroyed())
			rig.close();
	}

	/** Mean absolute difference per channel between two same-sized bitmaps. */
	static double difference(Bitmap a, Bitmap b) {
		assertEquals(a.getWidth(), b.getWidth());
		assertEquals(a.getHeight(), b.getHeight());
		long sum = 0;
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++) {
				int p = a.getPixel(x, y), q = b.getPixel(x, y);
				// Red, green and blue are summed and alpha is ignored, so the mean runs from 0 to
				// 255. Example: one pixel 0xFF102030 against 0xFF000000 gives (16 + 32 + 48) / 3 =
				// 32.
				sum += Math.abs(((p >> 16) & 255) - ((q >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((q >> 8) & 255))
						+ Math.abs((p & 255) - (q & 255));
			}
		return sum / (3.0 * a.getWidth() * a.getHeight());
	}

	/** The scene as an ARGB bitmap of the given size (what an unfiltered frame would show). */
	static Bitmap sceneBitmap(int width, int height) {
		Mat rgb = new Mat();
		// The resized scene is read as three bytes per pixel in R, G, B order, and each pixel is
		// packed into an opaque ARGB int.
		Imgproc.resize(CameraDevice.scene, rgb, new Size(width, height));
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		byte[] px = new byte[width * height * 3];
		rgb.get(0, 0, px);
		for (int i = 0; i < width * height; i++)
			bmp.setPixel(i % width, i / width, 0xFF000000 | (px[3 * i] & 255) << 16 | (px[3 * i + 1] & 255) << 8 | (px[3 * i + 2] & 255));
		return bmp;
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point, so the view sees a tap with no movement.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	CameraTypeFragment typePanel() {
		// Null while the panel is not added, which the tests use to check that a panel closed.
		return (CameraTypeFragment) rig.camera.getFragmentManager().findFragmentByTag("CameraTypeFragment");
	}

	CameraEffectsFragment effectsPanel() {
		return (CameraEffectsFragment) rig.camera.getFragmentManager().findFragmentByTag("CameraEffectsFragment");
	}

	ArtisticSeekBarFragment seekbarPanel() {
		return (ArtisticSeekBarFragment) rig.camera.getFragmentManager().findFragmentByTag("ArtisticSeekBarFragment");
	}

	/** FX, then the category's tile, then the effect's tile, as a user taps them. */
	LinearLayoutCamera chooseEffect(String category, String effect) {
		rig.camera.effects.performClick();
		CameraRig.idle();
		View categoryTile = typePanel().container.findViewWithTag(category);
		assertNotNull(category, categoryTile);
		categoryTile.performClick();
		CameraRig.idleFor(500);
		// Tiles are matched on their tag, the effect's name; if none matches, the test fails
		// naming the category.
		for (LinearLayoutCamera tile : effectsPanel().imageIconContainer)
			if (effect.equals(tile.getTag())) {
				tile.performClick();
				CameraRig.idle();
				return tile;
			}
		throw new AssertionError("no effect " + effect + " in " + category);
	}

	/**
	 * The first frame calibrates the camera (speed and sizes stored, the first camera and
	 * its views released before the camera reopens); each later frame goes through the live script
	 * and CameraView shows the result, turned upright and scaled to the surface; with the Dodge
	 * pack, pencil lines.
	 */
	@Test
	public void thePreviewComesOutFilteredOnCameraView() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		assertTrue(cam.CameraSpeedValue > 0);
		// Calibration stored the back camera's preview size under keys ending in back; the device
		// gives 64x48.
		assertEquals(64, cam.preferenceFile.getInt("previewWidthback", 0));
		assertEquals(48, cam.preferenceFile.getInt("previewHeightback", 0));
		assertEquals(cam.screenWidth, cam.surfaceWidth);
		// The turned 64x48 frame keeps 48:64 at full width, so a 480-wide screen gives a 640-high
		// surface. The product comes before the integer division, so no fraction is lost.
		assertEquals(cam.screenWidth * 64 / 48, cam.surfaceHeight);
		// one preview on screen: the uncalibrated camera went together with its views
		assertEquals(1, cam.papa.getChildCount());

		Bitmap shown = rig.frame();
		assertNotNull(shown);
		assertEquals("/Resources/scriptsLive/selfie_1_1.txt", cam.scriptAddress);
		// A mean difference over 8 from the raw scene shows the default script changed the
		// picture.
		assertTrue(difference(shown, sceneBitmap(shown.getWidth(), shown.getHeight())) > 8);

		// the 64x48 sensor frame fills the portrait surface; its top-left lands top-right (90 degrees)
		RectF frame = new RectF(0, 0, 64, 48);
		cam.cameraView.matrix.mapRect(frame);
		// The whole sensor rectangle must map exactly onto the surface, so the matrix scales as
		// well as turns.
		assertEquals(new RectF(0, 0, cam.surfaceWidth, cam.surfaceHeight), frame);
		float[] corner = { 0, 0 };
		cam.cameraView.matrix.mapPoints(corner);
		assertEquals(cam.surfaceWidth, corner[0], 0.5f);
		assertEquals(0, corner[1], 0.5f);

		// the Dodge pack draws the scene's edges in pencil on white paper
		chooseEffect("Dodge", "Dodge");
		assertEquals("/Live/Dodge/1/script.txt", cam.scriptAddress);
		Bitmap dodge = rig.frame();
		int dark = 0, white = 0;
		for (int y = 0; y < dodge.getHeight(); y++)
			for (int x = 0; x < dodge.getWidth(); x++) {
				int p = dodge.getPixel(x, y);
				dark += Color.red(p) < 128 ? 1 : 0;
				white += p == Color.WHITE ? 1 : 0;
			}
		// dark counts pixels whose red is below 128 and white counts pure white; passing needs
		// more than 20 line pixels on mostly white paper.
		assertTrue(dark > 20 && white > dodge.getWidth() * dodge.getHeight() / 2);
	}

	/**
	 * FX lists the categories (the folders under files/Live, in their sort order); a
	 * category opens its packs; a pack sets the script the next frames run; shuffle moves on to
	 * the next pack.
	 */
	@Test
	public void fxThenCategoryThenEffectChangesTheScript() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		Bitmap selfie = rig.frame();

		cam.effects.performClick();
		CameraRig.idle();
		ViewGroup categories = typePanel().container;
		// Only two category folders exist in the copied files, and they come in this order.
		assertEquals(2, categories.getChildCount());
		assertEquals("Dodge", categories.getChildAt(0).getTag());
		assertEquals("FXLive", categories.getChildAt(1).getTag());
		cam.onBackPressed(); // the tips
		cam.onBackPressed(); // the categories
		CameraRig.idleFor(500);
		assertNull(typePanel());

		// After the effect tap the category panel is gone and typeToTraverse names the category.
		LinearLayoutCamera cool = chooseEffect("FXLive", "Cool");
		assertNull(typePanel());
		assertEquals("FXLive", cam.typeToTraverse);
		assertEquals("/Live/FXLive/Cool/script.txt", cam.scriptAddress);
		assertEquals(cool.getScript_path(), cam.scriptAddress);
		Bitmap coolFrame = rig.frame();
		assertTrue(difference(selfie, coolFrame) > 4);

		// shuffle, by the strip's icon or by a horizontal swipe on the preview (which takes no
		// photo), goes on from the tapped pack through each pack with a script, skipping the
		// download-only one, and round again
		String[] next = { "Candy2", "Warm", "Cool", "Candy2" };
		for (int i = 0; i < next.length; i++) {
			// The second shuffle swipes leftwards from 80 to 20 percent of the width; the others
			// tap the icon near its corner.
			if (i == 1)
				swipe(cam.cameraView, cam.surfaceWidth * 0.8f, cam.surfaceWidth * 0.2f);
			else
				tap(effectsPanel().shuffleIcon, 5, 5);
			CameraRig.idle();
			assertEquals("/Live/FXLive/" + next[i] + "/script.txt", cam.scriptAddress);
			// Only the first shuffle is checked against a frame, showing that a new script also
			// changes the output.
			if (i == 0)
				assertTrue(difference(coolFrame, rig.frame()) > 4);
		}
		assertNull(shadowOf(cam).getNextStartedActivity());
	}

	static void swipe(View v, float fromX, float toX) {
		// Three events along the view's vertical middle, with one move at the halfway point.
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** A touch at x, y of the view, given to the window as a finger on the screen gives it. */
	static void touchScreen(View v, int action, long time, float x, float y) {
		int[] at = new int[2];
		// View coordinates are offset by the view's place in the window and the event goes to the
		// root, so the window's hit testing picks the receiver, as it would for a finger.
		v.getLocationInWindow(at);
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0));
	}

	/**
	 * Tapping the chosen effect again opens its seekbars; moving one reaches
	 * onProgressChangedType1, whose value the next frame applies (once), and the output changes.
	 */
	@Test
	public void theEffectsSeekbarChangesTheNextFrames() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		cam.demoLayout.performClick(); // the tips
		LinearLayoutCamera candy = chooseEffect("FXLive", "Candy");
		Bitmap before = rig.frame();

		candy.performClick();
		CameraRig.idleFor(500);
		assertNotNull(seekbarPanel());
		// The seekbar panel gives this bar that id; it is the Vignette bar and starts at 25.
		SeekBar vignette = (SeekBar) cam.seekbarContainer.findViewById(6745);
		assertEquals(25, vignette.getProgress());

		// a finger on the screen drags the thumb to the far right and lets go: the seekbars lie
		// over the effects strip
		int y = vignette.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The drag starts a quarter of the way in and ends one pixel short of the right edge,
		// which the bar reads as 100.
		touchScreen(vignette, MotionEvent.ACTION_DOWN, t, vignette.getWidth() / 4f, y);
		touchScreen(vignette, MotionEvent.ACTION_MOVE, t + 50, vignette.getWidth() * 0.6f, y);
		touchScreen(vignette, MotionEvent.ACTION_MOVE, t + 100, vignette.getWidth() - 1f, y);
		touchScreen(vignette, MotionEvent.ACTION_UP, t + 150, vignette.getWidth() - 1f, y);
		assertEquals(100, vignette.getProgress());
		assertEquals("Vignette", cam.seekbarName);
		assertEquals(100, cam.seekbarVal);
		// The release ends the gesture, so the activity holds the stop-tracking tag along with the
		// bar's name and value.
		assertEquals("stopTrack", cam.progressTag);

		Bitmap after = rig.frame();
		assertTrue(difference(before, after) > 2);
		// applied to that frame only; the effect keeps the new strength
		assertNull(cam.seekbarName);
		// Once the frame has used it, the value goes back to -1000 and the following frame matches
		// within 1.
		assertEquals(-1000, cam.seekbarVal);
		assertEquals(0, difference(after, rig.frame()), 1);

		// the arrow closes the seekbars and reopens the categories over the strip: a tap there
		// opens a category
		cam.cameraArrow.performClick();
		CameraRig.idleFor(500);
		assertNull(seekbarPanel());
		assertNotNull(effectsPanel());
		View dodge = typePanel().container.findViewWithTag("Dodge");
		t = SystemClock.uptimeMillis();
		touchScreen(dodge, MotionEvent.ACTION_DOWN, t, dodge.getWidth() / 2f, dodge.getHeight() / 2f);
		touchScreen(dodge, MotionEvent.ACTION_UP, t + 50, dodge.getWidth() / 2f, dodge.getHeight() / 2f);
		CameraRig.idleFor(500);
		assertEquals("Dodge", cam.typeToTraverse);
		// Opening the Dodge category changes typeToTraverse but keeps the FXLive script that was
		// running.
		assertEquals("/Live/FXLive/Candy2/script.txt", cam.scriptAddress);
	}

	/**
	 * The Grunge pack's Hue seekbar recolours its texture from the original each time: moved to
	 * the end and back to the middle (no shift), it gives the first frame again.
	 */
	@Test
	public void grungeHueMovedAwayAndBackGivesTheFirstFrameAgain() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		cam.demoLayout.performClick(); // the tips
		chooseEffect("Dodge", "Grunge");
		Bitmap before = rig.frame();

		// 100 is the end of the bar and 50 its middle; the call passes the stop-tracking tag
		// itself, without touching a seekbar.
		cam.onProgressChangedType1("Hue", 100, cam.scriptAddress, "stopTrack");
		assertTrue(difference(before, rig.frame()) > 1);
		cam.onProgressChangedType1("Hue", 50, cam.scriptAddress, "stopTrack");
		// Matching the first frame within 0.5 shows that the second shift did not stack on the
		// first.
		assertEquals(0, difference(before, rig.frame()), 0.5);
	}

	/**
	 * The capture button takes a picture (real JPEG bytes from the device); SavePhotoTask
	 * writes the photo folder's JPEG, cropped to the screen's shape, turned upright and filtered by
	 * the script in use, and opens ShareActivity with that path under the key ShareActivity reads.
	 */
	@Test
	public void captureWritesTheFilteredJpegAndOpensShareWithIt() throws Exception {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		rig.frame();

		cam.capture.performClick();
		// The button is disabled at once, before the save runs.
		assertFalse(cam.capture.isEnabled());
		CameraRig.idle();

		Intent share = shadowOf(cam).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		String path = share.getStringExtra(StaticVariables.INTENT_IMAGE_TO_SHARE_ADDRESS);
		assertNotNull(path);
		File photo = new File(path);
		assertTrue(photo.getParent().endsWith("Emoji Cam"));
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(photo)) {
			in.read(head);
		}
		// A JPEG file starts with the bytes 0xFF 0xD8.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);

		// 128x96 picture, cropped to the surface's 3:4, turned upright: 96 wide, 126 high
		Mat saved = Imgcodecs.imread(path);
		assertEquals(96, saved.cols());
		assertEquals(126, saved.rows());
		// with the effect: not just the scene turned upright
		Mat upright = new Mat();
		// Transposing and then flipping about the vertical axis turns the scene 90 degrees
		// clockwise; imread gives BGR, hence the colour conversion.
		Core.flip(CameraDevice.scene.t(), upright, 1);
		Imgproc.resize(upright, upright, new Size(96, 126));
		Imgproc.cvtColor(upright, upright, Imgproc.COLOR_RGB2BGR);
		Mat diff = new Mat();
		Core.absdiff(saved, upright, diff);
		double[] mean = Core.mean(diff).val;
		assertTrue((mean[0] + mean[1] + mean[2]) / 3 > 8);
		// and with the scene's layout: the white disc (left of the sensor) is at the top
		double[] top = Core.mean(saved.submat(0, 40, 0, 96)).val, bottom = Core.mean(saved.submat(86, 126, 0, 96)).val;
		assertTrue(top[0] + top[1] + top[2] > bottom[0] + bottom[1] + bottom[2]);

		// the camera is ready for the next picture
		assertTrue(cam.capture.isEnabled());
		// A true inPreview means the preview restarted after the picture.
		assertTrue(cam.mPreview.inPreview);
	}

	static int drawable(ImageView v) {
		// The resource id the drawable was loaded from, read through Robolectric's shadow.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Flash cycles through the camera's modes; switch opens the other camera (calibrated
	 * once, mirrored for the front) and back; the exposure bar sets the compensation from its
	 * position; a tap focuses there in focus mode and takes the picture in capture mode; a pinch
	 * zooms.
	 */
	@Test
	public void flashSwitchExposureTapAndPinch() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;

		// flash: auto -> on -> off -> auto
		assertEquals("auto", cam.mCamera.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_auto, drawable(cam.flash));
		String[] cycle = { "on", "off", "auto" };
		int[] icons = { R.drawable.flash_on, R.drawable.flash_off, R.drawable.flash_auto };
		for (int i = 0; i < 3; i++) {
			cam.flash.performClick();
			assertEquals(cycle[i], cam.mCamera.getParameters().getFlashMode());
			assertEquals(icons[i], drawable(cam.flash));
		}

		// switch to the front camera and back
		Camera back = cam.mCamera;
		cam.switchCamera.performClick();
		CameraRig.idle();
		assertTrue(shadowOf(back).isReleased());
		// The front camera opened with id 1, and its calibration was stored under keys ending in
		// front.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals("front", cam.Camera_Facing);
		assertEquals(64, cam.preferenceFile.getInt("previewWidthfront", 0));
		// A negative determinant means the mapping includes a reflection.
		assertTrue(determinant(cam.cameraView.matrix) < 0); // mirrored
		assertNotNull(rig.frame());
		cam.switchCamera.performClick();
		CameraRig.idle();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals("back", cam.Camera_Facing);
		assertTrue(determinant(cam.cameraView.matrix) > 0);
		assertNotNull(rig.frame());

		// exposure: the bar's top is the camera's maximum, its bottom the minimum
		cam.exposure.performClick();
		CameraRig.idle();
		VerticalSeekBar bar = cam.verticalSeekbar;
		assertEquals(View.VISIBLE, bar.getVisibility());
		// A tap at the top sets the bar to 100 and the largest compensation, 6 here; a tap at the
		// bottom gives 0 and -6.
		tap(bar, bar.getWidth() / 2f, 0);
		assertEquals(100, bar.prog);
		assertEquals(6, cam.mCamera.getParameters().getExposureCompensation());
		tap(bar, bar.getWidth() / 2f, bar.getHeight());
		assertEquals(0, bar.prog);
		assertEquals(-6, cam.mCamera.getParameters().getExposureCompensation());

		// tap to focus: an autofocus on the tapped area
		cam.touchFocus.performClick();
		assertEquals(R.drawable.touch_focus, drawable(cam.touchFocus));
		tap(cam.cameraView, cam.surfaceWidth / 4f, cam.surfaceHeight / 4f);
		assertTrue(shadowOf(cam.mCamera).hasRequestedAutoFocus());
		Camera.Area area = cam.mCamera.getParameters().getFocusAreas().get(0);
		assertEquals(1000, area.weight);
		// Focus coordinates follow the sensor, whose top-left shows at the screen's top-right, so
		// a tap in the screen's upper-left quarter gives negative x and positive y.
		assertTrue(area.rect.centerX() < 0 && area.rect.centerY() > 0);
		shadowOf(cam.mCamera).invokeAutoFocusCallback(true, cam.mCamera);
		assertEquals(View.VISIBLE, cam.focusView.getVisibility());
		// The focus marker appears after a successful autofocus and is hidden again within 1300
		// ms.
		CameraRig.idleFor(1300);
		assertEquals(View.INVISIBLE, cam.focusView.getVisibility());
		// In focus mode the tap takes no picture.
		assertNull(shadowOf(cam).getNextStartedActivity());

		// pinch: fingers moving apart zoom in
		pinch(cam.cameraView, 100, 300);
		// Fingers moving from 100 to 300 px apart raise both the view's scale and the camera's
		// zoom.
		assertTrue(cam.cameraView.scale > 1);
		assertTrue(cam.mCamera.getParameters().getZoom() > 0);

		// tap to capture: the tap takes the picture
		cam.touchFocus.performClick();
		assertEquals(R.drawable.touch_capture, drawable(cam.touchFocus));
		tap(cam.cameraView, cam.surfaceWidth / 2f, cam.surfaceHeight / 2f);
		// In capture mode the tap starts a picture, which disables the capture button just as
		// pressing it does.
		assertFalse(cam.capture.isEnabled());
	}

	static float determinant(Matrix m) {
		// Only the 2x2 linear part counts; translation and perspective are ignored. A 90-degree
		// turn gives 1, a horizontal mirror -1.
		float[] v = new float[9];
		m.getValues(v);
		return v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y];
	}

	static void pinch(View v, float fromSpan, float toSpan) {
		// Both fingers stay on the view's horizontal centre line, spread evenly about its middle.
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[0].id = 0;
		props[1].id = 1;
		props[0].toolType = props[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
		// The first finger goes down alone; the pointer count of 1 means only the first pointer's
		// data is used.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords(cx, cy, fromSpan), 0, 0, 1, 1, 0, 0, 0, 0));
		// The pointer index is shifted into the action, so the second finger, index 1, is the one
		// going down.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props,
				coords(cx, cy, fromSpan), 0, 0, 1, 1, 0, 0, 0, 0));
		for (int i = 1; i <= 10; i++) {
			// The span grows linearly; from 100 to 300, step 5 gives 200.
			float span = fromSpan + (toSpan - fromSpan) * i / 10;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, props, coords(cx, cy, span), 0, 0, 1, 1, 0, 0, 0, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props,
				coords(cx, cy, toSpan), 0, 0, 1, 1, 0, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, 1, props, coords(cx, cy, toSpan), 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static MotionEvent.PointerCoords[] coords(float cx, float cy, float span) {
		// Both points share the centre's y and sit span/2 to either side; pressure and size are
		// set to 1.
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = cx - span / 2;
		b.x = cx + span / 2;
		a.y = b.y = cy;
		a.pressure = b.pressure = a.size = b.size = 1;
		return new MotionEvent.PointerCoords[] { a, b };
	}

	// Each pair is a tip's view id and the drawable that tip must show.
	static final int[][] TIPS = { { R.id.exposureDemo, R.drawable.exposure_demo }, { R.id.tapFocusCaptureDemo, R.drawable.focus_capture_demo },
			{ R.id.swipeShuffleDemo, R.drawable.shuffle_demo }, { R.id.pinchZoom, R.drawable.pinch_zoom_demo },
			{ R.id.shuffleDemo, R.drawable.shuffle_icon_demo } };

	/** The tips under root (the five of demo_screen and the FX tip), each shown with its image. */
	static List<View> tips(View root) {
		List<View> tips = new ArrayList<View>();
		for (int[] tip : TIPS) {
			ImageView v = (ImageView) root.findViewById(tip[0]);
			assertEquals(tip[1], drawable(v));
			tips.add(v);
		}
		// The FX tip is not in TIPS; it is found among the first tip's siblings by its drawable.
		ViewGroup parent = (ViewGroup) tips.get(0).getParent();
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof ImageView && drawable((ImageView) parent.getChildAt(i)) == R.drawable.effect_demo)
				tips.add(parent.getChildAt(i));
		// Five tips by id plus the effect tip; all must be visible.
		assertEquals(6, tips.size());
		for (View v : tips)
			assertEquals(View.VISIBLE, v.getVisibility());
		return tips;
	}

	/** No tip lies on another (all are laid out, a quarter of the screen width square). */
	static void apart(List<View> tips, int side) {
		for (int i = 0; i < tips.size(); i++) {
			View a = tips.get(i);
			// Only the width is checked against side.
			assertEquals(side, a.getWidth());
			for (int j = i + 1; j < tips.size(); j++) {
				View b = tips.get(j);
				// Rect.intersects is strict, so tips that only share an edge count as apart.
				assertFalse(i + " on " + j, Rect.intersects(new Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()),
						new Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())));
			}
		}
	}

	/**
	 * On the first camera start the tips lie over the preview, once even when the other
	 * camera calibrates before they are tapped, and a tap clears them for good; DemoActivity shows
	 * the same tips, none on top of another.
	 */
	@Test
	public void theTipsOverlayTheFirstStartAndDemoActivityShowsThem() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		DemoLayout demo = cam.demoLayout;
		// The tips overlay sits in mainContainer, over the preview.
		assertSame(cam.mainContainer, demo.getParent());
		apart(tips(demo), cam.screenWidth / 4);

		cam.switchCamera.performClick();
		CameraRig.idle();
		int overlays = 0;
		for (int i = 0; i < cam.mainContainer.getChildCount(); i++)
			if (cam.mainContainer.getChildAt(i) instanceof DemoLayout)
				overlays++;
		// Calibrating the front camera did not add a second overlay.
		assertEquals(1, overlays);
		demo.performClick();
		assertNull(demo.getParent());
		// The tap removes the overlay and stores showDemolayout false, so later camera starts add
		// none.
		assertFalse(cam.preferenceFile.getBoolean("showDemolayout", true));
		cam.switchCamera.performClick();
		CameraRig.idle();
		for (int i = 0; i < cam.mainContainer.getChildCount(); i++)
			assertFalse(cam.mainContainer.getChildAt(i) instanceof DemoLayout);

		DemoActivity screen = Robolectric.buildActivity(DemoActivity.class).setup().get();
		CameraRig.idle();
		// DemoActivity lays out the same six tips at the same side length.
		apart(tips(screen.getWindow().getDecorView()), cam.screenWidth / 4);
	}

	/**
	 * Back closes the tips, then the seekbar, type and effects panels in turn, and at
	 * last leaves the app.
	 */
	@Test
	public void backClosesThePanelsInTurnThenLeaves() {
		rig = CameraRig.launch();
		CameraWorkspace cam = rig.camera;
		cam.onBackPressed();
		assertNull(cam.demoLayout.getParent());

		cam.effects.performClick();
		CameraRig.idle();
		assertNotNull(typePanel());
		cam.onBackPressed();
		CameraRig.idleFor(500);
		assertNull(typePanel());
		// Closing the category panel leaves the lower controls fully opaque.
		assertTrue(cam.lowerContainer.getAlpha() >= 1f);

		LinearLayoutCamera candy = chooseEffect("FXLive", "Candy");
		candy.performClick();
		CameraRig.idleFor(500);
		assertNotNull(seekbarPanel());

		// From the seekbars, back returns to the effects strip and the activity stays open.
		cam.onBackPressed();
		CameraRig.idleFor(500);
		assertNull(seekbarPanel());
		assertNotNull(effectsPanel());
		assertFalse(cam.isFinishing());

		cam.onBackPressed();
		CameraRig.idleFor(500);
		assertNull(effectsPanel());
		assertFalse(cam.isFinishing());

		// With no panel left, back finishes the activity.
		cam.onBackPressed();
		assertTrue(cam.isFinishing());
	}
}
