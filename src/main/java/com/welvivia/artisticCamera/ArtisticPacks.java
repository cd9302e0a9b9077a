/*
 * Builds a horizontal strip of pack icons for the artistic camera screen and forwards taps on them
 * to the host activity. onCreateView inflates the layout and finds the icon container.
 * onActivityCreated needs that container and a CameraWorkspace host: it picks a folder from the
 * host's saved preferences, parses each pack XML in that folder into a Pack with Simple XML, and
 * copies its fields onto a CustomLinearLayout. It then sorts the icons and adds them to the
 * container. onAttach casts the host to OnEffectsIconSelectedListener, and onClick uses that
 * callback to pass either the tapped pack's data or, for a locked pack, its pack ID.
 */
package com.welvivia.artisticCamera;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.welvivia.constants.StaticVariables;
import com.welvivia.customview.CustomImageView;
import com.welvivia.customview.CustomLinearLayout;
import com.welvivia.customview.CustomTextView;
import com.welvivia.finalworkspace.FilePathIcons;
import com.welvivia.xmlParser.Pack;
import com.welvivia.xmlParser.Seekbar;
import com.alririx.devv.emoji.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ArtisticPacks extends Fragment implements View.OnClickListener {

	// Debug
	String TAG = "PackFragmentArtistic";
	
	// Layouts
	LinearLayout imageContainer_fragment = null;
	/**
	 * Set in onCreateView; onActivityCreated only uses the container found inside it.
	 */
	View view;
	
	/**
	 * Copied from the host; icons are screenWidth / 9 square with screenWidth / 36 side margins,
	 * so 1080 px gives 120 px icons with 30 px margins.
	 */
	int screenWidth;

	/**
	 * The host activity, cast in onAttach; onClick calls it without a null check.
	 */
	OnEffectsIconSelectedListener mCallback;
	ArrayList<File> xmlFiles;
	FilePathIcons getXmlFile;

	/**
	 * One layout per XML file, added before that file is parsed, so index i matches xmlFiles index
	 * i until the list is sorted.
	 */
	LinkedList<CustomLinearLayout> imageIconContainer;

	Serializer serializer;

	CustomImageView imageIcon;

	CustomTextView imageName;

	/**
	 * Overwritten by every file in the loop; after the loop it holds only the last pack read.
	 */
	Pack readPack;

	LinearLayout.LayoutParams iconParams;
	
	List<Seekbar> listOfSeekBars;

	// Shared preferences
	SharedPreferences preferenceFile;
	String SHARED_PREF_NAME = "ArtisticPrefFile";
	
	// Text color
	int TEXT_COLOR_SELECTED = Color.argb(255, 66, 134, 245);
	int TEXT_COLOR_GREEN = Color.argb(255, 16, 157, 88);

	// Interface
	public interface OnEffectsIconSelectedListener {
		/**
		 * Called from onClick for an unlocked pack, with the values that onActivityCreated copied
		 * from its XML onto the tapped layout.
		 */
		public void onArticleSelectedinEffects(String iconTag, int child_place,
				String scriptPath, int num_of_seeks, List<Seekbar> list_of_seekbars, String myAddress, String folderAddress, int seekbarType, int myLevel);

		/**
		 * Called instead of the method above when the tapped pack is marked locked.
		 */
		public void onLockedIconSelectedinEffects(String packID);
	}

	// Inflate the pack layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.packfragment_layout, null);
		imageContainer_fragment = (LinearLayout) view
				.findViewById(R.id.imageContainer_packfragment);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		
		try{
			if(activity != null){

			// The host must be a CameraWorkspace; any other host throws a ClassCastException,
			// which the catch at the end handles by showing no icons.
			screenWidth = ((CameraWorkspace) getActivity()).screenWidth;
			
			// Linked list for storing icons
			imageIconContainer = new LinkedList<CustomLinearLayout>();

			LinearLayout effectsContainer = (LinearLayout) getActivity()
					.findViewById(R.id.effectsContainerArtistic);
			effectsContainer.setBackgroundColor(getResources().getColor(R.color.cameraBgColor));

			// Storing addresses
			String folderAddress;
			// On a normal entry, the saved folder address is used, falling back to
			// StaticVariables.ARTISTIC_ADDRESS when none is stored.
			if (!((CameraWorkspace) getActivity()).onBackPress
					&& !((CameraWorkspace) getActivity()).callChotu) {
				folderAddress = ((CameraWorkspace) getActivity()).preferenceFile
						.getString("folderAddress", StaticVariables.ARTISTIC_ADDRESS);
			}
			// Back press or replicate: use the parent of the stored address
			else {
				File f = new File(((CameraWorkspace) getActivity()).preferenceFile
						.getString("folderAddress", "/Live/FXLive/Candy2"));
				// The parent of the saved folder is used, so "/Live/FXLive/Candy2" becomes
				// "/Live/FXLive".
				folderAddress = f.getParent();
			}

			iconParams = new LinearLayout.LayoutParams(screenWidth / 9,
					screenWidth / 9);
			iconParams.setMargins(screenWidth / 36, 0, screenWidth / 36, 0);

			serializer = new Persister();
			// The address is appended directly to the files directory, so it must begin with "/".
			getXmlFile = new FilePathIcons(getActivity(), getActivity()
					.getFilesDir() + folderAddress);
			xmlFiles = getXmlFile.fetchFileforWorkspaceIcons();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;

			Typeface tf = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/Roboto-Regular.ttf");

			// Icons are only added to the container after this loop, so an exception from any
			// file's parse aborts the method with nothing shown.
			for (int i = 0; i < xmlFiles.size(); i++) {
				CustomLinearLayout customLayout = new CustomLinearLayout(
						getActivity());
				imageIconContainer.add(customLayout);
				// A new image and label are made on each pass; these fields keep only the last
				// pair.
				imageIcon = new CustomImageView(getActivity());

				imageName = new CustomTextView(getActivity());
				imageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.2f);
				imageName.setTypeface(tf);
				imageName.setGravity(Gravity.CENTER);
				imageName.setTextColor(Color.argb(255, 245, 245, 245));

				// Reading
				readPack = serializer.read(Pack.class, xmlFiles.get(i));

				if (readPack != null) {
					listOfSeekBars = readPack.getOnclick().getList_of_seekbars();
					// Set address of the pack
					imageIconContainer.get(i).setAddress(
							readPack.getMy_address());
					// set bitmap and icon name of the pack
					imageIconContainer.get(i).setBitmap(
							BitmapFactory.decodeFile(getActivity()
									.getFilesDir()
									+ readPack.getIcon_path(), options));
					// The default icon name is the tag that is compared with the host's packTag
					// below and passed to the callback as iconTag.
					imageIconContainer.get(i).setTAG(
							readPack.getIcon_name_default());
					imageIconContainer.get(i).setText(readPack.getIcon_name());
					imageIconContainer.get(i).setIconName(imageName);
					imageIconContainer.get(i).setIconImage(imageIcon);
					imageIconContainer.get(i).setSortOrder(
							readPack.getSort_order());
					imageIconContainer.get(i).setWhat_to_do(
							readPack.getOnclick().getWhat_to_do());
					imageIconContainer.get(i).setMyChildsPlace(
							readPack.getOnclick().getMy_child_place());
					imageIconContainer.get(i).setLocked(
							readPack.getOnclick().isIs_locked());
					imageIconContainer.get(i).setNo_of_Seekbars(
							readPack.getOnclick().getNumber_of_seekbars());

					imageIconContainer.get(i).setList_of_seekbars(listOfSeekBars);
					// Script Path
					imageIconContainer.get(i).setScript_path(
							readPack.getScript_path());
					imageIconContainer.get(i).setFolderAddress(
							readPack.getFolder_address());
					// Seekbar Type Pack layouts
					imageIconContainer.get(i).setSeekbar_type(
							readPack.getOnclick().getSeekbar_type());
					imageIconContainer.get(i).setMy_level(
							readPack.getMy_level());
					imageIconContainer.get(i).setPackID(
							readPack.getPack_id());

					// Layout params
					imageIcon.setLayoutParams(iconParams);

					imageIconContainer.get(i).addView(imageIcon);
					imageIconContainer.get(i).addView(imageName);

				
					imageIconContainer.get(i).setOnClickListener(this);

					// Highlight the currently selected pack
					if (((CameraWorkspace) getActivity()).packTag != null
							&& imageIconContainer.get(i).getTAG()
									.equals(((CameraWorkspace) getActivity()).packTag)) {
						// Marks the pack whose tag matches the host's current packTag in blue;
						// every other label stays light grey.
						imageIconContainer.get(i).getIconName()
								.setTextColor(TEXT_COLOR_SELECTED);
					}
				}

			}

			// Slides the whole strip in over 300 ms; the listener below does nothing.
			AnimationUtils animationUtils = new AnimationUtils();
			Animation anim = animationUtils.loadAnimation(getActivity(),
					R.anim.slide_in);
			anim.setDuration(300);

			// Sorting packs
			Collections.sort(imageIconContainer, new SortPacks());

			// Adds the icons in sorted order, so their position on screen follows sort_order
			// rather than file order.
			for (int i = 0; i < imageIconContainer.size(); i++) {
				if (imageContainer_fragment != null){
					imageContainer_fragment.addView(imageIconContainer.get(i));
			}
			}

			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});

			if (imageContainer_fragment != null)
				imageContainer_fragment.startAnimation(anim);

			}
		}
		catch(Exception e){
			// Any failure leaves the strip empty or without its animation, and the fragment stays
			// open.
			e.printStackTrace();
		}

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Fails fast when the host cannot receive icon selections.
			mCallback = (OnEffectsIconSelectedListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnEffectsIconSelectedListener");
		}

	}

	// On effects icon clicked
	@Override
	public void onClick(View v) {
		try{
			// Resets every label to light grey before the tapped one is marked; each child must be
			// a CustomLinearLayout, or the cast fails and the catch skips the rest.
			for (int i = 0; i < imageContainer_fragment.getChildCount(); i++) {
				((CustomLinearLayout) imageContainer_fragment.getChildAt(i)).getIconName()
				.setTextColor(Color.argb(255, 245, 245, 245));
	
			}
	
			// Only unlocked packs get the selected colour; a tap on a locked pack reports only its
			// pack ID.
			if(!((CustomLinearLayout) v).isLocked()){
				((CustomLinearLayout) v).getIconName().setTextColor(TEXT_COLOR_SELECTED);
				
				mCallback.onArticleSelectedinEffects(((CustomLinearLayout) v).getTAG(),
						((CustomLinearLayout) v).getWhat_to_do(),
						((CustomLinearLayout) v).getScript_path(),
						((CustomLinearLayout) v).getNo_of_Seekbars(),
						((CustomLinearLayout) v).getList_of_seekbars(),
						((CustomLinearLayout) v).getAddress(),
						((CustomLinearLayout) v).getFolderAddress(),
						((CustomLinearLayout) v).getSeekbar_type(),
						((CustomLinearLayout) v).getMy_level());
			}
			else{
				mCallback.onLockedIconSelectedinEffects(((CustomLinearLayout) v).getPackID());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	// Sorting the view packs
	public class SortPacks implements Comparator<CustomLinearLayout> {
		/*
		 * Consider when first item is negative
		 */
		@Override
		public int compare(CustomLinearLayout lhs, CustomLinearLayout rhs) {

			// For distinct non-zero orders, positive values come first in ascending order and
			// negative values after them, ordered by size; [3, -1, 1, -5] sorts to 1, 3, -1, -5.
			if ((lhs.getSortOrder() < 0) && (rhs.getSortOrder() > 0)) {
				return 1;
			}

			if ((lhs.getSortOrder() > 0) && (rhs.getSortOrder() < 0)) {
				return -1;
			}

			// Among negatives the smaller magnitude comes first, so -1 sorts before -5.
			if ((lhs.getSortOrder() < 0) && (rhs.getSortOrder() < 0)) {
				if (Math.abs(lhs.getSortOrder()) > Math.abs(rhs.getSortOrder())) {
					return 1;
				} else {
					return -1;
				}
			}

			// Two positive values fall through to here and sort in ascending order.
			return (lhs.getSortOrder() - rhs.getSortOrder());
		}
	}

}
