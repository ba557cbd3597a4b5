/*
 * What a detail presenter calls back on its screen: the texture's details and pages, download
 * progress, the install and mark controls, toasts and rewarded ads.
 */
package ui;

public interface DetailView {

    void startInstall(String apkPath);

    void detachFabFromBar();

    void postButtonText(int text);

    void showDetails(String title, String description, String size, String date, String type);

    void showPages(String[] pages);

    void postProgress(int progress);

    void setProgressVisible(boolean visible);

    void hideFab();

    void loadRewardedAd();

    void showRewardedAd();

    void showToast(int toast);

    void refreshRewardState(boolean enabled);
}
