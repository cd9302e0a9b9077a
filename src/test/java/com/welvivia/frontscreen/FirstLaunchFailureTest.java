package com.welvivia.frontscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;

import com.alririx.devv.emoji.camera.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.CustomAlertDialogNew;
import com.welvivia.shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * When an Installables pack cannot be installed, the splash shows "Need More Memory", sized to the
 * screen, and posts the device's fields (LowMemoryRequest) to the shop backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchFailureTest {

	static {
		// The setting that points the shop URLs at this machine, unless the run already gives one.
		if (System.getProperty("shop.base.url") == null) {
			// Runs when this class initialises, before the test reads StaticVariables. The port
			// was free only at the moment freePort() checked it.
			System.setProperty("shop.base.url", "http://localhost:" + freePort());
		}
	}

	private ShopServer shop;

	@After
	public void tearDown() {
		// Undoes the inline executor so later tests in this JVM get AsyncTask's usual one.
		ShadowPausedAsyncTask.reset();
		if (shop != null) {
			shop.stop();
		}
	}

	@Test
	public void packThatCannotBeInstalledShowsNeedMoreMemoryAndReportsTheDevice() throws Exception {
		URI lowMemory = new URI(StaticVariables.LOW_MEMORY_URL);
		// If StaticVariables was initialised earlier in this JVM, LOW_MEMORY_URL keeps the host it
		// had then, and this assertion names that cause.
		assertEquals("StaticVariables was loaded before shop.base.url was set for this JVM", "localhost", lowMemory.getHost());
		shop = new ShopServer(lowMemory.getPort());

		Application context = RuntimeEnvironment.getApplication();
		// The first Installables pack cannot be installed: a folder already stands where one of
		// its files goes.
		String[] installables = context.getAssets().list("Installables");
		assertTrue("assets hold Installables packs", installables.length > 0);
		// A folder at a path the pack writes makes writing that file fail. Paths that root/ also
		// writes are skipped so that the failure comes from the pack install.
		new File(context.getFilesDir(), firstFileEntry("Installables/" + installables[0])).mkdirs();

		// Runs AsyncTasks on the calling thread, so the install has finished by the time setup()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// as in a new process, where no camera or share screen has stored the screen's size
		StaticVariables.screenWidth = StaticVariables.screenHeight = 0;
		FirstLaunchActivity launcher = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
		// Drains the main looper so that the dialog posted by the failed install is shown.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomAlertDialogNew);
		assertTrue(dialog.isShowing());
		assertEquals("Need More Memory", ((CustomAlertDialogNew) dialog).getAlertTitle());
		// the dialog and its one button take 85% of the screen's width
		int width = (int) (launcher.getResources().getDisplayMetrics().widthPixels * 0.85);
		// Rules out a zero width, which could come from the cleared screen size.
		assertTrue(width > 0);
		assertEquals(width, dialog.getWindow().getAttributes().width);
		assertEquals(width, dialog.findViewById(R.id.alertOK).getLayoutParams().width);
		// The install runs again on the next launch.
		assertTrue(context.getSharedPreferences("StartActivity_launcher", 0).getBoolean("firstTimeLaunch", true));

		// Returns whatever has arrived after 10 s, so a missing POST fails on the size check
		// below.
		List<ShopServer.Post> posts = shop.awaitPosts(1, 10000);
		assertEquals(1, posts.size());
		assertEquals(lowMemory.getPath(), posts.get(0).path);
		JsonObject deviceInfo = JsonParser.parseString(posts.get(0).body).getAsJsonObject().getAsJsonObject("deviceInfo");
		assertNotNull(deviceInfo);
		assertEquals(Build.BRAND, deviceInfo.get("brand").getAsString());
		assertEquals(Build.DEVICE, deviceInfo.get("device").getAsString());
		assertEquals(Build.DISPLAY, deviceInfo.get("display").getAsString());
		assertEquals(Build.HARDWARE, deviceInfo.get("hardware").getAsString());
		assertEquals(Build.MANUFACTURER, deviceInfo.get("manufacturer").getAsString());
		assertEquals(Build.MODEL, deviceInfo.get("model").getAsString());
		assertEquals(Build.PRODUCT, deviceInfo.get("product").getAsString());
	}

	/** The first file of the pack zip that the copy of assets root/ does not also write. */
	private static String firstFileEntry(String asset) throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		try (ZipInputStream zip = new ZipInputStream(assets.open(asset))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory() && !inRootAssets(assets, entry.getName())) {
					return entry.getName();
				}
			}
		}
		// The pack holds only folders, or only files that root/ also has.
		throw new AssertionError(asset + " holds no file");
	}

	private static boolean inRootAssets(AssetManager assets, String name) {
		try {
			// Opening succeeds only if the asset exists.
			assets.open("root/" + name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static int freePort() {
		// Port 0 picks a free port. The socket closes on return, so the shop can bind the port
		// later, unless another process takes it first.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
