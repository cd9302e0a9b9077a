package com.welvivia.copytodata;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets into app storage: a whole asset folder tree, or one asset file.
 */
public class CopytoData {

	Context context;

	public CopytoData(Context context) {
		this.context = context;
	}

	/**
	 * Copies every file under the asset folder fromAssetPath into toPath, keeping the folder
	 * layout. An entry that lists children is a folder; any other entry is copied as a file.
	 * Returns false as soon as one entry cannot be copied.
	 */
	public boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
		try {
			String[] files = assetManager.list(fromAssetPath);
			// A missing or empty asset folder counts as a failure.
			if (files == null || files.length == 0) {
				return false;
			}
			new File(toPath).mkdirs();
			for (String file : files) {
				// Folders are told from files only by whether they list any children.
				String[] children = assetManager.list(fromAssetPath + "/" + file);
				boolean copied;
				if (children != null && children.length > 0) {
					copied = copyAssetFolder(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
				} else {
					copied = copyAsset(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
				}
				// Stops at the first failure; whatever was already copied stays in place.
				if (!copied) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies one asset file to toPath, creating its folder when needed.
	 */
	public boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(fromAssetPath);
			File outFile = new File(toPath);
			// The parent is null for a bare file name, which needs no folder.
			if (outFile.getParentFile() != null) {
				outFile.getParentFile().mkdirs();
			}
			out = new FileOutputStream(outFile);
			// Copied in 8 KB chunks until read returns -1 at the end of the file.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// An error while closing is only logged; the result already returned stands.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
