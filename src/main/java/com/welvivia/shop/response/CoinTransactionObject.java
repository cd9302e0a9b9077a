/*
 * Plain data holder for one coin transaction: the item name, the location as latitude and
 * longitude text, the coin count, the purchase details and a date string, each read and written
 * through a matching getter and setter.
 */
package com.welvivia.shop.response;

public class CoinTransactionObject 
{
	private String itemName;
	/**
	 * Coordinates and the date are kept as raw strings; nothing here parses or checks their
	 * format.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Stays 0 until setNumCoins is called.
	 */
	private int numCoins;
	private CoinPurchaseInfoObject purchaseInfo;
	private String transactionDate;
	
	public CoinTransactionObject() {
		super();
	}
	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public int getNumCoins() {
		return numCoins;
	}
	public void setNumCoins(int numCoins) {
		this.numCoins = numCoins;
	}
	public CoinPurchaseInfoObject getPurchaseInfo() {
		return purchaseInfo;
	}
	public void setPurchaseInfo(CoinPurchaseInfoObject purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	
	
}
