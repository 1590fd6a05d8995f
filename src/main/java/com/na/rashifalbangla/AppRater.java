/*
 * Decides at each launch whether to show a rate dialog, keeping launch_count, date_firstlaunch and
 * dontshowagain in the private apprater preferences. The caller sets both thresholds and then
 * calls appLaunched once per launch. Each call adds one to the count and may show an AlertDialog
 * whose positive and negative buttons set dontshowagain.
 */
package com.na.rashifalbangla;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and, once the app has been launched launchesBeforePrompt times and
 * daysBeforePrompt days have passed since the first launch, asks the user to rate it. Rate and
 * No thanks stop the asking; Later leaves it to ask again at a later launch.
 */
public class AppRater {

    private static final String PREFS = "apprater";
    /**
     * Milliseconds in a day, held as a long so that daysBeforePrompt * DAY is computed in long
     * arithmetic and does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;
    /**
     * Both thresholds stay 0 until set, and with 0 and 0 the dialog shows from the very first
     * launch.
     */
    private int daysBeforePrompt;
    private int launchesBeforePrompt;

    public AppRater(Context context) {
        this.context = context;
    }

    public void setDaysBeforePrompt(int days) {
        daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        launchesBeforePrompt = launches;
    }

    // Records this launch and shows the rate dialog when it is due.
    public void appLaunched() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long launches = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch is recorded yet, so the first call stores the current time and
        // later calls keep that value.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).apply();
        // With 7 launches and 3 days, the 6th launch returns here, and the 7th shows the dialog
        // only if at least 3 days have passed since the first launch. The count keeps growing past
        // the threshold, so after Later every later launch asks again.
        if (launches < launchesBeforePrompt || System.currentTimeMillis() < firstLaunch + daysBeforePrompt * DAY) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("অ্যাপটি রেটিং দিন")
                .setMessage("অ্যাপটি ভালো লাগলে একটু সময় নিয়ে রেটিং দিন। ধন্যবাদ!")
                .setPositiveButton("রেটিং দিন", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("পরে", null)
                .setNegativeButton("না, ধন্যবাদ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
