package com.quatanix.drumpaddj.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.quatanix.drumpaddj.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the latest version name, as plain text, from the address in R.string.update_check_url and
 * offers the store page when it is newer than the installed one. A manual check also says when the
 * app is up to date or when the check could not be made; the start-up check stays silent then.
 */
public class UpdateChecker extends AsyncTask<Void, Void, String> {
    private final Activity activity;
    private final boolean manual;
    private final String url;

    public UpdateChecker(Activity activity, boolean manual) {
        this.activity = activity;
        this.manual = manual;
        this.url = activity.getString(R.string.update_check_url);
    }

    /** The published version name, or null when it could not be read. */
    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line = reader.readLine();
                reader.close();
                return line == null ? null : line.trim();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latest) {
        if (activity.isFinishing()) {
            return;
        }
        int newer;
        try {
            newer = latest == null ? 0 : compareVersions(latest, activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            latest = null;
            newer = 0;
        }

        if (newer > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_available_title)
                    .setMessage(activity.getString(R.string.update_available_message, latest))
                    .setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppHelper.openAppInStore(activity, activity.getPackageName());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (manual) {
            new AlertDialog.Builder(activity)
                    .setMessage(latest == null ? R.string.update_check_failed : R.string.update_up_to_date)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /** Compares dotted version names part by part as numbers: "1.10" is newer than "1.9". */
    private static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }
}
