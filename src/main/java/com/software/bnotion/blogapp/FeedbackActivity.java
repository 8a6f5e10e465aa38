/*
 * Builds a mailto intent from the feedback_email string with feedback_subject as its subject,
 * starts it and finishes at once, so this screen never stays on view.
 */
package com.software.bnotion.blogapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands the user's feedback to an email app, addressed to the app's feedback address.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_SENDTO with a mailto URI offers only apps that handle email addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        startActivity(intent);
        finish();
    }
}
