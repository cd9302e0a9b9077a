package com.welvivia.customview.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.constants.StaticVariables;
import com.welvivia.middlelayer.script.SeekBarObject;
import com.welvivia.middlelayer.script.edit.MedianBlurScriptObject;
import com.welvivia.middlelayer.script.edit.VibranceScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditViewsTest {

	static final int DULL = Color.rgb(140, 120, 110);

	static int saturation(int c) {
		return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
				- Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
	}

	static Bitmap dull(int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(DULL);
		return bmp;
	}

	/** Black and white squares of 2x2 pixels. */
	static Bitmap checker(int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				bmp.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.BLACK : Color.WHITE);
		return bmp;
	}

	/** How far a pixel differs from the one two to its right: 255 on a sharp checker, near 0 blurred. */
	static int detail(Bitmap bmp, int x, int y) {
		return Math.abs(Color.red(bmp.getPixel(x, y)) - Color.red(bmp.getPixel(x + 2, y)));
	}

	static void write(Bitmap bmp, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The vibrance view: init reads its script from the resources, Execute shows the
	 * slider's effect, Apply puts it into input.png and input_hd.png; Save is left to the
	 * workspace (false).
	 */
	@Test
	public void initExecuteApplyAndSave() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		Context context = RuntimeEnvironment.getApplication();
		new File(FileUtils.GetResourceDir(context) + "editScripts").mkdirs();
		VibranceScriptObject script = new VibranceScriptObject();
		script.setVibrance(new SeekBarObject("Vibrance", -100, 100, 0));
		new JsonParser<VibranceScriptObject>().Serialize(script, FileUtils.GetResourceDir(context) + "editScripts/vibrance.txt");
		write(dull(12, 8), FileUtils.GetCacheDir(context) + "input.png");
		write(dull(24, 16), FileUtils.GetCacheDir(context) + "input_hd.png");

		VibranceImageView view = new VibranceImageView(context);
		view.lower = new EditLowerImageView(context);
		view.lower.bitmap = dull(12, 8);
		view.SetBitmap(dull(12, 8));
		assertTrue(view.init("editScripts/vibrance.txt"));

		assertTrue(view.Execute("Vibrance", 100, "stopTracking"));
		Bitmap shown = view.localBitmap;
		assertTrue(saturation(shown.getPixel(3, 3)) > saturation(DULL));

		assertTrue(view.Apply());
		Bitmap small = BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + "input.png");
		Bitmap hd = BitmapFactory.decodeFile(FileUtils.GetCacheDir(context) + "input_hd.png");
		assertTrue(saturation(small.getPixel(3, 3)) > saturation(DULL));
		assertTrue(saturation(hd.getPixel(20, 10)) > saturation(DULL));

		assertFalse(view.Save());
	}

	/** A brightness script that leaves out its slider loads, and the slider still brightens. */
	@Test
	public void brightnessScriptWithoutItsSliderStillLoadsAndRuns() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		System.loadLibrary("EditFilters");
		Context context = RuntimeEnvironment.getApplication();
		File script = new File(FileUtils.GetResourceDir(context) + "editScripts/brightness.txt");
		script.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(script)) {
			out.write("{}".getBytes());
		}
		BrightnessImageView view = new BrightnessImageView(context);
		view.lower = new EditLowerImageView(context);
		view.lower.bitmap = dull(12, 8);
		view.SetBitmap(dull(12, 8));
		assertTrue(view.init("editScripts/brightness.txt"));
		assertTrue(view.Execute("Brightness", 100, "stopTracking"));
		assertTrue(Color.red(view.localBitmap.getPixel(3, 3)) > Color.red(DULL));
	}

	/** The crop view opens over the workspace with the handle image drawn on its corners. */
	@Test
	public void cropViewOpensWithItsHandlesDrawn() {
		Context context = RuntimeEnvironment.getApplication();
		CropImageView crop = new CropImageView(context);
		crop.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		int handle = BitmapFactory.decodeResource(context.getResources(), R.drawable.gola).getPixel(24, 24);
		assertEquals(handle, crop.bitmap.getPixel(crop.left, crop.top));
		assertEquals(handle, crop.bitmap.getPixel(crop.right, crop.bottom));
	}

	/** A Transform view on a 200 x 400 screen, over input.png and input_hd.png written from small and hd. */
	static TransformImageView transform(Context context, Bitmap small, Bitmap hd) throws Exception {
		String cache = FileUtils.GetCacheDir(context);
		StaticVariables.screenWidth = 200;
		StaticVariables.screenHeight = 400;
		write(small, cache + "input.png");
		write(hd, cache + "input_hd.png");
		TransformImageView transform = new TransformImageView(context);
		transform.SetBitmap(BitmapFactory.decodeFile(cache + "input.png"));
		transform.init(null);
		return transform;
	}

	/**
	 * A Transform Apply stores the workspace size that TiltShift's HD pass maps its focus with: the
	 * saved input_hd.png stays sharp at the focus (the centre) and is blurred in a corner.
	 */
	@Test
	public void tiltShiftAfterTransformApplyIsSharpAtItsFocus() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		Context context = RuntimeEnvironment.getApplication();
		String cache = FileUtils.GetCacheDir(context);
		assertTrue(transform(context, checker(200, 150), checker(400, 300)).Apply());

		TiltShiftImageView tiltShift = new TiltShiftImageView(context);
		EditLowerImageView lower = new EditLowerImageView(context);
		lower.refreshBitmap();
		tiltShift.setLowerView(lower);
		assertTrue(tiltShift.Apply());
		Bitmap hd = BitmapFactory.decodeFile(cache + "input_hd.png");
		assertTrue(detail(hd, 200, 150) > 200);
		assertTrue(detail(hd, 10, 10) < 60);
	}

	/** The straighten slider turns the preview by up to 30 degrees; Apply and Save carry the turn. */
	@Test
	public void straightenTurnsThePreviewAndApplyAndSaveCarryIt() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		Context context = RuntimeEnvironment.getApplication();
		String cache = FileUtils.GetCacheDir(context);
		TransformImageView transform = transform(context, dull(200, 150), dull(400, 300));

		assertTrue(transform.Execute("Straighten", 100, "stopTracking"));
		Bitmap shown = transform.localBitmap;
		// 200x150 turned by 30 degrees: 200 cos 30 + 150 sin 30 wide, 200 sin 30 + 150 cos 30 high
		assertEquals(248, shown.getWidth());
		assertEquals(230, shown.getHeight());
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(DULL, shown.getPixel(124, 115));

		assertTrue(transform.Apply());
		Bitmap hd = BitmapFactory.decodeFile(cache + "input_hd.png");
		assertEquals(496, hd.getWidth());
		assertEquals(460, hd.getHeight());
		assertTrue(transform.Save());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Emoji Cam").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(496, jpeg.getWidth());
		assertEquals(460, jpeg.getHeight());
	}

	/** Smooth at an even slider value (diameter 6) blurs the preview, and Apply blurs both files. */
	@Test
	public void smoothAtAnEvenSliderValueBlursAndApplyWritesBothFiles() throws Exception {
		System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
		Context context = RuntimeEnvironment.getApplication();
		String cache = FileUtils.GetCacheDir(context);
		Bitmap speck = dull(20, 16);
		speck.setPixel(10, 8, Color.WHITE);
		write(speck, cache + "input.png");
		Bitmap hdSpeck = dull(40, 32);
		hdSpeck.setPixel(20, 16, Color.WHITE);
		write(hdSpeck, cache + "input_hd.png");
		MedianBlurScriptObject script = new MedianBlurScriptObject();
		script.setDiameter(new SeekBarObject("amount", 1, 21, 1));
		new JsonParser<MedianBlurScriptObject>().Serialize(script, cache + "smooth.txt");

		SmoothImageView view = new SmoothImageView(context);
		view.lower = new EditLowerImageView(context);
		view.lower.bitmap = dull(20, 16);
		view.SetBitmap(BitmapFactory.decodeFile(cache + "input.png"));
		assertTrue(view.init(cache + "smooth.txt"));
		assertTrue(view.Execute("amount", 25, "stopTracking"));
		assertEquals(DULL, view.localBitmap.getPixel(10, 8));

		assertTrue(view.Apply());
		assertEquals(DULL, BitmapFactory.decodeFile(cache + "input.png").getPixel(10, 8));
		assertEquals(DULL, BitmapFactory.decodeFile(cache + "input_hd.png").getPixel(20, 16));
	}
}
