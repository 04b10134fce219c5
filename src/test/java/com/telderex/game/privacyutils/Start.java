/*
 * Prints what both consent screens show rather than asserting anything. First it launches whatever
 * activity the manifest marks as launcher and prints its alert's title and page HTML. Then it
 * plays the game's start and prints the text of the consent dialog.
 */
package com.telderex.game.privacyutils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts both screens and prints what they show: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        // The launcher, as Android starts it from the manifest.
        Context app = RuntimeEnvironment.getApplication();
        // This returns null when no activity declares the launcher category, and
        // launch.getComponent() would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name because it comes from the manifest. asSubclass throws
        // ClassCastException if it is not an Activity.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(shadowOf(gate).getTitle());
        // Assumes the alert's custom view is a WebView and prints the HTML string last passed to
        // loadDataWithBaseURL.
        System.out.println(shadowOf((WebView) shadowOf(gate).getView()).getLastLoadDataWithBaseURL().data);

        // The game's start.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The callbacks are empty because this only prints output.
        PrivacyUtils.init(game, new PrivacyUtils.PrivacyCallback() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onCancel() {
            }
        });
        // Needs no stored privacy flag. With false stored, init calls onAgree instead, no intent
        // is queued, and building from null fails.
        Robolectric.buildActivity(PrivacyActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        System.out.println(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText());
    }
}
