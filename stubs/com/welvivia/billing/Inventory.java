/*
 * Stand-in for the store's in-app billing Inventory (Google Play billing helper), which is not
 * available here. It answers "unpaid": no SKU has details.
 */
package com.welvivia.billing;

public class Inventory {

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}
}
