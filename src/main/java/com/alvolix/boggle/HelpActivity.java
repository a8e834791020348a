/*
 * Shows one help page: it takes the "title" and "link" extras from its launching intent, uses the
 * title as the screen title and hands the link to AppUtils.configureWebView for the help WebView.
 */
package com.alvolix.boggle;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;

import app.words.AppUtils;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_help);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String webLink = intent.getStringExtra("link");

        setTitle(title);

        final WebView webView = findViewById(R.id.help_web_view);
        AppUtils.configureWebView(webView,webLink);
    }

}
