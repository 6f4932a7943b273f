/*
 * Refuses a blank message with an alert and starts nothing. Otherwise it builds a mailto intent to
 * the feedback address, with the app name as subject and the message as body, and wraps it in a
 * chooser.
 */
package com.syvetia.multiplebibles.noll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.syvetia.multiplebibles.R;
import com.syvetia.multiplebibles.utils.ShowAlertDialog;

/** Sends the typed feedback as an e-mail through the app that the person picks. */
public class AdFeedbackActivity extends AppCompatActivity {
    EditText messageText;
    ShowAlertDialog alertDialog = new ShowAlertDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_ad);
        messageText = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        // A message of only spaces trims to empty and is refused like an empty one.
        String message = messageText.getText().toString().trim();
        if (message.length() == 0) {
            alertDialog.showAlertDialog(this, getString(R.string.feedback), getString(R.string.empty_message));
            return;
        }
        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, and the
        // chooser shows the feedback title above them.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
    }
}
