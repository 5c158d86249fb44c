/*
 * Displays the privacy policy in a full-screen WebView built in code, with the HTML taken from
 * PrivacyPolicyHelper.
 */
package com.dorvitix.jiakao.cms.ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.base.BaseActivity;

import app.ui.PrivacyPolicyHelper;

/**
 * Shows the app's privacy policy page.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.examine_privacy_title);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The HTML is loaded as a string, not from a URL; with a null base URL, WebView treats the
        // page as about:blank.
        webView.loadDataWithBaseURL(null, PrivacyPolicyHelper.getPrivacyPolicyHtml(this), "text/html", "utf-8", null);
    }
}
