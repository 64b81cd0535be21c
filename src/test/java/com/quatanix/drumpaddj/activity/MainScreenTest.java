/*
 * Drives the main screen under Robolectric and checks the daily gems bonus, the floating gift
 * button, the rewarded-video gems row, the rating stars, the navigation drawer, the update check
 * and the more-games strip. Each test starts the activity through Run.main() or builds it by hand,
 * then steps the looper clock with Run.advance and Run.idle, since posted work and timers run only
 * when that clock moves. Dialogs are read back through ShadowDialog, started activities through
 * the activity shadow and toasts through ShadowToast. The update tests call serve() before the
 * activity starts, so the check finds a local HTTP server on localhost:8080 and runs to the end on
 * the test thread.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.util.Settings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 5, jobs 1-6: gems, rating card, drawer, update check and more-games strip. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Store links are this prefix plus a package name; the tests compare whole data strings, so it
     * must match the intent exactly.
     */
    private static final String STORE = "market://details?id=";
    /**
     * Kept in a field so that stopServer, which runs after every test, can free port 8080 for the
     * next test.
     */
    private HttpServer server;

    /**
     * Runs even when a test fails, so a failed update test never leaves the port bound; stop(0)
     * closes at once without waiting on open exchanges.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void dailyBonusGivesThreeGemsOnceADay() {
        MainActivity main = Run.main();
        // getShownDialogs keeps dialogs that have already closed, so this count grows across the
        // test: one dialog per day the bonus was given.
        assertEquals(1, gemsDialogs().size());
        Dialog dialog = gemsDialogs().get(0);
        assertEquals("You got 3 free gems!", text(dialog.findViewById(R.id.tv_gems_title)));
        // The header shows 3 before the claim button is pressed, so the gems are credited when the
        // dialog opens and the button only closes it.
        assertEquals("3", text(header(main).findViewById(R.id.tv_gems)));
        dialog.findViewById(R.id.btn_claim).performClick();
        assertFalse(dialog.isShowing());

        // A second start on the same day adds no gems and no new dialog: the total stays 3 and the
        // count stays 1.
        Run.main();
        assertEquals(3, Settings.getGems(main));
        assertEquals(1, gemsDialogs().size());

        // Moving the stored open date into the past makes the next start count as a new day: 3 + 3
        // = 6 gems and a second dialog.
        Settings.setDateOpenApp(main, "2000-01-01");
        assertEquals("6", text(header(Run.main()).findViewById(R.id.tv_gems)));
        assertEquals(2, gemsDialogs().size());
    }

    @Test
    public void giftButtonComesForSevenSecondsEveryFiveMinutesDragsItsPanelAndNeedsANetwork() {
        MainActivity main = Run.main();
        View gift = main.findViewById(R.id.ib_gift);
        View panel = main.findViewById(R.id.layout_floating);
        assertEquals(View.VISIBLE, gift.getVisibility());
        View screen = (View) panel.getParent();
        // The panel starts in the upper-left quarter of its parent.
        assertTrue(panel.getX() < screen.getWidth() / 2 && panel.getY() < screen.getHeight() / 2);
        float x = panel.getX();
        // Down at x 10 and move to x 110 is a 100 px drag, so the panel is expected at its old x
        // plus 100 minus half its width, within 1 px.
        gift.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        gift.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 10));
        Run.advance(100);
        assertEquals(x + 100 - panel.getWidth() / 2, panel.getX(), 1);

        // After 100 + 7000 ms the button has gone; 295000 ms more brings the clock to 302100 ms,
        // past the five-minute mark, where it shows again.
        Run.advance(7000);
        assertEquals(View.GONE, gift.getVisibility());
        Run.advance(295000);
        assertEquals(View.VISIBLE, gift.getVisibility());

        // A null active network is how the connectivity shadow reports no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        gift.performClick();
        acceptFreeGems();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gift.getVisibility());
    }

    @Test
    public void drawerGemsRowWaitsForAVideoAndGivesUpAfterFifteenSeconds() {
        MainActivity main = Run.main();
        header(main).findViewById(R.id.layout_gems).performClick();
        acceptFreeGems();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The waiting dialog is read through the framework AlertDialog shadow, which gives the
        // title it was shown with.
        assertEquals("Loading video", String.valueOf(shadowOf((android.app.AlertDialog) waiting).getTitle()));
        assertTrue(waiting.isShowing());
        // With no ad loaded, 15 s of clock time dismisses the wait and shows the toast.
        Run.advance(15000);
        assertFalse(waiting.isShowing());
        assertEquals("No video is available right now, please try again later", ShadowToast.getTextOfLatestToast());

        // a reward, as the ad SDK reports it to the listener it was given, adds 3 gems the same
        // way as the daily bonus
        final RewardedVideoAdListener[] given = new RewardedVideoAdListener[1];
        // A dynamic proxy stands in for the ad object; it keeps the listener the screen registers
        // and returns false from boolean methods, because a proxy that returns null for a
        // primitive return type throws NullPointerException, while void and object methods take
        // null.
        ReflectionHelpers.setField(main, "rewardedVideoAd", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardedVideoAd.class}, (ad, method, args) -> {
                    if (method.getName().equals("setRewardedVideoAdListener")) {
                        given[0] = (RewardedVideoAdListener) args[0];
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        header(main).findViewById(R.id.layout_gems).performClick();
        acceptFreeGems();
        int gems = Settings.getGems(main);
        // The reward item is null here; the test expects 3 gems whatever the item holds.
        given[0].onRewarded(null);
        assertEquals(gems + 3, Settings.getGems(main));
        assertEquals(String.valueOf(gems + 3), text(header(main).findViewById(R.id.tv_gems)));
    }

    @Test
    public void ratingStarsStoreTheRatingOpenFeedbackOrTheStoreAndFourHidesTheCard() {
        MainActivity main = Run.main();
        main.findViewById(R.id.iv_star_3).performClick();
        assertEquals(3, Settings.getAppRate(main));
        int[] stars = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
        // Star 1 is always filled after a tap on star 3, so its drawable resource is the
        // reference: stars 2 and 3 (i 1 and 2) must match it, stars 4 and 5 must not.
        int filled = shadowOf(((ImageView) main.findViewById(stars[0])).getDrawable()).getCreatedFromResId();
        for (int i = 1; i < 5; i++) {
            int star = shadowOf(((ImageView) main.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
            assertEquals("star " + (i + 1), i < 3, star == filled);
        }
        // peek leaves the queue as it is, so nothing started is consumed before the 1000 ms delay
        // is checked.
        assertNull(shadowOf(main).peekNextStartedActivity());
        Run.advance(1000);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@example.com", feedback.getDataString());
        // A fresh activity reads the stored rating, so this shows what the next start does with
        // rating 3.
        assertEquals(View.VISIBLE, Run.main().findViewById(R.id.card_rate).getVisibility());

        main.findViewById(R.id.iv_star_4).performClick();
        Run.advance(1000);
        assertEquals(STORE + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, Run.main().findViewById(R.id.card_rate).getVisibility());
    }

    @Test
    public void drawerOpensClosesAndItsItemsLeadWhereTheySay() {
        // Both settings are written before the activity is built so its start reads them.
        Settings.setOpenFirst(Run.app(), false);
        ConsentInformation.getInstance(Run.app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        // Selected right after create, before start, so billing has not connected and the screen
        // answers with the not-ready toast.
        select(main, R.id.nav_remove_ads);
        assertEquals("Billing is not ready yet, please try again later", ShadowToast.getTextOfLatestToast());
        // visible() attaches the window so the drawer can measure and lay out before it is opened.
        controller.start().resume().visible();
        Run.idle();

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.iv_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        header(main).findViewById(R.id.ib_close_drawer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.findViewById(R.id.iv_menu).performClick();
        settle(drawer);
        select(main, R.id.nav_share);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text ends with the store details
        // link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        select(main, R.id.nav_privacy);
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.nav_more_apps);
        assertEquals("market://search?q=pub:Quatanix", shadowOf(main).getNextStartedActivity().getDataString());
        select(main, R.id.nav_remove_ads);
        // Billing runs through its start by now, so the same item gives the processing failure
        // toast instead.
        Run.idle();
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpCheckOffersTheStoreWhenANewerVersionIsOut() throws Exception {
        // Served before the activity starts, so the start-up check reads 99.0, newer than the
        // installed version, and offers the update.
        serve(200, "99.0");
        MainActivity main = Run.main();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 99.0 is out. Update now?", text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle();
        assertEquals(STORE + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void manualCheckSaysUpToDateOrFailedWhereTheStartUpCheckIsSilent() throws Exception {
        // First the installed versionName, which counts as up to date, then a 404 with an empty
        // body, which counts as a failed check.
        serve(200, Run.app().getPackageManager().getPackageInfo(Run.app().getPackageName(), 0).versionName);
        select(Run.main(), R.id.nav_update);
        serve(404, "");
        select(Run.main(), R.id.nav_update);
        List<String> messages = new ArrayList<>();
        // Only framework-styled AlertDialogs with a non-empty message are kept; if either start-up
        // check had spoken, the list would hold more than these two messages.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && message != null && message.length() > 0) {
                messages.add(message.getText().toString());
            }
        }
        assertEquals(Arrays.asList("You have the latest version", "Could not check for updates"), messages);
    }

    @Test
    public void moreGamesStripShowsOneCardPerGame() {
        // Two entries, one live and one not, are stored before start so the strip is built from
        // them.
        Settings.setConfigMoreGame(Run.app(), "[" + game("Live Game", "com.example.live", "Install now", true) + ","
                + game("Soon Game", "com.example.soon", "Coming soon", false) + "]");
        MainActivity main = Run.main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_more_games).getVisibility());
        // With games to show, no banner view is added to the banner holder.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_banner_main)).getChildCount());
        RecyclerView strip = main.findViewById(R.id.recycler_more_games);
        assertEquals(2, strip.getChildCount());
        View live = strip.getChildAt(0);
        assertEquals("Live Game", text(live.findViewById(R.id.title_view)));
        assertEquals("Install now", text(live.findViewById(R.id.subtitle_view)));
        // The placeholder resource stays on the card while its image address is not loaded.
        assertEquals(R.drawable.placeholder_image,
                shadowOf(((ImageView) live.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId());

        live.performClick();
        assertEquals(STORE + "com.example.live", shadowOf(main).getNextStartedActivity().getDataString());
        // A card that is not live shows its state text as a toast and starts nothing.
        strip.getChildAt(1).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.tv_more_apps).performClick();
        assertEquals("market://search?q=pub:Quatanix", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreGamesFalseHidesTheStripAndLoadsABanner() {
        MainActivity main = Run.main();
        assertEquals(View.GONE, main.findViewById(R.id.layout_more_games).getVisibility());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.layout_banner_main)).getChildCount());
    }

    /** Serves the version file on the update_check_url address; the check runs on the calling thread. */
    private void serve(final int status, final String body) throws Exception {
        // Makes AsyncTasks run on the calling thread, so the check has finished before the call
        // that starts it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A test may serve twice, so the earlier server is stopped first to free the port.
        stopServer();
        // A port just released can stay busy for a while: binding is tried up to 101 times, 100 ms
        // apart (about 10 s), and the last BindException is thrown.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
            } catch (BindException busy) {
                if (tries == 100) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/version.txt", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // A length of -1 tells HttpServer that no body follows, as for the 404 with an empty
            // body; 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Ends the drawer's slide: Robolectric draws no frames, and a frame is where the slide moves on. */
    private static void settle(DrawerLayout drawer) {
        // 1000 ms passes the slide's duration, computeScroll moves the drawer to its end position,
        // and idle runs the callbacks that update its open state.
        Run.advance(1000);
        drawer.computeScroll();
        Run.idle();
    }

    /**
     * Collects every dialog shown so far, closed ones included, that has a claim button.
     */
    private static List<Dialog> gemsDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_claim) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private static void acceptFreeGems() {
        // The offer must be the most recent dialog; its positive button accepts, and idle runs
        // what acceptance posts.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Get free gems!!!", text(offer.findViewById(R.id.alertTitle)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle();
    }

    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Run.idle();
    }

    private static View header(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both now on the uptime clock; metaState is 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String game(String name, String packageName, String state, boolean live) {
        // Values go into the JSON string as they are, so names and states must not hold quotes or
        // backslashes.
        return "{\"name\":\"" + name + "\",\"pathImage\":\"http://localhost/" + packageName + ".png\",\"packageName\":\""
                + packageName + "\",\"stateInstall\":\"" + state + "\",\"isLive\":" + live + "}";
    }
}
