/*
 * Inflates the about layout and runs no other code, so all of the text shown comes from that
 * layout.
 */
package com.software.bnotion.blogapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a short text about the app and its author.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
