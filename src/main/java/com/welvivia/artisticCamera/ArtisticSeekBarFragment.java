/*
 * Builds the slider panel for the currently selected pack and reports slider movement to the host.
 * It reads the pack XML whose path the host saved in its preferences and creates one labelled
 * CustomSeekbar row for each seekbar entry. Each seekbar gets id 6745 plus its index, and
 * onProgressChanged and onStopTrackingTouch use that offset to find the row in viewToAdd and the
 * slot in the host's seekValuesMain array, which keeps values between rebuilds. onAttach must set
 * mCallback first, and onActivityCreated needs a CameraWorkspace host and the view from
 * onCreateView.
 */
package com.welvivia.artisticCamera;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;

import com.welvivia.customview.CustomSeekbar;
import com.welvivia.customview.CustomTextView;
import com.welvivia.customview.LinearLayoutEditSeekbar;
import com.welvivia.xmlParser.Pack;
import com.welvivia.xmlParser.Seekbar;
import com.alririx.devv.emoji.camera.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ArtisticSeekBarFragment extends Fragment implements SeekBar.OnSeekBarChangeListener{

	// Layouts
	CustomTextView seekbarText; 
	/**
	 * Reassigned for each row; after the loop it refers to the last seekbar built.
	 */
	CustomSeekbar seekbar;
	LinearLayout container;
	LinearLayout.LayoutParams seekTextParams, seekParams, emptyParams1,emptyParams2 , emptyParams3 ;
	/**
	 * Row i holds the seekbar whose id is 6745 + i, which is how the listener methods look up a
	 * row from a SeekBar.
	 */
	LinkedList <LinearLayoutEditSeekbar> viewToAdd;
	Space space1, space2;
	View view;
	
	// No. of seekbars in a pack
	int num_of_seeks;	

	/**
	 * One fifth of the screen height, e.g. 384 px on a 1920 px screen; the rows and the spaces
	 * between them are sized from it.
	 */
	double doubleDeckKaSize;
	
	// Debug
	String TAG = "SeekBarFragment";
	String LOGHEAP = "logheap";
	
	// Measurements
	int x0;
	/**
	 * Last progress value seen by onProgressChanged, from whichever seekbar moved.
	 */
	public int seekbarProgress;
	int screenWidth, screenHeight;
	
	Pack readPack;
	Serializer serializer;
	
	// List of pack address for replicating
	ArrayList<File>xmlFiles;

	// Seekbars List
	List<Seekbar> listOfSeekBars;
	
	// Mcallback
	onProgressChangedSeekBarType1Listener mCallback;
	
	// Interface
	public interface onProgressChangedSeekBarType1Listener {
		/**
		 * tag is the seekbar name, and messageToFilter is "progressChange" while a bar moves or
		 * "stopTrack" when it is released; scriptPath is null for opacity changes.
		 */
		public void onProgressChangedType1(String tag, int progress, String scriptPath, String messageToFilter);
	}
	
	// Inflating View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.seekbar_layout, null);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Activity activity = getActivity();
		
		try{
			if(activity != null){
			
				// Path relative to the files directory, set by the host and falling back to the
				// Dodge pack when none is stored.
				String filetoFetch = ((CameraWorkspace) getActivity()).preferenceFile.getString("xmlFileAddress", "/Live/Dodge/1/pack.xml");
	
				// Getting Screen Dimensions
				screenWidth = ((CameraWorkspace) getActivity()).screenWidth;
				screenHeight = ((CameraWorkspace) getActivity()).screenHeight;
				doubleDeckKaSize = screenHeight * 0.200;
				container = (LinearLayout)view.findViewById(R.id.seekbarContainer);
				container.setBackgroundResource(R.drawable.camera_seek_bg);
	
				// Layout params for seekbar
				seekParams = new LinearLayout.LayoutParams(0 ,LinearLayout.LayoutParams.WRAP_CONTENT, 65f);
				// The row's weights add up to 100: a 5 space, a 25 label, a 65 seekbar and another
				// 5 space.
				seekTextParams = new LinearLayout.LayoutParams(0 ,LinearLayout.LayoutParams.WRAP_CONTENT, 25f);
				emptyParams2= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
				emptyParams3= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
	
				// Type face 
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
	
				File xmlToRead = new File(getActivity().getFilesDir() + filetoFetch);
				viewToAdd = new LinkedList<LinearLayoutEditSeekbar>();
				serializer = new Persister();
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
	
				// Throws on a missing or malformed file; the catch below then clears the host's
				// is_SeekClicked flag.
				readPack = serializer.read(Pack.class, xmlToRead); 
	
				// The number of rows is the list's size when the XML has a list, and the declared
				// number_of_seekbars otherwise.
				listOfSeekBars = readPack.getOnclick().getList_of_seekbars();
				
				// Manipulating num_of_seeks
				if(listOfSeekBars != null)
					num_of_seeks = listOfSeekBars.size();
				else
					num_of_seeks = readPack.getOnclick().getNumber_of_seekbars();
				
				// Uses the thumb drawable's own width when it is wider than 14 dp, or else 13 dp;
				// at density 3 that threshold is 42 px, so a 36 px thumb becomes 39 px.
				int seekThumbSize = 0;
				if(getResources().getDrawable(R.drawable.seek_thumb2).getIntrinsicWidth() > 14 * getResources().getDisplayMetrics().density){
					seekThumbSize = getResources().getDrawable(R.drawable.seek_thumb2).getIntrinsicWidth();
				}
				else{
					seekThumbSize = (int)(13 * getResources().getDisplayMetrics().density);
				}
				
				// Space left in 70% of the band after one thumb per bar, e.g. 384 * 0.7 - 3 * 39 =
				// 151 px for three bars; each bar then gets 151 / 6 = 25 px above and below.
				x0 = (int) (((doubleDeckKaSize * 0.70) - ((num_of_seeks) * seekThumbSize)));
				
				for(int i = 0; i < num_of_seeks; i++){
					
					seekbar = new CustomSeekbar(getActivity());
					// A bar named "opacity", in any case, runs from 0 to 255; every other bar runs
					// from 0 to 100.
					if(listOfSeekBars.get(i).getSeekbar_name().equalsIgnoreCase("opacity")){
						seekbar.setMax(255);
					}
					else{
						seekbar.setMax(100);
					}
					seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_control ));
					seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.splash_progress));
					seekbar.setVisibility(View.VISIBLE);
					seekbar.setThumbOffset(1);
	
					// Seekbar Texts 
					seekbarText = new CustomTextView(getActivity());
					seekbarText.setTypeface(tf);
					seekbarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					seekbarText.setTextColor(getResources().getColor(R.color.linearBGColor)); 
					seekbarText.setLayoutParams(seekTextParams);
					
					LinearLayoutEditSeekbar customLayout = new LinearLayoutEditSeekbar(getActivity());
					viewToAdd.add(customLayout);
					viewToAdd.get(i).setScriptPath(readPack.getScript_path());
					
					seekbarText.setText(listOfSeekBars.get(i).getSeekbar_name());
					seekbar.setSeekbarName(listOfSeekBars.get(i).getSeekbar_name());
					// The id encodes the row index; the listener methods subtract 6745 to get i
					// back.
					seekbar.setId(6745 + i);
	
					// Set progress
					if(! ((CameraWorkspace) getActivity()).firstTimeLaunchMain){
						// -10000 means no value has been saved for this slot, so the XML default
						// is used; on a first launch, defaults are always used.
						if(((CameraWorkspace) getActivity()).seekValuesMain[i] == -10000){
							seekbar.setProgress(listOfSeekBars.get(i).getDefault_value());
							seekbar.setSeekbarValue(listOfSeekBars.get(i).getDefault_value());
						}else{
							seekbar.setProgress(((CameraWorkspace) getActivity()).seekValuesMain[i]);
							seekbar.setSeekbarValue(((CameraWorkspace) getActivity()).seekValuesMain[i]);
						}
					}else{
						seekbar.setProgress(listOfSeekBars.get(i).getDefault_value());
						seekbar.setSeekbarValue(listOfSeekBars.get(i).getDefault_value());
					}
					
					viewToAdd.get(i).setIconName(seekbarText);
					viewToAdd.get(i).setSeekbar(seekbar);
					
					seekbar.setLayoutParams(seekParams);
					
					// This fragment handles every bar, telling them apart by id.
					seekbar.setOnSeekBarChangeListener(this);
	
					space2 = new Space(getActivity());
					space2.setLayoutParams(emptyParams2);
					viewToAdd.get(i).addView( space2);
					
					viewToAdd.get(i).addView(seekbarText);
					viewToAdd.get(i).addView(seekbar);

					space2 = new Space(getActivity());
					space2.setLayoutParams(emptyParams2);
					viewToAdd.get(i).addView( space2);
	
					space1 = new Space(getActivity());
					// With zero bars the loop never runs, so this division is never reached with a
					// zero divisor.
					emptyParams1 = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), x0/(num_of_seeks*2));
					space1.setLayoutParams(emptyParams1);
					container.addView(space1);
					container.addView(viewToAdd.get(i));
					space1 = new Space(getActivity());
					emptyParams1 = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), x0/(num_of_seeks*2));
					space1.setLayoutParams(emptyParams1);
					container.addView(space1);
	
				}
				
				AnimationUtils animationUtils = new AnimationUtils();
				Animation anim = animationUtils.loadAnimation(getActivity(), R.anim.slide_in);
				// Slides the panel in over 150 ms.
				anim.setDuration(150);
				
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The host's is_SeekClicked flag becomes true only when the slide-in ends;
						// the catch below sets it false if building the panel failed.
						try{
							((CameraWorkspace) getActivity()).is_SeekClicked = true;
						}
						catch(Exception e){
							e.printStackTrace();
						}
						
					}
				});
				
				if(container != null)
					container.startAnimation(anim);
			}
		}
		catch(Exception e){
			((CameraWorkspace) getActivity()).is_SeekClicked = false;
			e.printStackTrace();
		}
	
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Fails fast when the host cannot receive progress changes.
			mCallback = (onProgressChangedSeekBarType1Listener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement onProgressChangedSeekBarType1Listener");
		}

	}	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		seekbarProgress = progress;
		try{
			// Stores the progress in the host's seekValuesMain slot for this bar, so a rebuilt
			// panel restores it instead of the default.
			if(getActivity() != null){
			((CameraWorkspace) getActivity()).seekValuesMain[seekBar.getId() - 6745] = progress;	
				// Opacity is reported under the fixed name "opacity" with no script path; other
				// bars send their own name and the pack's script path.
				if(viewToAdd.get(seekBar.getId() - 6745).getSeekbar().getSeekbarName().equalsIgnoreCase("opacity")){
					mCallback.onProgressChangedType1("opacity", progress, null, "progressChange");
				}
				else{
					mCallback.onProgressChangedType1(viewToAdd.get(seekBar.getId() - 6745).getSeekbar().getSeekbarName(), progress, viewToAdd.get(seekBar.getId() - 6745).getScriptPath(), "progressChange");
				}	
			// Keeps the latest value on the bar, and onStopTrackingTouch reports that value on
			// release.
			viewToAdd.get(seekBar.getId() - 6745).getSeekbar().setSeekbarValue(progress);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(mCallback != null){
			// On release, resends the bar's stored value tagged "stopTrack", outside any try
			// block.
			mCallback.onProgressChangedType1(viewToAdd.get(seekBar.getId() - 6745).getSeekbar().getSeekbarName(),viewToAdd.get(seekBar.getId() - 6745).getSeekbar().getSeekbarValue(), viewToAdd.get(seekBar.getId() - 6745).getScriptPath(), "stopTrack");
		}
	}
	
	
	/**
	 * Logs native heap and Java runtime memory in megabytes with two decimals, prefixed by the
	 * given method name.
	 */
	public void logHeap(String methodName){
	    Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
	    Double available =  new Double(Debug.getNativeHeapSize())/1048576.0;
	    Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);
	    Log.d(LOGHEAP, methodName + "   debug. =================================");
	    Log.d(LOGHEAP,methodName + "   debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
	    // The runtime figures are divided as longs before they become Doubles, so they print as
	    // whole megabytes such as 12.00.
	    Log.d(LOGHEAP,methodName + "   debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / (1048576))) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / (1048576))) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / (1048576))) + "MB free)");
	} 
}
