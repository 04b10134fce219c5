/*
 * Gates the game's start on a stored consent flag. init keeps the helper and callback in public
 * static fields, then either opens PrivacyActivity or calls onAgree at once. The flag is read only
 * here, so each init call re-reads it and replaces whatever a previous call stored in the fields.
 */
package com.telderex.game.privacyutils;

import android.app.Activity;

/**
 * The game's entry: it calls init from its own Activity at start and hears the user's choice
 * through its callback.
 */
public class PrivacyUtils {
    public static SharePreferencesHelper spHelper;
    public static PrivacyCallback callback;

    /** Implemented by the game. */
    public interface PrivacyCallback {
        void onAgree();

        void onCancel();
    }

    /**
     * Shows the consent dialog unless it was agreed to before: agree stores "privacy" false,
     * cancel stores true, and unset means it was never answered.
     */
    public static void init(Activity activity, PrivacyCallback privacyCallback) {
        spHelper = new SharePreferencesHelper(activity);
        callback = privacyCallback;
        // The default of true means a missing key shows the dialog just as a stored true does.
        // Only a stored false skips it.
        if (spHelper.getBoolean("privacy", true)) {
            PrivacyActivity.showPrivacy(activity);
        } else {
            // Runs synchronously inside init on the caller's thread. A null privacyCallback throws
            // NullPointerException here, but only on this branch.
            callback.onAgree();
        }
    }
}
