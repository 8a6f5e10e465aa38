/*
 * Takes the youtubeLink extra, which DataContentActivity's watch action passes on, and loads it in
 * the layout's web view.
 */
package com.software.bnotion.blogapp;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video of an entry: a web view loads the youtubeLink that it is given.
 */
public class YoutubePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        WebView webView = findViewById(R.id.web_view);
        // JavaScript is enabled before loadUrl so that the page loads with it on;
        // DataContentActivityTest checks both the URL and this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("youtubeLink"));
    }
}
