package com.welvivia;

import android.content.Intent;
import android.graphics.Bitmap;

import com.welvivia.artisticCamera.CameraDevice;
import com.welvivia.artisticCamera.CameraRig;
import com.welvivia.artisticCamera.HostSurfaceView;

import org.junit.Test;
import org.opencv.core.Core;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start, with Robolectric as the host: the manifest's launcher activity
 * (FirstLaunchActivity) installs the bundled packs, its animations run and Start is tapped; the
 * camera screen opens on the device camera, which looks at a 64x48 image made in CameraRig, and
 * shows a few live frames. Only the host's part is done here (surfaces, frames, the tap on Start).
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CameraDevice.class, HostSurfaceView.class })
public class Launcher {

	static void say(String line) {
		System.out.println("[launcher] " + line);
	}

	static String mean(Bitmap bmp) {
		// n is a long, so width times height cannot overflow int.
		long r = 0, g = 0, b = 0, n = (long) bmp.getWidth() * bmp.getHeight();
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++) {
				int p = bmp.getPixel(x, y);
				// getPixel gives ARGB: red sits at bit 16, green at 8 and blue at 0. Alpha is
				// ignored.
				r += (p >> 16) & 255;
				g += (p >> 8) & 255;
				b += p & 255;
			}
		// Integer division, so each mean is rounded down.
		return "mean RGB (" + r / n + ", " + g / n + ", " + b / n + ")";
	}

	@Test
	public void run() {
		// Runs first, so the cameras are declared before any activity looks for them.
		CameraRig.declareCameras();
		// Means of the scene's first three channels, in the Mat's own channel order.
		double[] scene = Core.mean(CameraDevice.scene).val;
		say("the camera looks at a " + CameraDevice.scene.cols() + "x" + CameraDevice.scene.rows() + " image made in CameraRig, mean RGB ("
				+ (int) scene[0] + ", " + (int) scene[1] + ", " + (int) scene[2] + ")");
		say("FirstLaunchActivity: installing the bundled packs, then the title and Start");
		Intent intent = CameraRig.tapStart();
		say("Start tapped -> " + intent.getComponent().getClassName());
		CameraRig rig = new CameraRig().open(intent);
		say("camera open: " + rig.camera.previewWidth + "x" + rig.camera.previewHeight + " preview on a "
				+ rig.camera.surfaceWidth + "x" + rig.camera.surfaceHeight + " surface; first-start calibration "
				+ String.format("%.1f", rig.speed()) + " ms per sketch pass");
		for (int i = 1; i <= 3; i++) {
			Bitmap shown = rig.frame();
			say("frame " + i + ": NV21 from the scene -> " + rig.script() + " -> CameraView shows "
					+ shown.getWidth() + "x" + shown.getHeight() + ", " + mean(shown));
		}
		// Closes the camera after the frames, so it is released before the test ends.
		rig.close();
		say("camera closed");
	}
}
