/*
 * Holds one thumbnail's url and name as strings behind plain getters and setters, with no checks,
 * so either may be null or empty. A fixed serialVersionUID keeps serialized copies compatible
 * while the fields stay the same.
 */
package com.welvivia.response;

import java.io.Serializable;

/**
 * One thumbnail of a shop pack: its url and name.
 */
public class ShopThumbnailDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String thumbnailUrl;
	private String thumbnailName;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}
}
