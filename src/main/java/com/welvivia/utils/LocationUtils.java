package com.welvivia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known device location.
 */
public class LocationUtils {

	/**
	 * The most recent last known location over the enabled providers, or null when there is none
	 * (or the location permission is not granted).
	 */
	public static Location getLastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// The newest fix by time wins; providers without a last fix are skipped.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// A refused provider ends the search. Whatever was found before it is returned.
			e.printStackTrace();
		}
		return best;
	}
}
