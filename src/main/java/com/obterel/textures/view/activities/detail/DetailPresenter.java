/*
 * Runs the detail screen's download flow, where the progress bar follows a 60-second countdown
 * rather than the download, and a rewarded ad can cut the wait. startDownload subscribes to the
 * repository download. At subscription, state is reset, an ad is requested and the timer starts.
 * Download progress and the file path are recorded as they arrive, and the install label appears
 * once both the download and the wait are done. Ad load and dismissal events come back from the
 * view and set the flags that choose which ending happens.
 */
package com.obterel.textures.view.activities.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.util.Log;

import com.obterel.textures.R;

import java.io.IOException;

import di.AppContainer;

import model.TextureItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import utils.SizeFormatter;

import ui.DetailPresenterContract;
import ui.DetailView;

import base.BasePresenter;

class DetailPresenter extends BasePresenter<DetailView> implements DetailPresenterContract {

    private static final String TAG = DetailPresenter.class.getName();

    /**
     * The bar goes from 0 to 100 over 60 s in 50 ms ticks, about 1200 updates.
     */
    private static final Long TIMER_DURATION = 60000L;
    private static final Long TICK_INTERVAL = 50L;
    private static final Long DELAY = 3000L;
    private TextureItem item;
    /**
     * The value last shown on the bar, written by the timer, the smart mapping, the end animation
     * and the reset.
     */
    private int progress = 0;
    /**
     * True from subscription until the download fails or reaches its install state; ad readiness
     * and the reward views depend on it.
     */
    private boolean inProgress = false;
    private boolean downloaded = false;
    /**
     * Path of the downloaded file, taken from each progress event and handed to the view for
     * install.
     */
    private String apkPath = "";
    /**
     * Set when the user taps a reward control and cleared on ad dismissal; while it is set, the
     * timer ending does not jump to the install state.
     */
    private boolean rewarded = false;
    /**
     * Lets completion jump straight to install; set when the timer runs out first, or when a
     * reward arrives before the download ends.
     */
    private boolean timerFinished = false;
    /**
     * When set, the bar follows download progress mapped through progressFactor instead of the
     * timer.
     */
    private boolean useSmartProgress = false;
    private int downloadProgress = 0;
    private int timerProgress = 0;
    private float progressFactor = 0f;
    private int baseDownloadProgress = 0;
    private boolean adLoaded = false;
    private boolean hasPages = false;

    DetailPresenter(DetailView view, AppContainer appContainer) {
        super(view, appContainer);
    }

    @Override
    public void bindItem(TextureItem textureItem) {
        // Skipped when no view is attached; hasPages needs more than one image, since a single
        // image has nothing to scroll to.
        if (view != null) {
            this.item = textureItem;
            fetchItemInfo(textureItem.getId());
            view.showDetails(
                    textureItem.getTitle(),
                    textureItem.getDescription(),
                    SizeFormatter.format(textureItem.getSize()),
                    textureItem.getDate(),
                    textureItem.getType()
            );
            view.showPages(toFullUrls(textureItem.getImages()));
            hasPages = textureItem.getImages().length > 1;
        }
    }

