/*
 * Stand-in for the store's in-app billing SkuDetails (Google Play billing helper), which is not
 * available here. The stand-in Inventory never hands one out.
 */
package com.welvivia.billing;

public class SkuDetails {
}
