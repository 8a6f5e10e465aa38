/*
 * Stores one boolean under "nightMode" in the private "settings" preferences, next to
 * PrefManager's text size; false, the day theme, is returned until a value is saved.
 */
package com.software.bnotion.blogapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the night mode choice in the app's preferences, so that it outlasts the restart that
 * applies it.
 */
public class SharedPref {

    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void setNightModeState(boolean state) {
        // apply() updates the in-memory value at once, so the restarted screen reads the new state
        // even before the disk write ends.
        preferences.edit().putBoolean("nightMode", state).apply();
    }

    public boolean loadNightModeState() {
        return preferences.getBoolean("nightMode", false);
    }
}
