/*
 * Robolectric tests for the pitch screen, reached from the main screen's drawer. They press a pad
 * row's plus and minus buttons and then check four things: the shown value, the SoundPool playback
 * rate, the float saved in the "DrumPadRate" preferences, and the preset label. Presets are saved,
 * overwritten and loaded through the name field, its buttons and the preset list. open() sets both
 * activity fields, and every row and preset helper reads pitch, so each screen test must call
 * open() first. The static toStored and toRate conversions are tested on their own.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 8: per-pad pitch and pitch presets, from the drawer's pitch item. */
@RunWith(RobolectricTestRunner.class)
public class PitchTest {

    /**
     * Set by open(): main is the screen that launched the pitch screen, and main is where back()
     * returns.
     */
    private MainActivity main;
    private PitchAdjustActivity pitch;

    @Test
    public void raisedPitchPlaysOnTheScreenAndOnTheMainScreenAfterBack() {
        // Written before open() so the screen must read it at start. Row index 1 is saved under
        // rate_a2, while index 0 uses rate_a1 and index 23 uses rate_b12.
        prefs().edit().putFloat("rate_a2", 1.5f).commit();
        open();
        // the screen starts from the rates the main screen saved
        assertEquals("1.0", value(0));
        assertEquals("1.5", value(1));
        assertEquals("Pad 1", ((TextView) row(0).findViewById(R.id.pitchPadName)).getText().toString());

        // Each press adds 0.1 and plays the pad once at the new rate: 1.0 becomes 1.1, then 1.2.
        // Only the last value stays in rate_a1.
        click(0, R.id.pitchPlusButton, 2);
        assertEquals("1.2", value(0));
        List<ShadowSoundPool.Playback> played = shadowOf(pitch.soundPool).getResourcePlaybacks(R.raw.trap_pad_01);
        assertEquals(2, played.size());
        assertEquals(1.1f, played.get(0).rate, 0f);
        assertEquals(1.2f, played.get(1).rate, 0f);
        assertEquals(1.2f, prefs().getFloat("rate_a1", 0), 0f);

        // SoundPool's range: pad 24 stops at 0.5, pad 2 at 2.0, and a refused step plays nothing
        click(23, R.id.pitchMinusButton, 6);
        // From 1.5, presses one to five give 1.6 through 2.0 and the sixth is refused. Pad 24's
        // six presses from 1.0 likewise give five plays, 0.9 down to 0.5.
        click(1, R.id.pitchPlusButton, 6);
        assertEquals("0.5", value(23));
        assertEquals("2.0", value(1));
        assertEquals(5, shadowOf(pitch.soundPool).getResourcePlaybacks(R.raw.trap_pad_24).size());
        assertEquals(0.5f, prefs().getFloat("rate_b12", 0), 0f);

        back();
        // main keeps its SoundPool in a private field, so the test reads it by reflection. It then
        // reports pad 1's sample as loaded before the touch.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));
        pool.notifyResourceLoaded(R.raw.trap_pad_01, true);
        // An ACTION_DOWN at (10, 10) on pad a1. A rate of 1.2 here shows that main picked up the
        // saved rate when it was resumed.
        main.findViewById(R.id.drum_pad_a1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1.2f, pool.getResourcePlaybacks(R.raw.trap_pad_01).get(0).rate, 0f);
    }

