/*
 * Builds a small pack zip in the cache dir and checks that FileUtils.Install unpacks it. An entry
 * under Live/ must land at the same path in the files dir, an entry under Resources/ must land
 * under GetResourceDir, and Install must return null.
 */
package com.welvivia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	private static File zip(Context context, String name, String... pathsAndTexts) throws IOException {
		File zip = new File(context.getCacheDir(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The arguments come in path and text pairs; each pair becomes one UTF-8 entry.
			for (int i = 0; i < pathsAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry(pathsAndTexts[i]));
				out.write(pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return zip;
	}

	/** A pack zip lands in the files dir with its paths, its script in Resources/. */
	@Test
	public void installUnpacksAPackIntoTheFilesDir() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File pack = zip(context, "candy.zip",
				"Live/FXLive/Candy/pack.xml", "<pack/>",
				"Resources/scriptsLive/candy.txt", "{\"levelCode1\":2000}");

		assertNull(FileUtils.Install(pack.getPath(), context));

		assertEquals("<pack/>", new String(Files.readAllBytes(
				new File(context.getFilesDir(), "Live/FXLive/Candy/pack.xml").toPath()), StandardCharsets.UTF_8));
		// GetResourceDir is joined directly with the rest of the path, so the test relies on it
		// ending in a separator.
		assertEquals("{\"levelCode1\":2000}", new String(Files.readAllBytes(
				new File(FileUtils.GetResourceDir(context) + "scriptsLive/candy.txt").toPath()), StandardCharsets.UTF_8));
	}
}
