/*
 * Scans the app's internal files directory for pack descriptors and reports pack ids by their lock
 * state. Every method walks two levels of subdirectories under a root folder, parses
 * <pack>/pack.xml with Simple XML, and uses the pack's onclick lock flag to keep or skip it. The
 * downloaded-pack methods look only in "Workspace"; the locked and unlocked maps cover "Workspace"
 * and then "Live". Folders without a pack.xml are ignored. A parse error is printed and stops that
 * pack from being added.
 */
package com.welvivia.utils;

import android.content.Context;
import android.location.Location;

import com.welvivia.shop.response.PackTransactionObject;
import com.welvivia.xmlParser.Pack;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlUtils {
	
	/**
	 * Builds one install record per unlocked pack under Workspace, for reporting installed packs.
	 */
	public static List<PackTransactionObject> getDownloadedPackDetails(Context context) {
		String baseAbsolutePath = context.getFilesDir().getAbsolutePath();

		String workSpace = baseAbsolutePath + "/Workspace";
		File workSpaceDir = new File(workSpace);
		List<PackTransactionObject> packTransactionObjectList = new ArrayList<PackTransactionObject>();

		// Only directories count at either level: Workspace/<group>/<pack>/pack.xml.
		File[] downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						// Locked packs are skipped, so only unlocked ones produce a record.
						if(p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String packId = p.getPack_id();
						PackTransactionObject ptObject = new PackTransactionObject();
						ptObject.setPackId(packId);
						// Every record found here is marked installed with "YES".
						ptObject.setInstallTag("YES");
						
						Location location = LocationUtils.getLastKnownLocation(context);
						// Without a last known location the coordinates are left unset rather than
						// filled with a placeholder.
						if(location != null) {
							ptObject.setLatitude(Double.toString(location.getLatitude()));
							ptObject.setLongitude(Double.toString(location.getLongitude()));
						}
						
						packTransactionObjectList.add(ptObject);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return packTransactionObjectList;
	}
	
	/**
	 * Same walk as getDownloadedPackDetails, but it collects only the unlocked pack ids; an id
	 * found in two folders appears twice.
	 */
	public static List<String> getDownloadedPackIds(Context context) {
		String baseAbsolutePath = context.getFilesDir().getAbsolutePath();

		String workSpace = baseAbsolutePath + "/Workspace";
		File workSpaceDir = new File(workSpace);
		List<String> packIds = new ArrayList<String>();

		File[] downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						if(p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String packId = p.getPack_id();
						
						packIds.add(packId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return packIds;
	}

	/**
	 * Collects locked pack ids from Workspace and Live. Each id is stored as both key and value,
	 * so the map works as a set and an id found in both trees appears once.
	 */
	public static Map<String,String> getLockedPackIds(Context context) {

		String baseAbsolutePath = context.getFilesDir().getAbsolutePath();

		String workSpace = baseAbsolutePath + "/Workspace";
		File workSpaceDir = new File(workSpace);
		Map<String,String> lockedPackIds = new HashMap<String, String>();

		File[] downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						// The check is reversed from the other methods: unlocked packs are skipped
						// here.
						if(!p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If pack.xml parsed but the lock check itself threw, p is already set, so the
					// id is still added here.
					try {
						String packId = p.getPack_id();
						lockedPackIds.put(packId , packId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// Second pass with the same rules over the Live tree, adding to the same map.
		workSpace = baseAbsolutePath + "/Live";
		workSpaceDir = new File(workSpace);

		downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						if(!p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String packId = p.getPack_id();
						lockedPackIds.put(packId , packId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return lockedPackIds;
	}

	/**
	 * Mirror of getLockedPackIds: collects unlocked pack ids from Workspace and Live into a
	 * key-equals-value map.
	 */
	public static Map<String,String> getUnLockedPackIds(Context context) {

		String baseAbsolutePath = context.getFilesDir().getAbsolutePath();

		String workSpace = baseAbsolutePath + "/Workspace";
		File workSpaceDir = new File(workSpace);
		Map<String,String> unLockedPackIds = new HashMap<String, String>();

		File[] downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						if(p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String packId = p.getPack_id();
						unLockedPackIds.put(packId , packId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		workSpace = baseAbsolutePath + "/Live";
		workSpaceDir = new File(workSpace);

		downloadedPacksArray = workSpaceDir
				.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});

		for (File downloadedPackFile : downloadedPacksArray) {

			File[] downloadedPacksArray1 = downloadedPackFile
					.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});

			for (File d : downloadedPacksArray1) {
				Serializer serializer = new Persister();
				File packXml = new File(d.getAbsolutePath() + "/pack.xml");
				Pack p = null;
				if (packXml.exists()) {
					try {
						p = serializer.read(Pack.class, packXml);
						if(p.getOnclick().isIs_locked()) {
							continue;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						String packId = p.getPack_id();
						unLockedPackIds.put(packId , packId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return unLockedPackIds;
	}

}
