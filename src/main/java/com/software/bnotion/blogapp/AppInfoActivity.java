/*
 * Reads this package's version name from the package manager and shows it, together with the
 * application label, through the app_version format string.
 */
package com.software.bnotion.blogapp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version, as the package manager has them.
 */
public class AppInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);

        PackageManager packageManager = getPackageManager();
        String versionName;
        try {
            // A flags value of 0 asks for no extra package details, and versionName is part of the
            // basic package info.
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the running app's own package name, so a miss is rethrown
            // unchecked and stops the screen from being created.
            throw new IllegalStateException(e);
        }
        TextView appInfo = findViewById(R.id.app_info_text);
        // The label goes in first and the version second; ScreensTest shows the result as the
        // label, a line break, then "Version" and the number.
        appInfo.setText(getString(R.string.app_version,
                packageManager.getApplicationLabel(getApplicationInfo()), versionName));
    }
}
