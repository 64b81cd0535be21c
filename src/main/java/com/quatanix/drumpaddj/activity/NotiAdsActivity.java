package com.quatanix.drumpaddj.activity;

import android.app.Activity;

/**
 * Screen a promo notification opens; it asks the next splash to show its interstitial.
 */
public class NotiAdsActivity extends Activity {
    /** Read and cleared by SplashActivity once its interstitial was shown. */
    public static boolean showAdOnStart;
}
