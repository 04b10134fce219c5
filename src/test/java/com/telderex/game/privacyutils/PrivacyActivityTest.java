/*
 * Plays the game's start through PrivacyUtils.init from a plain Robolectric activity, then builds
 * PrivacyActivity from the intent that init queued and inspects the dialog it shows. JUnit creates
 * a fresh instance per test, so `game` and `calls` start empty each time. The tests read and seed
 * the flag through the same preferences file the helper uses.
 */
package com.telderex.game.privacyutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's side: PrivacyUtils opens PrivacyActivity, whose buttons answer the callback. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * Records callback invocations in order, so assertions can check both which callbacks fired
     * and how many times.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * setup() drives the activity through create, start and resume before any test uses it.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /** Plays the game's start; returns the PrivacyActivity it opened, or null. */
    private PrivacyActivity startGame() {
        PrivacyUtils.init(game, new PrivacyUtils.PrivacyCallback() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // getNextStartedActivity removes the intent it returns, so null here means init called
        // onAgree instead of opening the consent screen.
        Intent started = shadowOf(game).getNextStartedActivity();
        return started == null ? null : Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
    }

    private SharedPreferences prefs() {
        // Uses the same file name and mode as SharePreferencesHelper, so writes here are what init
        // reads.
        return game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE);
    }

    private static TextView content() {
        // Takes the most recently shown dialog, which is the consent dialog from the last
        // startGame call.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
    }

    private static ClickableSpan[] links(Spanned text) {
        // The tests index the result as 0 and 1 and match them to the two names in text order, so
        // they rely on the spans coming back in that order.
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void gameStartShowsConsentUnlessAgreedBefore() {
        // Covers both ways of reaching the dialog, with nothing stored and with true stored.
        // Neither may call back.
        assertNotNull(startGame());
        prefs().edit().putBoolean("privacy", true).commit();
        assertNotNull(startGame());
        assertTrue(calls.isEmpty());

        // Only false skips the screen, and onAgree has already run by the time init returns.
        prefs().edit().putBoolean("privacy", false).commit();
        assertNull(startGame());
        assertEquals(List.of("agree"), calls);
    }

    @Test
    public void dialogDrawsBothLinksAndIgnoresBack() {
        startGame();
        Spanned text = (Spanned) content().getText();
        assertEquals("您点击“同意”，表示您已阅读并同意《用户协议》及《隐私政策》。", text.toString());
        String[] names = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links(text)[i];
            assertEquals(names[i], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            TextPaint paint = new TextPaint();
            // Underline is turned on first, so the later assertFalse proves updateDrawState
            // cleared it rather than the paint's default being false.
            paint.setUnderlineText(true);
            link.updateDrawState(paint);
            assertEquals(ContextCompat.getColor(game, R.color.privacy_color), paint.getColor());
            assertFalse(paint.isUnderlineText());
        }

        // The dialog still showing after back means back cannot dismiss it.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksOpenTheirPages() {
        PrivacyActivity activity = startGame();
        ClickableSpan[] links = links((Spanned) content().getText());
        links[0].onClick(content());
        // The link starts its intent from PrivacyActivity, so the intent is read from that
        // activity's shadow, not from game's.
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, user.getAction());
        assertEquals("http://app.example/terms/user.html", user.getDataString());
        links[1].onClick(content());
        // The first intent was already removed from the queue, so this read returns the second
        // link's intent.
        assertEquals("http://app.example/game/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Presses a button; checks the dialog closed, the activity finishing and what was stored. */
    private void press(int button, boolean stored) {
        PrivacyActivity activity = startGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // getAll() returns the boxed value or null. A missing key therefore fails this check
        // instead of falling back to a default.
        assertEquals(stored, prefs().getAll().get("privacy"));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeStoresFalseAndCallsOnAgree() {
        press(R.id.tv_agree, false);
        assertEquals(List.of("agree"), calls);
    }

    @Test
    public void cancelStoresTrueCallsOnCancelAndAsksAgain() {
        press(R.id.tv_cancel, true);
        assertEquals(List.of("cancel"), calls);
        // A stored true keeps the screen showing on the next start, so cancelling means the user
        // is asked again.
        assertNotNull(startGame());
    }
}
