/*
 * Gates entry to the app on a one-time consent. On creation it reads a stored flag from the
 * "PlayerPrefs" preferences and, if the flag is set, goes straight to SplashActivity; otherwise it
 * shows a dialog whose body is a WebView with the agreement text. The activity is itself the
 * dialog's click listener: agreeing stores the flag and moves on, and refusing closes the
 * activity. Only the agree button writes the flag, so after a refusal the dialog appears again on
 * the next launch.
 */
package com.welrozo.photoedtios.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyActivity2 extends Activity implements DialogInterface.OnClickListener {
    /**
     * When true the dialog renders htmlStr inline; when false it loads privacyUrl instead.
     */
    boolean useLocalHtml = true;
    String privacyUrl = "http://app.example/tiantianpintu/privacy.html";
    String privacyLink = "http://app.example/tiantianpintu/privacy.html";
    String userLink = "http://app.example/tiantianpintu/user.html";

    /**
     * Built when the instance is initialized, so the anchors take the userLink and privacyLink
     * values declared above; changing those fields later leaves this text unchanged.
     */
    final String htmlStr = "欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解<a href=\"" + userLink + "\">《用户协议》</a>和<a href=\"" + privacyLink + "\">《隐私政策》</a>各条\n" +
            "款，了解我们对于个人信息的处理规则和权限申请的目的，特别提醒您注意前述协议中关于\n" +
            "我们免除自身责任，限制您的权力的相关条款及争议解决方式，司法管辖等内容。<br>" +
            "我们将严格遵守相关法律法规和隐私政策以保护您的个人隐私。为确保您的游戏体验，我们会向您申请以下必要权限，您可选择同意或者拒绝，拒绝可能会导致无法进入本游戏。<br>" +
            "同时，我们会根据本游戏中相关功能的具体需要向您申请非必要的权限，您可选择同意或者拒绝，拒绝可能会导致部分游戏体验异常。<br>" +
            "其中必要权限包括：设备权限(必要)：读取唯一设备标识(AndroidID、mac)，生成帐号、保存和恢复游戏数据，识别异常状态以及保障网络及运营安全。存储权限(必要)：访问您的存储空间，以便使您可以下载并保存内容、图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。\n";

    //读取保存的同意隐私协议
    private boolean GetPrivacyAccept() {
        // Must use the same file name and key as SetPrivacyAccept. The false default makes a fresh
        // install show the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("PrivacyAccepted", false);
    }

    //保存同意隐私协议
    private void SetPrivacyAccept(boolean accepted) {
        SharedPreferences sharedPreferences = getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PrivacyAccepted", accepted);
        // apply writes in the background, so the following EnterMainActivity does not wait for the
        // disk.
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GetPrivacyAccept()) {
            EnterMainActivity();
        } else {
            ShowPrivacyDialog();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the two buttons set on the dialog reach here; any other value does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //同意隐私和协议
                SetPrivacyAccept(true);
                EnterMainActivity();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //拒绝隐私和协议 关闭页面
                finish();
                break;
        }
    }

    private void ShowPrivacyDialog() {

        WebView webView = new WebView(this);

        if (useLocalHtml) {
            // The text is given as data rather than fetched.
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);//加载自定义文本
        } else {
            webView.loadUrl(privacyUrl);//加载网页
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) { //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，
                    // Loading the link here keeps navigation inside the dialog's WebView.
                    view.loadUrl(url);      //当点击链接时候需要再次重新打开该链接，不然链接数据传不过去无法正常定位到你需要的页面
                    return true;            //返回true，让上面逻辑生效
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    //当加载错误时调用,再次重新加载
                    view.reload();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The user cannot dismiss it with back or an outside tap, so the only ways out are the two
        // buttons.
        builder.setCancelable(false);
        builder.setView(webView);
        builder.setTitle("用户协议和隐私政策");
        builder.setNegativeButton("拒绝", this);
        builder.setPositiveButton("同意", this);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void EnterMainActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this activity, so pressing back from the splash screen does not return
        // here.
        finish();
    }
}
