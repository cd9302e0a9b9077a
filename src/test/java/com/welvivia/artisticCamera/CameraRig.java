package com.welvivia.artisticCamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera.CameraInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.frontscreen.FirstLaunchActivity;

import java.time.Duration;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of a camera run, for the tests and the launcher: the scene in front of the lens
 * (an image made here), the two cameras, the first launch up to Start, and preview frames made from
 * the scene. Everything else is the app's own code. Run with the shadows CameraDevice and
 * HostSurfaceView.
 */
public class CameraRig {

	public ActivityController<CameraWorkspace> controller;
	public CameraWorkspace camera;

	/** A 64x48 RGB scene: a warm left half, a blue right half, a white disc and a dark bar. */
	public static Mat scene() {
		// A Mat needs the native library. A repeated load in the same class loader does nothing.
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		// Mat takes rows first: 48 rows by 64 columns. The Scalars are RGB because the scene is
		// RGB; thickness -1 fills a shape.
		Mat scene = new Mat(48, 64, CvType.CV_8UC3, new Scalar(230, 140, 40));
		Imgproc.rectangle(scene, new Point(32, 0), new Point(63, 47), new Scalar(40, 90, 220), -1);
		Imgproc.circle(scene, new Point(22, 24), 10, new Scalar(250, 250, 250), -1);
		Imgproc.rectangle(scene, new Point(40, 30), new Point(58, 40), new Scalar(20, 20, 20), -1);
		return scene;
	}

	/** A back camera (sensor turned 90) and a front one (270), both looking at the scene. */
	public static void declareCameras() {
		CameraDevice.scene = scene();
		CameraInfo back = new CameraInfo();
		back.facing = CameraInfo.CAMERA_FACING_BACK;
		// The app turns frames by these orientations. The tests expect the back camera's top-left
		// corner to land top-right and the front camera's frame to be mirrored.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		CameraInfo front = new CameraInfo();
		front.facing = CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		// AsyncTasks (the install, the photo save) run their background part when started
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The program's start: the manifest's launcher activity installs the packs, its animations run,
	 * Start is tapped. Returns the intent it starts.
	 */
	public static Intent tapStart() {
		FirstLaunchActivity first = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
		// 5000 ms lets the launch's animations finish so Start is on screen.
		idleFor(5000);
		ViewGroup papa = (ViewGroup) first.findViewById(R.id.first_launch_papa);
		for (int i = 0; i < papa.getChildCount(); i++) {
			View v = papa.getChildAt(i);
			// Start is found by its drawable, not by an id. If no child shows it, nothing is
			// clicked and the method returns null.
			if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.start)
				v.performClick();
		}
		return shadowOf(first).getNextStartedActivity();
	}

	/**
	 * Opens the camera screen with the intent, lets the window system report the surfaces, and
	 * feeds the first frame, which runs the first-start calibration; the camera then reopens at the
	 * calibrated size.
	 */
	public CameraRig open(Intent intent) {
		controller = Robolectric.buildActivity(CameraWorkspace.class, intent).setup();
		camera = controller.get();
		// The first idle delivers the surface callbacks. The frame then runs the calibration, and
		// the second idle lets the camera reopen.
		idle();
		frame();
		idle();
		return this;
	}

	/** Starts the app, taps Start and opens the camera screen it leads to. */
	public static CameraRig launch() {
		declareCameras();
		return new CameraRig().open(tapStart());
	}

	/** The scene as the sensor delivers it at the current preview size, in NV21. */
	public byte[] nv21() {
		// The size is the workspace's current preview size, which changes after calibration.
		int w = camera.previewWidth, h = camera.previewHeight;
		Mat rgb = new Mat();
		Imgproc.resize(CameraDevice.scene, rgb, new Size(w, h));
		Mat i420 = new Mat();
		Imgproc.cvtColor(rgb, i420, Imgproc.COLOR_RGB2YUV_I420);
		// I420 holds w*h Y bytes, then w*h/4 U bytes, then w*h/4 V bytes. For 64x48 that is 3072 +
		// 768 + 768 = 4608 bytes; w and h must be even.
		byte[] yuv = new byte[w * h * 3 / 2];
		i420.get(0, 0, yuv);
		byte[] nv21 = new byte[yuv.length];
		System.arraycopy(yuv, 0, nv21, 0, w * h);
		int quarter = w * h / 4;
		for (int i = 0; i < quarter; i++) {
			// NV21 keeps the Y plane, then interleaves V,U pairs taken from I420's separate
			// planes.
			nv21[w * h + 2 * i] = yuv[w * h + quarter + i]; // V
			nv21[w * h + 2 * i + 1] = yuv[w * h + i]; // U
		}
		rgb.release();
		i420.release();
		return nv21;
	}

	/** Delivers one preview frame and lets the screen handle it; returns what CameraView shows. */
	public Bitmap frame() {
		shadowOf(camera.mCamera).invokePreviewCallback(nv21());
		idle();
		return shown();
	}

	/** A copy of what CameraView shows (the effect owns, and later recycles, the frame itself). */
	public Bitmap shown() {
		Bitmap bmp = camera.cameraView == null ? null : camera.cameraView.bitmap;
		// The result is copied because the effect recycles the frame's bitmap. A caller may keep
		// it across later frames.
		return bmp == null ? null : bmp.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** The script the next frames run (relative to the files dir). */
	public String script() {
		return camera.scriptAddress;
	}

	/** The first-start benchmark: milliseconds per sketch pass. */
	public float speed() {
		return camera.CameraSpeedValue;
	}

	public void close() {
		// The steps run in lifecycle order so that pausing releases the camera before destroy.
		controller.pause().stop().destroy();
	}
}
