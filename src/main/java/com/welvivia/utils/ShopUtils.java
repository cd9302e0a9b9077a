/*
 * Keeps per-category counters of new shop items in SharedPreferences, and builds and sends the
 * coin and pack transaction that records a purchase or a reward against the user's profile. The
 * three counter methods share one preferences file and map an item type string to its key in the
 * same way, so an increment, a read and a reset on the same type act on the same stored int. Both
 * profile-update methods fill a ProfileUpdateRequest from the purchase, a reward code, the last
 * known location and the stored user id. The first hands the request to an asynchronous
 * NetworkManager and reports to a listener; the second returns the response string directly.
 */
package com.welvivia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.welvivia.billing.Inventory;
import com.welvivia.billing.Purchase;
import com.welvivia.billing.SkuDetails;
import com.welvivia.commons.asynctask.AsyncTaskCompleteListener;
import com.welvivia.commons.asynctask.NetworkManager;
import com.welvivia.constants.StaticVariables;
import com.welvivia.request.DeviceInfo;
import com.welvivia.response.ProfileUpdateRequest;
import com.welvivia.shop.response.CoinPurchaseInfoObject;
import com.welvivia.shop.response.CoinTransactionObject;
import com.welvivia.shop.response.PackTransactionObject;

import java.util.ArrayList;
import java.util.List;

public class ShopUtils {

	/**
	 * Name of the preferences file that holds the counters; the five constants below are keys
	 * inside it, one per item type.
	 */
	public static final String SHARED_PREF_NEW_ITEMS_ON_SHOP = "newItemsOnShop";
	public static final String SHARED_PREF_NEW_FRAMES_COUNT_ON_SHOP = "newFramesCountOnShop";
	public static final String SHARED_PREF_NEW_PRESETS_COUNT_ON_SHOP = "newPresetsCountOnShop";
	public static final String SHARED_PREF_NEW_ARTISTIC_COUNT_ON_SHOP =	"newArtisticCountOnShop";
	public static final String SHARED_PREF_NEW_OVERLAY_COUNT_ON_SHOP = "newOverlayCountOnShop";
	public static final String SHARED_PREF_NEW_CAMERA_COUNT_ON_SHOP = "newCameraCountOnShop";

	/**
	 * Item type strings that callers pass to the counter methods; any other string matches no key
	 * and those methods do nothing with it.
	 */
	public static final String ITEM_TYPE_PRESETS = "Presets";
	public static final String ITEM_TYPE_ARTISTIC = "Artistic";
	public static final String ITEM_TYPE_FRAMES = "Frames";
	public static final String ITEM_TYPE_OVERLAY = "Overlay";
	public static final String ITEM_TYPE_CAMERA = "Camera";

