/*
 * Stores one int under "textSize" in the private "settings" preferences, the same file in which
 * SharedPref keeps its night mode flag, under a different key. apply() updates the in-memory value
 * at once, so a screen opened right afterwards loads the new size.
 */
package com.software.bnotion.blogapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the text size in sp that the text size buttons choose, or -1 while none is chosen.
 */
public class PrefManager {

    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void saveSelectedPosition(int position) {
        preferences.edit().putInt("textSize", position).apply();
    }

    public int loadSelectedPosition() {
        return preferences.getInt("textSize", -1);
    }
}
