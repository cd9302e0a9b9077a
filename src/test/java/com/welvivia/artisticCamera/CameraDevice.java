package com.welvivia.artisticCamera;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Handler;
import android.os.Looper;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's part of the camera, on top of Robolectric's camera stand-in: a small sensor
 * (preview 64x48, pictures 128x96, zoom up to 10) whose pictures are real JPEGs of the scene the
 * run points it at. Robolectric's own takePicture hands the callbacks an empty byte[].
 */
@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {

	/** What the lens sees: an RGB CV_8UC3 Mat. */
	public static Mat scene;

	/**
	 * The Camera this shadow belongs to; it is handed back to the jpeg callback.
	 */
	@RealObject
	Camera camera;
	/**
	 * Per camera instance: only the first getParameters writes the defaults.
	 */
	boolean sized = false;

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		// A later call would otherwise put back 64x48 and zoom 0 over values the app has set
		// since.
		if (!sized) {
			sized = true;
			parameters.set("preview-size-values", "64x48");
			parameters.set("preview-size", "64x48");
			parameters.set("picture-size-values", "128x96");
			parameters.set("picture-size", "128x96");
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", "10");
			parameters.set("zoom", "0");
		}
		return parameters;
	}

	@Implementation
	protected void takePicture(final ShutterCallback shutter, PictureCallback raw, final PictureCallback jpeg) {
		// The picture is made at the current picture size, 128x96 unless the app changed it.
		Camera.Size size = getParameters().getPictureSize();
		Mat picture = new Mat();
		Imgproc.resize(scene, picture, new Size(size.width, size.height));
		// The scene is RGB but imencode expects BGR. Without the swap, red and blue trade places
		// in the JPEG.
		Imgproc.cvtColor(picture, picture, Imgproc.COLOR_RGB2BGR);
		MatOfByte encoded = new MatOfByte();
		Imgcodecs.imencode(".jpg", picture, encoded);
		final byte[] data = encoded.toArray();
		picture.release();
		// The callbacks run later on the main looper, as on a device, so callers must idle to
		// receive them.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null)
					shutter.onShutter();
				if (jpeg != null)
					jpeg.onPictureTaken(data, camera);
			}
		});
	}
}
