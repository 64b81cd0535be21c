/*
 * Shows a splash screen for three seconds, with an animated logo and the app version. While it
 * shows, it copies remote-config values into Settings and starts loading a Facebook interstitial;
 * if that load fails, it falls back to an AdMob interstitial. When the timer ends, it opens the
 * main screen and, for non-subscribers, shows whichever interstitial has loaded, then finishes
 * itself. The interstitials and the activity instance are kept in static fields, so other code can
 * call showInterstitial and closeSplash after this screen is gone.
 */
package com.quatanix.drumpaddj.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.activity.vip.VipActivity;
import com.quatanix.drumpaddj.util.AdHelper;
import com.quatanix.drumpaddj.util.AppHelper;
import com.quatanix.drumpaddj.util.Settings;
import com.quatanix.drumpaddj.volume.RemoteConfigHolder;

public class SplashActivity extends AppCompatActivity {

    ImageView logoView;
    // Cancelled in onDestroy, so a splash left early starts nothing.
    private CountDownTimer splashTimer;
    /**
     * Set in onCreate and cleared in onDestroy; closeSplash uses it to finish the screen while it
     * is still open.
     */
    private static SplashActivity splash;
    /**
     * Static so that showInterstitial, a static method, can reach the ad after the splash has
     * finished. It is only created once the Facebook load fails.
     */
    public static InterstitialAd adMobInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        AppHelper.logEvent(this, "splash_screen");

        // Set before the timer starts the main screen, so it is already true when MainActivity is
        // created from here.
        MainActivity.openedFromSplash = true;

        //store the config values before the main screen starts
        applyVipConfig();

        // The remote-config values are copied into Settings before the timer starts, so they are
        // stored before the main screen opens.
        applyFbAdConfig();

        applyMoreGameConfig();

        // Only the Facebook ad is requested here; its onError callback is what starts the AdMob
        // request.
        loadFacebookInterstitial();

        // onFinish runs once after 3000 ms; the 1000 ms ticks do nothing.
        splashTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Subscribers go straight to the main screen, and no interstitial is shown.
                if (Settings.isSubscription(SplashActivity.this)) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                } else {
                    // the VIP screen branch is currently never taken
                    if (NotiAdsActivity.showAdOnStart || true) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        // The ad is shown only if one finished loading within the three seconds;
                        // otherwise showInterstitial does nothing.
                        showInterstitial();
                        NotiAdsActivity.showAdOnStart = false;

                    } else {
                        startActivity(new Intent(SplashActivity.this, VipActivity.class));
                    }
                }

                // The splash finishes itself after starting the next screen, so pressing back from
                // the main screen does not return here.
                finish();
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
            }

        }.start();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView versionText = findViewById(R.id.versionText);
            versionText.setText("Version " + version);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_animation_expand);
        logoView = findViewById(R.id.mediumIcon);
        logoView.startAnimation(animation);
    }

    private void applyFbAdConfig() {
        try {
            // The remote value is read as a long and cast to int; for example, 2 is saved as 2,
            // while a value beyond int range would wrap around when cast.
            int version = (int) RemoteConfigHolder.getInstance().getRemoteConfig().getLong("config_gg_fb");
            Settings.saveAdConfig(this, version);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyVipConfig() {
        try {
            // The fetched string is written to Settings; if reading or saving throws, the
            // exception is logged and nothing else happens.
            String vip = RemoteConfigHolder.getInstance().getRemoteConfig().getString("config_vip");
            if (!vip.equals("false")) {
                Settings.saveVipConfig(this, vip);

            } else {
                Settings.saveVipConfig(this, "false");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyMoreGameConfig() {
        try {
            // Same pattern as applyVipConfig, but for the config_moregame key.
            String moreGame = RemoteConfigHolder.getInstance().getRemoteConfig().getString("config_moregame");

            if (!moreGame.equals("false")) {
                Settings.setConfigMoreGame(this, moreGame);

            } else {
                Settings.setConfigMoreGame(this, "false");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdMobInterstitial() {
        try {
            adMobInterstitial = new InterstitialAd(this);
            // The ad unit ID comes from string resources; the listener only records an event when
            // the ad opens.
            adMobInterstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that covers
                    // the screen.
                    super.onAdOpened();
                    AppHelper.logEvent(SplashActivity.this, "show_inter_splash");
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.

                }
            });

            loadAdMobAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFacebookInterstitial() {
        try {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    try {
                        // A failed Facebook load starts the AdMob interstitial as a fallback, so
                        // showInterstitial may later find an AdMob ad ready.
                        loadAdMobInterstitial();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AppHelper.logEvent(SplashActivity.this, "show_inter_splash");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }
            });

            // The request is skipped for users who removed ads; then onError never fires, so no
            // AdMob ad is requested either.
            loadFacebookAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFacebookAd() {
        try {
            if (!Settings.isRemoveAds(this)) {
                facebookInterstitial.loadAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdMobAd() {
        try {
            if (!Settings.isRemoveAds(this)) {
                AdRequest adRequest;
                ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
                // Non-personalized extras are used unless consent is PERSONALIZED or the user is
                // known to be outside the EEA. For example, UNKNOWN consent in the EEA gives a
                // non-personalized request, while NON_PERSONALIZED consent outside the EEA gives a
                // plain one.
                if (consentStatus != ConsentStatus.PERSONALIZED && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    Bundle extras = AdHelper.getNonPersonalizedExtras();
                    adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                } else {
                    adRequest = new AdRequest.Builder().build();
                }

                adMobInterstitial.loadAd(adRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial() {
        try {
            // AdMob is checked first. It only exists after the Facebook load failed, so at most
            // one of the two is normally ready; if neither has loaded, nothing is shown.
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();

            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the splash screen if it is still open.
     */
    public static void closeSplash() {
        if (splash != null) {
            splash.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference makes a later closeSplash call do nothing.
        splash = null;
        splashTimer.cancel();
        logoView.clearAnimation();
        super.onDestroy();
    }

}
