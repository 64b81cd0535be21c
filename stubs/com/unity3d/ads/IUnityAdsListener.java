// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsListener (no registry serves Unity Ads).

package com.unity3d.ads;

/**
 * Told about ads becoming ready, starting, finishing and failing.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
