/*
 * Calls a detail screen makes into its presenter: binding a texture, lifecycle events, download
 * and install, marking, and rewarded ad events.
 */
package ui;

import model.TextureItem;

public interface DetailPresenterContract {

    void bindItem(TextureItem textureItem);

    boolean hasPagesToShow();

    void onStart();

    void onStop();

    void onViewDetached();

    void startDownload();

    void onInstallRequested();

    void onRewardClick();

    boolean isRewardReady();

    void onAdLoaded();

    void onMarkRequested();

    void onAdDismissed(boolean rewardEarned);
}
