package com.quatanix.drumpaddj.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quatanix.drumpaddj.R;

import java.util.Random;

/**
 * Loads ads into a given container; nothing is loaded once ads are removed. A failed load leaves
 * the container as it is. The boolean of the banner loaders picks a small banner (true) or a
 * medium rectangle (false).
 */
public class AdHelper {

    /** AdMob network extras for a non-personalised request. */
    public static Bundle getNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private static AdRequest buildRequest(Activity activity) {
        // The app's rule: non-personalised unless the user agreed, where consent is asked for.
        if (ConsentInformation.getInstance(activity).getConsentStatus() != ConsentStatus.PERSONALIZED
                && ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedExtras()).build();
        }
        return new AdRequest.Builder().build();
    }

    /** An AdMob banner. */
    public static void loadBannerAd(LinearLayout container, Activity activity, boolean small) {
        if (Settings.isRemoveAds(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(small ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        container.addView(adView);
        adView.loadAd(buildRequest(activity));
    }

    /** A standard AdMob banner. */
    public static void loadAdView(LinearLayout container, Activity activity) {
        loadBannerAd(container, activity, true);
    }

    /** A banner on about one start in two. */
    public static void loadAdByChance(LinearLayout container, Activity activity, boolean small) {
        if (new Random().nextInt(2) == 0) {
            loadBannerAd(container, activity, small);
        }
    }

    /** An Audience Network banner. */
    public static void loadFacebookBannerAd(LinearLayout container, Activity activity, boolean small) {
        if (Settings.isRemoveAds(activity)) {
            return;
        }
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, activity.getString(R.string.facebook_banner_id),
                small ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        container.addView(adView);
        adView.loadAd();
    }

    /** An AdMob native ad, shown by its headline once loaded. */
    public static void loadNativeAd(final LinearLayout container, final Activity activity, boolean small) {
        if (Settings.isRemoveAds(activity)) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(buildRequest(activity));
    }
}
