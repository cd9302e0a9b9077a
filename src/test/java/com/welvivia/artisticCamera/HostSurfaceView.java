package com.welvivia.artisticCamera;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's part of a SurfaceView: its holder has a surface, and once the view is attached the
 * window system reports the surface created and sized, as a device does. (Robolectric's own holder
 * has no surface and sends no callbacks, so a camera preview would never start.)
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {

	final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		// One Surface made with the holder, so every getSurface call returns the same object.
		final Surface surface = new Surface();

		@Override
		public Surface getSurface() {
			return surface;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// Posted to the main looper rather than run here, so the callbacks come after attachment
		// returns and read the view's size as it is then.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A copy, so a callback that adds or removes holder callbacks while notified does
				// not break the loop.
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
				}
			}
		});
	}
}
