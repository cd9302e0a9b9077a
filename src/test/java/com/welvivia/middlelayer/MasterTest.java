/*
 * Drives Master.execute end to end on small two-tone images written to the app cache as input.png
 * (preview) and input_hd.png (full size). Each test writes a script file and runs it with
 * "Execute". It then checks the direction of change at chosen pixels rather than exact values.
 * Later calls on the same Master pass a null script to apply to the full-size image, save it, or
 * rerun with a new slider value. A missing preview must reach the caller as an HDException code.
 */
package com.welvivia.middlelayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.welvivia.exceptions.HDException;
import com.welvivia.middlelayer.script.FxScriptObject;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.artistic.PorterDuffModeScriptObject;
import com.welvivia.middlelayer.script.edit.VignetteScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.test.activity.DodgeScriptMaker;
import com.welvivia.test.activity.PassthroughScriptMaker;
import com.welvivia.test.activity.SketchScriptMaker;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterTest {

	/**
	 * DARK has less red than blue (50 vs 80), which the sketch test relies on. Both colours sit
	 * well inside 0..255, so every channel can move either way.
	 */
	static final int DARK = Color.rgb(50, 60, 80), LIGHT = Color.rgb(200, 190, 170);
	Context context;

	@Before
	public void setUp() {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		context = RuntimeEnvironment.getApplication();
		// Scripts and textures are written into the resource dir, so it must exist before a
		// FileOutputStream opens files there.
		new File(FileUtils.GetResourceDir(context)).mkdirs();
	}

	/** Left half dark, right half light. */
	static Bitmap twoTone(int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				bmp.setPixel(x, y, x < w / 2 ? DARK : LIGHT);
		return bmp;
	}

	static void write(Bitmap bmp, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the pixels read back exactly as set; the quality argument has no
			// effect for PNG.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The cache's preview (40 x 30) and full-size (80 x 60) images of the photo being edited. */
	void writeInputs() throws Exception {
		write(twoTone(40, 30), FileUtils.GetCacheDir(context) + "input.png");
		write(twoTone(80, 60), FileUtils.GetCacheDir(context) + "input_hd.png");
	}

	static void assertDarker(int before, int after) {
		// Strict on all three channels, so equal or mixed changes fail.
		assertTrue(Color.red(after) < Color.red(before) && Color.green(after) < Color.green(before)
				&& Color.blue(after) < Color.blue(before));
	}

	static void assertLighter(int before, int after) {
		assertTrue(Color.red(after) > Color.red(before) && Color.green(after) > Color.green(before)
				&& Color.blue(after) > Color.blue(before));
	}

	/**
	 * At the Fx level: the passthrough script (a blur soft-lit over the image at its Glow slider's
	 * 100, the full blend) deepens darks and lifts lights on "Execute"; "Apply" does the same to
	 * input_hd.png and "Save" puts that into the Emoji Cam folder.
	 */
	@Test
	public void fxScriptRunsThroughExecuteApplyAndSave() throws Exception {
		String script = FileUtils.GetResourceDir(context) + "passthrough.txt";
		PassthroughScriptMaker.makeScript(script);
		writeInputs();
		Master master = new Master();

		// Slider value 0 with no slider name: a plain first run of the script on input.png.
		Bitmap preview = master.execute(0, null, script, context, null, "Execute");

		assertEquals(40, preview.getWidth());
		// The sample pixels sit well inside each half, away from the boundary at x = 20 where the
		// blur mixes the two tones.
		assertDarker(DARK, preview.getPixel(3, 15));
		assertLighter(LIGHT, preview.getPixel(36, 15));

		// There is no script here; Apply relies on the one this Master loaded on Execute, and its
		// result is read back from input_hd.png.
		master.execute(0, null, null, context, null, "Apply");

		Bitmap hd = BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + "input_hd.png");
		assertEquals(80, hd.getWidth());
		assertDarker(DARK, hd.getPixel(5, 30));
		assertLighter(LIGHT, hd.getPixel(74, 30));

		// Save returns null; its output is the single file in Emoji Cam, which assumes that folder
		// held nothing before.
		assertNull(master.execute(0, null, null, context, null, "Save"));

		File[] saved = new File(Environment.getExternalStorageDirectory(), "Emoji Cam").listFiles();
		assertEquals(1, saved.length);
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(80, photo.getWidth());
		assertDarker(DARK, photo.getPixel(5, 30));
	}

	/**
	 * An Fx vignette darkens the edges toward black; moving its Hardness slider runs the same
	 * filters again on the preview, and the edge darkens further.
	 */
	@Test
	public void fxVignetteRunsAgainWhenItsSliderMoves() throws Exception {
		VignetteScriptObject vignette = new VignetteScriptObject();
		vignette.setHardness(new SeekBarObject("Hardness", 0, 100, 30));
		vignette.setColorMode(new PorterDuffModeScriptObject("SRC_OVER"));
		FxScriptObject fx = new FxScriptObject();
		fx.setVignetteObject(vignette);
		// Level code 2000 is the Fx level that the shipped scripts also use.
		fx.setLevelCode1(2000);
		String script = FileUtils.GetResourceDir(context) + "vignette.txt";
		// The script is written as JSON, the form Master reads back from the file.
		new JsonParser<FxScriptObject>().Serialize(fx, script);
		writeInputs();
		Master master = new Master();

		// Column 0 lies in the dark half at the image edge, where a vignette acts most strongly.
		int edge = master.execute(0, null, script, context, null, "Execute").getPixel(0, 15);
		assertDarker(DARK, edge);

		// Value 100 for the slider named "Hardness", with no script, reruns the loaded filters on
		// the preview. The new edge must be darker than the first run's edge, not just darker than
		// DARK.
		Bitmap harder = master.execute(100, "Hardness", null, context, null, "Execute");
		assertDarker(edge, harder.getPixel(0, 15));
	}

	/**
	 * At the Artistic level: the sketch script turns the photo into a pencil drawing tinted
	 * with its sepia colour, so the blue-grey dark half loses its blue cast.
	 */
	@Test
	public void artisticSketchScriptDrawsThePhotoInSepia() throws Exception {
		String dir = FileUtils.GetResourceDir(context);
		Bitmap texture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				texture.setPixel(x, y, (x + y) % 4 == 0 ? Color.DKGRAY : Color.LTGRAY);
		// The textures the sketch script reads by name, written as PNG data under those .jpg
		// names.
		for (String name : new String[] { "pencil_1.jpg", "pencil_2.jpg", "pencil_3.jpg", "pencil_4.jpg" })
			write(texture, dir + name);
		Bitmap paper = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		paper.eraseColor(Color.rgb(250, 240, 220));
		write(paper, dir + "old-paper.jpg");
		String script = dir + "sketch.txt";
		SketchScriptMaker.makeScript(script);
		writeInputs();

		Bitmap drawing = new Master().execute(0, null, script, context, null, "Execute");

		assertNotNull(drawing);
		int p = drawing.getPixel(3, 15);
		// DARK starts with red 50 below blue 80, so red above blue at (3, 15) shows the sepia tint
		// has replaced the blue cast.
		assertTrue(Color.red(p) > Color.blue(p));
	}

	/**
	 * DodgeScriptMaker's script draws pencil lines: white paper, a dark line beside the edge of the
	 * two halves at noise 0; the thickness slider at its top darkens that line.
	 */
	@Test
	public void dodgeScriptDrawsLinesThatThicknessDarkens() throws Exception {
		String script = FileUtils.GetResourceDir(context) + "dodge.txt";
		DodgeScriptMaker.makeScript(script);
		// Only the preview is written, at 160 x 120, so the two halves meet at x = 80.
		write(twoTone(160, 120), FileUtils.GetCacheDir(context) + "input.png");
		Master master = new Master();

		Bitmap lines = master.execute(0, null, script, context, null, "Execute");
		// Pixel (78, 60) is two columns left of the boundary, where the line falls. Points (20,
		// 60) and (140, 60) lie in flat areas that must stay pure white.
		int line = Color.red(lines.getPixel(78, 60));
		assertEquals(Color.WHITE, lines.getPixel(20, 60));
		assertEquals(Color.WHITE, lines.getPixel(140, 60));
		// A red channel below mid grey counts as a dark line.
		assertTrue(line < 128);

		// Slider value 100 for "thickness" reruns the loaded script on the preview; the same pixel
		// must come out darker than before.
		Bitmap thick = master.execute(100, "thickness", null, context, null, "Execute");
		assertTrue(Color.red(thick.getPixel(78, 60)) < line);
	}

	/** An HDException's code reaches Master's caller: no cached preview gives 1005. */
	@Test
	public void missingCachedInputReachesTheCallerAsCode1005() throws Exception {
		String script = FileUtils.GetResourceDir(context) + "passthrough.txt";
		PassthroughScriptMaker.makeScript(script);
		// Makes sure no preview is cached, whatever an earlier write left in the cache dir.
		new File(FileUtils.GetCacheDir(context) + "input.png").delete();
		try {
			new Master().execute(0, null, script, context, null, "Execute");
			// fail throws an AssertionError, which the catch below does not take, so a normal
			// return from execute fails the test.
			fail();
		} catch (HDException e) {
			assertEquals(1005, e.getCode());
		}
	}
}
