// Stand-in for the RateThisApp library, which no registry serves: a small working replacement with
// only the members that the app calls.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks for a rating once the app is installed long enough and launched often enough. */
public class RateThisApp {
    private static Config config = new Config(7, 10);

    public static class Config {
        final int days, launches;
        int title, message;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Keeps the install date from the first launch and counts this launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putLong("install_date", prefs.getLong("install_date", System.currentTimeMillis()))
                .putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean("opt_out", false) || prefs.getInt("launch_times", 0) < config.launches
                || System.currentTimeMillis() - prefs.getLong("install_date", 0) < config.days * 86400000L) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(config.title).setMessage(config.message)
                .setPositiveButton("Rate now", (dialog, which) -> {
                    optOut(context);
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", (dialog, which) -> optOut(context))
                .show();
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean("opt_out", true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }
}
