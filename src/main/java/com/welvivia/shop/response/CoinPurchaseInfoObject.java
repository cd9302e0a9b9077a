package com.welvivia.shop.response;

import com.welvivia.billing.Purchase;

/**
 * The store purchase behind a coin transaction.
 */
public class CoinPurchaseInfoObject
{
	private String sku;

	public CoinPurchaseInfoObject(Purchase purchase) {
		// Only the sku is kept. A null purchase throws NullPointerException here.
		this.sku = purchase.getSku();
	}
}
