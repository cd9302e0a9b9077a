/*
 * Holds the list of top trending entities; unlike the other responses here it does not extend
 * BaseResponse.
 */
package com.welvivia.shop.response;

import java.util.List;

public class TopTrendingResponse 
{
	private List<TopTrendingEntity> entities;

	public List<TopTrendingEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<TopTrendingEntity> entities) {
		this.entities = entities;
	}
	
}
