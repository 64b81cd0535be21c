package com.quatanix.drumpaddj;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;

/**
 * Started service that plays a bundled resource (the "resId" extra) or a file (the "filepath"
 * extra), one track per start.
 */
public class MediaServices extends Service {
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Expects an extras bundle on every start. If there is no "filepath", it falls back to
        // "resId". A track still playing from an earlier start is stopped and released first.
        if (player != null) {
            player.release();
        }
        String path = intent.getExtras().getString("filepath");
        if (path == null) {
            try {
                // create returns null when the resource can't be prepared, and the catch then
                // absorbs the resulting exception.
                player = MediaPlayer.create(this, intent.getExtras().getInt("resId"));
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing can play, so the player is let go and the service ends.
                player.release();
                player = null;
                stopSelf();
            }
        }

        Toast.makeText(this, "Music is running", Toast.LENGTH_SHORT).show();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The service ends with its track; onDestroy then stops and releases the
                    // player.
                    stopSelf();
                }
            });
        }
        // Not restarted by the system after being killed, so no null-intent redelivery reaches the
        // code above.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            if(player != null) {
                player.stop();
                player.release();
            }

            Toast.makeText(this, "Music is stopped", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
