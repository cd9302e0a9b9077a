/*
 * Drives ShareActivity under Robolectric. The test writes a small JPEG to the cache dir, registers
 * one installed app package with an icon in the shadow package manager, opens the activity with
 * the photo path and a caption extra, and taps grid cells. open sets the activity up and drains
 * the main looper. tapCell clicks one cell and unwraps the chooser intent that the activity
 * started. Each tap finishes the activity, so the second check opens a fresh one.
 */
package com.welvivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.alririx.devv.emoji.camera.R;
import com.welvivia.constants.StaticVariables;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	static ShareActivity open(File photo) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, ShareActivity.class).putExtra(StaticVariables.INTENT_IMAGE_TO_SHARE_ADDRESS, photo.getPath())
				.putExtra(ShareActivity.ACTION_FACEBOOK, "Our caption");
		// setup() takes the activity through create, start and resume.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// Runs anything posted to the main thread during setup before the caller reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return share;
	}

	static Intent tapCell(ShareActivity share, int position) {
		GridView grid = (GridView) share.findViewById(R.id.gridview_share);
		// getChildAt counts laid-out child views, so position must be a cell the grid has already
		// created.
		grid.getChildAt(position).performClick();
		// Takes the next started intent off the shadow's queue, so each tap's intent is read once.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(share.isFinishing());
		// The chooser wraps the actual send intent as EXTRA_INTENT, and that inner intent is what
		// the caller checks.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * The share sheet lists the installed apps it knows (here Facebook) and then "any app"; a tap
	 * sends ACTION_SEND with the photo and that app's caption (the intent's, where it gives one), to
	 * that app or to any.
	 */
	@Test
	public void listsTheAppsAndATapSendsTheImageWithTheCaption() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File photo = new File(context.getCacheDir(), "photo.jpg");
		// An 8x6 red image is enough, because the test checks only the uri and type of what is
		// sent, never the pixels.
		Bitmap bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Registering the package with an icon lets the share list show that app as its first
		// cell.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = "com.facebook.katana";
		shadowOf(context.getPackageManager()).installPackage(facebook);
		shadowOf(context.getPackageManager()).setApplicationIcon("com.facebook.katana", new ColorDrawable(Color.BLUE));

		ShareActivity share = open(photo);
		GridView grid = (GridView) share.findViewById(R.id.gridview_share);
		// Two cells: the registered app at position 0 and the any-app entry at position 1.
		assertEquals(2, grid.getAdapter().getCount());
		Intent send = tapCell(share, 0);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Position 0 targets the registered package, and the caption is the one passed in the
		// intent's extra.
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Our caption", send.getStringExtra(Intent.EXTRA_TEXT));

		// A new activity is needed because the first tap finished the previous one.
		send = tapCell(open(photo), 1);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// No package is set, so the chooser may offer any app. The text is the activity's own
		// default caption, not the intent's.
		assertNull(send.getPackage());
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Made with IndieCam https://share-link.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
