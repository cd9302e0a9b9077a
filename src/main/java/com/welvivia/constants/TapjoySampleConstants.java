package com.welvivia.constants;

/***
 * This is a class with Constants used in the Tapjoy sample project.
 *
 */
public class TapjoySampleConstants
{
    //****** CONSTANTS USED FOR SAMPLE CODE
    public static final String TAPJOY_SAMPLE_PREFS = "tapjoySamplePrefs";
    public static final String TAPJOY_PREFS_KEY = "tapjoyPrefsKey";
    
    /**
     * Each of these key strings is spelled exactly like its constant name. Renaming a constant
     * leaves the stored key unchanged; only editing the literal changes it.
     */
    public static final String APP_ID = "APP_ID";
    public static final String SECRET_KEY = "SECRET_KEY";
    public static final String CURRENCY_IDS = "CURRENCY_IDS";
    public static final String ACTIVE_CURRENCY_ID = "ACTIVE_CURRENCY_ID";
    public static final String MANAGED = "MANAGED";
    
    public static final String APP_ID_NONMANAGED =  "YOUR_TAPJOY_APP_ID";   // Must Be Replaced
    public static final String SECRET_KEY_NONMANAGED = "YOUR_TAPJOY_SECRET_KEY";  // Must Be Replaced
    public static final String CURRENCY_ID_NONMANAGED = "YOUR_TAPJOY_CURRENCY_ID";   // Must Be Replaced OPTIONAL
 

    
   

	
}
