/*
 * Tests the launcher gate PrivacyActivity2. On first launch it shows a non-dismissable alert whose
 * WebView page links both documents. Agreeing stores "PrivacyAccepted" in "PlayerPrefs" and starts
 * SplashActivity, while refusing only finishes. This file and key are separate from the game's
 * "privacy" flag, so neither consent affects the other.
 */
package com.welrozo.photoedtios.main.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher gate: its dialog shows until 同意 is pressed once. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivity2Test {
    /**
     * Opened from the application context, so it is the same file the gate reads and writes.
     */
    private final SharedPreferences playerPrefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE);

    private static PrivacyActivity2 launch() {
        return Robolectric.buildActivity(PrivacyActivity2.class).setup().get();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // AlertDialog button clicks deliver their listener through a main-looper message, so
        // idling the looper is what runs the listener before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensSplash(PrivacyActivity2 gate) {
        // A gate that started nothing makes getNextStartedActivity return null and fails this
        // check with NullPointerException.
        assertEquals(SplashActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void firstLaunchShowsDialogThatBackDoesNotClose() {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议和隐私政策", shadowOf(dialog).getTitle().toString());
        String html = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<a href=\"http://app.example/tiantianpintu/user.html\">《用户协议》</a>"));
        assertTrue(html.contains("<a href=\"http://app.example/tiantianpintu/privacy.html\">《隐私政策》</a>"));
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The dialog still showing after back means it cannot be dismissed that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreeStoresAcceptanceAndOpensSplash() {
        PrivacyActivity2 gate = launch();
        press(DialogInterface.BUTTON_POSITIVE);
        // The default of false means only a stored true passes.
        assertTrue(playerPrefs.getBoolean("PrivacyAccepted", false));
        assertOpensSplash(gate);
    }

    @Test
    public void refuseFinishesStoringNothingAndAsksAgain() {
        PrivacyActivity2 gate = launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
        // Refusing writes no key at all, not even false.
        assertFalse(playerPrefs.contains("PrivacyAccepted"));

        // A new launch neither finishes nor skips the dialog, so the user is asked again.
        assertFalse(launch().isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void acceptedLaunchGoesStraightToSplash() {
        // commit() writes synchronously, so the gate's onCreate sees the value.
        playerPrefs.edit().putBoolean("PrivacyAccepted", true).commit();
        PrivacyActivity2 gate = launch();
        // No dialog was created at all, so the accepted path never builds the alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensSplash(gate);
    }
}
