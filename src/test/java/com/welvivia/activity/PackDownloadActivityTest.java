/*
 * Drives PackDownloadActivity under Robolectric through four paths: no network, a download that
 * succeeds and is installed, a download that fails, and a disabled system download provider. Each
 * test starts from the packs copied out of the assets and launches the activity with a title and a
 * relative download URL. It then checks toasts, finishing, the shadow DownloadManager's requests
 * and what getPackStatus reports. Completion is simulated by setting a request's status in the
 * shadow and sending the broadcast the platform sends, then idling the main looper so the
 * activity's receiver has run.
 */
package com.welvivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.copytodata.CopytoData;
import com.welvivia.finalworkspace.FilePath;
import com.welvivia.xmlParser.Pack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A pack without a script is downloaded through the DownloadManager and, when the download
 * manager reports the zip complete, installed so that the effects strip reads it as an effect.
 */
@RunWith(RobolectricTestRunner.class)
public class PackDownloadActivityTest {

	/**
	 * Relative to the files dir and starting with a slash, because it is appended to getFilesDir()
	 * and also used as the stored script path.
	 */
	private static final String PACK_DIR = "/Live/FXLive/Retro";

	private Application context;
	private DownloadManager downloadManager;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The activity's check runs on the AsyncTask's thread: run it in place, then idle the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A device has the system download provider, enabled.
		installDownloadProvider(true);
		// The first launch's copy of assets root/ puts the categories and packs in place.
		assertTrue(new CopytoData(context).copyAssetFolder(context.getAssets(), "root", context.getFilesDir().getAbsolutePath()));
	}

	@After
	public void tearDown() {
		// Puts the AsyncTask executor back, so the in-place executor set in setUp does not carry
		// into other test classes.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void withoutNetworkShowsNetworkNotAvailableAndFinishes() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<PackDownloadActivity> controller = start("Retro", "packs/Retro.zip");

		assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		// Nothing was queued, and the pack stays offered for download.
		assertEquals(0, shadowOf(downloadManager).getRequestCount());
		assertEquals("notdownloaded", PackDownloadActivity.getPackStatus("Retro", context));
	}

	@Test
	public void downloadedPackIsInstalledAndReadAsAnEffect() throws Exception {
		Pack offered = readPack();
		assertNull("the pack starts without a script: the strip offers its download", offered.getScript_path());
		String title = offered.getParent_name();

		// The pack's parent name is the title, the key getPackStatus looks up and the zip's file
		// name.
		ActivityController<PackDownloadActivity> controller = start(title, offered.getDownload_url());

		assertEquals("Download will continue in background", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		assertEquals(1, shadowOf(downloadManager).getRequestCount());
		Cursor c = downloadManager.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		// The activity prefixes the relative download URL with its server base.
		assertEquals("http://pack-server.example/" + offered.getDownload_url(), c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
		String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		// The zip goes to the external cache dir under the pack's title, for example Retro.zip for
		// the title Retro.
		assertEquals("file://" + context.getExternalCacheDir() + "/" + title + ".zip", localUri);
		c.close();
		// The status changes as soon as the request is queued, before any bytes arrive.
		assertEquals("downloading", PackDownloadActivity.getPackStatus(title, context));

		// The download manager delivers the pack zip and reports it complete.
		writePackZip(Uri.parse(localUri).getPath(), offered);
		// Only the shadow's status changes here; the activity learns of it through the broadcast.
		shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		downloadComplete(id);

		assertEquals("downloaded", PackDownloadActivity.getPackStatus(title, context));
		// CameraEffectsFragment reads the category's packs with FilePath and needs a script path.
		Pack installed = null;
		// Every pack.xml of the category is read; the one whose parent name matches the title is
		// the installed pack.
		for (File xml : new FilePath(context, context.getFilesDir() + "/Live/FXLive").fetchFile()) {
			Pack p = new Persister().read(Pack.class, xml);
			if (title.equals(p.getParent_name())) {
				installed = p;
			}
		}
		assertNotNull(installed);
		assertEquals(PACK_DIR + "/script.txt", installed.getScript_path());
		// The script path is relative to the files dir, so the file is checked under it.
		assertTrue(new File(context.getFilesDir() + installed.getScript_path()).isFile());
	}

	@Test
	public void failedDownloadCanBeAskedForAgain() throws Exception {
		Pack offered = readPack();
		start(offered.getParent_name(), offered.getDownload_url());
		Cursor c = downloadManager.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		c.close();

		// Marked failed without writing any zip, so there is nothing to install.
		shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		downloadComplete(id);

		assertEquals("notdownloaded", PackDownloadActivity.getPackStatus(offered.getParent_name(), context));
		// readPack reads pack.xml from disk again; a still-null script path means the strip keeps
		// offering the download.
		assertNull(readPack().getScript_path());
	}

	@Test
	public void disabledDownloadManagerAsksToEnableItAndWaitsForTheAnswer() {
		installDownloadProvider(false);

		ActivityController<PackDownloadActivity> controller = start("Retro", "packs/Retro.zip");

		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		// The activity stays open while the dialog waits, and nothing is queued.
		assertFalse(controller.get().isFinishing());
		assertEquals(0, shadowOf(downloadManager).getRequestCount());

		alert.findViewById(R.id.alertOK).performClick();
		Intent settings = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// OK opens the download provider's app details screen, where it can be enabled, and the
		// activity finishes.
		assertEquals(Uri.fromParts("package", "com.android.providers.downloads", null), settings.getData());
		assertTrue(controller.get().isFinishing());
	}

	private void installDownloadProvider(boolean enabled) {
		// Registers the provider's package in the shadow package manager with the given enabled
		// flag, which decides whether the activity queues or asks.
		PackageInfo provider = new PackageInfo();
		provider.packageName = "com.android.providers.downloads";
		provider.applicationInfo = new ApplicationInfo();
		provider.applicationInfo.packageName = provider.packageName;
		provider.applicationInfo.enabled = enabled;
		shadowOf(context.getPackageManager()).installPackage(provider);
	}

	private ActivityController<PackDownloadActivity> start(String title, String downloadUrl) {
		Intent intent = new Intent(context, PackDownloadActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("downloadUrl", downloadUrl);
		// setup() runs create, start and resume; idling afterwards runs the posted work, such as
		// the result of the network check.
		ActivityController<PackDownloadActivity> controller = Robolectric.buildActivity(PackDownloadActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** What Android's download manager sends the app when one of its downloads ends. */
	private void downloadComplete(long id) {
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Limiting the broadcast to this package delivers it to the app's own receiver; the idle
		// lets that receiver finish before the test asserts.
		done.setPackage(context.getPackageName());
		done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		context.sendBroadcast(done);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Pack readPack() throws Exception {
		return new Persister().read(Pack.class, new File(context.getFilesDir() + PACK_DIR + "/pack.xml"));
	}

	/** The pack as the server has it: its pack.xml now naming a script, the script and the icon. */
	private void writePackZip(String path, Pack pack) throws Exception {
		// Changing the offered Pack object gives the zip's pack.xml a script path that the copy on
		// disk lacks.
		pack.setScript_path(PACK_DIR + "/script.txt");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new Persister().write(pack, xml);
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		// The icon is copied from the assets copy of the same pack.
		try (InputStream in = context.getAssets().open("root" + PACK_DIR + "/icon.png")) {
			in.transferTo(icon);
		}
		// Parent folders are made first so FileOutputStream can create the file.
		new File(path).getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
			// Entry names are relative to the files dir, so they land on the pack folder copied
			// from the assets.
			put(zip, "Live/FXLive/Retro/pack.xml", xml.toByteArray());
			put(zip, "Live/FXLive/Retro/icon.png", icon.toByteArray());
			// A minimal script: a JSON object with an empty fxList.
			put(zip, "Live/FXLive/Retro/script.txt", "{\"fxList\":[]}".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}
}
