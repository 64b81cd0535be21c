package com.quatanix.drumpaddj.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quatanix.drumpaddj.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small app-wide helpers: store and share intents, connectivity, the promo values and event logs.
 */
public class AppHelper {
    private static final String TAG = "AppHelper";

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * A promo value (enable, datefrom, dateto, price, percent) from the stored VIP config, which
     * is "false" or a JSON object holding them; "" when there is none.
     */
    public static String getConfigValue(Context context, String key) {
        try {
            return new JSONObject(Settings.getVipConfig(context)).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app has no analytics SDK, so events go to the log. */
    public static void logEvent(Context context, String name) {
        Log.i(TAG, "event: " + name);
    }

    public static void logPurchase(Context context, String label) {
        Log.i(TAG, "purchase: " + label);
    }

    /** Store page of an app: the store app when one is installed, else the web page. */
    public static void openAppInStore(Activity activity, String packageName) {
        openStore(activity, activity.getString(R.string.store_app_market_url, packageName),
                activity.getString(R.string.store_app_web_url, packageName));
    }

    /** The store's page of a developer. */
    public static void openMoreApps(Activity activity, String developer) {
        openStore(activity, activity.getString(R.string.store_developer_market_url, developer),
                activity.getString(R.string.store_developer_web_url, developer));
    }

    private static void openStore(Activity activity, String marketUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /** An e-mail to the developer. */
    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A share sheet with this app's store link. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_app_web_url, activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    /** A share sheet with one recording, handed over through the app's FileProvider. */
    public static void shareFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
