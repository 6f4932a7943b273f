/*
 * Shows the verse of the day, with thoughts and a prayer fetched from a web API, plus a banner ad
 * when online. The request is sent in both network states; offline only the banner is skipped and
 * its container hidden. The fetched texts are rendered from HTML into three text views, and the
 * thoughts and prayer sections appear only after a successful response. The menu shares the verse
 * text, and the banner is paused, resumed and destroyed together with the activity.
 */
package com.syvetia.multiplebibles.noll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvetia.multiplebibles.R;
import com.syvetia.multiplebibles.api.CheckApidate;
import com.syvetia.multiplebibles.api.Injector;
import com.syvetia.multiplebibles.api.getApidate;
import com.syvetia.multiplebibles.utils.ApplicationApp;
import com.syvetia.multiplebibles.utils.ShowAlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdVerseofdayActivity extends AppCompatActivity {
    public static final String TAG = "AdsVerseofdayActivity";
    LinearLayout verseLayout, thoughtsLayout, prayerLayout,adLayout;
    TextView verseText, thoughtsText, prayerText, verseDateText;
    ShowAlertDialog alertDialog = new ShowAlertDialog();
    /**
     * Banner view, left null when offline; this is why every lifecycle method checks it before
     * use.
     */
    private AdView mAdView;
    ApplicationApp applicationApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verseofday_ad);
        verseLayout = findViewById(R.id.ll);
        thoughtsLayout = findViewById(R.id.lthoughts);
        prayerLayout = findViewById(R.id.lprayer);
        Toolbar toolbar = findViewById(R.id.toolbarid);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        verseText = findViewById(R.id.verseday);
        thoughtsText = findViewById(R.id.thoughts);
        prayerText = findViewById(R.id.myplayer);
        verseDateText = findViewById(R.id.versedate);
        adLayout=findViewById(R.id.layout_adView);
        applicationApp = (ApplicationApp) getApplicationContext();
        // Both branches load the verse; the network check only decides whether a banner is
        // requested.
        if (!ApplicationApp.isNetworkAvailable()) {
            loadVerseofTheday();
            adLayout.setVisibility(View.GONE);
        } else {
            loadVerseofTheday();
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // If the container is GONE when a banner arrives, it is shown; otherwise its
            // visibility is left as it is.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (adLayout.getVisibility() == View.GONE) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    private void loadVerseofTheday() {
        // Month, day and four-digit year as eight digits; Locale.US keeps them ASCII whatever the
        // device locale, since the string becomes part of the URL.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy", Locale.US);
        String today = sdf.format(new Date(System.currentTimeMillis()));
        // The base URL is joined from string resources, the package name and today's date, and it
        // ends with a slash because Retrofit rejects base URLs that lack one. As a result the
        // endpoint differs per app and per day.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.h1)+
                        "//"+getResources().getString(R.string.api)+
                        "-"+getResources().getString(R.string.v)+
                        "."+getResources().getString(R.string.dom)+
                        "."+getResources().getString(R.string.ltd)+
                        "/"+getResources().getString(R.string.v)+
                        "/"+getResources().getString(R.string.code)+
                        "/verse/"+getResources().getString(R.string.ac)+
                        "-"+getResources().getString(R.string.wo)+
                        "-"+getResources().getString(R.string.app)+
                        "/"+getPackageName()+"/"+today+"/")
                .client(Injector.provideOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        getApidate verseApi = retrofit.create(getApidate.class);
        final Call<CheckApidate> call = verseApi.getCheckDetails();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so the views can be updated directly.
        call.enqueue(new Callback<CheckApidate>() {
            @Override
            public void onResponse(Call<CheckApidate> call, Response<CheckApidate> response) {
                // Any exception, including a null body from an unsuccessful response, is printed
                // and told to the user; the views stay as they were.
                try {
                    String verse = response.body().getText1();
                    String thoughts = response.body().getText2();
                    String prayer = response.body().getText3();
                    // Concatenating with "\n" turns the Spanned from Html.fromHtml into a plain
                    // String: tags are removed, styling is not kept, and a trailing newline is
                    // added.
                    verseText.setText(Html.fromHtml(verse) + "\n");
                    thoughtsText.setText(Html.fromHtml(thoughts) + "\n");
                    prayerText.setText(Html.fromHtml(prayer) + "\n");
                    // The thoughts and prayer sections are revealed only here, after all three
                    // texts have been set.
                    thoughtsLayout.setVisibility(View.VISIBLE);
                    prayerLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AdVerseofdayActivity.this, R.string.verse_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<CheckApidate> call, Throwable t) {
                // On a network failure the views keep whatever they showed before, and only a
                // toast reports it.
                t.printStackTrace();
                Toast.makeText(AdVerseofdayActivity.this, R.string.verse_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.today, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // share the selected part of the verse, or the whole verse when nothing is selected
                int selStart = Math.min(verseText.getSelectionStart(), verseText.getSelectionEnd());
                int selEnd = Math.max(verseText.getSelectionStart(), verseText.getSelectionEnd());
                // A negative start means no selection, since getSelectionStart returns -1, which
                // gives "" and the fallback below. For example, a selection from 10 back to 4 is
                // ordered as 4 to 10 and shares 6 characters.
                String shareText = selStart >= 0 ? verseText.getText().toString().substring(selStart, selEnd) : "";
                if (shareText.length() == 0) {
                    // The same view is looked up again by id before its whole text is taken.
                    verseText = findViewById(R.id.verseday);
                    shareText = verseText.getText().toString();
                }
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_verseday));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * The toolbar's up arrow behaves exactly like Back.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroy() {
        // Releases the banner's resources; offline, mAdView is null and this is skipped.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
