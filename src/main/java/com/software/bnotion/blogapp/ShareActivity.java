/*
 * Wraps a plain-text send intent carrying the share_text string in a chooser titled share_app,
 * starts the chooser and finishes at once.
 */
package com.software.bnotion.blogapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the share chooser with the app's share text.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        // With the chooser, the user picks the target app each time instead of a remembered
        // default.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
        finish();
    }
}
