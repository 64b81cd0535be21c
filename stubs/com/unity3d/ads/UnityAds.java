// Stand-in for Unity Ads' com.unity3d.ads.UnityAds (no registry serves Unity Ads).

package com.unity3d.ads;

import android.app.Activity;

/**
 * Unity Ads without an ad server: it initialises, but no ad is ever ready. isReady() answers
 * false and show() reports SHOW_ERROR to the listener given to initialize.
 */
public class UnityAds {

    /** How a shown ad ended. */
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /** Why Unity Ads could not do what was asked. */
    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static boolean initialized = false;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /** Starts Unity Ads for the game; a later call replaces the listener. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** No ad is ever ready without a server. */
    public static boolean isReady() {
        return false;
    }

    /**
     * There is no ad to show: the listener given to initialize hears SHOW_ERROR at once, and no ad
     * starts or finishes. Before initialize there is no listener to tell.
     */
    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad ready for placement " + placementId);
        }
    }
}