	/**
	 * Adds one to the stored counter for itemType; itemType must not be null, because equals is
	 * called on it.
	 */
	public static void addNewAvailablePacks(String itemType,Context context) {

		// Mode 0 is Context.MODE_PRIVATE, and the same file is opened by the read and reset
		// methods.
		SharedPreferences onlinePref = context.getSharedPreferences(SHARED_PREF_NEW_ITEMS_ON_SHOP, 0);
		String itemSharedPref = "";
		if(itemType.equals(ITEM_TYPE_PRESETS)) {
			itemSharedPref = SHARED_PREF_NEW_PRESETS_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_ARTISTIC)) {
			itemSharedPref = SHARED_PREF_NEW_ARTISTIC_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_FRAMES)) {
			itemSharedPref = SHARED_PREF_NEW_FRAMES_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_OVERLAY)) {
			itemSharedPref = SHARED_PREF_NEW_OVERLAY_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_CAMERA)) {
			itemSharedPref = SHARED_PREF_NEW_CAMERA_COUNT_ON_SHOP;
		}
		// An unmatched type leaves the key empty, so nothing is written; for "Frames" with a
		// stored 2, the counter becomes 3.
		if(!itemSharedPref.equals("")) {
			int count = onlinePref.getInt(itemSharedPref, 0);
			count++;
			SharedPreferences.Editor edit = onlinePref.edit();
			edit.putInt(itemSharedPref,count);
			edit.apply();
		}	
	}


	/**
	 * Returns the stored counter for itemType, or 0 when the type is unknown or its counter has
	 * never been written.
	 */
	public static int getNewAvailablePacks(String itemType,Context context) {

		SharedPreferences onlinePref = context.getSharedPreferences(SHARED_PREF_NEW_ITEMS_ON_SHOP, 0);
		String itemSharedPref = "";
		if(itemType.equals(ITEM_TYPE_PRESETS)) {
			itemSharedPref = SHARED_PREF_NEW_PRESETS_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_ARTISTIC)) {
			itemSharedPref = SHARED_PREF_NEW_ARTISTIC_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_FRAMES)) {
			itemSharedPref = SHARED_PREF_NEW_FRAMES_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_OVERLAY)) {
			itemSharedPref = SHARED_PREF_NEW_OVERLAY_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_CAMERA)) {
			itemSharedPref = SHARED_PREF_NEW_CAMERA_COUNT_ON_SHOP;
		}
		if(!itemSharedPref.equals("")) {
			int count = onlinePref.getInt(itemSharedPref, 0);
			
			return count;
		}
		
		return 0;
		
	}
	
	/**
	 * Sets the counter to 0 instead of removing the key, so a later read returns 0 and the next
	 * increment stores 1.
	 */
	public static void removeNewAvailablePacks(String itemType,Context context) {
		SharedPreferences onlinePref = context.getSharedPreferences(SHARED_PREF_NEW_ITEMS_ON_SHOP, 0);
		String itemSharedPref = "";
		if(itemType.equals(ITEM_TYPE_PRESETS)) {
			itemSharedPref = SHARED_PREF_NEW_PRESETS_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_ARTISTIC)) {
			itemSharedPref = SHARED_PREF_NEW_ARTISTIC_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_FRAMES)) {
			itemSharedPref = SHARED_PREF_NEW_FRAMES_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_OVERLAY)) {
			itemSharedPref = SHARED_PREF_NEW_OVERLAY_COUNT_ON_SHOP;
		}
		if(itemType.equals(ITEM_TYPE_CAMERA)) {
			itemSharedPref = SHARED_PREF_NEW_CAMERA_COUNT_ON_SHOP;
		}
		if(!itemSharedPref.equals("")) {
			int count = 0;
			SharedPreferences.Editor edit = onlinePref.edit();
			edit.putInt(itemSharedPref,count);
			edit.apply();
		}
	}

	/**
	 * Keeps the order of StaticVariables.getSkuList() and includes only SKUs that the inventory
	 * has details for.
	 */
	public static List<SkuDetails> getSkuDetailList(Inventory inventory) {
		List<SkuDetails> skuDetailList = new ArrayList<SkuDetails>();
		List<String> skuList = StaticVariables.getSkuList();
		for(String sku : skuList) {
			if(inventory.getSkuDetails(sku) != null) {
				skuDetailList.add(inventory.getSkuDetails(sku));
			}
		}
		return skuDetailList;
	}
	
	/**
	 * Maps the coin-pack SKUs to the number of coins they grant; any other SKU gives 0, which the
	 * profile updates read as "keep the coins argument".
	 */
	public static int getSkuCoins(String sku) {
		
		if(sku.equals("100_coins")) {
			return 100;
		}
		
		if(sku.equals("200_coins")) {
			return 200;
		}
		
		if(sku.equals("600_coins")) {
			return 600;
		}
		
		if(sku.equals("1300_coins")) {
			return 1300;
		}
		
		return 0;
	}
	
	/**
	 * Coins granted for the "facebook" and "instagram" reward codes (10 each); any other code
	 * gives 0.
	 */
	public static int getOtherCoins(String code) {
		
		if(code.equals("facebook")) {
			return 10;
		}
		
		if(code.equals("instagram")) {
			return 10;
		}
		
		return 0;
	}
	
	/**
	 * Sends one coin transaction, plus a pack transaction when packId is set, to the profile
	 * update endpoint without blocking; the listener receives the result.
	 */
	public static void updateProfile(Purchase purchase,String otherCode,int coins,String packId,
			String installTag,AsyncTaskCompleteListener<String> listner,Context context) {
		
		ProfileUpdateRequest parentRequest = new ProfileUpdateRequest();
		
		Location location = LocationUtils.getLastKnownLocation(context);
		// These values are sent when no last known location exists, and they reach the server as
		// the string "-10000.0".
		double latitude = -10000;
		double longitude = -10000;
		if(location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		
		CoinTransactionObject cto = new CoinTransactionObject();
		// The coins argument is the default; a known SKU or reward code below replaces it.
		cto.setNumCoins(coins);
		
		// A purchase wins over otherCode: the item name becomes the SKU and the purchase data is
		// attached. With purchase SKU "600_coins" and coins 0, 600 is sent. With no purchase and
		// no code, the item name is never set and coins is sent as given.
		if(purchase == null) {
			if(otherCode != null)  {
				cto.setItemName(otherCode);
				if(getOtherCoins(otherCode) != 0) {
					cto.setNumCoins(getOtherCoins(otherCode));
				}
			}
		}else {
			cto.setItemName(purchase.getSku());
			cto.setPurchaseInfo(new CoinPurchaseInfoObject(purchase));
			if(getSkuCoins(purchase.getSku()) != 0) {
				cto.setNumCoins(getSkuCoins(purchase.getSku()));
			}
		}
		
		
		cto.setLatitude(Double.toString(latitude));
		cto.setLongitude(Double.toString(longitude));
		
		parentRequest.setCoinTransaction(cto);
		
		// The pack transaction reuses the coordinates of the coin transaction; installTag is
		// passed through as given.
		if(packId != null) {
			PackTransactionObject pto = new PackTransactionObject();
			pto.setInstallTag(installTag);
			pto.setLatitude(Double.toString(latitude));
			pto.setLongitude(Double.toString(longitude));
			pto.setPackId(packId);
			
			parentRequest.setPackTransaction(pto);
		}
		
		// The user id is the email stored under "RegisteredEmail"; if it is absent, the literal
		// "none" is sent as the id parameter.
		SharedPreferences onlinePref = context.getSharedPreferences(
				"Shared_pref_online", 0);
		String userId = onlinePref.getString(
				"RegisteredEmail", "none");
		
		String url = NetworkUtils.addParameter(StaticVariables.SHOP_UPDATE_PROFILE_URL, "id", userId);
		new NetworkManager(parentRequest, "post", listner,null).execute(url);
	}
	
	/**
	 * Builds the same request as updateProfile, but returns the response string from
	 * NetworkUtils.NetworkManagerSync instead of handing it to a listener.
	 */
	public static String updateProfileSync(Purchase purchase,String otherCode,int coins,String packId,
			String installTag,AsyncTaskCompleteListener<String> listner,Context context) {
		
		ProfileUpdateRequest parentRequest = new ProfileUpdateRequest();
		
		Location location = LocationUtils.getLastKnownLocation(context);
		double latitude = -10000;
		double longitude = -10000;
		if(location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		
		CoinTransactionObject cto = new CoinTransactionObject();
		cto.setNumCoins(coins);
		
		if(purchase == null) {
			if(otherCode != null)   {
				cto.setItemName(otherCode);
				if(getOtherCoins(otherCode) != 0) {
					cto.setNumCoins(getOtherCoins(otherCode));
				}
			}
		}else {
			cto.setItemName(purchase.getSku());			
			cto.setPurchaseInfo(new CoinPurchaseInfoObject(purchase));
			if(getSkuCoins(purchase.getSku()) != 0) {
				cto.setNumCoins(getSkuCoins(purchase.getSku()));
			}
		}
		
		cto.setLatitude(Double.toString(latitude));
		cto.setLongitude(Double.toString(longitude));
		
		parentRequest.setCoinTransaction(cto);
		
		if(packId != null) {
			PackTransactionObject pto = new PackTransactionObject();
			pto.setInstallTag(installTag);
			pto.setLatitude(Double.toString(latitude));
			pto.setLongitude(Double.toString(longitude));
			pto.setPackId(packId);
			
			parentRequest.setPackTransaction(pto);
		}
		
		SharedPreferences onlinePref = context.getSharedPreferences(
				"Shared_pref_online", 0);
		String userId = onlinePref.getString(
				"RegisteredEmail", "none");
		
		String url = NetworkUtils.addParameter(StaticVariables.SHOP_UPDATE_PROFILE_URL, "id", userId);
		
		return NetworkUtils.NetworkManagerSync(url, "post", parentRequest);
	}
	
	/**
	 * Copies the android.os.Build identification fields of the running device into a DeviceInfo.
	 */
	public static DeviceInfo getDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setBrand(Build.BRAND);
		deviceInfo.setDevice(Build.DEVICE);
		deviceInfo.setDisplay(Build.DISPLAY);
		deviceInfo.setHardware(Build.HARDWARE);
		deviceInfo.setManufacturer(Build.MANUFACTURER);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setProduct(Build.PRODUCT);
		
		return deviceInfo;
	}
}
