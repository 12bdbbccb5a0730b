// Stand-in for the ad service client, which no registry here serves: no ad is ever ready and
// show() shows nothing, so every screen behaves as it does without ads.
package com.dexati.adclient;

import android.app.Application;

public class AdMobManager {

    public static boolean isReady(Application application) {
        return false;
    }

    public static void show() {
    }
}
