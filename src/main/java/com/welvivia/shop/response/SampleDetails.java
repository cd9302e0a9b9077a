/*
 * Data holder pairing a pack identifier with a pack URL, both plain strings set and read through
 * getters and setters.
 */
package com.welvivia.shop.response;

public class SampleDetails 
{
	private String packId;
	private String packUrl;
	
	public String getPackId() {
		return packId;
	}
	public void setPackId(String packId) {
		this.packId = packId;
	}
	public String getPackUrl() {
		return packUrl;
	}
	public void setPackUrl(String packUrl) {
		this.packUrl = packUrl;
	}
	
}
