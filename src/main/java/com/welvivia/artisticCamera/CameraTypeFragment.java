/*
 * Builds the first FX drawer as one horizontally scrolling row of tiles, one for each category
 * pack.xml that parses. onAttach must first bind the host as the click listener, and onCreateView
 * must create the row that onActivityCreated then fills. onActivityCreated reads every pack with
 * Persister, sorts them by sort order, and gives each tile an icon, a name label and a tag. A tap
 * sends the tile's tag back to the host.
 */
package com.welvivia.artisticCamera;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.CustomImageView;
import com.welvivia.customview.CustomTextView;
import com.welvivia.finalworkspace.FilePath;
import com.welvivia.xmlParser.Pack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simpleframework.xml.core.Persister;

/**
 * The first drawer of the FX button: one tile per effect category (each folder under files/Live,
 * described by its own pack.xml: icon, name, sort order), shown in cameraTypeContainerMain. A tap
 * hands the category's folder name to the host, which opens its packs in CameraEffectsFragment.
 */
public class CameraTypeFragment extends Fragment implements View.OnClickListener {

	public interface CameraTypeClickListener {
		public void onCameraTypeClicked(String tag);
	}

	CameraTypeClickListener mCallback;
	LinearLayout container;
	int ICON_COLOR = Color.argb(255, 245, 245, 245);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement CameraTypeClickListener; a failed cast is thrown again with
			// the activity named in the message.
			mCallback = (CameraTypeClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement CameraTypeClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// Wrapping the row in a HorizontalScrollView lets it grow wider than the screen and scroll
		// when there are many categories.
		HorizontalScrollView scroller = new HorizontalScrollView(getActivity());
		container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.HORIZONTAL);
		scroller.addView(container);
		return scroller;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must also be a CameraWorkspace, since its screenHeight and screenWidth fields
		// size the tiles.
		CameraWorkspace activity = (CameraWorkspace) getActivity();
		// the first xml of each folder under Live is that category's own pack.xml
		ArrayList<File> xmlFiles = new FilePath(activity, activity.getFilesDir() + StaticVariables.ARTISTIC_ADDRESS).fetchFile();
		ArrayList<Pack> types = new ArrayList<Pack>();
		for (File xml : xmlFiles) {
			// A file that fails to parse is only logged, so it gets no tile and the other
			// categories still show.
			try {
				types.add(new Persister().read(Pack.class, xml));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Collections.sort(types, new Comparator<Pack>() {
			@Override
			public int compare(Pack lhs, Pack rhs) {
				// Sorting is ascending: orders 3 and 1 give 2, so the pack with 1 comes first.
				// Collections.sort is stable, so equal orders keep their file order.
				return lhs.getSort_order() - rhs.getSort_order();
			}
		});

		// tiles sized as the effect tiles of CameraEffectsFragment: 0.56 of the 20% drawer
		double doubleDeckKaSize = activity.screenHeight * 0.2;
		// For a screenHeight of 1920 the drawer is 384 px, so tiles are 215 px wide and tall. The
		// label below is 53 px high with 30.72 px text.
		int iconHeight = (int) (doubleDeckKaSize * 0.56);
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
		for (Pack type : types) {
			LinearLayout tile = new LinearLayout(activity);
			tile.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(iconHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The gap on each side uses integer division: 1080 / 125 gives 8 px.
			tileParams.setMargins(activity.screenWidth / 125, 0, activity.screenWidth / 125, 0);
			tile.setLayoutParams(tileParams);
			// The tag is only the last segment of the folder address ("a/b" gives "b"), and
			// onClick hands this value on.
			tile.setTag(new File(type.getFolder_address()).getName());
			tile.setOnClickListener(this);

			CustomImageView icon = new CustomImageView(activity);
			icon.setLayoutParams(new LinearLayout.LayoutParams(iconHeight, iconHeight));
			// The icon path is appended to the files directory. decodeFile returns null for an
			// unreadable file, which leaves the icon blank.
			icon.setImageBitmap(BitmapFactory.decodeFile(activity.getFilesDir() + type.getIcon_path()));
			tile.addView(icon);

			CustomTextView name = new CustomTextView(activity);
			name.setLayoutParams(new LinearLayout.LayoutParams(iconHeight, (int) (doubleDeckKaSize * 0.14)));
			name.setText(type.getIcon_name());
			name.setTypeface(tf);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (doubleDeckKaSize * 0.08));
			name.setGravity(Gravity.CENTER);
			name.setTextColor(ICON_COLOR);
			// my_bg holds four comma-separated integers in alpha, red, green, blue order, as
			// Color.argb takes them. For example, "128,0,0,0" gives half-transparent black. Fewer
			// parts or non-numeric parts throw here.
			if (type.getMy_bg() != null) {
				String[] c = type.getMy_bg().split(",");
				name.setBackgroundColor(Color.argb(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3])));
			}
			tile.addView(name);
			container.addView(tile);
		}
	}

	@Override
	public void onClick(View v) {
		mCallback.onCameraTypeClicked(v.getTag().toString());
	}
}
