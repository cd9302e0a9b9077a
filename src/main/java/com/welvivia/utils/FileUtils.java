/*
 * Gathers stateless storage helpers: folder paths under the private files and cache dirs, a stream
 * copy, media-store registration of a saved photo, a free-space query, and installation of a
 * downloaded pack zip into the files dir. Callers join the folder paths with relative names, which
 * works because each path ends in a slash.
 */
package com.welvivia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Paths of the app's folders and file helpers. Folder paths end in '/'.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * The folder that assets root/Resources is copied into on first launch: filesDir/Resources/.
	 * Scripts, textures and masks named in scripts are relative to it.
	 */
	public static String GetResourceDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/Resources/";
	}

	/**
	 * The cache dir, where input.png / input_hd.png and the filters' temporary images live.
	 */
	public static String GetCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/";
	}

	/**
	 * Copies in to out and closes both.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		// Both streams are closed in finally, so a failed read or write still releases them and
		// the exception reaches the caller.
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Registers the saved JPEG with the media store so the gallery shows it.
	 */
	public static void addImageToGallery(String filePath, Context context) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.MediaColumns.DATA, filePath);
		try {
			// A failure is only logged; the caller gets no sign that the gallery entry was not
			// made.
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			Log.e(TAG, "unable to add image to gallery: " + e.getMessage());
		}
	}

	/**
	 * Free bytes on the storage that holds the files dir.
	 */
	public static long getAvailableInternalStorage(Context context) {
		StatFs stat = new StatFs(context.getFilesDir().getPath());
		// Available blocks times block size; for example 1000 blocks of 4096 bytes gives 4096000.
		// Both factors are longs, so large volumes do not overflow int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * Installs a pack zip into the files dir. The zip's entries are paths relative to the files
	 * dir and keep them, for example Live/&lt;category&gt;/&lt;pack&gt;/pack.xml with its icon, and
	 * Resources/scriptsLive/&lt;script&gt;.txt with the textures the script names; directory
	 * entries are optional. Returns null on success, else why the pack could not be installed.
	 */
	public static String Install(String zipPath, Context context) {
		File filesDir = context.getFilesDir();
		ZipFile zip = null;
		try {
			// ZipFile reads the central directory at the end, so a download cut short is refused
			zip = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> all = zip.entries();
			byte[] buffer = new byte[8192];
			while (all.hasMoreElements()) {
				ZipEntry entry = all.nextElement();
				File out = new File(filesDir, entry.getName());
				// Canonical paths resolve '..' and links, so an entry that would land outside the
				// files dir stops the install here. The added separator keeps a sibling folder
				// whose name merely begins with the same text from passing. Entries already
				// written stay in place.
				if (!out.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
					return "invalid entry: " + entry.getName();
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Each file's parent folders are made here, so zips without directory entries
				// still extract.
				out.getParentFile().mkdirs();
				InputStream is = zip.getInputStream(entry);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int read;
					while ((read = is.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
				} finally {
					is.close();
					os.close();
				}
			}
		} catch (IOException e) {
			// Any read or write failure, including a zip that cannot be opened, ends the install
			// with the exception's text; files already extracted are kept.
			return e.toString();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return null;
	}
}
