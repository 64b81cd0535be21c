/*
 * Checks a cold start from the launcher intent, twice in one test. The first launch shows the
 * splash with the version name and starts nothing before three seconds have passed. It then starts
 * the main screen with 24 pads and the pack name, and the main screen starts the tutorial. The
 * second launch reaches the main screen again, and this time the main screen must start nothing.
 */
package com.quatanix.drumpaddj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quatanix.drumpaddj.activity.MainActivity;
import com.quatanix.drumpaddj.activity.SplashActivity;
import com.quatanix.drumpaddj.activity.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 2: the app starts as Android starts it, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenMainScreenAndTheTutorialOnlyOnTheFirstStart() throws Exception {
        SplashActivity splash = launch();
        String version = Run.app().getPackageManager().getPackageInfo(Run.app().getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) splash.findViewById(R.id.versionText)).getText().toString());

        // peekNextStartedActivity leaves the queue as it is, so the later follow still sees the
        // intent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Run.advance(3000);
        assertTrue(splash.isFinishing());
        // follow fails unless the splash's next started activity is the main screen, then runs it
        // with that intent.
        MainActivity main = Run.follow(splash, MainActivity.class);
        assertEquals(24, countPads(main.findViewById(R.id.view_flipper)));
        assertEquals("TRAP DRUM PAD", ((TextView) main.findViewById(R.id.tv_pack_name)).getText().toString());
        Run.follow(main, TutorialActivity.class);

        SplashActivity again = launch();
        Run.advance(3000);
        MainActivity next = Run.follow(again, MainActivity.class);
        // The main screen's own request queue is empty on this second start, so no tutorial opens.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    private static SplashActivity launch() {
        Intent intent = Run.app().getPackageManager().getLaunchIntentForPackage(Run.app().getPackageName());
        // Fails if the manifest's launcher entry is not the splash, so the test starts what a real
        // launcher would.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Run.start(SplashActivity.class, intent);
    }

    /**
     * Counts every ImageButton under the view, depth first; any other view only passes the count
     * up from its children.
     */
    private static int countPads(View view) {
        if (view instanceof ImageButton) {
            return 1;
        }
        int pads = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pads += countPads(((ViewGroup) view).getChildAt(i));
            }
        }
        return pads;
    }
}
