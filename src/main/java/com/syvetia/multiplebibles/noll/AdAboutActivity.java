/*
 * Only inflates the fixed activity_about_ad layout when created and has no other behaviour.
 */
package com.syvetia.multiplebibles.noll;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvetia.multiplebibles.R;

public class AdAboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ad);
    }
}
