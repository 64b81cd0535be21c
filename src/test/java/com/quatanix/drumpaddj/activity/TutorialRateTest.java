/*
 * Robolectric tests that drive the main screen through the tutorial and the rate-app screen. On a
 * first start the five-page tutorial ignores Back and finishes only after its last button, and a
 * second start in the same test opens no tutorial. Opened from the drawer, the tutorial closes on
 * Back and on Up. The drawer's rate entry stores the chosen stars and then opens mail or the store
 * listing, and Back on the main screen offers rating about half the time below four stars. Each
 * step that posts work is followed by Run.idle or Run.advance before its effects are checked.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.activity.tutorial.TutorialActivity;
import com.quatanix.drumpaddj.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 11: the tutorial and the rate-app screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialRateTest {

    /**
     * IMAGES, TITLES and TEXTS are parallel arrays indexed by pager position 0 to 4, so their
     * order must match the tutorial's page order.
     */
    private static final int[] IMAGES = {R.drawable.img_drum_pad, R.drawable.img_pad_press, R.drawable.img_record,
            R.drawable.img_mix, R.drawable.img_export};
    private static final int[] TITLES = {R.string.intro_title, R.string.pad_title, R.string.record_title,
            R.string.mix_title, R.string.export_title};
    private static final int[] TEXTS = {R.string.intro_description, R.string.pad_description,
            R.string.record_description, R.string.mix_description, R.string.export_description};

    @Test
    public void firstStartShowsTheFivePagesUntilDoneAndLaterStartsDoNot() {
        // Consent is set to personalised before the first start, so that start begins with a
        // consent status already chosen.
        ConsentInformation.getInstance(Run.app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        MainActivity main = Run.start(MainActivity.class, null);
        TutorialActivity tutorial = Run.follow(main, TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        TextView next = tutorial.findViewById(R.id.next);
        assertEquals(5, pager.getAdapter().getCount());

        // Each round checks that the pager sits on the expected page, so one Next click must
        // advance exactly one page; only page 4 shows the done label on a green background.
        for (int page = 0; page < 5; page++) {
            assertEquals(page, pager.getCurrentItem());
            // getView is non-null only if the adapter hands back the fragment it already attached,
            // not a fresh one.
            View view = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            assertEquals(IMAGES[page], shadowOf(((ImageView) view.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
            assertEquals(tutorial.getString(TITLES[page]), ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals(tutorial.getString(TEXTS[page]), ((TextView) view.findViewById(R.id.description)).getText().toString());
            // Pages 0 to 3 read next; only page 4 reads done.
            assertEquals(tutorial.getString(page == 4 ? R.string.done : R.string.next), next.getText().toString());
            assertEquals(page == 4 ? R.drawable.btn_green : R.drawable.btn_blue,
                    shadowOf(next.getBackground()).getCreatedFromResId());
            // on the first start Back does nothing
            tutorial.onBackPressed();
            assertFalse(tutorial.isFinishing());
            next.performClick();
            // Posted work runs here, so the page change is in place before the next round checks
            // it.
            Run.idle();
        }
        // The fifth click, on done, is the one that finishes the tutorial.
        assertTrue(tutorial.isFinishing());

        // the next start does not open the tutorial
        main = Run.start(MainActivity.class, null);
        // Drains every activity the second start launched; the test fails if any of them is the
        // tutorial.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(intent.getComponent().getClassName().equals(TutorialActivity.class.getName()));
        }
    }

    @Test
    public void tutorialFromTheDrawerClosesOnBackAndOnUp() {
        MainActivity main = Run.main();
        drawer(main, R.id.nav_tutorial);
        TutorialActivity tutorial = Run.follow(main, TutorialActivity.class);
        // From the drawer, Back finishes the tutorial, unlike on a first start.
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());

        drawer(main, R.id.nav_tutorial);
        tutorial = Run.follow(main, TutorialActivity.class);
        // android.R.id.home is the Up button in the action bar.
        shadowOf(tutorial).clickMenuItem(android.R.id.home);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void rateFromTheDrawerStoresTheRatingThenOpensFeedbackOrTheStore() {
        MainActivity main = Run.main();
        for (int stars : new int[]{3, 4}) {
            drawer(main, R.id.nav_rate);
            // peekNextStartedActivity leaves the intent queued, so Run.follow can still open the
            // rate screen from it.
            assertEquals(2, shadowOf(main).peekNextStartedActivity().getIntExtra("close_app", 0));
            RateAppActivity rate = Run.follow(main, RateAppActivity.class);
            // Opened from the drawer, the rate screen hides its exit button.
            assertEquals(View.GONE, rate.findViewById(R.id.btn_rate_exit).getVisibility());
            rate.findViewById(stars == 3 ? R.id.rate_star_3 : R.id.rate_star_4).performClick();
            assertEquals(stars, Settings.getAppRate(main));
            // The rating is stored at once, but the next screen opens only after 1000 ms. For
            // example, 3 stars gives a SENDTO mailto intent to the feedback address, and 4 gives a
            // VIEW of the store URL with the package name filled in.
            Run.advance(1000);
            Intent opened = shadowOf(rate).getNextStartedActivity();
            if (stars == 3) {
                assertEquals(Intent.ACTION_SENDTO, opened.getAction());
                assertEquals("mailto:" + rate.getString(R.string.feedback_email), opened.getDataString());
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(rate.getString(R.string.store_app_market_url, rate.getPackageName()), opened.getDataString());
            }
            assertTrue(rate.isFinishing());
        }
    }

    @Test
    public void backOffersRatingHalfTheTimeBelowFourAndItsExitFinishesTheMainScreen() {
        MainActivity main = Run.main();
        // With a stored rating of 4, twelve Back presses must open no rate screen.
        Settings.setAppRate(main, 4);
        assertEquals(0, backs(main, 12));

        Settings.setAppRate(main, 3);
        int offers = backs(main, 40);
        // For 40 presses at a chance of one half, the mean is 20 and the standard deviation is
        // about 3.2. The accepted range, 6 to 34, lies about 4.4 deviations out, so chance alone
        // rarely fails it.
        assertTrue("offered " + offers + " of 40", offers >= 6 && offers <= 34);

        // Presses until an offer is queued; peeking keeps the intent for Run.follow.
        main.onBackPressed();
        while (shadowOf(main).peekNextStartedActivity() == null) {
            main.onBackPressed();
        }
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("isExit", false));
        RateAppActivity rate = Run.follow(main, RateAppActivity.class);
        View exit = rate.findViewById(R.id.btn_rate_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // The main screen stays open until exit is clicked on the rate screen, and only then
        // finishes.
        assertFalse(main.isFinishing());
        exit.performClick();
        Run.idle();
        assertTrue(rate.isFinishing());
        assertTrue(main.isFinishing());
    }

    /**
     * Triggers the menu item as if it were tapped in the navigation drawer, then runs the posted
     * work.
     */
    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Run.idle();
    }

    /** Presses Back n times and counts the rate screens it opened. */
    private static int backs(MainActivity main, int n) {
        // Each press gets 300 ms for a delayed launch. Any launch must be the rate screen, and
        // none may remain queued after the last press.
        int offers = 0;
        for (int i = 0; i < n; i++) {
            main.onBackPressed();
            Run.advance(300);
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null) {
                assertEquals(RateAppActivity.class.getName(), intent.getComponent().getClassName());
                offers++;
            }
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        return offers;
    }
}
