/*
 * Wraps one SharedPreferences file named after the package, so every helper built from a context
 * of the same app reads and writes the same flags.
 */
package com.telderex.game.privacyutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the consent flags in the app's SharedPreferences.
 */
public class SharePreferencesHelper {
    private final SharedPreferences sharedPreferences;

    public SharePreferencesHelper(Context context) {
        // The tests open this same file by package name to seed and inspect the flag.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk later, so a following getBoolean sees
        // the value, but a failed disk write is not reported.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
