/*
 * Robolectric tests that run sample scripts through the editing and live-filter code and check the
 * pixels or slider values they produce. Each test uses the shared application context and external
 * storage path, and the @Before method loads the OpenCV and EditFilters native libraries first.
 * The colour-balance test reads a script file that setting up EditScriptActivity must leave on
 * external storage, so the activity has to start before the copy. The maker test writes both
 * scripts to one cache path in turn. The live test copies asset scripts into FxLive before
 * building the samples that read them.
 */
package com.welvivia.test.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.welvivia.copytodata.CopytoData;
import com.welvivia.customview.edit.ColorBalanceImageView;
import com.welvivia.customview.edit.EditLowerImageView;
import com.welvivia.filters.representation.SeekBarRepresentation;
import com.welvivia.middlelayer.script.artistic.ColorCurvesScriptObject;
import com.welvivia.middlelayer.script.artistic.ColorSketchScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptSamplesTest {

	static final int W = 16, H = 12;
	final Context context = RuntimeEnvironment.getApplication();
	final String external = Environment.getExternalStorageDirectory().getPath();

	@Before
	public void loadLibraries() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
	}

	/**
	 * EditScriptActivity's colour-balance script loads into the colour-balance tool, and
	 * the tool's midtone slider then changes the red channel only.
	 */
	@Test
	public void editScriptActivityWritesAColourBalanceScriptTheToolRuns() throws Exception {
		// The activity writes its script under this directory, so the directory must exist before
		// the activity starts.
		new File(external).mkdirs();
		Robolectric.setupActivity(EditScriptActivity.class);
		File script = new File(FileUtils.GetResourceDir(context) + "editScripts/colorBalance.txt");
		script.getParentFile().mkdirs();
		// Files.copy throws if the target already exists, so the resource directory must not hold
		// this script beforehand.
		Files.copy(new File(external, "colorBalanceScript.txt").toPath(), script.toPath());

		Bitmap grey = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(120, 120, 120));
		ColorBalanceImageView view = new ColorBalanceImageView(context);
		view.lower = new EditLowerImageView(context);
		// The lower view gets its own copy, so it and the tool's bitmap are separate objects.
		view.lower.bitmap = grey.copy(grey.getConfig(), true);
		view.SetBitmap(grey);
		assertTrue(view.init("editScripts/colorBalance.txt"));
		assertTrue(view.Execute("midtone", 100, "stopTracking"));

		int p = view.localBitmap.getPixel(5, 4);
		assertTrue(Color.red(p) > 120);
		// A tolerance of 1 allows for rounding in the untouched green and blue channels.
		assertEquals(120, Color.green(p), 1);
		assertEquals(120, Color.blue(p), 1);
	}

	/** The colour sketch and colour curves makers start their saturation slider inside its range. */
	@Test
	public void colourSketchMakersStartSaturationInsideItsRange() throws Exception {
		String path = FileUtils.GetCacheDir(context) + "script.txt";
		ColorSketchScriptMaker.makeScript(path);
		// The sketch script is read back before the curves maker reuses the same path.
		SeekBarRepresentation sketch = new JsonParser<ColorSketchScriptObject>()
				.DeSerialize(path, ColorSketchScriptObject.class).getSaturation().getSeekBarRepresentation();
		ColorCurvesScriptMaker.makeScript(path);
		SeekBarRepresentation curves = new JsonParser<ColorCurvesScriptObject>()
				.DeSerialize(path, ColorCurvesScriptObject.class).getSaturation().getSeekBarRepresentation();
		for (SeekBarRepresentation saturation : new SeekBarRepresentation[] {sketch, curves})
			assertTrue(saturation.toString(), saturation.getMinimum() <= saturation.getValue()
					&& saturation.getValue() <= saturation.getMaximum());
	}

	/**
	 * The live samples read their scripts from FxLive on external storage (here the
	 * shipped Warm and Sketch packs, installed as the first launch does) and filter preview frames
	 * (NV21; luma 60 on the left half, 200 on the right; no chroma): Warm turns the grey frame
	 * warm, Sketch draws its dark half darker than its light half.
	 */
	@Test
	public void liveSamplesFilterCameraFrames() throws Exception {
		CopytoData data = new CopytoData(context);
		data.copyAssetFolder(context.getAssets(), "root", context.getFilesDir().getPath());
		data.copyAsset(context.getAssets(), "root/Live/FXLive/Warm/script.txt", external + "/FxLive/1.txt");
		data.copyAsset(context.getAssets(), "root/Live/Dodge/2/script.txt", external + "/FxLive/sketch-basic.txt");
		// An NV21 frame has H luma rows and then H/2 chroma rows, so 16 x 12 gives 18 rows of 16
		// bytes.
		Mat frame = new Mat(H + H / 2, W, CvType.CV_8UC1);
		// From index 192 (W*H) onward, bytes are chroma set to 128. Before that, index 5 is column
		// 5 (under 8) and gets 60, and index 13 is column 13 and gets 200.
		for (int i = 0; i < W * (H + H / 2); i++)
			frame.put(i / W, i % W, i >= W * H ? 128 : (i % W < W / 2 ? 60 : 200));

		Bitmap warm = new LiveSampleTest(context, W, H).execute(frame);
		assertEquals(W, warm.getWidth());
		// Column 4 lies in the dark half and column 12 in the light half, both on row 6.
		int p = warm.getPixel(W / 4, H / 2), q = warm.getPixel(3 * W / 4, H / 2);
		assertTrue(Color.red(p) > Color.blue(p) + 10 && Color.red(q) > Color.blue(q) + 10);

		Bitmap sketch = new LiveSketchSampleTest(context, W, H).execute(frame);
		assertEquals(H, sketch.getHeight());
		// Column 2 lies in the dark half and column 13 in the light half.
		assertTrue(Color.green(sketch.getPixel(2, H / 2)) < Color.green(sketch.getPixel(W - 3, H / 2)));
	}
}
