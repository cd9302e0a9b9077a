/*
 * Stand-in for the store's in-app billing Purchase (Google Play billing helper), which is not
 * available here. The app never receives one: the stand-in store answers "unpaid".
 */
package com.welvivia.billing;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
