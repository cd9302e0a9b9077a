package com.welvivia.filters.edit.channelblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;
import com.welvivia.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.highgui.Highgui;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterChannelBlendTest {

	Context context;
	String maskPath;

	@Before
	public void setUp() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
		context = RuntimeEnvironment.getApplication();
		maskPath = FileUtils.GetCacheDir(context) + "half_gray.png";
		Highgui.imwrite(maskPath, new Mat(6, 8, CvType.CV_8UC3, Scalar.all(128)));
	}

	/** At full opacity (the slider at its top). */
	FilterRepresentationChannelBlend rep(String mode) {
		return new FilterRepresentationChannelBlend("ChannelBlend", mode, maskPath,
				new SeekBarRepresentation("alpha", 0, 100, 100), false);
	}

	static double blue(Mat bgr) {
		return bgr.get(2, 3)[0];
	}

	/** The mode is picked by name in any case, and changeMode switches to another one. */
	@Test
	public void picksTheBlendModeByName() throws Exception {
		ImageFilterChannelBlend blend = new ImageFilterChannelBlend(8, 6, rep("MultiPly"), context);
		assertTrue(blend.getMode() instanceof ImageFilterMultiply);
		// multiply by a 50% gray halves the image
		assertEquals(100, blue(blend.save(new Mat(6, 8, CvType.CV_8UC3, Scalar.all(200)))), 1);

		blend.changeMode(8, 6, "screen");
		assertTrue(blend.getMode() instanceof ImageFilterScreen);
		// screen with 50% gray goes half way to white
		assertEquals(227, blue(blend.save(new Mat(6, 8, CvType.CV_8UC3, Scalar.all(200)))), 1);

		ImageFilterChannelBlend init = new ImageFilterChannelBlend();
		init.init(8, 6, rep("softLIGHT"), context);
		assertTrue(init.getMode() instanceof ImageFilterSoftLight);
	}

	/** An unknown mode name is reported with its name when the filter is used. */
	@Test
	public void anUnknownModeIsAnHDException() {
		ImageFilterChannelBlend blend = new ImageFilterChannelBlend(8, 6, rep("glitter"), context);
		assertNull(blend.getMode());
		try {
			blend.save(new Mat(6, 8, CvType.CV_8UC3, Scalar.all(200)));
			fail();
		} catch (HDException e) {
			assertEquals(1002, e.getCode());
			assertTrue(e.getMessage().contains("glitter"));
		}
	}
}
