/*
 * Keeps a launch count, the first-launch time and a stop flag in private preferences, and decides
 * on each show() call whether to open the rating dialog. The dialog's three buttons then either
 * set the stop flag or clear the counts.
 */
package com.melmevo.appengine;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once enough days have passed since the first launch and enough
 * launches have been counted. Yes (which opens the app's store page) and No end the asking for good;
 * Later starts both counts again.
 */
public class AppRater {
    private static final String PREFS = "apprater";
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private Context context;
    private int daysBeforePrompt;
    private int launchesBeforePrompt;
    /**
     * String resource ids, handed straight to the dialog builder.
     */
    private int title, question, yes, later, no;

    public AppRater(Context thecontext) {
        context = thecontext;
    }

    public void setDaysBeforePrompt(int days) {
        daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        launchesBeforePrompt = launches;
    }

    public void setPhrases(int _title, int _question, int _yes, int _later, int _no) {
        title = _title;
        question = _question;
        yes = _yes;
        later = _later;
        no = _no;
    }

    // Each call counts one launch; the first call also stores the time of the first launch.
    public void show() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Once Yes or No has been pressed, every later call returns here without counting.
        if (prefs.getBoolean("dontshowagain", false))
            return;
        long now = System.currentTimeMillis();
        int launches = prefs.getInt("launchcount", 0) + 1;
        // With no stored time the default is now, so the first call records its own time, and
        // later calls rewrite the same value.
        long firstLaunch = prefs.getLong("firstlaunch", now);
        prefs.edit().putInt("launchcount", launches).putLong("firstlaunch", firstLaunch).apply();
        // Both limits must be met. With 5 launches and 3 days, the fifth call shows the dialog
        // only if 3 days have passed; otherwise each later call checks again. daysBeforePrompt is
        // multiplied by a long, so the product is a long. With both limits left at 0, the first
        // call shows the dialog.
        if (launches < launchesBeforePrompt || now < firstLaunch + daysBeforePrompt * DAY_MS)
            return;

        new AlertDialog.Builder(context).setTitle(title).setMessage(question)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stop flag is stored before the store is opened.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        String id = context.getPackageName();
                        try {
                            // The market: scheme opens the store app. If no activity handles it,
                            // ActivityNotFoundException sends the user to the store's web page
                            // instead.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNeutralButton(later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing both keys restarts the count: the next show() stores a new
                        // first-launch time and a launch count of 1.
                        prefs.edit().remove("launchcount").remove("firstlaunch").apply();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
