package com.welvivia.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welvivia.xmlParser.Seekbar;

import java.util.List;

/**
 * Vertical icon layout that carries its own image, label and routing data; init() resets
 * everything, so any field set before a constructor returns is overwritten.
 */
public class CustomLinearLayout extends LinearLayout {

	Context context;
	String TAG ; //contains name of upper View Icon
	int id;	//unique ID for each icon layout 
	CustomImageView iconImage; 	//contains the bitmap of the icon in upper View
	CustomTextView iconName;	//contains the text of the icon in upper View
	Bitmap bitmap; 				//image of final icon
	String text;	//text ie name of the icon
	String myChildsPlace;	
	String address ;	//place of icon ie folder/overlay/seekbar fragment
	int what_to_do;		//what to do on clicking the icon 
	int seekbar_type;	//for fragment_seekbar - seekbar types
	boolean isLocked;// to determine if the fragment_icons are locked or not
	String folderAddress ;	//for fragment_iconss and fragment_seekbars
	
	//data for seekbar fragment layout
	int no_of_Seekbars;
	List<Seekbar> list_of_seekbars ; // list of seekbar icons
	String script_path;	//script path of selected fragment_seekbar
	String seekbar_name;	//icon name of selected fragment_seekbar
	int default_value;
	int number_upperViewIconsinSeekbarFragment;
	int my_level;
	
	int sortOrder; //to determine the order of icons in folder
	String packID; //to determine to which pack the icon belongs to
    
	
	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomLinearLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Runs from every constructor after super(), so defaults below hold however the view is
	 * inflated or created.
	 */
	public void init()
	{
		TAG = null;
		id = 0;
		iconImage = new CustomImageView(context);
		iconName = new CustomTextView(context);
		bitmap = null;
		text =null;
		myChildsPlace = null; 
		// -1 marks "no action assigned yet", and my_level uses -1 the same way.
		what_to_do = -1;
		isLocked = false;
		folderAddress = null;
		seekbar_type = 0;
		my_level = -1;
		packID = null;
		// -100 marks "no sort order assigned", set apart from real orders that start at zero or
		// above.
		sortOrder = -100;
		setOrientation(VERTICAL);
	}
	
	public int getSeekbar_type() {
		return seekbar_type;
	}

	public void setSeekbar_type(int seekbar_type) {
		this.seekbar_type = seekbar_type;
	}

	public String getFolderAddress() {
		return folderAddress;
	}
	public void setFolderAddress(String folderAddress) {
		this.folderAddress = folderAddress;
	}

	public boolean isLocked() {
		return isLocked;
	}
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * Overrides View's id with a plain field, so setId never reaches the View id that findViewById
	 * looks up.
	 */
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	public String getTAG() {
		return TAG;
	}
	public void setTAG(String TAG) {
		this.TAG = TAG;
	}
	public CustomImageView getIconImage() {
		return iconImage;
	}
	/**
	 * Set the bitmap first: the image is filled only from the bitmap already held here, and a
	 * later setBitmap does not refresh it.
	 */
	public void setIconImage(CustomImageView iconImage) {
		this.iconImage = iconImage;
		if(getBitmap()!=null)
		{
			this.iconImage.setImageBitmap(getBitmap());
		}
		else
		{	//no bitmap - use a light grey background instead
			this.iconImage.setBackgroundColor(Color.argb(255, 245, 245, 245));
		}
	}
	
	public CustomTextView getIconName() {
		return iconName;
	}
	/**
	 * Call setText first: a null text throws on isEmpty, and the label is filled only from the
	 * text already held.
	 */
	public void setIconName(CustomTextView iconName) {
		this.iconName = iconName;
		this.iconName.setText(this.getText());
		if (this.getText().isEmpty()) {
			// an empty label must not be clickable
			this.iconName.setClickable(false);
		}
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getMyChildsPlace() {
		return myChildsPlace;
	}
	public void setMyChildsPlace(String myChildsPlace) {
		this.myChildsPlace = myChildsPlace;
	}
	public int getWhat_to_do() {
		return what_to_do;
	}
	public void setWhat_to_do(int what_to_do) {
		this.what_to_do = what_to_do;
	}
	
	public int getNo_of_Seekbars() {
		return no_of_Seekbars;
	}
	public void setNo_of_Seekbars(int no_of_Seekbars) {
		this.no_of_Seekbars = no_of_Seekbars;
	}

	public List<Seekbar> getList_of_seekbars() {
		return list_of_seekbars;
	}
	public void setList_of_seekbars(List<Seekbar> list_of_seekbars) {
		this.list_of_seekbars = list_of_seekbars;
	}


	public String getScript_path() {
		return script_path;
	}

	public void setScript_path(String script_path) {
		this.script_path = script_path;
	}

	public String getSeekbar_name() {
		return seekbar_name;
	}

	public void setSeekbar_name(String seekbar_name) {
		this.seekbar_name = seekbar_name;
	}

	public int getDefault_value() {
		return default_value;
	}

	public void setDefault_value(int default_value) {
		this.default_value = default_value;
	}
	
	
	public int getNumber_upperViewIconsinSeekbarFragment() {
		return number_upperViewIconsinSeekbarFragment;
	}

	public void setNumber_upperViewIconsinSeekbarFragment(
			int number_upperViewIconsinSeekbarFragment) {
		this.number_upperViewIconsinSeekbarFragment = number_upperViewIconsinSeekbarFragment;
	}

	public int getMy_level() {
		return my_level;
	}
	public void setMy_level(int my_level) {
		this.my_level = my_level;
	}

	
	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @return the packID
	 */
	public String getPackID() {
		return packID;
	}

	/**
	 * @param packID the packID to set
	 */
	public void setPackID(String packID) {
		this.packID = packID;
	}

	/**
	 * Recycles the bitmap, so any view still drawing it must drop it first; getIconImage and
	 * getIconName return null afterwards.
	 */
	public void release()
	{
		if (bitmap!= null) {
			bitmap.recycle();
			bitmap = null;
		}
		iconImage = null;
		iconName = null;
		
		context = null;
		address = null;
		text = null;
		myChildsPlace = null;
		
		// Clears the list in place, so every other holder of the same list also sees it empty.
		if (list_of_seekbars != null) {
			list_of_seekbars.clear();
		}
		
				
		script_path = null;
		seekbar_name = null;
		folderAddress = null;
	}
	
	
}
