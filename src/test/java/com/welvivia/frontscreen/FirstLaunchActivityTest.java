/*
 * Runs FirstLaunchActivity under Robolectric with its AsyncTask work held back. The executor is
 * swapped for a list, and the test runs the queued install itself. It then idles the main looper
 * so the results and animations reach the UI. One test follows a fresh install through to the
 * camera, then a second launch that skips the install. The other test destroys the splash part way
 * through its animations and only needs that nothing throws.
 */
package com.welvivia.frontscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welvivia.artisticCamera.CameraWorkspace;
import com.welvivia.finalworkspace.FilePath;
import com.welvivia.middlelayer.script.ScriptObject;
import com.welvivia.middlelayer.xml.JsonParser;
import com.welvivia.xmlParser.Pack;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchActivityTest {

	// FirstLaunchAsyncTask's background part runs when the test runs it
	private final List<Runnable> background = new ArrayList<Runnable>();

	@After
	public void tearDown() {
		// Undoes overrideExecutor, so the next test starts with the default executor rather than
		// adding to this instance's list.
		ShadowPausedAsyncTask.reset();
	}

	private FirstLaunchActivity firstLaunch() {
		// The task's background part is added to the list instead of being run, so the test
		// decides when the install happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		FirstLaunchActivity activity = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
		// setup() has taken the activity through creation, and by then exactly one task, the
		// install, must be queued.
		assertEquals(1, background.size());
		// Runs the install on the test thread. Idling the main looper then delivers what it posted
		// back, so the toast and views are updated before the activity is returned.
		background.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * On an empty files dir the splash installs the bundled packs (assets root/ and the
	 * Installables zip), shows "Install Finished", then the title and Start; Start opens the
	 * camera. The next launch goes straight to the camera.
	 */
	@Test
	public void firstLaunchInstallsThePacksAndStartOpensTheCamera_secondLaunchGoesStraightThere() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File files = context.getFilesDir();
		// A missing Live folder is the empty files dir that leads to an install.
		assertFalse(new File(files, "Live").exists());

		FirstLaunchActivity activity = firstLaunch();
		assertEquals("Install Finished", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.textLoading.getVisibility());

		// the categories and their packs, as CameraEffectsFragment finds them
		for (String category : new String[] { "Dodge", "FXLive" }) {
			ArrayList<File> packXmls = new FilePath(context, files + "/Live/" + category).fetchFile();
			assertTrue(category, packXmls.size() >= 3);
			for (File xml : packXmls) {
				Pack pack = new Persister().read(Pack.class, xml);
				assertNotNull(xml.toString(), pack.getOnclick());
				assertTrue(xml.toString(), new File(files + pack.getIcon_path()).isFile());
				// my_address must be the pack xml's own path, relative to the files dir.
				assertEquals(xml.getAbsolutePath(), files + pack.getMy_address());
				// A pack with no script path must carry a download URL instead; only packs with
				// scripts have their script parsed.
				if (pack.getScript_path() == null) {
					// the pack that is fetched on demand
					assertNotNull(pack.getDownload_url());
					continue;
				}
				ScriptObject script = new JsonParser<ScriptObject>().DeSerialize(files + pack.getScript_path(), ScriptObject.class);
				// Every shipped script must carry level code 2000 or 3000.
				assertTrue(xml.toString(), script.getLevelCode1() == 2000 || script.getLevelCode1() == 3000);
			}
		}
		// the Installables zip is unpacked into the Fx category
		Pack cool = new Persister().read(Pack.class, new File(files, "Live/FXLive/Cool/pack.xml"));
		// The Cool pack comes from the Installables zip, and its script path must resolve to a
		// real file under the files dir.
		assertTrue(new File(files + cool.getScript_path()).isFile());
		// the default live script and what the shipped scripts read
		assertEquals(2000, new JsonParser<ScriptObject>().DeSerialize(files + "/Resources/scriptsLive/selfie_1_1.txt",
				ScriptObject.class).getLevelCode1());
		for (String resource : new String[] { "vignette.png", "pencil_1.jpg", "pencil_2.jpg", "pencil_3.jpg",
				"pencil_4.jpg", "old-paper.jpg", "grunge.jpg" }) {
			// Length above 0 rules out empty files left by a failed copy.
			assertTrue(resource, new File(files, "Resources/" + resource).length() > 0);
		}

		// the scale and fade animations add the title and Start, which then opens the camera
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(activity.title.getParent());
		assertNotNull(activity.start.getParent());
		// performClick returns true only when a click listener is set.
		assertTrue(activity.start.performClick());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraWorkspace.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// second launch: no install, straight to the camera
		FirstLaunchActivity again = Robolectric.buildActivity(FirstLaunchActivity.class).setup().get();
		// The override from firstLaunch is still in place and its one task was already taken, so
		// an empty list proves the second launch queued no install.
		assertTrue(background.isEmpty());
		started = shadowOf(again).getNextStartedActivity();
		assertEquals(CameraWorkspace.class.getName(), started.getComponent().getClassName());
		assertTrue(again.isFinishing());
		// The camera is the only activity started.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Leaving the splash while the title still fades in must not crash. */
	@Test
	public void leavingTheSplashWhileTheTitleFadesInDoesNotCrash() {
		ShadowChoreographer.setPaused(true); // a frame per step of the clock, so animations take their time
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<FirstLaunchActivity> splash = Robolectric.buildActivity(FirstLaunchActivity.class).setup();
		// remove(0) throws if setup queued nothing, so this also checks that the install was
		// queued.
		background.remove(0).run();
		// the icon scales for 1000 ms, then the title fades in for 1100 ms
		for (int ms = 0; ms < 1800; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNotNull(splash.get().title.getParent());
		assertNull(splash.get().start.getParent());

		// The activity is destroyed while the fade still has about 300 ms to run.
		splash.pause().stop().destroy();
		// Running the clock 2000 ms further lets the fade end and its callbacks fire against the
		// destroyed activity; the test passes if none of them throws.
		for (int ms = 0; ms < 2000; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
