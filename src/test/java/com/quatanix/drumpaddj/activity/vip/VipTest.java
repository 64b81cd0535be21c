/*
 * Robolectric tests of the VIP screen, reached from the icon, the text link and the drawer of the
 * main screen, or started directly. They check its page list and auto-advance timing, how a stored
 * promotion config with an enable flag and a date range changes the price, the label and the
 * pages, and the offline and online outcomes of buying. In this test build, the billing client
 * posts an error callback for every purchase and subscription. The tests also cover a purchase
 * reported straight to the activity and paying for a month of VIP with gems. Static fields are
 * reset before each test, and most actions are followed by Run.idle or Run.advance so posted
 * callbacks and timers run.
 */
package com.quatanix.drumpaddj.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.activity.MainActivity;
import com.quatanix.drumpaddj.adapter.PageAdapter;
import com.quatanix.drumpaddj.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Issue 10: the VIP screen, its promotion, purchases and the gems subscription. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void freshProcess() {
        // Robolectric keeps static fields between tests; each test stands for a fresh app process.
        VipActivity.isPromoActive = false;
        VipActivity.isPromoUpcoming = false;
        VipBannerFragment.bannerVisible = false;
    }

    /**
     * Formats the string resource with the app context, the same way the screen builds its labels.
     */
    private static String text(int id, Object... args) {
        return Run.app().getString(id, args);
    }

    /**
     * Clicks the entry view on the main screen, takes the VipActivity it started and requires the
     * boolean extra id to be true.
     */
    private static VipActivity openFrom(MainActivity main, int entryId) {
        main.findViewById(entryId).performClick();
        VipActivity vip = Run.follow(main, VipActivity.class);
        assertTrue(vip.getIntent().getBooleanExtra("id", false));
        return vip;
    }

    /**
     * Starts the screen directly with the same id extra that the main-screen entries pass.
     */
    private static VipActivity openDirect() {
        return Run.start(VipActivity.class, new Intent(Run.app(), VipActivity.class).putExtra("id", true));
    }

    private static PageAdapter pages(VipActivity vip) {
        return (PageAdapter) ((ViewPager) vip.findViewById(R.id.pager)).getAdapter();
    }

    /**
     * Stores a JSON config with a fixed $2.49 price and a 50 percent discount. LocalDate prints in
     * ISO form, year-month-day.
     */
    private static void promo(String enable, LocalDate from, LocalDate to) {
        Settings.saveVipConfig(Run.app(), "{\"enable\":\"" + enable + "\",\"datefrom\":\"" + from + "\",\"dateto\":\"" + to
                + "\",\"price\":\"$2.49\",\"percent\":\"50\"}");
    }

    /**
     * Sets the active network to a wifi network that is available and either connected or
     * disconnected.
     */
    private static void online(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) Run.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static void click(VipActivity vip, int id) {
        vip.findViewById(id).performClick();
        // The billing client answers through the main looper, so the toast exists only after the
        // queue has run.
        Run.idle();
    }

    /** Job 1: the VIP icon opens the plans; close after 1.5 s, Back only then; banner page after 3 s. */
    @Test
    public void vipIconOpensPlansWithBannerAndLateClose() {
        VipActivity vip = openFrom(Run.main(), R.id.iv_vip);

        PageAdapter adapter = pages(vip);
        // Without a promotion, the six pages come in this order, with the banner second.
        Class<?>[] expected = {VipFeaturesFragment.class, VipBannerFragment.class, VipPlanOneFragment.class,
                VipPlanTwoFragment.class, VipPlanThreeFragment.class, VipPlanFourFragment.class};
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItem(i).getClass());
        }
        Fragment planOne = adapter.getItem(2);
        assertEquals(text(R.string.plan_a_title),
                ((TextView) planOne.getView().findViewById(R.id.tv_about_header)).getText().toString());

        View close = vip.findViewById(R.id.close);
        ViewPager pager = vip.findViewById(R.id.pager);
        // The close button starts invisible and Back is ignored at first.
        assertEquals(View.INVISIBLE, close.getVisibility());
        vip.onBackPressed();
        assertFalse(vip.isFinishing());

        // At 1.5 s close appears while the pager is still on page 0; at 3 s it moves to page 1,
        // the banner.
        Run.advance(1500);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(0, pager.getCurrentItem());
        Run.advance(1500);
        assertEquals(1, pager.getCurrentItem());

        vip.onBackPressed();
        assertTrue(vip.isFinishing());
        // Closing starts no other activity.
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    /** Job 2: an active promotion (from the text link) shows its price, the label and the promo page first. */
    @Test
    public void activePromoShowsPromoPriceAndPage() {
        // A range from yesterday to tomorrow makes the promotion active today.
        promo("true", LocalDate.now().minusDays(1), LocalDate.now().plusDays(1));
        VipActivity vip = openFrom(Run.main(), R.id.tv_vip);

        assertEquals(text(R.string.vip_cta_button, "$2.49"), ((TextView) vip.findViewById(R.id.purchase)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.discount_label).getVisibility());
        PageAdapter adapter = pages(vip);
        // The promo page is inserted first, so there are 7 pages instead of 6.
        assertEquals(7, adapter.getCount());
        View promoPage = adapter.getItem(0).getView();
        assertEquals(text(R.string.discount_percent_two, "50"),
                ((TextView) promoPage.findViewById(R.id.tv_about_description)).getText().toString());
        // No countdown is shown while the promotion is running.
        assertEquals(View.GONE, promoPage.findViewById(R.id.tv_countdown).getVisibility());

        Run.advance(3000);
        // With the extra page in front, the 3 s jump lands on item 2 instead of 1.
        assertEquals(2, ((ViewPager) vip.findViewById(R.id.pager)).getCurrentItem());
    }

    /** Job 2 rules: promo date range edges, disabled and absent config; an upcoming promo counts down. */
    @Test
    public void promoFollowsDateRangeAndCountsDown() {
        LocalDate today = LocalDate.now();
        String regular = text(R.string.vip_cta_button, text(R.string.price));
        String promoPrice = text(R.string.vip_cta_button, "$2.49");

        // A range starting today already counts as active, so the start date is inclusive.
        promo("true", today, today.plusDays(3));
        VipActivity startsToday = openDirect();
        assertEquals(promoPrice, ((TextView) startsToday.findViewById(R.id.purchase)).getText().toString());

        // A range that ended yesterday gives the regular price, no label and the usual 6 pages.
        promo("true", today.minusDays(5), today.minusDays(1));
        VipActivity ended = openDirect();
        assertEquals(regular, ((TextView) ended.findViewById(R.id.purchase)).getText().toString());
        assertEquals(View.GONE, ended.findViewById(R.id.discount_label).getVisibility());
        assertEquals(6, pages(ended).getCount());

        promo("false", today.minusDays(1), today.plusDays(1));
        VipActivity disabled = openDirect();
        assertEquals(regular, ((TextView) disabled.findViewById(R.id.purchase)).getText().toString());
        assertEquals(VipFeaturesFragment.class, pages(disabled).getItem(0).getClass());

        // A config that is not a JSON object is handled like no promotion.
        Settings.saveVipConfig(Run.app(), "false");
        VipActivity none = openDirect();
        assertEquals(regular, ((TextView) none.findViewById(R.id.purchase)).getText().toString());
        assertEquals(6, pages(none).getCount());

        // A promotion starting tomorrow keeps the regular price and hides the label, but still
        // puts the promo page first with a countdown.
        promo("true", today.plusDays(1), today.plusDays(3));
        VipActivity upcoming = openDirect();
        assertEquals(regular, ((TextView) upcoming.findViewById(R.id.purchase)).getText().toString());
        assertEquals(View.GONE, upcoming.findViewById(R.id.discount_label).getVisibility());
        View promoPage = pages(upcoming).getItem(0).getView();
        assertEquals(text(R.string.promo_title_one),
                ((TextView) promoPage.findViewById(R.id.tv_about_header)).getText().toString());
        TextView countdown = promoPage.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        String first = countdown.getText().toString();
        // Hours run from 00 to 24, followed by minutes and seconds.
        assertTrue(first, first.matches("([01]\\d|2[0-4]):[0-5]\\d:[0-5]\\d"));
        Run.advance(1000);
        // The fixed-width format makes string order match time order; for example, 23:59:59
        // becomes 23:59:58, which sorts lower.
        assertTrue(countdown.getText().toString().compareTo(first) < 0);
    }

    /** Job 3: the drawer item; offline no banner and no-internet toasts; online the billing error, nothing unlocked. */
    @Test
    public void buyingWithoutPaymentUnlocksNothing() {
        MainActivity main = Run.main();
        online(false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_vip, 0);
        VipActivity vip = Run.follow(main, VipActivity.class);
        assertTrue(vip.getIntent().getBooleanExtra("id", false));

        // Offline the banner page is left out, so there are 5 pages instead of 6.
        assertEquals(5, pages(vip).getCount());
        assertEquals(text(R.string.vip_subscribe_button, text(R.string.subscription_price)),
                ((TextView) vip.findViewById(R.id.subscribe_now)).getText().toString());
        click(vip, R.id.purchase);
        assertEquals(text(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Clearing the toast ensures the next check sees the subscribe button's own toast.
        ShadowToast.reset();
        click(vip, R.id.subscribe_now);
        assertEquals(text(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        online(true);
        for (int button : new int[] {R.id.purchase, R.id.subscribe_now}) {
            ShadowToast.reset();
            click(vip, button);
            // Online, each button reaches the billing client. Its posted error callback leads to
            // this fixed toast.
            assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(Settings.isSubscription(vip));
        assertFalse(Settings.isRemoveAds(vip));
        assertFalse(vip.isFinishing());
    }

    /** Job 3: a purchase the billing client reports as made (here by the test) makes the user VIP. */
    @Test
    public void reportedPurchaseUnlocksVip() {
        VipActivity vip = openDirect();
        // Calls a directly with the item_one product id and null details. The test then expects
        // both VIP flags set, the screen finishing and the main screen started.
        vip.a(vip.getString(R.string.item_one), null);

        assertTrue(Settings.isSubscription(vip));
        assertTrue(Settings.isRemoveAds(vip));
        assertTrue(vip.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4 rule: with fewer gems than gems_price the gems box only toasts no_gems. */
    @Test
    public void tooFewGemsBuyNothing() {
        // One gem short of the price.
        Settings.setGems(Run.app(), Integer.parseInt(text(R.string.gems_price)) - 1);
        VipActivity vip = openDirect();
        click(vip, R.id.gems_layout);

        assertEquals(text(R.string.no_gems), ShadowToast.getTextOfLatestToast());
        // Without enough gems no confirmation dialog is shown and the gem count is unchanged.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Integer.parseInt(text(R.string.gems_price)) - 1, Settings.getGems(vip));
        assertFalse(Settings.isSubscription(vip));
    }

    /** Job 4: gems buy a month of VIP; the main screen shows it and loads no interstitial any more. */
    @Test
    public void gemsBuyMonthOfVipSeenOnMainScreen() {
        MainActivity main = Run.main();
        int price = Integer.parseInt(text(R.string.gems_price));
        // Exactly the price, so the purchase leaves 0 gems.
        Settings.setGems(main, price);
        VipActivity vip = openFrom(main, R.id.iv_vip);

        click(vip, R.id.gems_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirming yes label sits on the dialog's negative button.
        assertEquals(text(R.string.yes), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Run.idle();

        assertTrue(Settings.isSubscription(vip));
        assertTrue(Settings.isRemoveAds(vip));
        assertEquals(0, Settings.getGems(vip));
        // A monthly subscription time above 0 is stored under sub_monthly in the settings
        // preferences.
        assertTrue(vip.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("sub_monthly", 0) > 0);
        assertEquals(text(R.string.gem_subs_success), ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
        // Unlike the billing purchase, paying with gems starts no main screen; the screen just
        // finishes.
        assertNull(shadowOf(vip).getNextStartedActivity());

        // Pausing and resuming the main screen makes it show the new VIP state on its icon.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ImageView vipIcon = main.findViewById(R.id.iv_vip);
        assertEquals(R.drawable.ic_vip_on, shadowOf(vipIcon.getDrawable()).getCreatedFromResId());
        // The interstitial chain (Facebook fails offline, then AdMob) no longer loads an ad.
        Run.advance(1000);
        assertFalse(MainActivity.interstitialAd.isLoading());
    }
}
