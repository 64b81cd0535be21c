/*
 * Plays a list of recordings one after another with a single MediaPlayer. onCreate builds
 * playList, from the intent extras or from the shared records list, and then calls play(0). play
 * fills the labels and restarts the player on that entry's file, and the completion listener moves
 * current on until the last entry. The play button toggles pause and start, onPause pauses, and
 * onDestroy releases the player. In every entry the tag is the file name, the title the duration
 * in ms and the subtitle the size in bytes.
 */
package com.quatanix.drumpaddj.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quatanix.drumpaddj.R;
import com.quatanix.drumpaddj.database.PitchDao;
import com.quatanix.drumpaddj.model.TitledEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays recordings from the folder the recorder writes to: the one named by the "filename",
 * "fileduration" and "filesize" extras, or without them every entry of records in turn.
 */
public class PlaybackRecordActivity extends AppCompatActivity {

    /** Set by RecordListActivity before "playback all" starts this screen without extras. */
    public static List<TitledEntry> records;

    /**
     * In the all-records case this is the same list object as records.
     */
    private List<TitledEntry> playList;
    /**
     * Index in playList of the entry now loaded; the completion listener uses it to pick the next
     * one.
     */
    private int current;
    private MediaPlayer player;
    /**
     * Maps a recording's file name to the preset it was made with.
     */
    private PitchDao pitchDao;
    private TextView nameText;
    private TextView durationText;
    private TextView sizeText;
    private TextView presetText;
    private ImageButton playButton;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_record);

        nameText = findViewById(R.id.tv_playback_name);
        durationText = findViewById(R.id.tv_playback_duration);
        sizeText = findViewById(R.id.tv_playback_size);
        presetText = findViewById(R.id.tv_playback_preset);
        playButton = findViewById(R.id.btn_playback_play);
        backButton = findViewById(R.id.btn_playback_back);

        pitchDao = new PitchDao(this);
        pitchDao.open();

        // One file when "filename" is given, otherwise the whole list from the record list.
        if (getIntent().getStringExtra("filename") != null) {
            TitledEntry entry = new TitledEntry();
            entry.setTag(getIntent().getStringExtra("filename"));
            // The title and subtitle carry the raw duration and size strings that formatDuration
            // and formatSize parse.
            entry.setTitle(getIntent().getStringExtra("fileduration"));
            entry.setSubtitle(getIntent().getStringExtra("filesize"));
            playList = new ArrayList<>();
            playList.add(entry);
        } else {
            playList = records;
        }

        player = new MediaPlayer();
        // After the last entry only the icon changes; a later start replays that last file from
        // its beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (current + 1 < playList.size()) {
                    play(current + 1);
                } else {
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and keeps the icon showing the action that the next tap will
                // take.
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    player.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
            }
        });

        // The first entry starts playing as soon as the screen opens.
        play(0);
    }

    /** Shows the entry's name, duration, size and preset, then plays its file from the start. */
    private void play(int index) {
        // Set first, so a later completion continues from this entry.
        current = index;
        TitledEntry entry = playList.get(index);
        nameText.setText(entry.getTag());
        durationText.setText(formatDuration(entry.getTitle()));
        sizeText.setText(formatSize(entry.getSubtitle()));
        presetText.setText(getString(R.string.playback_preset, pitchDao.getPresetName(entry.getTag())));

        // The recorder writes to <external storage>/Music/.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/" + entry.getTag();
        try {
            // reset returns the reused player to its idle state, which setDataSource requires.
            player.reset();
            player.setDataSource(path);
            // prepare runs synchronously; if it throws IOException, the labels stay but nothing
            // plays and the icon does not change.
            player.prepare();
            player.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Same display as the record list: 125000 ms gives "Duration: 02:05".
    private String formatDuration(String millis) {
        // If the text does not parse, the value stays 0 and shows as "00:00".
        long mills = 0;
        try {
            mills = Long.parseLong(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("Duration: %02d:%02d", mills / 60000, (mills % 60000) / 1000);
    }

    // Same display as the record list: whole KB, or whole MB above 1024 KB.
    private String formatSize(String bytes) {
        // 1536000 bytes gives 1500 KB, and 1500 > 1024 gives 1500 / 1024 = "1MB"; exactly 1024 KB
        // stays "1024KB".
        long kb = Long.parseLong(bytes) / 1024;
        return kb > 1024 ? kb / 1024 + "MB" : kb + "KB";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing player, so the icon matches its state when the screen returns.
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        player.release();
        super.onDestroy();
    }
}
