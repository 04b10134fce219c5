/*
 * Shows a consent dialog over an otherwise plain activity, with two linked web pages in its text
 * and two buttons. Each button stores a "privacy" flag through the helper taken from PrivacyUtils,
 * closes the dialog and the activity, and reports the choice to PrivacyUtils.callback. onCreate
 * builds the dialog before copying the shared helper, which the button handlers read only when
 * clicked.
 */
package com.telderex.game.privacyutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class PrivacyActivity extends FragmentActivity {
    private static SharePreferencesHelper spHelper;

    /**
     * The user's choice is not returned as an activity result; it comes back through
     * PrivacyUtils.callback.
     */
    public static void showPrivacy(Activity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        startDialog();
        // Assigning this after the dialog is built still works, because spHelper is read only
        // inside the click handlers.
        spHelper = PrivacyUtils.spHelper;
    }

    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise overwrite the custom one.
        alertDialog.show();
        // Back presses and outside touches no longer dismiss the dialog, so only the two buttons
        // can close it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.activity_privacy_pop);
            window.setGravity(Gravity.CENTER);

            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            String str = "您点击“同意”，表示您已阅读并同意《用户协议》及《隐私政策》。";
            builder.append(str);

            ClickableSpan clickableSpanUser = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    JumpToWeb("http://app.example/terms/user.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(PrivacyActivity.this, R.color.privacy_color));
                    ds.setUnderlineText(false);   //去掉下划线
                }
            };
            // 《用户协议》
            builder.setSpan(clickableSpanUser, 17, 23, 0);

            ClickableSpan clickableSpanYinsi = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    JumpToWeb("http://app.example/game/privacy.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(PrivacyActivity.this, R.color.privacy_color));
                    ds.setUnderlineText(false);   //去掉下划线
                }
            };
            // 《隐私政策》
            builder.setSpan(clickableSpanYinsi, 24, 30, 0);

            // Without this movement method, the spans are drawn in colour but taps on them do
            // nothing.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());  //使链接可点击
            tv_content.setText(builder, TextView.BufferType.SPANNABLE);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button stores true and the agree button stores false under the
                    // same key.
                    spHelper.putBoolean("privacy", true);
                    alertDialog.cancel();
                    PrivacyActivity.this.finish();
                    // The callback runs after finish() has been requested, so the activity is
                    // already finishing when it is invoked.
                    PrivacyUtils.callback.onCancel();
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spHelper.putBoolean("privacy", false);
                    alertDialog.cancel();
                    PrivacyActivity.this.finish();
                    PrivacyUtils.callback.onAgree();
                }
            });
        }
    }

    /**
     * 跳转网页
     */
    private void JumpToWeb(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, launched from this activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }
}
