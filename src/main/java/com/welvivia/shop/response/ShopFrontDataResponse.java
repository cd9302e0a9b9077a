/*
 * Serializable response for a shop front: a list of trending images plus six strings of pack IDs,
 * one per category (starter, presets, frames, overlay, camera, artistic), each exposed by a getter
 * and setter with no checks.
 */
package com.welvivia.shop.response;

import com.welvivia.response.BaseResponse;
import com.welvivia.response.ImageDetail;

import java.io.Serializable;
import java.util.List;

public class ShopFrontDataResponse extends BaseResponse implements Serializable
{

	/**
	 * Keep this value unchanged while stored instances must stay readable; changing it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3197194216691318595L;
	
	/**
	 * Unlike the other fields this one has package access, so classes in the same package can read
	 * it directly.
	 */
	List<ImageDetail> trendingImageList;
	/**
	 * Each pack-ID field is one unparsed string; this class does no splitting or validation.
	 */
	private String starterPackIds;
	private String presetsPackIds;
	private String framesPackIds;
	private String overlayPackIds;
	private String cameraPackIds;
	private String artisticPackIds;
	
	public List<ImageDetail> getTrendingImageList() {
		return trendingImageList;
	}

	public void setTrendingImageList(List<ImageDetail> trendingImageList) {
		this.trendingImageList = trendingImageList;
	}

	public String getStarterPackIds() {
		return starterPackIds;
	}

	public void setStarterPackIds(String starterPackIds) {
		this.starterPackIds = starterPackIds;
	}

	public String getPresetsPackIds() {
		return presetsPackIds;
	}

	public void setPresetsPackIds(String presetsPackIds) {
		this.presetsPackIds = presetsPackIds;
	}

	public String getFramesPackIds() {
		return framesPackIds;
	}

	public void setFramesPackIds(String framesPackIds) {
		this.framesPackIds = framesPackIds;
	}

	public String getOverlayPackIds() {
		return overlayPackIds;
	}

	public void setOverlayPackIds(String overlayPackIds) {
		this.overlayPackIds = overlayPackIds;
	}

	public String getCameraPackIds() {
		return cameraPackIds;
	}

	public void setCameraPackIds(String cameraPackIds) {
		this.cameraPackIds = cameraPackIds;
	}

	public String getArtisticPackIds() {
		return artisticPackIds;
	}

	public void setArtisticPackIds(String artisticPackIds) {
		this.artisticPackIds = artisticPackIds;
	}

}
