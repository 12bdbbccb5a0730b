// Stand-in for the analytics service client, which no registry here serves: hands out plain
// trackers that send nothing over the network.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        // trackingId is ignored, unlike the real client.
        return new Tracker();
    }
}
