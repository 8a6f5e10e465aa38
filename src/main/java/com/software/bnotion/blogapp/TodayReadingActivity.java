/*
 * Reloads the whole entries file through MainActivity.loadEntries and shows three fields of entry
 * 0 in one text view: the date and the verses on separate lines, then a blank line, then the
 * scripture reading.
 */
package com.software.bnotion.blogapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Shows today's reading: the date, verses and scripture reading of the first entry.
 */
public class TodayReadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_reading);

        JSONObject entry = MainActivity.loadEntries(this).optJSONObject(0);
        TextView reading = findViewById(R.id.reading);
        // optString turns a missing field into an empty string, so the line breaks stay where they
        // are.
        reading.setText(entry.optString("date") + "\n" + entry.optString("verses") + "\n\n"
                + entry.optString("scriptureReading"));
    }
}
