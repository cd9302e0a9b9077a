/*
 * Serializable model for one inspiration item. It holds result and cover URLs, an HTML info
 * string, a photo id and an int sort order, each exposed through a plain getter and setter.
 */
package com.welvivia.response;

import java.io.Serializable;

public class InspirationObjectDetail implements Serializable {

	private static final long serialVersionUID = -6646087981379575589L;
	private String resultUrl;
    private String coverUrl;
    private String infoHtml;
    /**
     * This is an int, so an item whose order is never set reads as 0.
     */
    private int sortOrder;
    private String photoId;

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
}
