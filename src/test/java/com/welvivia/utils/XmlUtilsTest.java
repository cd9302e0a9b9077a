package com.welvivia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvivia.frontscreen.FirstLaunchActivity;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.shop.response.PackTransactionObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

	@After
	public void tearDown() {
		// Undoes the inline executor so later tests in this JVM get AsyncTask's usual one.
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * The pack queries on the files dir as the first launch installs it: the bundled Workspace
	 * category with its one free pack, and the Live packs, the Installables one among them.
	 */
	@Test
	public void packQueriesAnswerFromTheInstalledPacks() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The first launch's install finishes inside setup(), so the queries below see its files.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(FirstLaunchActivity.class).setup();

		// Only the bundled Workspace pack counts as downloaded. The Live packs do not.
		assertEquals(Arrays.asList("workspace_plain_1"), XmlUtils.getDownloadedPackIds(context));
		// the install records as a shop request carries them (no location known here)
		assertEquals("[{\"packId\":\"workspace_plain_1\",\"installTag\":\"YES\"}]",
				new JsonParser<List<PackTransactionObject>>().ToJson(XmlUtils.getDownloadedPackDetails(context), null));
		assertTrue(XmlUtils.getLockedPackIds(context).isEmpty());
		// Compared as sets, since the map's key order is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("workspace_plain_1", "live_dodge_1", "live_dodge_2", "live_dodge_3",
				"live_fxlive_candy2", "live_fxlive_warm", "live_fxlive_retro", "live_fxlive_cool")),
				XmlUtils.getUnLockedPackIds(context).keySet());
	}
}
