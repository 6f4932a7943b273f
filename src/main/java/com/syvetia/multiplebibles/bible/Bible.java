package com.syvetia.multiplebibles.bible;

import android.content.Context;
import android.preference.PreferenceManager;

import com.syvetia.multiplebibles.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Bible chosen in Settings from the assets, one verse a line with its reference.
 * Reading and Search both go through here.
 */
public class Bible {
    public static List<String> verses(Context context) {
        String file = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("bible", context.getResources().getStringArray(R.array.bible_files)[0]);
        List<String> verses = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                verses.add(line);
            }
        } catch (IOException e) {
            throw new IllegalStateException("missing Bible " + file, e);
        }
        return verses;
    }
}
