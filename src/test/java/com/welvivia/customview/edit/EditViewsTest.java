package com.welvivia.customview.edit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.welvivia.middlelayer.script.SeekBarObject;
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

	static void write(Bitmap bmp, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Job 14, with the vibrance view: init reads its script from the resources, Execute shows the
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
}