    @Test
    public void presetsAreSavedRefusedLoadedOverwrittenAndMatched() {
        open();
        TextView current = pitch.findViewById(R.id.presetText);
        assertEquals("Preset: Default", current.getText().toString());
        assertEquals(Arrays.asList("Default"), presets());

        // a new name saves the current pitches; a taken or empty name is refused
        click(0, R.id.pitchPlusButton, 5);
        // With pad 1 at 1.5 the pitches match no saved preset, so the label falls back to
        // lowercase "default".
        assertEquals("Preset: default", current.getText().toString());
        save("Club");
        assertEquals("Preset saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Preset: Club", current.getText().toString());
        save("Club");
        assertEquals("A preset with this name already exists", ShadowToast.getTextOfLatestToast());
        save(" ");
        assertEquals("Enter a name for the preset", ShadowToast.getTextOfLatestToast());

        // five presets with Default: the sixth is refused
        for (String name : new String[]{"A", "B", "C"}) {
            // Each pass raises pad 2 one more step, so A, B and C hold 1.1, 1.2 and 1.3 on pad 2
            // and differ from each other and from Club.
            click(1, R.id.pitchPlusButton, 1);
            save(name);
        }
        // Default, Club, A, B and C already make five presets.
        save("D");
        assertEquals("No room for another preset: overwrite one instead", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Default", "Club", "A", "B", "C"), presets());

        // overwrite Club, load Default, load Club; a change back to Club's pitches matches it
        click(23, R.id.pitchMinusButton, 3);
        ((EditText) pitch.findViewById(R.id.presetNameEdit)).setText("Club");
        // The update button overwrites Club with the current pitches: pad 1 at 1.5, pad 2 at 1.3
        // and pad 24 lowered to 0.7. The loads below check these values.
        pitch.findViewById(R.id.updatePresetButton).performClick();
        assertEquals("Preset overwritten", ShadowToast.getTextOfLatestToast());
        load(0);
        assertEquals("1.0", value(0));
        assertEquals("1.0", value(23));
        assertEquals("Preset: Default", current.getText().toString());
        load(1);
        assertEquals("1.5", value(0));
        assertEquals("1.3", value(1));
        assertEquals("0.7", value(23));
        // Loading a preset also writes its rates back to the preferences, not only to the rows.
        assertEquals(0.7f, prefs().getFloat("rate_b12", 0), 0f);
        click(23, R.id.pitchPlusButton, 1);
        assertEquals("Preset: default", current.getText().toString());
        click(23, R.id.pitchMinusButton, 1);
        // Stepping pad 24 away from 0.7 and back shows that the label follows whichever preset
        // matches the current pitches.
        assertEquals("Preset: Club", current.getText().toString());

        // the main screen keeps the preset in use for its recordings
        back();
        // presetName is private in main, so the test reads it by reflection.
        assertEquals("Club", ReflectionHelpers.getField(main, "presetName"));
    }

    @Test
    public void storedPitchIsTheOffsetFromNormalSpeedInTenths() {
        // The stored form is the offset from 1.0 in tenths, written as text; for example 0.7 gives
        // "-3" and 2.0 gives "10".
        assertEquals("0", PitchAdjustActivity.toStored(1.0f));
        assertEquals("5", PitchAdjustActivity.toStored(1.5f));
        assertEquals("-3", PitchAdjustActivity.toStored(0.7f));
        assertEquals("-5", PitchAdjustActivity.toStored(0.5f));
        assertEquals("10", PitchAdjustActivity.toStored(2.0f));
        assertEquals(1.0f, PitchAdjustActivity.toRate("0"), 0f);
        assertEquals(1.5f, PitchAdjustActivity.toRate("5"), 0f);
        assertEquals(0.7f, PitchAdjustActivity.toRate("-3"), 0f);
        // every step of the buttons survives the round trip, as the float sums make it
        float rate = 0.5f;
        for (int tenths = 5; tenths <= 20; tenths++, rate += 0.1f) {
            // The delta is 0, so toRate must return exactly tenths / 10f even when rate has picked
            // up float error.
            assertEquals(tenths / 10f, PitchAdjustActivity.toRate(PitchAdjustActivity.toStored(rate)), 0f);
        }
    }

    /**
     * The drawer item starts the pitch screen. Idling lets the start go through, and Run.follow,
     * given main and the class, supplies the pitch activity.
     */
    private void open() {
        main = Run.main();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pitch, 0);
        Run.idle();
        pitch = Run.follow(main, PitchAdjustActivity.class);
    }

    /**
     * Besides checking that Back finishes the pitch screen, this resumes main by hand through the
     * instrumentation, so main's resume work runs before the next checks.
     */
    private void back() {
        pitch.findViewById(R.id.pitchBackButton).performClick();
        assertTrue(pitch.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }

    /**
     * Rows are the children of pitchPads in pad order, so index 0 is "Pad 1" and index 23 is pad
     * 24.
     */
    private View row(int pad) {
        return ((ViewGroup) pitch.findViewById(R.id.pitchPads)).getChildAt(pad);
    }

    private String value(int pad) {
        return ((TextView) row(pad).findViewById(R.id.pitchValue)).getText().toString();
    }

    private void click(int pad, int button, int times) {
        for (int i = 0; i < times; i++) {
            row(pad).findViewById(button).performClick();
        }
    }

    private void save(String name) {
        ((EditText) pitch.findViewById(R.id.presetNameEdit)).setText(name);
        pitch.findViewById(R.id.savePresetButton).performClick();
    }

    private void load(int position) {
        ListView list = pitch.findViewById(R.id.presetList);
        // A fresh adapter view is built for the click, and the position is also passed as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private List<String> presets() {
        ListView list = pitch.findViewById(R.id.presetList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * The same preferences file the screens write, read through the test application.
     */
    private static SharedPreferences prefs() {
        return Run.app().getSharedPreferences("DrumPadRate", Context.MODE_PRIVATE);
    }
}
