/*
 * Checks background music started from the main screen's music button: the button opens a list of
 * audio files found on storage and of built-in sounds, a tap starts MediaServices with the choice
 * as an extra, and the service plays it through a MediaPlayer. Setup puts files on the Robolectric
 * external storage, registers media info so ShadowMediaPlayer can prepare them, collects every
 * shadow player in creation order and grants the storage and audio permissions.
 * MainActivity.progressDialog, a static field, is shown while the list loads and must be dismissed
 * when the list closes. While the service runs, the same button stops it instead of opening the
 * list.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.quatanix.drumpaddj.MediaServices;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 9: background music from the main screen's music button. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    Application app = RuntimeEnvironment.getApplication();
    File song;
    File beat;
    MainActivity main;
    /**
     * Filled in creation order by the create listener, so the last entry is always the newest
     * player.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void mainWithMusicOnStorage() throws IOException {
        // Two mp3 files, one in the root and one in the Music folder, and a text file; the list
        // must show just the two mp3 names.
        File root = Environment.getExternalStorageDirectory();
        song = new File(root, "song.mp3");
        beat = new File(root, "Music/beat.mp3");
        beat.getParentFile().mkdirs();
        song.createNewFile();
        beat.createNewFile();
        new File(root, "readme.txt").createNewFile();
        // ShadowMediaPlayer prepares only sources with registered media info: 60000 ms long,
        // prepared with no delay. song.mp3 is never played, so it gets none.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beat.getAbsolutePath()), new MediaInfo(60000, 0));
        // The raw sample is registered under its android.resource address, the source form the
        // player is given for a resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.kick_a_c1), new MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Started after the grants and files exist, so the main screen sees both.
        main = Run.main();
    }

    MusicListActivity openList() throws InterruptedException {
        main.findViewById(R.id.iv_music).performClick();
        // The list is the activity that the click started.
        MusicListActivity list = Run.follow(main, MusicListActivity.class);
        // the file scan runs on its own thread, and its rows come once it is done
        for (int i = 0; i < 100 && names(list, R.id.recyclerFile).isEmpty(); i++) {
            Thread.sleep(20);
            Run.advance(20);
        }
        // The loading dialog is still up once the rows are in; only closing the list dismisses it.
        assertTrue(MainActivity.progressDialog.isShowing());
        assertEquals("Loading music.......", shadowOf(MainActivity.progressDialog).getMessage().toString());
        return list;
    }

    static List<String> names(MusicListActivity list, int recyclerId) {
        RecyclerView recycler = list.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Reads the visible rows only, in screen order, from each row's textView_route.
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.textView_route)).getText().toString());
        }
        return names;
    }

    static void tap(MusicListActivity list, int recyclerId, String name) {
        RecyclerView recycler = list.findViewById(recyclerId);
        // A missing name gives index -1, getChildAt returns null and the click throws, failing the
        // test.
        recycler.getChildAt(names(list, recyclerId).indexOf(name)).performClick();
        assertFalse(MainActivity.progressDialog.isShowing());
        assertTrue(list.isFinishing());
        // Closing the list sets slide_out_down as its exit animation.
        assertEquals(R.anim.slide_out_down, shadowOf(list).getPendingTransitionExitAnimationResourceId());
    }

    /** Runs the service with the intent the list started it with; returns its player. */
    ServiceController<MediaServices> runService(Intent intent) {
        // Created and started once, with flags 0 and start id 0.
        ServiceController<MediaServices> service = Robolectric.buildService(MediaServices.class, intent).create().startCommand(0, 0);
        assertEquals("Music is running", ShadowToast.getTextOfLatestToast());
        // The newest player belongs to the service just started.
        assertTrue(players.get(players.size() - 1).isReallyPlaying());
        return service;
    }

    int musicIcon() {
        ImageView button = main.findViewById(R.id.iv_music);
        // Which drawable resource the music button shows, on or off.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listPlaysTheChosenSoundOrFileAndTheButtonStopsIt() throws InterruptedException {
        MusicListActivity list = openList();
        TabLayout tabs = list.findViewById(R.id.tab_music);
        assertEquals(2, tabs.getTabCount());
        List<String> files = names(list, R.id.recyclerFile);
        // Sorted, since the scan gives no fixed order.
        Collections.sort(files);
        assertEquals(Arrays.asList("beat.mp3", "song.mp3"), files);
        assertEquals(Arrays.asList("Default 1", "Default 2"), names(list, R.id.recyclerPitch));
        RecyclerView rows = list.findViewById(R.id.recyclerFile);
        // File rows are TextViews themselves, drawn in opaque white.
        assertEquals(0xFFFFFFFF, ((TextView) rows.getChildAt(0)).getCurrentTextColor());

        tap(list, R.id.recyclerPitch, "Default 1");
        // getNextStartedService removes the intent from the queue, so the next call sees only
        // later starts.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(R.raw.kick_a_c1, intent.getIntExtra("resId", 0));
        // Destroyed here so the second choice starts from no running service.
        runService(intent).destroy();
        assertEquals(R.raw.kick_a_c1, players.get(players.size() - 1).getSourceResId());

        list = openList();
        tap(list, R.id.recyclerFile, "beat.mp3");
        intent = shadowOf(app).getNextStartedService();
        assertEquals(beat.getAbsolutePath(), intent.getStringExtra("filepath"));
        ServiceController<MediaServices> service = runService(intent);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(beat.getAbsolutePath()), player.getDataSource());
        // choosing again replaces the track that plays
        service.startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        player = players.get(players.size() - 1);
        assertTrue(player.isReallyPlaying());

        // Back on the main screen with the service running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MediaServices.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(R.drawable.ic_music_on, musicIcon());

        // With the service running, the button stops it and opens no list.
        main.findViewById(R.id.iv_music).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(MediaServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_music_off, musicIcon());
        // Destroying the service stops its player and shows the stopped toast.
        service.destroy();
        assertEquals("Music is stopped", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isReallyPlaying());
    }

    @Test
    public void backFromTheListDismissesLoadingDialog() throws InterruptedException {
        MusicListActivity list = openList();
        list.onBackPressed();
        assertFalse(MainActivity.progressDialog.isShowing());
        assertTrue(list.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
