/*
 * Holds the app's shared settings as static fields on one class. Most fields are fixed keys, file
 * names and shop endpoint URLs, and a few are mutable fields such as paths, screen size and size
 * limits that any code can overwrite. The URL constants are built once from getShopBaseUrl when
 * the class loads. getDynamicCacheName maps a dynamic item type to its cache file name. chaavi and
 * getFacebookAppId read APP_TYPE each time they are called, so they follow whatever value it holds
 * at that moment.
 */
package com.welvivia.constants;

import android.net.Uri;

import com.welvivia.utils.Base64;
import com.welvivia.utils.Base64DecoderException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StaticVariables {

	/**
	 * Carries its own leading slash, so appending it to a parent path that has no trailing slash
	 * gives a child path.
	 */
	public static String ARTISTIC_ADDRESS = "/Live";// for this app the
													// folder name of saved
													// artistic images

	public static Uri imageUri = null;
	
	/**
	 * Not final, so any code can reassign it; chaavi and getFacebookAppId both branch on its
	 * current value.
	 */
	public static String APP_TYPE = "IndieCam";
	public static String admob_inter = "YOUR_ADMOB_INTERSTITIAL_ID";

	// Paths of a few important folders
	public static String folderAddress = null;

	/**
	 * These path fields start as null and are plain statics with no synchronization, so a reader
	 * must handle null until something assigns them.
	 */
	public static String xmlFileAddress = null;

	// Result
	public static final String RESULT_HD_NAME = "result_hd.png";
	public static final String RESULT_NAME = "result.png";
	public static final String INPUT_NAME = "input.png";
	public static final String INPUT_HD_NAME = "input_hd.png";
	public static final String CLAHE_1 = "temp_clahe_1.png";
	public static final String CLAHE_2 = "temp_clahe_2.png";
	public static final String TEMP_SINGLE_COLOR = "temp_single_color.png";
	public static final String MASK_NAME = "mask_overlay";
	public static final String SAVE_FOLDER_NAME = "Emoji Cam";

	// screensize
	public static int screenWidth = 0;
	/**
	 * The screen size starts at 0 for both width and height and holds whatever was last written.
	 */
	public static int screenHeight = 0;
	public static int adViewHeight = 50;

	// scale down factor
	public static float scaleDownFactor = 1.0f;

	/**
	 * At run time only the string values are matched, not the field names, so changing a value
	 * changes which stored entry or extra it refers to.
	 */
	public static final String ADD_REMOVED = "addRemoved";
	public static final String INTERSTITIAL_ADD_REMOVED = "interstitialAdRemoved";
	public static final String INTERSTITIAL_AD_COUNTER = "interstitialAdCounter";
	/**
	 * A static final int with a constant initializer is inlined into the classes that use it, so
	 * changing it requires recompiling them.
	 */
	public static final int INTERSTITIAL_AD_INTERVAL = 3;
	public static final String IS_GENUINE = "isGenuine";
	public static final String IS_REGISTERED = "IsRegistered";
	public static final String REGISTERED_EMAIL = "RegisteredEmail";
	public static final String REGISTERED_EMAIL_NONE = "none";
	public static final String TEMPERORY_DYNAMIC_ITEM = "tempDynamicItem";
	public static final String TEMPERORY_OVERLAY_ITEM = "tempOverlayItem";
	public static final String LAST_SHOP_REFRESH_TIME = "lastShopRefreshTime";
	public static final String LAST_DYNAMIC_REFRESH_TIME = "lastDynamicRefreshTime";
	public static final String FIRST_TIME_REFRESH = "First_time_refresh";
	public static final String LAST_OPENED_TIME = "lastOpenedTime";
	public static final String LAST_UPDATE_POPUP_TIME = "lastOUpdatePopUpTime";

	/**
	 * Has a leading slash, like ARTISTIC_ADDRESS, so it can be joined straight onto a folder path.
	 */
	public static final String WORKSPACE_FRAGMENT_FOLDER_ADR = "/Workspace";
	public static final String PLAYSTORE_TINY_URL = "https://goo.gl/WwRkQG";
	/**
	 * This is a SimpleDateFormat pattern: month/day/four-digit year, a quoted literal space, then
	 * 24-hour hours:minutes:seconds.
	 */
	public static final String DATE_FORMAT = "MM/dd/yyyy' 'HH:mm:ss";
	// The system property shop.base.url (e.g. http://localhost:8089) points the shop URLs below at
	// another host; without it they use the fixed shop host.
	public static String getShopBaseUrl() {
		// Reads the property on every call, but the URL fields below call it only once, when the
		// class is initialized.
		return System.getProperty("shop.base.url", "http://shop-backend.example/");

	};

	public static final String KOHLI_SHARED_PREF = "sampleSharedPref";

	public static final boolean IS_LOCAL = false;

	public static final String BASE_URL_LOCAL = "http://192.168.0.10:8888";
      public static final String BASE_URL_DEV ="http://shop-backend.example/";

    /**
     * These URLs come from a method call, so they are not compile-time constants and are not
     * inlined; a later change to shop.base.url has no effect on them after the class has loaded.
     */
    public static final String REGISTER_URL = getShopBaseUrl() + "/register";
	public static final String RETURNED_USER_URL = getShopBaseUrl() + "/returningUser";

	public static final String SHOP_REFRESH_URL = getShopBaseUrl() + "/shopRefresh";
	public static final String SHOP_PROFILE_URL = getShopBaseUrl() + "/profile";
	public static final String SHOP_COIN_UPDATE_URL = getShopBaseUrl() + "/coinUpdate";
	public static final String SHOP_DYNAMIC_PACK_URL = getShopBaseUrl() + "/getDynamicPacks";
	public static final String SHOP_MORE_PACK_URL = getShopBaseUrl() + "/getMoreResults";
	public static final String SHOP_UPDATE_PROFILE_URL = getShopBaseUrl() + "/updateProfile";
	public static final String SHOP_TOP_TRENDING_URL = getShopBaseUrl() + "/getTopTrending";
	public static final String SHOP_FONTS_URL = getShopBaseUrl() + "/getFonts";
	public static final String SHOP_REMOVE_ADD = getShopBaseUrl() + "/removeAdd";
	public static final String LOW_MEMORY_URL = getShopBaseUrl() + "/lowMemory";
	public static final String UPDATE_CHECK_URL = getShopBaseUrl() + "/checkUpdates";
	public static final String SHOP_DYNAMIC_OVERLAY_URL = getShopBaseUrl() + "/getDynamicOverlays";
	public static final String FEEDBACK_URL = getShopBaseUrl() + "/feedback";
	public static final String REFERRAL_URL = getShopBaseUrl()+"/getReferralDetails";
	public static final String APPLY_REFERRAL_CODE_URL = getShopBaseUrl()+"/applyReferralCode";
	public static final String APPLY_COUPON = getShopBaseUrl()+"/applyCoupon";

    public static final String GET_MANAGED_NOTIFICATIONS= getShopBaseUrl()+"/getNotifications";
	public static final String RETIRE_NOTIFICATIONS= getShopBaseUrl()+"/retireNotifications";
	/**
	 * HTTP header names; header lookup is case-insensitive in HTTP, but these exact spellings are
	 * what gets sent.
	 */
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_FILE_SIZE = "FileSize";
	public static final String HEADER_FILE_NAME = "FileName";
	public static final String LIKED_ON_FACEBOOK = "likedOnFacebook";
	public static final String FOLLOWED_ON_TWITTER = "followedOnTwitter";
	public static final String FOLLOWED_ON_INSTAGRAM = "followedOnInstagram";
	public static final String SHARED_PREF_ONLINE = "Shared_pref_online";
	/**
	 * Has the same text as COIN_CODE_VIDEO, so either one matches the other under equals;
	 * COIN_TRANSACTION_ITEM_VIDEO differs in its first letter's case.
	 */
	public static final String VIDEO_AD = "videoAd";
	public static final int VIDEO_AD_NUM_COINS = 10;
	public static final String VIDEO_AD_AVAILABLE = "available";
	public static final String VIDEO_AD_NOT_AVAILABLE = "notAvailable";
	public static final String MAIN_ACTIVITY_SHARED_PREF_NAME = "MainActivityPrefFile";
	public static final String UPDATE_FACEBOOK_COINS = "updateFacebookCoins";
	public static final String UPDATE_INSTAGRAM_COINS = "updateInstagramCoins";
	public static final String PLUS_ONE_PLAYSTORE = "plusOneOnPlayStore";
	public static final String FACEBOOK_EVENT_MAINACTIVITY_ONCREATE = "mainActivityOncreate";
	public static final String FACEBOOK_EVENT_SHOP_ONCREATE = "shopOncreate";
	public static final String FACEBOOK_EVENT_COINS_ONCREATE = "coinsOncreate";
	public static final String FACEBOOK_EVENT_DETAILPACK_ONCREATE = "detailPackOncreate";
	public static final String FACEBOOK_EVENT_EDIT_ONCREATE = "editOncreate";
	public static final String FACEBOOK_EVENT_CAMERA_ONCREATE = "cameraOncreate";
	public static final String FACEBOOK_EVENT_ADREMOVER_INITIATED = "adRemoverInitiated";
	public static final String FACEBOOK_EVENT_ADREMOVER_PURCHASE_INITIATED = "adRemoverPurchaseInitiated";
	public static final String FACEBOOK_EVENT_ADREMOVER_PURCHASE_SUCCESS = "adRemoverPurchaseSuccess";
	public static final String FACEBOOK_EVENT_ADREMOVER_PURCHASE_FAILURE = "adRemoverPurchaseFailure";
	public static final String FACEBOOK_EVENT_PLUSONE = "plusOneClicked";
	public static final String FACEBOOK_EVENT_COIN_PURCHASE_SUCCESS = "coinPurchaseSuccess";
	public static final String FACEBOOK_EVENT_COIN_PURCHASE_FAILURE = "coinPurchaseFailure";
	public static final String FACEBOOK_EVENT_NEW_PHOTO_SELECTED = "newPhotoSelected";

	// ADCOLONY
	public static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
	public static final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

	// CACHED_FILE
	public static final String CACHED_SHOP_FRONT_NAME = "shop-front-data-cached.txt";

	// CACHED_FILE_FOR_DYNAMIC PACKS
	public static final String CACHED_QUOTES_NAME = "quotes-data-cached.txt";
	public static final String CACHED_STICKER_NAME = "sticker-data-cached.txt";
	public static final String CACHED_CAMERA_NAME = "camera-data-cached.txt";
	public static final String CACHED_OVERLAY_NAME = "overlay-data-cached.txt";
	public static final String CACHED_SHOP_DETAILS = "shop-details-cached.txt";
	public static final String UPDATE_CHECK_CACHE_DATA = "update-data-cached.txt";
	
	public static final String CACHED_PROFILE_NAME="profile-data-cached.txt";
	public static final String CACHED_REFERRAL_FILE_NAME = "referral-cached.txt";
	public static final String DYNAMIC_ITEM_TYPE = "DynamicItem";
	public static final String DYNAMIC_ITEM_TYPE_QUOTES = "Quotes";
	public static final String DYNAMIC_ITEM_TYPE_STICKERS = "Stickers";
	public static final String DYNAMIC_ITEM_TYPE_CAMERA = "Camera";
	public static final String COIN_TRANSACTION_ITEM_VIDEO = "VideoAd";
	public static final String COIN_TYPE = "coinType";
	public static final String COIN_TYPE_FREE = "coinTypeFree";
	public static final String COIN_TYPE_PAID = "coinTypePaid";

	/**
	 * Android broadcast action names; the sender and the receiver must use exactly the same string
	 * for delivery to match.
	 */
	public static final String BROADCAST_ACTION_FONT_INSTALL_STATUS = "com.photosoft.camera.photoeditor.font.installStatus";
	public static final String DOWNLOADED_FONT_ADDRESS = "downloadedFontAddress";
	public static final String FONTS_DOWNLOADING_LIST = "fontDownloadingList";
	public static final String BROADCAST_ACTION_PLUGIN_INSTALL_STATUS = "com.photosoft.camera.photoeditor.plugin.installstatus";
	public static final String PLUGIN_CONSTANT_RECIEVE_ZIP_PATHS = "zipPaths";
	public static final String PLUGIN_CONSTANT_RECIEVE_VERSION_CODE = "versionCode";
	/**
	 * Same text as PLUGIN_CONSTANT_SEND_NOTIFICATION_TITLE, so both refer to the same extra key.
	 */
	public static final String PLUGIN_CONSTANT_RECIEVE_NOTIFIATION_TITLE = "notificationTitle";
	public static final String PLUGIN_CONSTANT_SEND_INSTALL_STATUS = "installStatus";
	public static final String PLUGIN_CONSTANT_SEND_APPTYPE = "appType";
	public static final String PLUGIN_CONSTANT_SEND_FAILURE_REASON = "failureReason";
	
	public static final String FONT_INSTALL_STATUS = "fontInstallStatus";
	public static final String PLUGIN_CONSTANT_SEND_NOTIFICATION_TITLE = "notificationTitle";
	
	public static int seekbar_type = 0;

	public static final String COIN_CODE_VIDEO = "videoAd";
	public static final String COIN_CODE_INSTAGRAM = "Instagram";
	public static final String COIN_CODE_FACEBOOK = "Facebook";
	
	public static final String PACKID_INTENT = "packIdIntent";

	public static final String TAB_POSITION_INTENT = "tabPositionIntent";

	public static final String INTENT_IMAGE_TO_SHARE_ADDRESS = "imageToShareAddress";

	/**
	 * The save-size limits are not final, so code can change them at run time; the camera upper
	 * limit (2000) sits above the HD value (1500).
	 */
	public static int MAX_STICKER_SAVE_SIZE = 1500;
	public static int MAX_UTILS_SAVE_SIZE = 1500;
	public static int MAX_CAMERA_SAVE_SIZE_HD = 1500;
	public static int MAX_CAMERA_SAVE_SIZE_UPPER_LIMIT = 2000;
	public static final String LOCKED_PACK_ID_TAG = "lockedPackId";
	public static final String SHOP_PACK_ID = "packId";
	public static final String LAST_SAVED_LOC_PREF = "lastSavedPref";
	public static final String LAST_SAVED_LOC_TAG = "lastSavedLocation";

	/**
	 * Built once at class load; the reference is final, but the ArrayList itself can still be
	 * modified by whoever holds it.
	 */
	public static final List<String> SKU_LIST = getSkuList();

	/**
	 * Returns a new mutable list on every call, with the four product ids in ascending coin order,
	 * so callers may change their own copy without touching SKU_LIST.
	 */
	public static List<String> getSkuList() {
		List<String> skuList = new ArrayList<String>();
		skuList.add("100_coins");
		skuList.add("200_coins");
		skuList.add("600_coins");
		skuList.add("1300_coins");
		return skuList;
	}

	/**
	 * Compares tag case-insensitively against the three dynamic types, so "stickers" gives
	 * "sticker-data-cached.txt". Any other tag returns null, and a null tag throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	public static String getDynamicCacheName(String tag) {
		String cacheName = null;
		if (tag.equalsIgnoreCase(DYNAMIC_ITEM_TYPE_STICKERS)) {
			cacheName = CACHED_STICKER_NAME;
		}

		else if (tag.equalsIgnoreCase(DYNAMIC_ITEM_TYPE_QUOTES)) {
			cacheName = CACHED_QUOTES_NAME;
		}
		else if (tag.equalsIgnoreCase(DYNAMIC_ITEM_TYPE_CAMERA)) {
			cacheName = CACHED_CAMERA_NAME;
		}
		return cacheName;

	}

	/**
	 * Base64 text holding one public key per app type; chaavi chooses among these by APP_TYPE.
	 */
	public static final String ENCODED_FREE_PUBLIC_KEY = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFxbnJGODJDL3VzKzZrRStNb1JuL0kwdW8xaUtDc1VLMzQyUm5wTzcwcnN1SW5mSVFpc3VRNWlCRlE1bXNEeGUrR043Vi9IZFVjOXNETUpyczJ6aHMweE0xbTk2UTFUZ2xJdDdrUE9tSit1TE5yeEN1eVNMRUVZUjRFNTN5TEg0WUY5QXhncmt5WUVzbzNqUlltY1JlQmpiOUpZT3MzaE1Wb0RrdERCL1BMTjUvb3YyM1kybTZxWm52RU9DWVNDakx4WmIyeWJJV1FlVTRGblI2VWZVdUJqcmZhZGdlVmFlMXFsWUxnS01yRHJxcDQwdnQyd2RKZkY5NGtqL0FKSjdXaGEwUUR2YjFBY1VYRTUwQVd0YlhRZyt3OXpwNWx6QmxzakkybXVBVWtRUVRLdktWYjVGLzRhd1NMbVp0RDE4S3N0Q2Z6SzlpODN4SXl6WVVGcGhqbVFJREFRQUI=";
	public static final String ENCODED_HOLIK_PUBLIC_KEY = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFsRXBMaEtVWTlSR2tlOVg0cGlsNk0zZzRyZFk3VnlqVExsU1BtR1V3a1IwcnQ0allyd0UrRlBZaU9weE5JL25UM0kxWDZkVXZoZU9oN3dFcDJneTUveVJ0aFlFbzFkeENqMHlLYjZzWEpIMm00bWNkSjZFeHFTYjJ3UGtiU3l2dk5QUW1VRm5PU204a0M4ak1wektpdU5manNGVFpHMFlITUx4Y2RBS2xoOHZ4VjJ4ODFQZ2psWEE0ZXc0dU9GRjNpeE1jYmtFallIc0tYZnRzbXlRd2Q5eVZRREp5WUhOZ0grOG8yUyt6M0ZIbDRkY3p4eXZRSTJNWWRQM2xpbUtOUmlJc0tiYThZN1dnVTE5VVNSNWFTQjN1aldpbVFObkFQcS9uYnpmRVZLQmJ2NXk4cG1TcXMxNytUTUhwYnNYbG9KYkNZZ09vVHZpc3N1cUp1UFdnbHdJREFRQUI=";
	public static final String ENCODED_PAID_PUBLIC_KEY = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUF5aG5rRHgxQll4YlhndUxLdUZXNXNrUStONXkzMWZVeGkrWC95NCtTZDkzTDBVT0pVTjE1VzhtZ2ZjZnoyeHcrU3VoYmRjSmdTano0SElUejBUWmJ1UTdiVXZ2Q1V2aDNRM2dMRG1SREo4VDhNWjIxeUV1TEJab1ByeWdCZVM3T3Jzc1Z1aWViMHJlS2pnckk3Q0J2REdZRjRTWWVjeUhRUVhmWUN1NS9naXl2aEkxbU1iNHlwQlhVbWJITGQ3VnZma1VJM0N2Z3BpZjRyQjFRa3hqSzk3cFNhUHJOa1hxclcxdVJCVldQU2padmRIN2NRL3BpLzZVWWNuUC85VGV2UVh1ODkza0R1WUdLMW1nZEQ4bmw2bDREOEFqd0IzcUdjU0ZCWC82VDFyakNSL1F0bm1URnFiNEViYWpzc2c2OVgrd1dmME8wYmV1cXlDaUE5bjRLa3dJREFRQUI=";

	// Decodes the billing public key that belongs to the current APP_TYPE
	public static String chaavi() {
		// APP_TYPE is read once into a local, so each branch below tests the same value; at most
		// one of the three case-insensitive tests can match.
		String konsi = APP_TYPE;
		if (konsi.equalsIgnoreCase("paid")) {
			try {
				// getBytes uses the platform default charset to encode the Base64 text, and the
				// decoded bytes are then turned into a String as UTF-8.
				return new String(
						Base64.decode(ENCODED_PAID_PUBLIC_KEY.getBytes()),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				// A decode or charset failure only prints a stack trace and then falls through;
				// the remaining tests cannot match, so the method ends at the final return null.
				e.printStackTrace();
			} catch (Base64DecoderException e) {
				e.printStackTrace();
			}
		}
		if (konsi.equalsIgnoreCase("free")) {
			try {
				return new String(
						Base64.decode(ENCODED_FREE_PUBLIC_KEY.getBytes()),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Base64DecoderException e) {
				e.printStackTrace();
			}
		}
		if (konsi.equalsIgnoreCase("holik")) {
			try {
				return new String(
						Base64.decode(ENCODED_HOLIK_PUBLIC_KEY.getBytes()),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Base64DecoderException e) {
				e.printStackTrace();
			}
		}
		// Reached when APP_TYPE matches none of "paid", "free" or "holik" (for example its initial
		// value "IndieCam") or when decoding fails.
		return null;

	}

	public static String getFacebookAppId() {
		// Unlike chaavi, this is a case-sensitive equals, so "Free" or the initial "IndieCam"
		// falls to the else branch.
		if(APP_TYPE.equals("free"))
		{
			return "YOUR_FACEBOOK_APP_ID_FREE";//IndieCam
		}
		else
		{
			return "YOUR_FACEBOOK_APP_ID";//PhotoSoft
		}



	}
}
