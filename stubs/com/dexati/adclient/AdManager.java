// Stand-in for the ad service's client, which can't be had: no ad is ever ready or available,
// and initialize and the show methods do nothing.
package com.dexati.adclient;

import android.app.Activity;
import android.content.Context;

public class AdManager {

    public static void initialize(Context context) {
    }

    public static boolean isAdReady(Context context) {
        return false;
    }

    public static void showAd() {
    }

    public static boolean isInterstitialAvailable(Context context) {
        return false;
    }

    public static void showInterstitial() {
    }

    public static boolean isExitAdAvailable(Context context) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }
}
