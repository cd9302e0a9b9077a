/*
 * Serializable data holder for one shop item: string fields with plain getters and setters, plus
 * lists of thumbnail and result details. Those two lists can be set directly or built from
 * parallel lists of URLs and names, and read back as separator-joined strings of URLs or names.
 * Setters store the given references as they are, with no checks.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopEntity implements Serializable{
	/**
	 * Fixed serialVersionUID keeps previously serialized instances readable; changing it makes
	 * Java deserialization of them fail.
	 */
	private static final long serialVersionUID = 6601327404170275745L;
	private String packId;
	private String type;
	private String title;
	private String description;
	private String price;
	private String discount;
	private String modifiedDate;
	private String cover;
	private String packSample;
	private String packFinal;
	private String installed;
	private String downloadDate;
	private String icon;
	private List<ShopThumbnailDetail> thumbnails;
	private List<ShopResultDetail> results;
	/**
	 * The only primitive field, so it reads 0 rather than null when never set.
	 */
	private int sortOrder;
	private String compatibility;

	/**
	 * Appends each thumbnail's URL followed by the separator, so the result ends with a trailing
	 * separator: URLs "a" and "b" with "," give "a,b,". An empty list gives an empty string, a
	 * null list gives null, and StringBuffer appends a null URL or separator as the text "null".
	 */
	public String GetThumbnailUrls(String seperator){
		if(thumbnails != null)
		{
			StringBuffer resultString = new StringBuffer();
			for ( ShopThumbnailDetail item : thumbnails){
				resultString.append(item.getThumbnailUrl());
				resultString.append(seperator);
			}
			return resultString.toString();
		}
		else
			return null;
	}

	/**
	 * Same joining as GetThumbnailUrls, over thumbnail names, with the same trailing separator and
	 * null handling.
	 */
	public String GetThumbnailNames(String seperator){
		if(thumbnails != null)
		{
			StringBuffer resultString = new StringBuffer();
			for ( ShopThumbnailDetail item : thumbnails){
				resultString.append(item.getThumbnailName());
				resultString.append(seperator);
			}
			return resultString.toString();
		}
		else
			return null;
	}
	
	/**
	 * Joins result URLs the same way: a separator after every entry, an empty string for an empty
	 * list, null when results is null.
	 */
	public String GetResultUrls(String seperator){
		if(results != null)
		{
			StringBuffer resultString = new StringBuffer();
			for ( ShopResultDetail item : results){
				resultString.append(item.getResultUrl());
				resultString.append(seperator);
			}
			return resultString.toString();
		}
		else
			return null;
	}
	/**
	 * Walks the same list in the same order as GetResultUrls, so entry i of both strings comes
	 * from the same result detail.
	 */
	public String GetResultNames(String seperator){
		if(results != null)
		{
			StringBuffer resultString = new StringBuffer();
			for ( ShopResultDetail item : results){
				resultString.append(item.getResultName());
				resultString.append(seperator);
			}
			return resultString.toString();
		}
		else
			return null;
	}
	
	public String getPackId() {
		return packId;
	}
	public void setPackId(String packId) {
		this.packId = packId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getDownloadDate() {
		return downloadDate;
	}
	public void setDownloadDate(String downloadDate) {
		this.downloadDate = downloadDate;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getPackSample() {
		return packSample;
	}
	public void setPackSample(String packSample) {
		this.packSample = packSample;
	}
	public String getPackFinal() {
		return packFinal;
	}
	public void setPackFinal(String packFinal) {
		this.packFinal = packFinal;
	}
	public String getInstalled() {
		return installed;
	}
	public void setInstalled(String installed) {
		this.installed = installed;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public List<ShopThumbnailDetail> getThumbnails() {
		return thumbnails;
	}
	public void setThumbnails(List<ShopThumbnailDetail> thumbnails) {
		this.thumbnails = thumbnails;
	}
	/**
	 * Pairs the two inputs index by index; the URL list sets the count, so a shorter names list
	 * throws IndexOutOfBoundsException and extra names are ignored. URLs [u1,u2] with names
	 * [n1,n2] give details (u1,n1) and (u2,n2).
	 */
	public void setThumbnails(List<String> thumbnailUrls, List<String> thumbnailNames) {
		List<ShopThumbnailDetail> thumbnailList = new ArrayList<ShopThumbnailDetail>();
		for(int i=0; i < thumbnailUrls.size(); i++){
			ShopThumbnailDetail thumb = new ShopThumbnailDetail();
			thumb.setThumbnailUrl(thumbnailUrls.get(i));
			thumb.setThumbnailName(thumbnailNames.get(i));
			thumbnailList.add(thumb);
		}
		// Assigned only after the loop completes, so an exception while pairing leaves the
		// previous thumbnails in place.
		this.thumbnails = thumbnailList;
	}
	/**
	 * Same index pairing as the two-list setThumbnails; resultNames must be at least as long as
	 * resultUrls.
	 */
	public void setResults(List<String> resultUrls, List<String> resultNames) {
		List<ShopResultDetail> resultListList = new ArrayList<ShopResultDetail>();
		for(int i=0; i < resultUrls.size(); i++){
			ShopResultDetail result = new ShopResultDetail();
			result.setResultUrl(resultUrls.get(i));
			result.setResultName(resultNames.get(i));
			resultListList.add(result);
		}
		this.results = resultListList;
	}
	public List<ShopResultDetail> getResults() {
		return results;
	}
	public void setResults(List<ShopResultDetail> results) {
		this.results = results;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getCompatibility() {
		return compatibility;
	}
	public void setCompatibility(String compatibility) {
		this.compatibility = compatibility;
	}
}
