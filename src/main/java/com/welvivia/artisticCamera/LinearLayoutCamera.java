/*
 * A RelativeLayout that holds one item's child views and the data shown in them: an icon image, a
 * name label, a favourite marker and a horizontal bottom container, plus metadata such as a
 * seekbar list, script path, parent name, download URL, sort order and lock flag. Every
 * constructor stores the Context and then calls init, which builds fresh child views and resets
 * most fields to null, 0 or false. setIconImage, setIconName and setFavIcon read the bitmap or
 * text already stored, so the matching data setter has to run first. The other accessors only
 * store and return values.
 */
package com.welvivia.artisticCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvivia.customview.CustomImageView;
import com.welvivia.customview.CustomTextView;
import com.welvivia.xmlParser.Seekbar;

import java.util.List;

public class LinearLayoutCamera extends RelativeLayout {


    CustomImageView iconImage;
    CustomTextView  iconName;
    CustomImageView favIcon;

    LinearLayout    bottomContainer;


    String          TAG;
    /**
     * getId and setId below override the View methods and work only on this field, which init sets
     * to 0.
     */
    int             id;
    Context         context;
    String          address;
    Bitmap          iconBitmap;
    Bitmap          favBitmap;
    String          iconNameText;
    String          folderAddress;
    String          downloadUrl;
    List<Seekbar>   list_of_seekbars;
    /**
     * Kept apart from list_of_seekbars and never derived from it. init does not reset it,
     * default_value or sortOrder, so they start at Java's default of 0.
     */
    int             no_of_Seekbars;
    String          script_path;
    String          seekbar_name;
    String          parentName;
    int             default_value;
    int             seekbar_type;
    int             sortOrder;
    boolean         isLocked;
    public LinearLayoutCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // context is stored before init because init passes it to the constructor of each child
        // view.
        this.context    = context;
        init();
    }

    public LinearLayoutCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context    = context;
        init();
    }

    public LinearLayoutCamera(Context context) {
        super(context);
        this.context    = context;
        init();
    }

    /**
     * Public, so calling it again replaces all four child views with new instances and drops the
     * stored bitmaps, name text, folder, script path, parent name and URL.
     */
    public void init(){

        TAG             = null;
        this.id         = 0;
        iconImage       = new CustomImageView(context);
        iconName        = new CustomTextView(context);
        favIcon         = new CustomImageView(context);
        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Leaving these null makes setIconImage show the grey placeholder and setFavIcon clear its
        // image until bitmaps are set.
        iconBitmap      = null;
        favBitmap       = null;
        iconNameText    = null;
        folderAddress   = null;

        seekbar_type    = 0;
        script_path     = null;
        parentName      = null;
        downloadUrl     = null;
        isLocked        = false;
    }

    public int getId() {
        return id;
    }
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
    public void setIconImage(CustomImageView iconImage) {
        this.iconImage = iconImage;
        // Reads the stored iconBitmap, so setIconBitmap must come first. With no bitmap the view
        // gets an opaque light grey background (alpha 255, RGB 245,245,245) instead of an image.
        if(getIconBitmap()!=null) {
            this.iconImage.setImageBitmap(getIconBitmap());
        }else{
            this.iconImage.setBackgroundColor(Color.argb(255, 245, 245, 245));
        }
    }
    public CustomTextView getIconName() {
        return iconName;
    }
    public void setIconName(CustomTextView iconName) {
        this.iconName = iconName;
        // iconNameText is null after init, and isEmpty on null throws NullPointerException, so
        // setIconNameText must run first. An empty name makes the label non-clickable; a non-empty
        // name leaves its clickable state as it was.
        this.iconName.setText(getIconNameText());
        if(getIconNameText().isEmpty()){
            this.iconName.setClickable(false);
        }
    }
    public CustomImageView getFavIcon() {
        return favIcon;
    }
    public void setFavIcon(CustomImageView favIcon) {
        this.favIcon = favIcon;
        if(getFavBitmap()!=null) {
            this.favIcon.setImageBitmap(getFavBitmap());
        }else{
            // Passing null clears any bitmap the incoming view already shows, so it never keeps an
            // earlier favourite image.
            this.favIcon.setImageBitmap(null);
        }
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
    public void setIconBitmap(Bitmap iconBitmap) {
        // Only stores the bitmap; the view is not updated until setIconImage is called.
        this.iconBitmap = iconBitmap;
    }
    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }
    public void setBottomContainer(LinearLayout bottomContainer) {
        // The replacement is not given an orientation here; init's horizontal setting applied only
        // to the container it created.
        this.bottomContainer = bottomContainer;
    }
    public String getIconNameText() {
        return iconNameText;
    }
    public void setIconNameText(String iconNameText) {
        // Only stores the text; setIconName copies it into the label.
        this.iconNameText = iconNameText;
    }
    public Bitmap getFavBitmap() {
        return favBitmap;
    }
    public void setFavBitmap(Bitmap favBitmap) {
        this.favBitmap = favBitmap;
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
    public String getFolderAddress() {
        return folderAddress;
    }
    public void setFolderAddress(String folderAddress) {
        this.folderAddress = folderAddress;
    }
    public int getSeekbar_type() {
        return seekbar_type;
    }
    public void setSeekbar_type(int seekbar_type) {
        this.seekbar_type = seekbar_type;
    }
    public int getSortOrder() {
        return sortOrder;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public boolean isLocked() {
        return isLocked;
    }
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
    public String getParentName() {
        return parentName;
    }
    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
