/*
 * Inflates layouts under Robolectric and checks them against a table, then checks that every
 * drawable and animation resource loads. The first test walks VIEWS row by row: it inflates the
 * row's layout afresh, looks up the id, and asserts the view's class and, where one is given, its
 * parent's class. The second test reflects over the generated R.drawable and R.anim fields and
 * loads each id. The two tests share nothing but the application context, so they can run in
 * either order.
 */
package com.welvivia.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alririx.devv.emoji.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each layout holds every view the code looks up, of the type the code casts it to, inside the
 * parent type whose LayoutParams the code sets on it (null: the code sets none).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * Each row is {layout id, view id, expected view class, expected parent class or null}, and a
	 * null fourth entry skips the parent check. An id may appear under several layouts, as
	 * alertTitle does in activity_share and alert_dialog. Each row is checked only against its own
	 * layout.
	 */
	private static final Object[][] VIEWS = {
		{R.layout.artistic_camera, R.id.parentArtistic, RelativeLayout.class, null},
		{R.layout.artistic_camera, R.id.surfaceContainerArtistic, FrameLayout.class, null},
		{R.layout.artistic_camera, R.id.topContainerArtistic, RelativeLayout.class, null},
		{R.layout.artistic_camera, R.id.bottomContainerArtistic, RelativeLayout.class, null},
		{R.layout.artistic_camera, R.id.effectsContainerArtistic, LinearLayout.class, null},
		{R.layout.artistic_camera, R.id.seekFragmentArtistic, LinearLayout.class, RelativeLayout.class},
		{R.layout.artistic_camera, R.id.cameraTypeContainerMain, LinearLayout.class, RelativeLayout.class},
		{R.layout.artistic_camera, R.id.cameraEffectsContainerMain, LinearLayout.class, RelativeLayout.class},
		{R.layout.artistic_camera, R.id.cameraArrowContainer, LinearLayout.class, RelativeLayout.class},
		{R.layout.artistic_camera, R.id.cameraArrow, ImageView.class, LinearLayout.class},
		{R.layout.artistic_camera, R.id.effectName, TextView.class, null},
		{R.layout.packfragment_layout, R.id.imageContainer_packfragment, LinearLayout.class, null},
		{R.layout.cameraeffects_layout, R.id.CameraEffectsParent, RelativeLayout.class, null},
		{R.layout.cameraeffects_layout, R.id.cameraEffectsScrollerFragment, HorizontalScrollView.class, RelativeLayout.class},
		{R.layout.cameraeffects_layout, R.id.cameraEffectsContainer, LinearLayout.class, null},
		{R.layout.seekbar_layout, R.id.seekbarContainer, LinearLayout.class, null},
		{R.layout.demo_screen, R.id.exposureDemo, ImageView.class, RelativeLayout.class},
		{R.layout.demo_screen, R.id.tapFocusCaptureDemo, ImageView.class, RelativeLayout.class},
		{R.layout.demo_screen, R.id.shuffleDemo, ImageView.class, RelativeLayout.class},
		{R.layout.demo_screen, R.id.swipeShuffleDemo, ImageView.class, RelativeLayout.class},
		{R.layout.demo_screen, R.id.pinchZoom, ImageView.class, RelativeLayout.class},
		{R.layout.activity_share, R.id.share_master_parent_layout, RelativeLayout.class, null},
		{R.layout.activity_share, R.id.title_container_share, RelativeLayout.class, RelativeLayout.class},
		{R.layout.activity_share, R.id.title_share, TextView.class, null},
		{R.layout.activity_share, R.id.alertTitle, TextView.class, null},
		{R.layout.activity_share, R.id.gridview_share, GridView.class, RelativeLayout.class},
		{R.layout.first_launch_activity, R.id.first_launch_papa, RelativeLayout.class, null},
		{R.layout.alert_dialog, R.id.alertDialogContainer, RelativeLayout.class, null},
		{R.layout.alert_dialog, R.id.alertTitle, TextView.class, null},
		{R.layout.alert_dialog, R.id.alertMessage, TextView.class, RelativeLayout.class},
		{R.layout.alert_dialog, R.id.bottomAlert, RelativeLayout.class, RelativeLayout.class},
		{R.layout.alert_dialog, R.id.alertOK, TextView.class, RelativeLayout.class},
		{R.layout.alert_dialog, R.id.alertCancel, TextView.class, RelativeLayout.class},
		{R.layout.alert_dialog, R.id.divider1, View.class, RelativeLayout.class},
		{R.layout.color_picker_dialog, R.id.colorDialogContainer, RelativeLayout.class, null},
		{R.layout.color_picker_dialog, R.id.colorContainer, LinearLayout.class, null},
		{R.layout.color_picker_dialog, R.id.colorOK, TextView.class, RelativeLayout.class},
		{R.layout.color_picker_dialog, R.id.colorCancel, TextView.class, RelativeLayout.class},
		{R.layout.custom_progress_dialog, R.id.phool_pattiContainer, LinearLayout.class, null},
		{R.layout.custom_progress_dialog, R.id.progressBar, ProgressBar.class, LinearLayout.class},
		{R.layout.custom_progress_dialog, R.id.textLoading, TextView.class, null},
	};

	@Test
	public void layoutsHoldTheViewsTheCodeCasts() {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Object[] row : VIEWS) {
			// A layout named on several rows is inflated again for each of them, so one row's
			// lookup never sees another row's tree.
			View root = inflater.inflate((Integer) row[0], null);
			// findViewById also matches the view it is called on, so a row may name its layout's
			// root view.
			View view = root.findViewById((Integer) row[1]);
			// Names a failing row as layoutName/viewName, for example alert_dialog/alertOK,
			// instead of raw integer ids.
			String name = context.getResources().getResourceEntryName((Integer) row[0]) + "/"
					+ context.getResources().getResourceEntryName((Integer) row[1]);
			// This must come first: the next assertion's message calls view.getClass(), which
			// would throw a NullPointerException with no row name for a missing view.
			assertNotNull(name, view);
			// isInstance accepts subclasses, so each expected class is a lower bound; View.class
			// for divider1 passes for any view type.
			assertTrue(name + " is " + view.getClass(), ((Class<?>) row[2]).isInstance(view));
			// getParent is only the direct parent, so a view wrapped one level deeper fails even
			// when an outer ancestor has the right type.
			if (row[3] != null)
				assertTrue(name + " sits in " + view.getParent(), ((Class<?>) row[3]).isInstance(view.getParent()));
		}
	}

	/**
	 * Declared to throw Exception because Field.getInt can throw IllegalAccessException.
	 */
	@Test
	public void everyDrawableAndAnimationLoads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Each public static field of R.drawable is used as a resource id, and a drawable that
		// cannot be loaded fails the test through the exception getDrawable throws.
		for (Field f : R.drawable.class.getFields())
			assertNotNull(f.getName(), context.getResources().getDrawable(f.getInt(null), null));
		// The same walk over R.anim; loadAnimation parses each animation resource, so a malformed
		// one fails here.
		for (Field f : R.anim.class.getFields())
			assertNotNull(f.getName(), AnimationUtils.loadAnimation(context, f.getInt(null)));
	}
}
