/*
 * Exercises the main screen's pads: a touch plays a SoundPool sample at that pad's stored rate,
 * the view flipper swaps between the a and b halves, the pack buttons preview and choose among
 * three sound packs, and the record button drives a MediaRecorder into the storage's Music folder,
 * with the preset name saved through PitchDao. Rates, the chosen pack and the preset all live in
 * the DrumPadRate preferences. Samples are reported loaded through ShadowSoundPool, and timed
 * effects such as the pad flash are stepped with Run.advance. One test swaps in DeviceRecorder so
 * that prepare and stop fail the way a device's recorder does.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.database.PitchDao;
import com.quatanix.drumpaddj.model.TitledEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Issue 4: the pads, the two pad halves, the sound packs and recording on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PadsTest {

    /**
     * The order matters: the test compares it, as a list, with the permissions the screen
     * requests.
     */
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    @Test
    public void padPlaysItsSampleAtItsStoredRateAndDimsUntilLifted() {
        // Stored before start, so the activity reads rate 1.5 for pad a1 and 0.5 for pad b1.
        prefs().edit().putFloat("rate_a1", 1.5f).putFloat("rate_b1", 0.5f).commit();
        MainActivity main = Run.main();
        // Reports the first sample loaded; the pool only plays samples it has been told are
        // loaded.
        ShadowSoundPool pool = loaded(main, R.raw.trap_pad_01);
        View overlay = main.findViewById(R.id.layout_dim);
        ViewFlipper flipper = main.findViewById(R.id.view_flipper);

        touch(main.findViewById(R.id.drum_pad_a1), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.trap_pad_01);
        assertEquals(1, played.size());
        assertEquals(1.5f, played.get(0).rate, 0f);
        // one of the chase patterns lights pads of this half, within its first 100 ms
        assertTrue(litWithin((ViewGroup) flipper.getChildAt(0), "pad_flash", 100));
        assertFalse(lit((ViewGroup) flipper.getChildAt(1), "pad_flash"));
        touch(main.findViewById(R.id.drum_pad_a1), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, overlay.getVisibility());

        // pad 13 plays its own sample at rate_b1
        main.findViewById(R.id.iv_switch_pads).performClick();
        touch(main.findViewById(R.id.drum_pad_b1), MotionEvent.ACTION_DOWN);
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.trap_pad_13).get(0).rate, 0f);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.trap_pad_01).size());

        // the last of the five flash colours can be drawn too
        ReflectionHelpers.setField(main, "padRandom", new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        });
        touch(main.findViewById(R.id.drum_pad_b2), MotionEvent.ACTION_DOWN);
        assertTrue(litWithin((ViewGroup) flipper.getChildAt(1), "pad_flash_5", 1000));
    }

    @Test
    public void flipShowsTheOtherHalfAndBackWithItsIcon() {
        MainActivity main = Run.main();
        ViewFlipper flipper = main.findViewById(R.id.view_flipper);
        ImageView flip = main.findViewById(R.id.iv_switch_pads);
        // Child 0 of the flipper holds the a pads and child 1 the b pads.
        assertTrue(flipper.getChildAt(0).findViewById(R.id.drum_pad_a1) != null);
        assertTrue(flipper.getChildAt(1).findViewById(R.id.drum_pad_b1) != null);
        assertEquals(0, flipper.getDisplayedChild());

        flip.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        // The icon names the half now shown: ic_switch_b while child 1 shows, ic_switch_a after
        // flipping back.
        assertEquals(R.drawable.ic_switch_b, shadowOf(flip.getDrawable()).getCreatedFromResId());
        flip.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(R.drawable.ic_switch_a, shadowOf(flip.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void packButtonsPreviewRoundTheThreePacksAndGetKeepsTheChoice() {
        MainActivity main = Run.main();
        TextView title = main.findViewById(R.id.tv_pack_name);
        assertEquals("TRAP DRUM PAD", title.getText().toString());

        // next from the first pack previews the second; closing keeps the first
        Dialog dialog = openPack(main, R.id.ib_next_pack);
        assertPreview(dialog, "Package 2: NEON HIP HOP", "Create music with your own style.");
        dialog.findViewById(R.id.ib_close_dialog).performClick();
        Run.idle();
        assertFalse(dialog.isShowing());
        // Closing the preview also hides the dim overlay that opening it showed.
        assertEquals(View.GONE, main.findViewById(R.id.layout_dim).getVisibility());
        assertEquals("TRAP DRUM PAD", title.getText().toString());
        // Only GET writes the soundpackage key; a closed preview stores nothing.
        assertFalse(prefs().contains("soundpackage"));
        assertPreview(openPack(main, R.id.ib_next_pack), "Package 2: NEON HIP HOP", "Create music");
        ShadowDialog.getLatestDialog().dismiss();
        Run.idle();

        // previous from the first pack wraps round to the third; GET chooses it
        dialog = openPack(main, R.id.ib_prev_pack);
        assertPreview(dialog, "Package 3: DJ EDM FIRE", "Like a real DJ Pads");
        dialog.findViewById(R.id.btn_pack_action).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Packs are numbered from 0, so the third is stored as 2.
        assertEquals(2, prefs().getInt("soundpackage", -1));
        assertEquals("DJ EDM FIRE", title.getText().toString());
        // the dialog closes when the pack's last sample has loaded
        ShadowSoundPool pool = loaded(main, R.raw.edm_pad_01);
        // After sample 01 the loading dialog stays; it closes only once sample 24 reports.
        assertTrue(loading.isShowing());
        loaded(main, R.raw.edm_pad_24);
        assertFalse(loading.isShowing());
        touch(main.findViewById(R.id.drum_pad_a1), MotionEvent.ACTION_DOWN);
        assertTrue(pool.wasResourcePlayed(R.raw.edm_pad_01));

        // next from the third pack wraps round to the first
        assertPreview(openPack(main, R.id.ib_next_pack), "Package 1: TRAP DRUM PAD", "Creat trap beats");

        // the next start keeps the chosen pack, and GET on the second pack chooses it
        main = Run.main();
        assertEquals("DJ EDM FIRE", ((TextView) main.findViewById(R.id.tv_pack_name)).getText().toString());
        openPack(main, R.id.ib_prev_pack).findViewById(R.id.btn_pack_action).performClick();
        assertEquals(1, prefs().getInt("soundpackage", -1));
        assertEquals("NEON HIP HOP", ((TextView) main.findViewById(R.id.tv_pack_name)).getText().toString());
        pool = loaded(main, R.raw.neon_pad_01);
        touch(main.findViewById(R.id.drum_pad_a1), MotionEvent.ACTION_DOWN);
        assertTrue(pool.wasResourcePlayed(R.raw.neon_pad_01));
    }

    @Test
    public void recordWithoutPermissionsAsksForThem() {
        // No permissions are granted here.
        MainActivity main = Run.main();
        TextView status = main.findViewById(R.id.tv_record_status);
        CharSequence before = status.getText();
        // Without the grants the press requests the four permissions, leaves the status text as it
        // was and creates no recorder.
        main.findViewById(R.id.iv_record).performClick();
        assertEquals(Arrays.asList(RECORD_PERMISSIONS),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals(before, status.getText());
        assertEquals(null, ReflectionHelpers.getField(main, "recorder"));
    }

    @Test
    public void recordStartsCountsAndStopsAfterConfirmation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_PERMISSIONS);
        // The preset read at start is the one saved with the recording.
        prefs().edit().putString("preset", "Club").commit();
        MainActivity main = Run.main();
        TextView status = main.findViewById(R.id.tv_record_status);
        TextView timer = main.findViewById(R.id.tv_record_time);
        ImageView record = main.findViewById(R.id.iv_record);

        record.performClick();
        assertEquals("Recording:", status.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(R.drawable.ic_record_active, shadowOf(record.getDrawable()).getCreatedFromResId());
        // recordingFile writes 16 bytes into the output file.
        File file = recordingFile(main);
        // the timer ticks on its own thread, once a second
        for (long end = System.currentTimeMillis() + 5000;
             timer.getText().toString().equals("00 : 00 : 00") && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Run.idle();
        }
        assertEquals("00 : 00 : 01", timer.getText().toString());

        // "no" keeps the recording going, and the next press asks again
        record.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle();
        Object recorder = ReflectionHelpers.getField(main, "recorder");
        record.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The same recorder object is still in the field, so the recording was not restarted.
        assertTrue(recorder == ReflectionHelpers.getField(main, "recorder"));
        assertEquals("Do you want to stop record?",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Recording:", status.getText().toString());
        // the author's yes is the negative button
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Run.idle();
        assertEquals("record success", ShadowToast.getTextOfLatestToast());
        assertEquals("No record now", status.getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(R.drawable.ic_record, shadowOf(record.getDrawable()).getCreatedFromResId());
        // The stop saves the preset read at start, "Club", under the file's name.
        assertEquals("Club", preset(file));
    }

    @Test
    public void loopAndDrawerItemsStopAndSaveARecordingWhichTheRecordListShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_PERMISSIONS);
        MainActivity main = Run.main();
        TextView status = main.findViewById(R.id.tv_record_status);
        View record = main.findViewById(R.id.iv_record);
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] stops = {R.id.iv_loop, R.id.nav_pitch, R.id.nav_records};
        Class<?>[] opened = {LoopMusicActivity.class, PitchAdjustActivity.class, RecordListActivity.class};
        File file = null;
        for (int i = 0; i < stops.length; i++) {
            // each stop leaves the record button ready to start a new recording
            Dialog before = ShadowDialog.getLatestDialog();
            record.performClick();
            // No dialog is shown: after a stop by navigation the next press starts recording at
            // once.
            assertEquals(before, ShadowDialog.getLatestDialog());
            assertEquals("Recording:", status.getText().toString());
            file = recordingFile(main);
            ShadowToast.reset();
            if (stops[i] == R.id.iv_loop) {
                main.findViewById(stops[i]).performClick();
            } else {
                nav.getMenu().performIdentifierAction(stops[i], 0);
            }
            Run.idle();
            assertEquals("No record now", status.getText().toString());
            assertEquals("record success", ShadowToast.getTextOfLatestToast());
            assertEquals("default", preset(file));
            Intent intent = shadowOf(main).peekNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // The last started activity is left in the queue so Run.follow can open the record
            // list from it.
            if (i < stops.length - 1) {
                shadowOf(main).getNextStartedActivity();
                Thread.sleep(2); // the file stamp counts milliseconds
            }
        }
        // the record list reads the folder the recording went to
        RecordListActivity list = Run.follow(main, RecordListActivity.class);
        List<TitledEntry> records = ReflectionHelpers.getField(list, "records");
        assertEquals(stops.length, records.size());
        assertEquals(stops.length, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The last file made must be among the entries, matched by tag.
        assertTrue(names(records).contains(file.getName()));
    }

    /**
     * MediaRecorder as a device runs it: prepare opens the output file, and stop throws when the
     * recording is too short (here under 100 ms) to hold any data.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Set on start from the uptime clock, which moves only when the test steps it.
         */
        private long startedAt;

        @Implementation
        protected void prepare() {
            try {
                // Opening the output file fails when a parent directory is missing or is a file,
                // as in the test that puts a file where the Music folder goes.
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                DeviceRecorder.<RuntimeException>rethrow(e);
            }
            super.prepare();
        }

        /** Throws the IOException that MediaRecorder.prepare declares, which this override cannot. */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void rethrow(Throwable e) throws E {
            throw (E) e;
        }

        @Implementation
        protected void start() {
            startedAt = SystemClock.uptimeMillis();
            super.start();
        }

        @Implementation
        protected void stop() {
            // The uptime clock does not move without Run.advance, so a stop right after start sees
            // 0 ms and throws.
            if (SystemClock.uptimeMillis() - startedAt < 100) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void aRecordingThatFailsToStartOrStopsAtOnceIsNotSavedAndTheRecorderIsReleased() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_PERMISSIONS);
        // a file where the Music folder should be
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.getParentFile().mkdirs();
        music.createNewFile();
        MainActivity main = Run.main();
        TextView status = main.findViewById(R.id.tv_record_status);
        View record = main.findViewById(R.id.iv_record);
        record.performClick();
        assertEquals("No record now", status.getText().toString());
        assertEquals("record failed", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState(main));

        // stopped the moment it starts, by the loop button and by a drawer item
        music.delete();
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < 2; i++) {
            record.performClick();
            assertEquals("Recording:", status.getText().toString());
            ShadowToast.reset();
            if (i == 0) {
                main.findViewById(R.id.iv_loop).performClick();
                assertEquals(LoopMusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            } else {
                nav.getMenu().performIdentifierAction(R.id.nav_records, 0);
                assertEquals(RecordListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
            Run.idle();
            assertEquals("No record now", status.getText().toString());
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState(main));
        }
    }

    private static int recorderState(MainActivity main) {
        // Reads the shadow state of whatever recorder the activity holds in its recorder field.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(main, "recorder")).getState();
    }

    private static List<String> names(List<TitledEntry> records) {
        List<String> names = new java.util.ArrayList<>();
        for (TitledEntry record : records) {
            // Each entry's tag is the recording's file name.
            names.add(record.getTag());
        }
        return names;
    }

    private static SharedPreferences prefs() {
        // The preferences file where rates, the chosen pack and the preset are stored.
        return Run.app().getSharedPreferences("DrumPadRate", Context.MODE_PRIVATE);
    }

    /** The pack's samples report loaded, as SoundPool does once it has decoded them. */
    private static ShadowSoundPool loaded(MainActivity main, int sample) {
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));
        // Reports the sample loaded with success true, which fires the pool's load listener as a
        // finished decode would.
        pool.notifyResourceLoaded(sample, true);
        return pool;
    }

    private static void touch(View pad, int action) {
        // Down and event time 0, at (10, 10) inside the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private static boolean litWithin(ViewGroup half, String flash, int millis) {
        // Looks, then steps 20 ms, until the limit is passed; true at the first look that finds a
        // lit pad.
        for (int ms = 0; ms <= millis; ms += 20) {
            if (lit(half, flash)) {
                return true;
            }
            Run.advance(20);
        }
        return false;
    }

    private static boolean lit(ViewGroup half, String flash) {
        for (int i = 0; i < half.getChildCount(); i++) {
            View child = half.getChildAt(i);
            // Groups are searched through their children and never judged by their own background;
            // a leaf counts as lit when its background's resource entry name starts with the given
            // prefix.
            if (child instanceof ViewGroup ? lit((ViewGroup) child, flash) : child.getBackground() != null
                    && child.getResources().getResourceEntryName(shadowOf(child.getBackground()).getCreatedFromResId())
                    .startsWith(flash)) {
                return true;
            }
        }
        return false;
    }

    private static Dialog openPack(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Opening a preview shows the dim overlay behind it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_dim).getVisibility());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertPreview(Dialog dialog, String name, String description) {
        assertTrue(dialog.isShowing());
        // The title is trimmed before the compare; the description is matched by its start only.
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_pack_title)).getText().toString().trim());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_pack_description)).getText().toString().startsWith(description));
        assertEquals("GET", ((TextView) dialog.findViewById(R.id.btn_pack_action)).getText().toString());
    }

    /** The running recording's file, in the storage's Music folder; the shadow recorder writes nothing, so it is made here. */
    private static File recordingFile(MainActivity main) throws Exception {
        MediaRecorder recorder = ReflectionHelpers.getField(main, "recorder");
        // The path the activity gave the recorder; it must sit directly in the Music folder and
        // end in -record.mp3.
        File file = new File(shadowOf(recorder).getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music"), file.getParentFile());
        assertTrue(file.getName().endsWith("-record.mp3"));
        // Sixteen zero bytes, so the saved file is not empty.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        return file;
    }

    private static String preset(File file) {
        // Reads the preset stored under the file name, as the save after a stop writes it.
        PitchDao dao = new PitchDao(Run.app());
        dao.open();
        return dao.getPresetName(file.getName());
    }
}
