package com.welvivia.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvivia.copytodata.CopytoData;
import com.welvivia.shop.response.PackTransactionObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {

	static void pack(File dir, String id, boolean locked) throws Exception {
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, "pack.xml"))) {
			out.write("<pack><pack_id>" + id + "</pack_id><onclick><is_locked>" + locked + "</is_locked></onclick></pack>");
		}
	}

	/**
	 * Job 15: the pack queries on a files dir as the first launch lays it out (assets root/) plus
	 * a downloaded Workspace category with a free pack, a locked one and an unreadable one.
	 */
	@Test
	public void packQueriesSortWorkspaceAndLivePacksByLock() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File files = context.getFilesDir();
		new CopytoData(context).copyAssetFolder(context.getAssets(), "root", files.getAbsolutePath());
		pack(new File(files, "Workspace/Frames/free"), "ws_free", false);
		pack(new File(files, "Workspace/Frames/paid"), "ws_paid", true);
		new File(files, "Workspace/Frames/broken").mkdirs();
		new FileWriter(new File(files, "Workspace/Frames/broken/pack.xml")).append("<pack><pack_id>").close();

		assertEquals(Arrays.asList("ws_free"), XmlUtils.getDownloadedPackIds(context));
		List<PackTransactionObject> details = XmlUtils.getDownloadedPackDetails(context);
		assertEquals(1, details.size());
		assertEquals("ws_free", details.get(0).getPackId());
		assertEquals("YES", details.get(0).getInstallTag());
		assertEquals(new HashSet<String>(Arrays.asList("ws_paid")), XmlUtils.getLockedPackIds(context).keySet());
		assertEquals(new HashSet<String>(Arrays.asList("ws_free", "live_dodge_1", "live_dodge_2", "live_dodge_3",
				"live_fxlive_candy2", "live_fxlive_warm", "live_fxlive_retro")),
				XmlUtils.getUnLockedPackIds(context).keySet());
	}
}
