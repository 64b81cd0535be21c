package com.quatanix.drumpaddj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: one SharedPreferences file, one key per value. Every getter has a
 * non-null default.
 */
public class Settings {
    private static final String PREFS_NAME = "settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** VIP: set by every VIP purchase, lifetime, monthly or bought with gems. */
    public static boolean isSubscription(Context context) {
        return prefs(context).getBoolean("subscription", false);
    }

    public static void setSubscription(Context context, boolean value) {
        prefs(context).edit().putBoolean("subscription", value).apply();
    }

    /** Start time (ms) of a monthly VIP, or the lifetime span for the lifetime item. */
    public static void setSubMonthly(Context context, long value) {
        prefs(context).edit().putLong("sub_monthly", value).apply();
    }

    /** The one "ads removed" flag, read by the splash, the main screen, the VIP screen and AdHelper. */
    public static boolean isRemoveAds(Context context) {
        return prefs(context).getBoolean("remove_ads", false);
    }

    public static void setRemoveAds(Context context, boolean value) {
        prefs(context).edit().putBoolean("remove_ads", value).apply();
    }

    /** Whether sound pack packIndex was bought. */
    public static boolean isPurchased(Context context, int packIndex) {
        return prefs(context).getBoolean("purchased_" + packIndex, false);
    }

    public static int getGems(Context context) {
        return prefs(context).getInt("gems", 0);
    }

    public static void setGems(Context context, int value) {
        prefs(context).edit().putInt("gems", value).apply();
    }

    /** Stars (1..5) the user gave the app; 0 when not rated. */
    public static int getAppRate(Context context) {
        return prefs(context).getInt("app_rate", 0);
    }

    public static void setAppRate(Context context, int value) {
        prefs(context).edit().putInt("app_rate", value).apply();
    }

    /** Remote-config config_moregame: "false" or a JSON array of games. */
    public static String getConfigMoreGame(Context context) {
        return prefs(context).getString("config_moregame", "false");
    }

    public static void setConfigMoreGame(Context context, String value) {
        prefs(context).edit().putString("config_moregame", value).apply();
    }

    /** Remote-config config_vip: "false" or a JSON object with the promo values. */
    public static String getVipConfig(Context context) {
        return prefs(context).getString("config_vip", "false");
    }

    public static void saveVipConfig(Context context, String value) {
        prefs(context).edit().putString("config_vip", value).apply();
    }

    /** Remote-config config_gg_fb. */
    public static void saveAdConfig(Context context, int value) {
        prefs(context).edit().putInt("config_gg_fb", value).apply();
    }

    /** Day the app was last opened, as AppHelper.getCurrentDate gives it. */
    public static String getDateOpenApp(Context context) {
        return prefs(context).getString("date_open_app", "");
    }

    public static void setDateOpenApp(Context context, String value) {
        prefs(context).edit().putString("date_open_app", value).apply();
    }

    /** True until the tutorial has been opened once. */
    public static boolean isOpenFirst(Context context) {
        return prefs(context).getBoolean("open_first", true);
    }

    public static void setOpenFirst(Context context, boolean value) {
        prefs(context).edit().putBoolean("open_first", value).apply();
    }

    /** Whether the main screen checks for an update at start. */
    public static boolean isCheckUpdate(Context context) {
        return prefs(context).getBoolean("check_update", true);
    }
}
