// Stand-in for Firebase Remote Config's FirebaseRemoteConfigInfo: the served firebase-config
// (21.x) lacks developer mode, so it is not used.

package com.google.firebase.remoteconfig;

/**
 * Remote Config info: the settings in force.
 */
public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
