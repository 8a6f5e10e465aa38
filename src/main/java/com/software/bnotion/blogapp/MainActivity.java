/*
 * Loads the entries array from a raw JSON resource and lists each entry's title. A tap copies
 * every field named in KEYS from that entry into the extras of an intent for DataContentActivity.
 * The list rows and the click handler share one JSONArray, so a list position is also the entry's
 * index in the array. loadEntries is static so that other screens, such as TodayReadingActivity,
 * read the same file.
 */
package com.software.bnotion.blogapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: lists the titles of the entries, and a tap opens that entry in
 * DataContentActivity.
 */
public class MainActivity extends AppCompatActivity {

    // The keys of each entry, which are also the extras that DataContentActivity reads.
    private static final String[] KEYS = {"date", "verses", "title", "scriptureReading",
            "mainBody", "footer", "audioLink", "youtubeLink"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final JSONArray entries = loadEntries(this);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            // optString gives an empty string for an entry with no title, so that entry still gets
            // a row and the positions stay aligned with the array.
            titles.add(entries.optJSONObject(i).optString("title"));
        }

        ListView listView = findViewById(R.id.entries);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject entry = entries.optJSONObject(position);
                Intent intent = new Intent(MainActivity.this, DataContentActivity.class);
                for (String key : KEYS) {
                    // A missing key becomes an empty-string extra rather than an absent one;
                    // DataContentActivityTest shows that empty audio and video links lead to the
                    // no_audio and no_video panels.
                    intent.putExtra(key, entry.optString(key));
                }
                startActivity(intent);
            }
        });
    }

    // Reads the entries from res/raw/entries.json.
    static JSONArray loadEntries(Context context) {
        // try-with-resources closes the raw stream whether the parse succeeds or throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.entries)) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // Read failures and parse failures both become one unchecked exception, because
            // neither the list nor today's reading can be shown without the entries.
            throw new IllegalStateException("res/raw/entries.json can't be read", e);
        }
    }
}
