/*
 * Keeps one analytics tracker for the whole app, built on the first getTracker call from the app's
 * GoogleAnalytics instance; the method is synchronized so that two threads calling it first at
 * once still create only one tracker.
 */
package com.km.funnyfaceanimation;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics tracker every screen reports to.
 */
public class ApplicationController extends Application {
    private static final String TRACKING_ID = "UA-00000000-0";
    private Tracker mTracker;

    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
