/*
 * Robolectric tests for the recordings list opened from the main screen's drawer. Before each
 * test, two fake .mp3 files and a notes.txt are written to Music on external storage. Each
 * recording's duration is registered with the metadata and media player shadows, keyed by its
 * path, and every MediaPlayer shadow created is collected in players. The tests then drive rows,
 * the row menu and the top menu through the popup shadows. They check the intents the list starts,
 * the files left on disk, the delete selection mode, and the playback screen for a single
 * recording or for all of them.
 */
package com.quatanix.drumpaddj.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.Run;
import com.quatanix.drumpaddj.adapter.RecordAdapter;
import com.quatanix.drumpaddj.database.PitchDao;
import com.quatanix.drumpaddj.model.KeyValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Issue 6: the record list from the drawer, its row and top menus, and playback of recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    /**
     * File names of the two recordings. Tests look rows up by these names, since the row's route
     * text shows the file name.
     */
    static final String A = "20240105-101010123-record.mp3";
    static final String B = "20240105-111111456-record.mp3";

    File dir;
    RecordListActivity list;
    /**
     * Filled in creation order by the create listener, so the last entry is the newest player.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void openListFromDrawer() throws IOException {
        dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        // A is 2048 bytes and 125000 ms, shown as "2KB" and 02:05. B is 1100000 bytes and 5000 ms,
        // shown as "1MB" and 00:05.
        recording(A, 2048, 125000);
        recording(B, 1100000, 5000);
        // A file that is not an .mp3; the first test expects only two rows, so it must be left
        // out.
        new File(dir, "notes.txt").createNewFile();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // FileProvider keeps the roots it read in an earlier test, whose storage was elsewhere
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The permissions are granted before main starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity main = Run.main();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_records, 0);
        list = Run.follow(main, RecordListActivity.class);
    }

    void recording(String name, int bytes, int millis) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The DataSource built from the absolute path is the key the shadows match on when the app
        // later reads duration or sets a player's source.
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        ShadowMediaPlayer.addMediaInfo(source, new MediaInfo(millis, 0));
    }

    /** Row views by file name, as the list shows them. */
    Map<String, View> rows() {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Idling first lets pending adapter updates and layout finish, so the children reflect the
        // latest list.
        Run.idle();
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.put(text(row, R.id.textView_route), row);
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void rowMenu(View row, int item) {
        row.findViewById(R.id.recMenuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener straight from the shadow with the chosen item, instead
        // of tapping a shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Run.idle();
    }

    void topMenu(int item) {
        list.findViewById(R.id.menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Run.idle();
    }

    void confirmDelete() {
        list.findViewById(R.id.deleteButton).performClick();
        // The delete button must open a dialog that is showing; its confirm button does the
        // deletion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirmButton).performClick();
        Run.idle();
    }

    /**
     * The playback intent carries duration in ms and size in bytes as strings, e.g. "125000" and
     * "2048" for A.
     */
    static void assertPlaybackOf(Intent intent, String name, String duration, String size) {
        assertEquals(PlaybackRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("filename"));
        assertEquals(duration, intent.getStringExtra("fileduration"));
        assertEquals(size, intent.getStringExtra("filesize"));
    }

    @Test
    public void listsRecordingsAndRowMenuSharesEditsDeletes() {
        Map<String, View> rows = rows();
        // On failure, the message lists the row names that were found.
        assertEquals(rows.keySet().toString(), 2, rows.size());
        assertEquals("Duration: 02:05", text(rows.get(A), R.id.durationText));
        assertEquals("2KB", text(rows.get(A), R.id.sizeText));
        assertEquals("Duration: 00:05", text(rows.get(B), R.id.durationText));
        assertEquals("1MB", text(rows.get(B), R.id.sizeText));

        rowMenu(rows.get(A), R.id.pop_share);
        // Sharing goes through a chooser that wraps ACTION_SEND. The stream Uri's path must end in
        // Music/A, so it points at the recording itself.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.getPath().endsWith("/Music/" + A));

        rowMenu(rows.get(A), R.id.pop_edit);
        assertPlaybackOf(shadowOf(list).getNextStartedActivity(), A, "125000", "2048");
        rows.get(B).performClick();
        assertPlaybackOf(shadowOf(list).getNextStartedActivity(), B, "5000", "1100000");

        // Removing a row's file deletes it from disk and drops its row from the list.
        rowMenu(rows.get(A), R.id.drop_file);
        assertFalse(new File(dir, A).exists());
        assertEquals(1, rows().size());
        assertTrue(rows().containsKey(B));

        list.findViewById(R.id.backButton).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void rowMenuOnARowWhoseFileIsGoneTouchesNoOtherFile() throws IOException {
        // B is shared and removed first, while its file exists.
        rowMenu(rows().get(B), R.id.pop_share);
        assertNotNull(shadowOf(list).getNextStartedActivity());
        rowMenu(rows().get(B), R.id.drop_file);
        assertFalse(new File(dir, B).exists());
        // A's file goes while the list still shows it, and other files come
        new File(dir, A).delete();
        String[] others = {"notes.txt", "x1.txt", "x2.txt", "x3.txt"};
        for (String other : others) {
            new File(dir, other).createNewFile();
        }
        rowMenu(rows().get(A), R.id.pop_share);
        // With A's file already gone, sharing starts no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
        rowMenu(rows().get(A), R.id.drop_file);
        // Each unrelated file, including the newly added ones, must survive the delete on a
        // missing file, and A's row stays listed.
        for (String other : others) {
            assertTrue(other, new File(dir, other).exists());
        }
        assertTrue(rows().containsKey(A));
    }

    @Test
    public void deleteModeSelectsOneThenAllAndConfirmDeletes() {
        // Delete mode swaps the menu button for the delete button.
        topMenu(R.id.action_delete);
        assertEquals(View.VISIBLE, list.findViewById(R.id.deleteButton).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.menuButton).getVisibility());

        rows().get(B).performClick();
        // a rebind keeps the row selected, and a second tap takes it out again
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Forces every row to rebind; the check icon on B must come from the selection the adapter
        // kept.
        recycler.getAdapter().notifyDataSetChanged();
        View row = rows().get(B);
        assertEquals(R.drawable.check, shadowOf(((ImageView) row.findViewById(R.id.selectButton)).getDrawable()).getCreatedFromResId());
        row.performClick();
        assertTrue(((RecordAdapter) recycler.getAdapter()).getSelectedNames().isEmpty());
        // The third tap selects B again, so only B is deleted.
        row.performClick();
        confirmDelete();
        assertFalse(new File(dir, B).exists());
        assertTrue(new File(dir, A).exists());
        assertEquals(1, rows().size());

        // Select all picks the one remaining row. After the delete, the menu button is back, so
        // delete mode has ended.
        list.findViewById(R.id.selectAllButton).performClick();
        confirmDelete();
        assertFalse(new File(dir, A).exists());
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.menuButton).getVisibility());
    }

    @Test
    public void playbackOfOneShowsItsPresetAndStopsWhenLeft() {
        // Stores preset "Rock" in the database under A's file name. The playback screen must show
        // it as "Preset: Rock".
        PitchDao dao = new PitchDao(Run.app());
        dao.open();
        KeyValue preset = new KeyValue();
        preset.setKey(A);
        preset.setValue("Rock");
        dao.insertPreset(preset);

        rows().get(A).performClick();
        ActivityController<PlaybackRecordActivity> controller =
                Robolectric.buildActivity(PlaybackRecordActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        PlaybackRecordActivity playback = controller.get();
        View screen = playback.getWindow().getDecorView();
        assertEquals(A, text(screen, R.id.tv_playback_name));
        assertEquals("Duration: 02:05", text(screen, R.id.tv_playback_duration));
        assertEquals("2KB", text(screen, R.id.tv_playback_size));
        assertEquals("Preset: Rock", text(screen, R.id.tv_playback_preset));
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, ((ImageView) screen.findViewById(R.id.btn_playback_back)).getImageTintList().getDefaultColor());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The newest player must be set to A's path and already playing.
        assertEquals(DataSource.toDataSource(new File(dir, A).getAbsolutePath()), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        // The play button toggles: the first press pauses and the second resumes.
        playback.findViewById(R.id.btn_playback_play).performClick();
        assertFalse(player.isReallyPlaying());
        playback.findViewById(R.id.btn_playback_play).performClick();
        assertTrue(player.isReallyPlaying());

        // After destroy, the player has stopped and ended in the END state.
        controller.pause().stop().destroy();
        assertFalse(player.isReallyPlaying());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void playbackAllPlaysEveryListedRecordingInTurn() {
        topMenu(R.id.action_playback_all);
        PlaybackRecordActivity playback = Run.follow(list, PlaybackRecordActivity.class);
        // records is a static list on the playback screen holding both recordings. Each entry's
        // tag is a file name, and its title is a duration in ms.
        assertEquals(2, PlaybackRecordActivity.records.size());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        List<String> played = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String name = PlaybackRecordActivity.records.get(i).getTag();
            assertEquals(name, text(playback.getWindow().getDecorView(), R.id.tv_playback_name));
            assertEquals(DataSource.toDataSource(new File(dir, name).getAbsolutePath()), player.getDataSource());
            assertTrue(player.isReallyPlaying());
            played.add(name);
            // Moves the clock 100 ms past the current recording's duration so it finishes and the
            // next one starts. Only the set of names is checked afterwards, not the order.
            Run.advance(Integer.parseInt(PlaybackRecordActivity.records.get(i).getTitle()) + 100);
        }
        assertTrue(played.contains(A) && played.contains(B));
        assertFalse(player.isReallyPlaying());
    }
}
