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
        // "resId".
        String s = intent.getExtras().getString("filepath");
        if (s == null) {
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
            String path = intent.getExtras().getString("filepath");
            // Each start replaces the player field without stopping the previous player, so
            // earlier tracks keep playing.
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(this, "Music is running", Toast.LENGTH_SHORT).show();
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Calls the teardown directly rather than stopSelf, so the service itself
                    // stays started after the track ends.
                    onDestroy();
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
            }

            Toast.makeText(this, "Music is stopped", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
