/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): see README. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd {

    /**
     * Always loads, unlike the library, whose load can fail.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandIn.post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
        StandIn.show(activity, null, () -> {});
    }
}
