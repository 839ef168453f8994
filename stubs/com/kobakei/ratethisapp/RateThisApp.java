// Stand-in for RateThisApp (com.kobakei.ratethisapp), which no registry here serves: the calls
// ActivityMain makes. It counts the app's launches, remembers the day of the first one, and once
// both the configured days and launches are reached asks the user to rate the app in the store.
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    // Set once the user has rated the app or declined: the dialog is not shown again.
    private static final String DONE = "done";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);

    private RateThisApp() {
    }

    /** After how many days since the first launch and how many launches the dialog is shown. */
    public static class Config {
        private final int installDays;
        private final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Counts a launch; the first one also records the install date. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, prefs.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    /** Shows the dialog, with the given dialog theme, when it is due; returns whether it did. */
    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        SharedPreferences prefs = prefs(context);
        long installed = prefs.getLong(INSTALL_DATE, System.currentTimeMillis());
        boolean due = !prefs.getBoolean(DONE, false)
                && prefs.getInt(LAUNCH_TIMES, 0) >= config.launchTimes
                && System.currentTimeMillis() - installed >= config.installDays * DAY;
        if (due) {
            showRateDialog(context, themeId);
        }
        return due;
    }

    private static void showRateDialog(final Context context, int themeId) {
        final SharedPreferences prefs = prefs(context);
        new AlertDialog.Builder(context, themeId)
                .setTitle("Rate this app")
                .setMessage("If you like this app, please take a moment to rate it. Thank you!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(DONE, true).apply();
                    openStore(context);
                })
                // Later: counting starts again from today.
                .setNeutralButton("Later", (dialog, which) -> prefs.edit()
                        .putLong(INSTALL_DATE, System.currentTimeMillis()).putInt(LAUNCH_TIMES, 0).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> prefs.edit().putBoolean(DONE, true).apply())
                .show();
    }

    private static void openStore(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
