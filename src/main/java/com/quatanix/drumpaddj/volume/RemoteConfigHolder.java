package com.quatanix.drumpaddj.volume;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the process-wide remote config the application class sets up, for the screens that read it.
 */
public class RemoteConfigHolder {
    private static RemoteConfigHolder instance;
    private FirebaseRemoteConfig remoteConfig;

    public static RemoteConfigHolder getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHolder();
        }
        return instance;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }
}
