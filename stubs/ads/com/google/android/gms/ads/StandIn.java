/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): see README. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in ads share: a load reports its ad on the main thread; showing one opens
 * AdActivity, reports it shown, then, on the main thread, the reward (rewarded ads) and the dismissal.
 */
public final class StandIn {

    /**
     * Whether the viewer watches a rewarded ad to its end and earns the reward; only a test's own
     * call clears it.
     */
    public static boolean rewards = true;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Unlike the library, no ad is fetched or drawn: it starts AdActivity at once.
     */
    public static void show(Activity activity, FullScreenContentCallback callback, Runnable reward) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null)
            callback.onAdShowedFullScreenContent();
        post(() -> {
            if (rewards)
                reward.run();
            if (callback != null)
                callback.onAdDismissedFullScreenContent();
        });
    }
}
