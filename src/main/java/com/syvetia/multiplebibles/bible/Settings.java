package com.syvetia.multiplebibles.bible;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.syvetia.multiplebibles.R;

/** Chooses which bundled Bible is read and searched. */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
