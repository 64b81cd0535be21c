/*
 * Tests the loop screen, in which each row plays one pad sample of the pack on a 32-step grid, at
 * a tempo between 40 and 240 BPM. Each test starts the screen through a controller it keeps, so
 * that pause, resume and destroy can be driven. It reads plays per sample resource from the shadow
 * of the screen's SoundPool. Step clicks go through tap and pad, which reach into a row's
 * RecyclerView. Time moves only through Run.advance, so each play is checked in a window just
 * before and just after its step is due.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.adapter.PadAdapter;
import com.quatanix.drumpaddj.model.IntValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 7: the 32-step loop. Under Robolectric each step takes its delay plus the frame delay
 * (1 ms here), so the checks allow a few ms either side of each step.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopMusicTest {

    /**
     * Row i plays ROW_SAMPLES[i], so plays(row) gives that row's playbacks alone.
     */
    private static final int[] ROW_SAMPLES = {R.raw.trap_pad_01, R.raw.trap_pad_02, R.raw.trap_pad_03,
            R.raw.trap_pad_04, R.raw.trap_pad_05};

    private ActivityController<LoopMusicActivity> controller;
    private LoopMusicActivity loop;
    private ShadowSoundPool pool;

    @Before
    public void shortFrames() {
        // Set before each test, since the windows below, such as 195 against 205 ms, only hold
        // with a 1 ms frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    @Test
    public void loopButtonStepsTheOnPadsAtTheTempoUntilBack() {
        // Rate 1.5 is stored under rate_a2 in the DrumPadRate file; the first play's rate shows
        // that row 2 takes it.
        Run.app().getSharedPreferences("DrumPadRate", Context.MODE_PRIVATE).edit().putFloat("rate_a2", 1.5f).commit();
        MainActivity main = Run.main();
        // the gift button's 7 s animation moves Robolectric's clock in jumps; let it end first
        Run.advance(8000);
        main.findViewById(R.id.iv_loop).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoopMusicActivity.class.getName(), intent.getComponent().getClassName());
        start(intent);
        TextView bpm = loop.findViewById(R.id.bpmText);
        // 100 BPM is the start tempo, so stepDelay gives 20000 / 100 = 200 ms a step.
        assertEquals("100", bpm.getText().toString());

        // row 2 (pad 2 of the pack, at its rate 1.5) with steps 1-3 on; the first step is 200 ms away
        tap(1, R.id.pad1, R.id.pad2, R.id.pad3);
        // 195 ms is short of the first step at 200 ms plus the frame; 205 ms is past it.
        Run.advance(195);
        assertEquals(0, plays(1).size());
        Run.advance(10);
        assertEquals(1, plays(1).size());
        assertEquals(1.5f, plays(1).get(0).rate, 0f);
        // The cursor drawable marks the step that just played.
        assertEquals(R.drawable.loop_step_cursor, shadowOf(pad(1, R.id.pad1).getDrawable()).getCreatedFromResId());

        // 120 BPM: the step already waiting keeps 200 ms, the next one takes 20000 / 120 = 166 ms
        for (int i = 0; i < 4; i++) {
            // Each click adds 5 BPM: 100 + 4 × 5 = 120.
            loop.findViewById(R.id.bpmPlusButton).performClick();
        }
        assertEquals("120", bpm.getText().toString());
        // The step already queued lands between 190 and 200 ms, and the one after it, 166 ms
        // later, between 160 and 170 ms.
        Run.advance(190);
        assertEquals(1, plays(1).size());
        Run.advance(10);
        assertEquals(2, plays(1).size());
        Run.advance(160);
        assertEquals(2, plays(1).size());
        Run.advance(10);
        assertEquals(3, plays(1).size());
        // Only row 2 has steps on, so no other row's sample may have played.
        for (int row = 0; row < ROW_SAMPLES.length; row++) {
            assertEquals(row == 1, pool.wasResourcePlayed(ROW_SAMPLES[row]));
        }

        // back finishes the screen; leaving it stops every row
        loop.findViewById(R.id.loopBackButton).performClick();
        assertTrue(loop.isFinishing());
        controller.pause();
        // Cleared so that only plays after the pause count; 7 s is more than one lap of 32 × 166 =
        // 5312 ms.
        pool.clearPlayed();
        Run.advance(7000);
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_02));
        controller.stop().destroy();
    }

    @Test
    public void aStepPlaysOnlyWhenOnAndItsRowIdleAndFlashesTheRow() {
        start(new Intent(Run.app(), LoopMusicActivity.class));
        ImageButton[] active = new ImageButton[ROW_SAMPLES.length];
        for (int row = 0; row < active.length; row++) {
            active[row] = rowView(row).findViewById(R.id.loopActiveButton);
            // an empty row shows the active drawable
            assertEquals(R.drawable.loop_pad_off, active[row].getTag());
        }
        // row 1: on then off again, so empty again; row 2: on, but not idle; row 3: on;
        // row 4: only step 2 on
        tap(0, R.id.pad1, R.id.pad1);
        // A second tap turns the step off again, so row 1 is empty and its active button keeps the
        // off tag.
        assertEquals(R.drawable.loop_pad_off, active[0].getTag());
        tap(1, R.id.pad1);
        // Setting this tag after the tap is what keeps row 2 silent below, even though its step 1
        // is on.
        active[1].setTag(R.drawable.loop_pad_off);
        tap(2, R.id.pad1);
        // Once a step is on, the active button's tag becomes the row's own pad background,
        // pad_bg_3 for the third row.
        assertEquals(R.drawable.pad_bg_3, active[2].getTag());
        tap(3, R.id.pad2);

        // At 205 ms only step 1 has come, so row 4, with just step 2 on, must still be silent.
        Run.advance(205);
        assertEquals(1, plays(2).size());
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_01));
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_02));
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_04));
        // The active button flashes loop_play_flash while the row plays; 100 ms later its pad
        // background is back.
        assertEquals(R.color.loop_play_flash, shadowOf(active[2].getBackground()).getCreatedFromResId());
        Run.advance(100);
        assertEquals(R.drawable.pad_bg_3, shadowOf(active[2].getBackground()).getCreatedFromResId());
        // At about 405 ms step 2 comes: row 4 plays once, and row 3, with only step 1 on, plays no
        // more.
        Run.advance(100);
        assertEquals(1, plays(3).size());
        assertEquals(1, plays(2).size());
    }

    @Test
    public void everyRowOfOneAdapterStepsItsOwnPads() {
        start(new Intent(Run.app(), LoopMusicActivity.class));
        List<IntValue> items = new ArrayList<>();
        // Two items make two rows in one adapter, sharing one sample, one active button and a rate
        // of 1.
        items.add(new IntValue(R.drawable.loop_pad_off));
        items.add(new IntValue(R.drawable.loop_pad_off));
        ImageButton active = new ImageButton(loop);
        active.setTag(R.drawable.pad_bg_1);
        RecyclerView steps = new RecyclerView(loop);
        steps.setLayoutManager(new LinearLayoutManager(loop));
        // The sample is loaded into the screen's own SoundPool, so plays(0) sees this adapter's
        // playbacks.
        steps.setAdapter(new PadAdapter(loop, items, loop.soundPool, loop.soundPool.load(loop, ROW_SAMPLES[0], 1),
                active, R.drawable.pad_bg_1, R.drawable.loop_pad_off, 1f));
        // The RecyclerView is in no window, so it is measured and laid out by hand; only then does
        // it have its two row children.
        steps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 1000, 2000);
        assertEquals(2, steps.getChildCount());
        for (int row = 0; row < 2; row++) {
            steps.getChildAt(row).findViewById(R.id.pad2).performClick();
        }
        // Step 2 is due at 2 × 200 = 400 ms; 410 leaves room for the 1 ms frames.
        Run.advance(410);
        for (int row = 0; row < 2; row++) {
            ImageButton pad = steps.getChildAt(row).findViewById(R.id.pad2);
            assertNotNull(pad.getDrawable());
            assertEquals(R.drawable.loop_step_cursor, shadowOf(pad.getDrawable()).getCreatedFromResId());
        }
        // Both rows share one sample, so two plays mean each row ran its own steps.
        assertEquals(2, plays(0).size());
    }

    @Test
    public void tempoStaysWithin40And240AndSetsTheStepDelay() {
        start(new Intent(Run.app(), LoopMusicActivity.class));
        TextView bpm = loop.findViewById(R.id.bpmText);
        // Thirteen 5 BPM steps would go from 100 down to 35; the tempo stops at 40.
        for (int i = 0; i < 13; i++) {
            loop.findViewById(R.id.bpmMinusButton).performClick();
        }
        assertEquals("40", bpm.getText().toString());
        // From 40, 41 steps would reach 245; the tempo stops at 240.
        for (int i = 0; i < 41; i++) {
            loop.findViewById(R.id.bpmPlusButton).performClick();
        }
        assertEquals("240", bpm.getText().toString());
        // stepDelay(bpm) is 20000 / bpm in whole ms: 500 at 40, 200 at 100, and 83 at 240 (83.3
        // rounded down).
        assertEquals(500, loop.adapters.get(0).stepDelay(40));
        assertEquals(200, loop.adapters.get(0).stepDelay(100));
        assertEquals(83, loop.adapters.get(0).stepDelay(240));
    }

    @Test
    public void pauseCancelsTheStepsAndResumeStartsEmptyRowsAgain() {
        start(new Intent(Run.app(), LoopMusicActivity.class));
        tap(0, R.id.pad1);
        Run.advance(205);
        assertEquals(1, plays(0).size());

        // Pause must cancel the queued steps; seven silent seconds after it show that none of them
        // still fires.
        controller.pause();
        pool.clearPlayed();
        Run.advance(7000);
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_01));

        controller.resume();
        Run.idle();
        // After resume the tapped step is off again, with the off drawable as its tag, so the row
        // has nothing to play.
        assertEquals(R.drawable.loop_pad_off, pad(0, R.id.pad1).getTag());
        Run.advance(7000);
        assertFalse(pool.wasResourcePlayed(R.raw.trap_pad_01));
        // one chain a row: step 1 comes round once a lap of 32 steps
        tap(0, R.id.pad1);
        // One lap is 32 × (200 + 1) = 6432 ms, so step 1 plays exactly once; a chain left over
        // from before the pause would add a second play.
        Run.advance(32 * 201);
        assertEquals(1, plays(0).size());
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(LoopMusicActivity.class, intent).setup();
        Run.idle();
        loop = controller.get();
        pool = shadowOf(loop.soundPool);
    }

    private View rowView(int row) {
        return ((ViewGroup) loop.findViewById(R.id.loopRows)).getChildAt(row);
    }

    private ImageButton pad(int row, int id) {
        // A row's steps sit in its loopRecycler, whose first child holds pad1, pad2 and the rest,
        // found by id.
        RecyclerView steps = rowView(row).findViewById(R.id.loopRecycler);
        return steps.getChildAt(0).findViewById(id);
    }

    private void tap(int row, int... ids) {
        for (int id : ids) {
            pad(row, id).performClick();
        }
    }

    private List<ShadowSoundPool.Playback> plays(int row) {
        // The row's sample playbacks in the order played, each with the rate it used.
        return pool.getResourcePlaybacks(ROW_SAMPLES[row]);
    }
}
