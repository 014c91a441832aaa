/*
 * Reads and writes int values by key in the app's default SharedPreferences, opening the
 * preferences on each call so that any Context works.
 */
package com.galvatro.storysaverforwhatsapp.extras;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whole numbers kept in the app's default SharedPreferences, such as the ad click counter.
 */
public class PreferenceUtils {

    /** The stored value, or 0 when the key was never set. */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        // apply() writes to disk in the background, but a later getInt in the same process already
        // sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
