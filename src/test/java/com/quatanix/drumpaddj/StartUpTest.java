/*
 * Drives process start, the splash and the main screen's ad-consent dialog under Robolectric,
 * offline. Each test checks what ends up in the settings, the log and the ad views. The before
 * step clears the static interstitial fields, since the assertions read them directly and static
 * values can outlive a single test. firstStartChoosing opens the main screen with the consent
 * status still unknown and presses one button of the consent dialog. assertAdsLoaded and
 * formsShown then read the banner layouts, the interstitial field and the list of shown dialogs.
 */
package com.quatanix.drumpaddj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quatanix.drumpaddj.activity.MainActivity;
import com.quatanix.drumpaddj.activity.SplashActivity;
import com.quatanix.drumpaddj.activity.vip.VipActivity;
import com.quatanix.drumpaddj.util.AdHelper;
import com.quatanix.drumpaddj.util.Settings;
import com.quatanix.drumpaddj.volume.RemoteConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: process start, splash, consent and ads, each as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Before
    public void forgetAdsOfEarlierTests() {
        SplashActivity.adMobInterstitial = null;
        MainActivity.facebookInterstitialAd = null;
        MainActivity.interstitialAd = null;
    }

    @Test
    public void applicationPicksOneTopicAndKeepsTheRemoteConfigDefaultsAfterTheFailedFetch() {
        EnableMultiDex app = (EnableMultiDex) Run.app();
        // The regex accepts "all" alone or with one trailing digit, so the check holds whichever
        // topic the application picked.
        assertTrue(app.topic, app.topic.matches("all[0-9]?"));
        // Idling runs the pending fetch callbacks, so the values read below are the ones left
        // after the failed fetch.
        Run.idle();
        FirebaseRemoteConfig config = RemoteConfigHolder.getInstance().getRemoteConfig();
        assertSame(FirebaseRemoteConfig.getInstance(), config);
        assertEquals("false", config.getString("config_vip"));
        assertEquals(1L, config.getLong("config_gg_fb"));
        assertEquals("false", config.getString("config_moregame"));
    }

    @Test
    public void splashStoresTheConfigValuesLogsItsEventAndAsksForAnInterstitial() {
        // Non-default values are stored first, so the asserts show that the splash overwrote them
        // with the remote defaults.
        Settings.saveVipConfig(Run.app(), "{}");
        Settings.setConfigMoreGame(Run.app(), "[]");
        SplashActivity splash = Run.start(SplashActivity.class, launcher());
        assertEquals("false", Settings.getVipConfig(splash));
        assertEquals("false", Settings.getConfigMoreGame(splash));
        // Read straight from the settings file because Settings has no getter for config_gg_fb; -1
        // would mean the splash never saved it.
        assertEquals(1, splash.getSharedPreferences("settings", 0).getInt("config_gg_fb", -1));
        // logEvent writes to Log.i with tag AppHelper and the prefix "event: ", which ShadowLog
        // records.
        assertTrue(logged("AppHelper", "event: splash_screen"));
        // offline the Facebook interstitial fails and AdMob is asked as the fallback
        assertNotNull(SplashActivity.adMobInterstitial);
        Run.advance(3000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeItsThreeSecondsStartsNothing() {
        // Built by hand rather than with Run.start, so the controller can take the splash through
        // pause, stop and destroy before its 3 s delay runs out.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        SplashActivity splash = controller.get();
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // If the delayed hand-off survived destroy, the main screen would show up as started here.
        Run.advance(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void vipUserGetsNoInterstitialAndVipScreenClosesTheSplash() {
        // what every VIP purchase stores
        Settings.setSubscription(Run.app(), true);
        Settings.setRemoveAds(Run.app(), true);
        SplashActivity splash = Run.start(SplashActivity.class, launcher());
        Run.advance(1000);
        // In the offline non-VIP case this field is already set right after start; for a VIP it
        // must still be null a second later.
        assertNull(SplashActivity.adMobInterstitial);

        // The VIP screen is started on its own; closing it must finish the splash still open
        // behind it, and the VIP screen starts the main screen itself.
        VipActivity vip = Run.start(VipActivity.class, null);
        vip.findViewById(R.id.close).performClick();
        Run.idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalisedChoiceIsStoredLoadsAdsAndSkipsTheFormNextStart() {
        MainActivity main = firstStartChoosing(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertAdsLoaded(main, true);

        // Clearing the static ad fields makes the second check see only the ads the new main
        // screen loads.
        forgetAdsOfEarlierTests();
        MainActivity next = Run.start(MainActivity.class, null);
        // formsShown counts every consent dialog shown so far in the test, so a count still at 1
        // means the second start showed none.
        assertEquals(1, formsShown());
        assertAdsLoaded(next, true);
    }

    @Test
    public void nonPersonalisedChoiceIsStoredAndLoadsAds() {
        MainActivity main = firstStartChoosing(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
        assertAdsLoaded(main, true);
        // Non-personalised requests carry npa=1 in their extras, the AdMob flag for that choice.
        assertEquals("1", AdHelper.getNonPersonalizedExtras().getString("npa"));
    }

    @Test
    public void adFreeChoiceGoesToThePurchaseThatBillingRefuses() {
        MainActivity main = firstStartChoosing(DialogInterface.BUTTON_NEUTRAL);
        // The neutral button leads to the purchase flow, which reports that billing failed. No
        // consent status is stored, and no ad is loaded.
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(main).getConsentStatus());
        assertAdsLoaded(main, false);
    }

    @Test
    public void nothingIsLoadedWhenAdsAreRemoved() {
        Settings.setRemoveAds(Run.app(), true);
        MainActivity main = Run.main();
        // Time passes first, so any ad load delayed from the start would have added a view by now.
        Run.advance(6000);
        assertAdsLoaded(main, false);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_banner_exit)).getChildCount());
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_banner_main)).getChildCount());
        LinearLayout box = new LinearLayout(main);
        AdHelper.loadFacebookBannerAd(box, main, true);
        AdHelper.loadNativeAd(box, main, true);
        // loadAdByChance is called ten times so that a pick made by chance cannot pass by luck;
        // with ads removed, no call may add a view.
        for (int i = 0; i < 10; i++) {
            AdHelper.loadAdByChance(box, main, true);
        }
        assertEquals(0, box.getChildCount());
    }

    /** A first start: the consent status is unknown, the form opens and the user picks one button. */
    private static MainActivity firstStartChoosing(int button) {
        // With the tutorial marked as seen and no consent stored yet, the consent dialog is the
        // one thing the main screen opens.
        Settings.setOpenFirst(Run.app(), false);
        MainActivity main = Run.start(MainActivity.class, null);
        assertEquals(1, formsShown());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // getButton takes one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or
        // BUTTON_NEUTRAL, so the caller picks the choice.
        form.getButton(button).performClick();
        Run.idle();
        return main;
    }

    /** Banners in the drawer header and the main layout, and the interstitial chain started. */
    private static void assertAdsLoaded(MainActivity main, boolean loaded) {
        // The drawer header has its own layout_ad_view, so it is looked up inside the header;
        // main.findViewById finds the other one, and assertNotSame proves they are different
        // views.
        LinearLayout header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.layout_ad_view);
        LinearLayout bottom = main.findViewById(R.id.layout_ad_view);
        assertNotSame(header, bottom);
        assertEquals(loaded ? 1 : 0, header.getChildCount());
        assertEquals(loaded ? 1 : 0, bottom.getChildCount());
        // The interstitial request comes later than the banners, so a second passes before
        // MainActivity.interstitialAd is checked.
        Run.advance(1000);
        assertEquals(loaded, MainActivity.interstitialAd != null);
    }

    private static int formsShown() {
        int forms = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only alert dialogs titled "Ads and your data" count; String.valueOf turns a null
            // title into "null" instead of failing.
            if (dialog instanceof AlertDialog && "Ads and your data".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                forms++;
            }
        }
        return forms;
    }

    private static Intent launcher() {
        return Run.app().getPackageManager().getLaunchIntentForPackage(Run.app().getPackageName());
    }

    private static boolean logged(String tag, String message) {
        // Scans every line ShadowLog recorded for the tag and needs an exact match of the whole
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
