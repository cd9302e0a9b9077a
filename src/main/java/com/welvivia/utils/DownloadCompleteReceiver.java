package com.welvivia.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.welvivia.activity.PackDownloadActivity;

/**
 * The end of a pack download (DownloadUtils.downloadViaManager): when the download manager reports
 * it complete, installs the delivered zip with FileUtils.Install and records the pack's
 * "<title>-status": "downloaded" once installed, "notdownloaded" again when the download or the
 * install failed, so that it can be asked for once more.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 when the broadcast carries no download id.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor == null) {
			return;
		}
		// With no row for this id, the pack's status is left untouched.
		if (cursor.moveToFirst()) {
			String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
			// Only the packs this app is downloading are handled.
			if (PackDownloadActivity.getPackStatus(title, context).equals("downloading")) {
				// Starts as failed, so a failed download and a failed install both end as
				// notdownloaded.
				String status = "notdownloaded";
				if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
					String zipPath = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
					// Install returns null on success. Its error text is not kept; only the status
					// shows the failure.
					if (FileUtils.Install(zipPath, context) == null) {
						status = "downloaded";
					}
				}
				SharedPreferences.Editor edit = context.getSharedPreferences("Shared_pref_online", 0).edit();
				edit.putString(title + "-status", status);
				// apply writes to disk later, but the new status is readable in memory at once.
				edit.apply();
			}
		}
		cursor.close();
	}
}
