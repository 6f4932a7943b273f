/*
 * Shows the whole Bible chosen in Settings as one text, with a blank line between verses.
 */
package com.syvetia.multiplebibles.bible.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvetia.multiplebibles.R;
import com.syvetia.multiplebibles.bible.Bible;

public class ReadingActivity extends AppCompatActivity {
    TextView versesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        versesText = findViewById(R.id.verses);
    }

    /** Loaded on every return, so a Bible chosen in Settings meanwhile shows at once. */
    @Override
    public void onResume() {
        super.onResume();
        // versesText is found in onCreate, which always runs before the first onResume, so it is
        // set by the time this line runs.
        versesText.setText(TextUtils.join("\n\n", Bible.verses(this)));
    }
}
