/*
 * Fills the header from the intent extras and loads the given URL in a WebView with JavaScript and
 * DOM storage turned on.
 */
package com.raldator.en.bafenyilib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.raldator.en.bafenyilib.R;

/**
 * The SDK's web page (feedback, more apps, terms, privacy). Extras: url, title, imgSrc (back icon
 * drawable id), titleColor (title color resource id).
 */
public class WebActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bfy_web);
        Intent intent = getIntent();
        ImageView back = findViewById(R.id.iv_bfy_web_back);
        int imgSrc = intent.getIntExtra("imgSrc", 0);
        // An extra of 0 means no icon was given, so the layout's own icon stays.
        if (imgSrc != 0) back.setImageResource(imgSrc);
        back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_bfy_web_title);
        title.setText(intent.getStringExtra("title"));
        int titleColor = intent.getIntExtra("titleColor", 0);
        // titleColor is a color resource id that ContextCompat resolves, not a color value; 0
        // keeps the layout's color.
        if (titleColor != 0) title.setTextColor(ContextCompat.getColor(this, titleColor));

        WebView webView = findViewById(R.id.wv_bfy_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
