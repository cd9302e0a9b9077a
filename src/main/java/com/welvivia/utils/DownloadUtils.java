package com.welvivia.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Pack downloads through Android's DownloadManager. DownloadCompleteReceiver installs the zip
 * when the download manager reports it complete.
 */
public class DownloadUtils {

	/**
	 * Queues url to destUri, titled with the pack's title, and marks the pack "downloading" under
	 * "<title>-status" in Shared_pref_online (read by PackDownloadActivity.getPackStatus).
	 */
	public static void downloadViaManager(String url, String title, String destUri, Context context) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDestinationUri(Uri.parse(destUri));
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);

		// Set after enqueue, so a throwing enqueue leaves no pack marked downloading. The receiver
		// matches packs by title, so each pack's title must be unique.
		SharedPreferences.Editor edit = context.getSharedPreferences("Shared_pref_online", 0).edit();
		edit.putString(title + "-status", "downloading");
		edit.apply();
	}
}
