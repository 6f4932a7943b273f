package com.syvetia.multiplebibles.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's Application: answers whether the network is up and holds the interstitial ad that
 * the home screen shows.
 */
public class ApplicationApp extends Application {
    private static ApplicationApp instance;
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
    }

    /** Creates the ad first when the app started offline and the network came up later. */
    public void requestNewInterstitial() {
        if (mInterstitialAd == null) {
            createWallAd();
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }
}