    @Override
    public boolean hasPagesToShow() {
        return hasPages;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onViewDetached() {
        // Stops timer callbacks from reaching a view that is going away.
        timer.cancel();
    }

    @Override
    public void startDownload() {
        // With no file path, an error toast is shown instead of building a URL.
        if (item.getFile() != null) {
            String downloadUrl = AppContainer.serverUrl() + item.getFile();
            // The current time serves as the download id, so calls made in different milliseconds
            // get different ids.
            String timeId = String.valueOf(System.currentTimeMillis());
            // doOnSubscribe runs onDownloadStart at subscription, before any progress arrives;
            // progress, errors and completion are observed on the main scheduler.
            addDisposable(repository.downloadFile(timeId, downloadUrl)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .doOnSubscribe(this::onDownloadStart)
                    .subscribe(this::onProgressChange, this::onDownloadError, this::onDownloadComplete)
            );
        } else {
            view.showToast(R.string.download_error);
        }
    }

    @Override
    public void onInstallRequested() {
        view.startInstall(apkPath);
    }

    @Override
    public void onRewardClick() {
        // rewarded is set as soon as the ad is requested, before it is shown or dismissed.
        view.showRewardedAd();
        rewarded = true;
    }

    @Override
    public boolean isRewardReady() {
        return adLoaded && inProgress;
    }

    @Override
    public void onAdLoaded() {
        // An ad that arrives outside a download is not offered; the view requests a new one at
        // each download start.
        if (inProgress) {
            adLoaded = true;
            view.refreshRewardState(true);
        }
        log("setAdLoaded");
    }

    @Override
    public void onMarkRequested() {
        addDisposable(repository.markItem(item.getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemMarked, DetailPresenter::ignoreMarkError)
        );
    }

    @Override
    public void onAdDismissed(boolean rewardEarned) {
        log("onUserDismissedReward: isDownloaded" + downloaded + " inProgress" + inProgress + " wasRewarded:" + rewarded);
        // Each dismissal uses up the ad, so readiness is cleared whatever the outcome.
        rewarded = false;
        adLoaded = false;
        view.refreshRewardState(false);

        if (inProgress) {
            // Reward during a download: if the file is already here, the bar animates to 100 and
            // shows install. Otherwise the timer stops and real download progress fills the rest,
            // with timerFinished set so completion goes straight to install.
            if (rewardEarned) {
                timer.cancel();
                if (downloaded) {
                    animateToEnd();
                    log("animateTillEnd");
                } else {
                    computeSmartFactor();
                    useSmartProgress = true;
                    timerFinished = true;
                }
            } else {
                log("PreloadAd");
                // Closed without a reward: another ad is requested for the rest of the download.
                view.loadRewardedAd();
            }
        } else {
            if (downloaded) {
                // The download ended while the ad was out, through the timer's rewarded branch, so
                // only the install label remains to be shown.
                view.postButtonText(R.string.install);
            }
        }
    }

    // region timer end animation Properties and methods
    private final CountDownTimer timer = new CountDownTimer(TIMER_DURATION, TICK_INTERVAL) {
        @Override
        public void onFinish() {
            if (downloaded) {
                log("TimerFinished_Downloaded");
                if (rewarded) {
                    // The user tapped a reward control, so the bar ends here; onAdDismissed later
                    // sets the install label, because inProgress is then false.
                    inProgress = false;
                    view.setProgressVisible(false);
                    progress = 100;
                    view.postProgress(progress);
                } else {
                    resetToInstall();
                }
            } else {
                log("TimerFinished_Schedule");
                // Download still running: onDownloadComplete will perform the reset when it ends.
                timerFinished = true;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed share of 60 s: with 45000 ms left, (60000 - 45000) * 100 / 60000 = 25.
            timerProgress = (int) ((TIMER_DURATION - millisUntilFinished) * 100 / TIMER_DURATION);
            progress = timerProgress;
            view.postProgress(progress);
        }
    };

    private void animateToEnd() {
        // Runs from the current value to 100 in 600 ms, then reaches the same final state as
        // resetToInstall.
        ValueAnimator animator = ValueAnimator.ofInt(progress, 100);
        animator.setDuration(600);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetToInstall();
                log("Finishing animation");
            }
        });
        animator.start();
    }

    private void resetToInstall() {
        // Final state of a successful download: the bar is full and hidden, the install label is
        // shown, and the reward controls are gone.
        inProgress = false;
        view.setProgressVisible(false);
        progress = 100;
        view.postProgress(progress);
        view.postButtonText(R.string.install);
        adLoaded = false;
        view.refreshRewardState(false);
    }

    // Maps the remaining download progress onto the remaining part of the progress bar
    private void computeSmartFactor() {
        baseDownloadProgress = downloadProgress;
        // Example: timerProgress 40 and downloadProgress 20 give (100 - 40) / (100 - 20) = 0.75,
        // so a download at 60 shows 40 + 40 * 0.75 = 70, and at 100 shows 100.
        progressFactor = (float) (100 - timerProgress) / (100 - baseDownloadProgress);
        log("smartProgress downloadProgress:" + downloadProgress + " timerProgress:" + timerProgress + " progressFactor:" + progressFactor);
    }
    //endregion

    private void fetchItemInfo(int id) {
        addDisposable(repository.checkItem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemChecked, DetailPresenter::ignoreItemError));
    }

    private void onItemChecked(Boolean marked) throws Exception {
        // Already marked: the FAB is taken off the bar and hidden. Errors in this check are
        // ignored.
        if (marked) {
            view.detachFabFromBar();
        }
    }

    private void onItemMarked(Boolean marked) throws Exception {
        if (marked) {
            view.hideFab();
        }
    }

    private void onDownloadStart(Disposable d) throws Exception {
        // Resets every per-download flag so a repeated download starts clean; from here the timer,
        // not the download, drives the bar.
        progress = 0;
        view.postProgress(progress);
        inProgress = true;
        view.setProgressVisible(true);
        downloaded = false;
        timerFinished = false;
        useSmartProgress = false;
        view.loadRewardedAd();
        resetProgress();
        timer.start();
        log("Do on subscribe: " + System.currentTimeMillis());
    }

    private void onProgressChange(Pair<String, Integer> result) throws Exception {
        // The path is taken from every event, so install uses the latest one.
        apkPath = result.getFirst();
        downloadProgress = result.getSecond();
        // Before a reward, the bar ignores download progress and follows only the timer.
        if (useSmartProgress) {
            progress = (int) (timerProgress + (result.getSecond() - baseDownloadProgress) * progressFactor);
            view.postProgress(progress);
            log("onSmartProgressChange: " + progress);
        }
    }

    private void onDownloadError(Throwable t) throws Exception {
        inProgress = false;
        view.setProgressVisible(false);
        // An IOException is shown as no connection; anything else is shown as a generic download
        // error.
        view.showToast(t instanceof IOException ? R.string.no_internet : R.string.download_error);
        downloaded = false;
        timer.cancel();
        adLoaded = false;
        view.refreshRewardState(false);
        log("Error: " + t);
    }

    private void onDownloadComplete() throws Exception {
        downloaded = true;
        // If the wait already ended or a reward came first, the screen goes straight to install;
        // otherwise the timer's onFinish does it.
        if (timerFinished) resetToInstall();
        log("Download Complete");
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        progress = (int) animation.getAnimatedValue();
        view.postProgress(progress);
    }

    private void log(String message) {
        Log.d(TAG, message);
    }

    private String[] toFullUrls(String[] relative) {
        String[] full = new String[relative.length];
        for (int i = 0; i < relative.length; i++) {
            // Each relative image path is prefixed with the server URL; an empty array gives an
            // empty array.
            full[i] = AppContainer.serverUrl() + relative[i];
        }
        return full;
    }

    private static void ignoreMarkError(Throwable throwable) throws Exception {
        // Ignore
    }

    private static void ignoreItemError(Throwable throwable) throws Exception {
        // Ignore
    }

    private void resetProgress() {
        // Clears what the timer and computeSmartFactor produced, so an earlier download's factor
        // is not reused.
        downloadProgress = 0;
        timerProgress = 0;
        progressFactor = 0f;
    }

}
