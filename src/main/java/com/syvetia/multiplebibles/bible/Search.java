/*
 * Lowercases and trims the query, splits it into words, and lists in file order each verse of the
 * chosen Bible that contains every word as a substring, so "lord" also matches "lordship". A blank
 * query gets an alert instead.
 */
package com.syvetia.multiplebibles.bible;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvetia.multiplebibles.R;
import com.syvetia.multiplebibles.utils.ShowAlertDialog;

import java.util.Locale;

/** Finds the verses of the chosen Bible that hold every typed word, whatever their case. */
public class Search extends AppCompatActivity {
    EditText queryText;
    TextView resultsText;
    ShowAlertDialog alertDialog = new ShowAlertDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        queryText = findViewById(R.id.query);
        resultsText = findViewById(R.id.results);
        findViewById(R.id.find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // Trimming first makes a query of only spaces empty, and Locale.ROOT keeps the lowercasing
        // the same whatever the device's locale.
        String query = queryText.getText().toString().trim().toLowerCase(Locale.ROOT);
        if (query.length() == 0) {
            alertDialog.showAlertDialog(this, getString(R.string.search), getString(R.string.empty_query));
            return;
        }
        // After the trim, splitting on runs of whitespace leaves no empty word, so "lord
        // SHEPHERD" gives [lord, shepherd].
        String[] words = query.split("\\s+");
        StringBuilder found = new StringBuilder();
        verses:
        for (String verse : Bible.verses(this)) {
            String lower = verse.toLowerCase(Locale.ROOT);
            for (String word : words) {
                if (!lower.contains(word)) {
                    // One missing word skips the remaining checks and the append for this verse.
                    continue verses;
                }
            }
            found.append(verse).append("\n\n");
        }
        // The final trim drops the two newlines after the last match.
        resultsText.setText(found.length() == 0 ? getString(R.string.no_results) : found.toString().trim());
    }
}
