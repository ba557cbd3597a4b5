/*
 * Manages one app open ad for the whole process: it loads the ad, keeps it for up to four hours,
 * and shows it when the app returns to the foreground. Activity lifecycle callbacks record which
 * started activity may host the ad. The process lifecycle onStart posts a delayed show attempt
 * against that activity. A show attempt skips if an ad is on screen, starts a load if no fresh ad
 * is held, or else shows the ad. Dismissal or a failed show drops the ad and starts a new load.
 */
package com.obterel.textures.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.obterel.textures.App;
import com.obterel.textures.R;
import com.obterel.textures.view.activities.start.StartActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import util.ActivityCallbacksAdapter;
import util.LogTag;

public final class AppOpenManager implements DefaultLifecycleObserver {
    /**
     * Null until a load succeeds, and set back to null once the shown ad is dismissed or fails to
     * show.
     */
    private AppOpenAd appOpenAd;
    private final App application;
    private Activity currentActivity;
    private boolean isLoading;
    private boolean isShowingAd;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 before any load, but
     * isAdAvailable also needs a non-null ad, so that case never counts as fresh.
     */
    private long loadTime;

    public AppOpenManager(App application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        application.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The start screen and the ad's own activity never host the app open ad
                AppOpenManager.this.currentActivity = ((activity instanceof StartActivity) || (activity instanceof AdActivity)) ? null : activity;
            }
        });
        // Observing the process lifecycle means onStart below fires when the app as a whole comes
        // to the foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private final boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, so loadAd is allowed to replace it
        // and showAdIfAvailable loads instead of showing.
        return this.appOpenAd != null && wasLoadedWithin(4L);
    }

    /**
     * With no eligible activity recorded, nothing happens at all, not even a load.
     */
    private static final void showAdOnStart(AppOpenManager manager) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Activity activity = manager.currentActivity;
        if (activity != null) {
            manager.showAdIfAvailable(activity);
        }
    }

    // Whether the loaded ad is younger than the given number of hours
    private final boolean wasLoadedWithin(long hours) {
        // The limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 14,000,000 ms ago is fresh
        // and one loaded 15,000,000 ms ago is not.
        return new Date().getTime() - this.loadTime < hours * 3600000;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        DefaultLifecycleObserver.super.onStart(owner);
        // The attempt runs on the main thread 100 ms later and reads currentActivity at that
        // moment, not when onStart fired.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppOpenManager.showAdOnStart(AppOpenManager.this);
            }
        }, 100L);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // This keeps at most one request in flight and avoids replacing a fresh ad, while a stale
        // ad still lets a new load start.
        if (this.isLoading || isAdAvailable()) {
            return;
        }
        this.isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
        // Both callbacks clear isLoading, so after a failed load the next attempt may try again.
        AppOpenAd.load(context, context.getString(R.string.app_open_unit_id), request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.d(LogTag.get(), "Ad was loaded.");
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.isLoading = false;
                // Stamping the time here starts the four-hour freshness window.
                AppOpenManager.this.loadTime = new Date().getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                Log.d(LogTag.get(), loadAdError.getMessage());
                AppOpenManager.this.isLoading = false;
            }
        });
    }

    public final void setShowingAd(boolean showing) {
        this.isShowingAd = showing;
    }

    private final void showAdIfAvailable(final Activity activity) {
        if (this.isShowingAd) {
            Log.d(LogTag.get(), "The app open ad is already showing.");
        } else if (!isAdAvailable()) {
            Log.d(LogTag.get(), "The app open ad is not ready yet.");
            // A load started here only fills the slot; the new ad is shown at a later foreground
            // start, not now.
            loadAd(activity);
        } else {
            if (this.appOpenAd != null) {
                // Both ending callbacks drop the ad, clear the showing flag and load a
                // replacement, using the same activity as the Context.
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d(LogTag.get(), "Ad dismissed fullscreen content.");
                        AppOpenManager.this.appOpenAd = null;
                        AppOpenManager.this.setShowingAd(false);
                        AppOpenManager.this.loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Intrinsics.checkNotNullParameter(adError, "adError");
                        Log.d(LogTag.get(), adError.getMessage());
                        AppOpenManager.this.appOpenAd = null;
                        AppOpenManager.this.setShowingAd(false);
                        AppOpenManager.this.loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(LogTag.get(), "Ad showed fullscreen content.");
                    }
                });
            }
            // The flag is set before show, so a second attempt made while this ad is opening is
            // refused by the first branch.
            this.isShowingAd = true;
            if (this.appOpenAd != null) {
                this.appOpenAd.show(activity);
            }
        }
    }
}
