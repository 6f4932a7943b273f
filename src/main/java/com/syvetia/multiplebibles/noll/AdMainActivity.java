/*
 * Builds the home screen of the ad-supported edition as a set of cards, each opening a screen or
 * an action. When the network is available at creation, it asks the application object to create a
 * wall ad and load an interstitial, and it sets up the rate-this-app prompt. The about, feedback
 * and verse-of-day cards share one gate. Offline they open their screen straight away. Online, a
 * random draw decides whether a loaded interstitial is shown first, and the ad's listener then
 * opens the screen once the ad closes or fails. The interstitial lives on the application object,
 * so onDestroy clears its listener, and Back asks for confirmation before finishing.
 */
package com.syvetia.multiplebibles.noll;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvetia.multiplebibles.R;
import com.syvetia.multiplebibles.bible.Search;
import com.syvetia.multiplebibles.bible.Settings;
import com.syvetia.multiplebibles.bible.activity.ReadingActivity;
import com.syvetia.multiplebibles.utils.ApplicationApp;
import com.google.android.gms.ads.AdListener;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.Random;

public class AdMainActivity extends AppCompatActivity {
    public static final String TAG = "AdMainActivity";
    /**
     * Card views looked up once in onCreate, where each gets its click listener.
     */
    CardView rateUsCard,readBookCard,settingsCard,searchCard,aboutCard,feedbackCard,shareCard,verseOfDayCard;
    CoordinatorLayout coordinatorLayout;
    /**
     * Application object cast from getApplicationContext; it owns the shared interstitial that
     * every ad gate below shows and reloads.
     */
    ApplicationApp applicationApp;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ad);
        applicationApp = (ApplicationApp) getApplicationContext();
        // Ads are prepared only when online at creation; the card gates check the network again on
        // each tap, so offline taps never reach the ad branch.
        if (ApplicationApp.isNetworkAvailable()) {
            applicationApp.createWallAd();
            applicationApp.requestNewInterstitial();
        }
        Toolbar toolbar = findViewById(R.id.toolbarid);
        setSupportActionBar(toolbar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        if (ApplicationApp.isNetworkAvailable()) {
            // RateThisApp.Config takes the days since install and the number of launches that must
            // pass before its dialog may appear.
            RateThisApp.Config config = new RateThisApp.Config(1, 2);
            config.setTitle(R.string.rate_dialog_title);
            config.setMessage(R.string.rate_dialog_message);
            RateThisApp.init(config);
            // onCreate records this launch for RateThisApp, so it must come before
            // showRateDialogIfNeeded checks the criteria.
            RateThisApp.onCreate(this);
            RateThisApp.showRateDialogIfNeeded(this);
        }
        rateUsCard=findViewById(R.id.rateUs);
        rateUsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRatingDialog();
            }
        });
        readBookCard=findViewById(R.id.readBook);
        readBookCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading opens directly, with no ad gate.
                startActivity(new Intent(AdMainActivity.this,ReadingActivity.class));
            }
        });
        settingsCard=findViewById(R.id.settingapp);
        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Settings.class));
            }
        });
        searchCard=findViewById(R.id.searchbible);
        searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Search.class));
            }
        });
        aboutCard=findViewById(R.id.aboutapp);
        aboutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline the about screen opens at once; online the ad gate below decides whether
                // an interstitial comes first.
                if (!ApplicationApp.isNetworkAvailable()) {
                    startActivity(new Intent(AdMainActivity.this,AdAboutActivity.class));
                } else {
                    Random rNum = new Random();
                    // The resource is parsed on every tap and must hold an integer, or
                    // Integer.valueOf throws NumberFormatException inside the click.
                    int max = (Integer.valueOf(getResources().getString(R.string.app_code_number)));
                    // nextInt(100) yields 0 to 99, so max works as a percentage: with max 30,
                    // draws 0 to 29 take the ad branch, 30 of 100; max 0 never does and 100 or
                    // more always does.
                    int rNumber = rNum.nextInt(100);
                    if (rNumber < max) {
                        // When no interstitial is ready, the screen opens at once rather than
                        // waiting for an ad.
                        if (applicationApp.isAdLoaded()) {
                            applicationApp.displayLoadedAd();
                            // This listener replaces any earlier one on the shared interstitial,
                            // so the about screen starts only when the ad is closed or fails.
                            applicationApp.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(AdMainActivity.this,AdAboutActivity.class));
                                }
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    startActivity(new Intent(AdMainActivity.this,AdAboutActivity.class));

                                }
                            });
                        } else {
                            startActivity(new Intent(AdMainActivity.this,AdAboutActivity.class));
                        }
                        // A new interstitial is requested after every draw that takes the ad
                        // branch, whether or not an ad was shown.
                        applicationApp.requestNewInterstitial();
                    } else {
                        // Draws at or above max skip the ad and open the screen directly.
                        startActivity(new Intent(getApplicationContext(),AdAboutActivity.class));
                    }
                }
            }
        });
        feedbackCard=findViewById(R.id.feedbackapp);
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the about card, leading to the feedback screen.
                if (!ApplicationApp.isNetworkAvailable()) {
                    startActivity(new Intent(AdMainActivity.this,AdFeedbackActivity.class));
                } else {
                    Random rNum = new Random();
                    int max = (Integer.valueOf(getResources().getString(R.string.app_code_number)));
                    int rNumber = rNum.nextInt(100);
                    if (rNumber < max) {
                        if (applicationApp.isAdLoaded()) {
                            applicationApp.displayLoadedAd();
                            applicationApp.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(AdMainActivity.this,AdFeedbackActivity.class));
                                }
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    startActivity(new Intent(AdMainActivity.this,AdFeedbackActivity.class));

                                }
                            });
                        } else {
                            startActivity(new Intent(AdMainActivity.this,AdFeedbackActivity.class));
                        }
                        applicationApp.requestNewInterstitial();
                    } else {
                        startActivity(new Intent(getApplicationContext(),AdFeedbackActivity.class));
                    }
                }
            }
        });
        shareCard=findViewById(R.id.shareapp);
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share needs no network check; the system chooser handles it.
                showShareApp();
            }
        });
        verseOfDayCard=findViewById(R.id.verseroftheday);
        verseOfDayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the about card, leading to the verse-of-day screen.
                if (!ApplicationApp.isNetworkAvailable()) {
                    startActivity(new Intent(AdMainActivity.this,AdVerseofdayActivity.class));
                } else {
                    Random rNum = new Random();
                    int max = (Integer.valueOf(getResources().getString(R.string.app_code_number)));
                    int rNumber = rNum.nextInt(100);
                    if (rNumber < max) {
                        if (applicationApp.isAdLoaded()) {
                            applicationApp.displayLoadedAd();
                            applicationApp.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(AdMainActivity.this,AdVerseofdayActivity.class));
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    startActivity(new Intent(AdMainActivity.this,AdVerseofdayActivity.class));

                                }
                            });
                        } else {
                            startActivity(new Intent(AdMainActivity.this,AdVerseofdayActivity.class));
                        }
                        applicationApp.requestNewInterstitial();
                    } else {
                        startActivity(new Intent(getApplicationContext(),AdVerseofdayActivity.class));
                    }
                }
            }
        });
    }
    /**
     * Long-lived snackbar anchored on the coordinator layout, with the message recoloured through
     * the support library's snackbar_text view.
     */
    private void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG)
                .setAction("DISMISS", null);
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
    /**
     * Sends plain text through the system chooser, with the app name as the subject and a store
     * link built from getPackageName, so the link follows the installed package.
     */
    public void showShareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        String shareMessage = "Hi I am Just Reading This Bible ("+getString(R.string.app_name)+") Visit Here http://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * Dialog with a five-star bar in whole-star steps, preset to five stars; OK acts on the chosen
     * count and "Maybe later" only cancels.
     */
    public void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        final RatingBar ratingBar = new RatingBar(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ratingBar.setLayoutParams(params);
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);
        ratingBar.setRating(5);
        ratingBar.setStepSize(1);
        layout.addView(ratingBar);
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle("Rate Us 5 Stars!");
        builder.setMessage(
                "We're glad you're enjoying using our app! Would you mind giving us a 5-Star review in the app store? It really helps us out! Thanks for your support :)");
        builder.setView(layout);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With max and numStars both 5 and a step of 1, getProgress equals the
                        // star count. Four or five stars open the store; for example, three stars
                        // gives 3, which is not greater than 3, so the toast reads "3 Stars."
                        if (ratingBar.getProgress() > 3) {
                            try {
                                // A market URI needs a store app to handle it; without one,
                                // ActivityNotFoundException falls back to the web page of the same
                                // listing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        } else {
                            Toast.makeText(
                                    AdMainActivity.this,
                                    ratingBar.getProgress() + " Stars.\nThank for your support!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Maybe later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
    /**
     * Back opens a quit dialog: "Yes" finishes this activity and "No" only closes the dialog.
     * Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("Quit application")
                        .setMessage("Are you really sure?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        finish();
                                    }
                                }).setNegativeButton("No", null).show();
                // consume the key so the activity waits for the user's answer
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Only the superclass call; the interstitial is left untouched across pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // The ad outlives this screen: drop its listener, which would start screens from here.
        if (applicationApp.mInterstitialAd != null) {
            applicationApp.mInterstitialAd.setAdListener(null);
        }
        super.onDestroy();
    }
}
