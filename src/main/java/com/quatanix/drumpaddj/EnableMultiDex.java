/*
 * Sets up process-wide services when the app starts: it installs multidex support, keeps the
 * application in static fields, initializes Firebase and two ad SDKs, moves the device onto one of
 * eleven messaging topics, and loads remote config into RemoteConfigHolder. Each step in onCreate
 * has its own try block, so a failure in one does not stop the later ones.
 */
package com.quatanix.drumpaddj;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quatanix.drumpaddj.volume.RemoteConfigHolder;

import java.util.Random;

public class EnableMultiDex extends MultiDexApplication {
    private static EnableMultiDex instance;
    public EnableMultiDex() {
        instance = this;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Null until onCreate runs, where it is set from getApplicationContext.
     */
    public static Context appContext;

    String topic = "all";

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // FirebaseInitProvider does this before onCreate where the host runs manifest providers.
        FirebaseApp.initializeApp(this);

        try {
            MobileAds.initialize(this, getString(R.string.admob_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Leaves topics all0 to all10 and, on the last pass, plain "all" before a single topic
            // is picked below.
            for (int j = 0; j < 11; j++) {
                if (j == 10) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + j);
            }

            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            // nextInt(11) yields 0 to 10: values 0 to 9 pick all0 to all9, and 10 keeps plain
            // "all", giving eleven buckets. Example: 3 subscribes to all3.
            int i = new Random().nextInt(11);
            if (i != 10) {
                topic = "all" + i;
            }
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Log.d("myLog", "" + topic);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The config is placed in the holder before the fetch, and the fetch callback reads it
            // back from there.
            RemoteConfigHolder.getInstance().setRemoteConfig(firebaseRemoteConfig);
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            firebaseRemoteConfig.setConfigSettings(settings);
            firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
            // Developer mode is set off just above, so this requests a fetch with a 3600-second
            // cache limit. activate runs only on success; otherwise the XML defaults or earlier
            // activated values stay in effect.
            firebaseRemoteConfig.fetch(firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0L : 3600L)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                RemoteConfigHolder.getInstance().getRemoteConfig().activate();
                            }
                        }
                    });
        }catch (Exception e){

        }


    }
}
