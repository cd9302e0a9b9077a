package com.welvivia.shop.response;

import java.io.Serializable;

/**
 * One pack install record sent to the shop: pack id, install tag and where it happened.
 */
public class PackTransactionObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String packId;
	private String installTag;
	/**
	 * Coordinates are kept as strings, exactly as given, and stay null when no location was set.
	 */
	private String latitude;
	private String longitude;

	public void setPackId(String packId) {
		this.packId = packId;
	}
	public void setInstallTag(String installTag) {
		this.installTag = installTag;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
