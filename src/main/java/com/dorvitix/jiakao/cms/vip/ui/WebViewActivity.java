/*
 * Shows a fixed VIP contract page in a WebView; onCreate sets up the view and loads the page,
 * taking nothing from the intent.
 */
package com.dorvitix.jiakao.cms.vip.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvitix.jiakao.cms.R;

public class WebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // UTF-8 is used when the page declares no encoding of its own.
        settings.setDefaultTextEncodingName("utf-8");
        loadAgreement();
    }

    public final void loadAgreement() {
        String url = "https://files.example/user_agreement/shouzhang/vip_contract.html";
        webView.loadUrl(url);
    }
}
