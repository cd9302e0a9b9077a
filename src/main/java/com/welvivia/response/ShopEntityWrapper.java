/*
 * Serializable holder for a list of shop entities, stored and returned by reference without
 * copying.
 */
package com.welvivia.response;

import java.io.Serializable;
import java.util.List;

public class ShopEntityWrapper implements Serializable{
	private static final long serialVersionUID = 7853553756253882199L;
	private List<ShopEntity> entities;

	public List<ShopEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<ShopEntity> entities) {
		this.entities = entities;
	}
}
