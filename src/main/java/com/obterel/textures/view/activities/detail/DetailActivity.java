/*
 * Screen for one texture item: its details, an auto-scrolling image pager, a download button that
 * becomes an install button, and a rewarded ad offered during the download. The activity is the
 * passive view: clicks go to DetailPresenter, which calls back through the DetailView methods.
 * Progress, label, visibility and reward updates are posted to a main-looper handler. That same
 * handler drives the pager auto-scroll and is cleared in onStop. The install button's current text
 * decides whether a click starts a download or launches the installer.
 */
package com.obterel.textures.view.activities.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obterel.textures.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Arrays;

import model.TextureItem;

import utils.ActivityUtils;
import utils.InsetsUtils;
import utils.PagerUtils;

import ui.DetailPresenterContract;
import ui.DetailView;
import ui.PagesAdapter;

import base.BaseActivity;
import base.PagerTransformer;
import base.ViewVisibility;

public class DetailActivity extends BaseActivity<DetailPresenterContract> implements DetailView, View.OnClickListener {

    private static final String TAG = DetailActivity.class.getName();

    private ViewPager2 viewPager;
    private FloatingActionButton fab;
    private TextView descriptionView, progressText, dateView, sizeView, typeView;
    private ProgressBar progressBar;
    private Button installButton;
    private FrameLayout bannerFrame, increaseFrame;
    private Button bannerButton;
    private ImageView fireImage;
    /**
     * Set by the reward listener while the ad is on screen, reset when the ad appears, and handed
     * to the presenter when the ad is dismissed.
     */
    private boolean rewardEarned = false;

    /**
     * Holds a loaded ad until it is shown; cleared on reload, on display and on destroy, so each
     * loaded ad is shown at most once.
     */
    private RewardedAd rewardedAd;

    /**
     * Carries posted presenter updates and the pager auto-scroll loop; onStop clears everything
     * queued on it, so updates posted but not yet run by then are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override public void onBackPressed() {
        // Back and the home arrow both finish with RESULT_OK for the caller that opened this
        // screen through start().
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override protected void onStart() {
        super.onStart();
        // Auto-scroll begins 1.7 s after each start, only when the item has more than one image,
        // and repeats until onStop removes it.
        if (presenter.hasPagesToShow()) {
            handler.postDelayed(this::startPagerAutoScroll, 1700);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.onViewDetached();
        rewardedAd = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openStore() {
        // Tries the store app through the market scheme first, and opens the web listing when no
        // app handles that scheme.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.partnerapp")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp")));
        }
    }

    @Override
    public void startInstall(String apkPath) {
        // Stays disabled until launchInstaller finishes, which re-enables it on success and on
        // failure alike, so repeated taps cannot queue several launches.
        installButton.setEnabled(false);

        Toast.makeText(
                this,
                getString(R.string.installing),
                Toast.LENGTH_SHORT
        ).show();

        // Posted on the button, so onStop's clearing of the handler cannot drop a pending launch.
        installButton.postDelayed(
                () -> launchInstaller(apkPath),
                500
        );
    }

    private void launchInstaller(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The authority is the package name plus .provider, so it must match the FileProvider
        // declared for this app; the resulting content URI is what the receiving app opens.
        intent.setDataAndType(FileProvider.getUriForFile(
                this,
                getPackageName() + ".provider",
                new File(path)
        ), "application/mcpack");
        // setFlags replaces any earlier flags, so the read grant has to be added after it, not
        // before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this type, so the user is told instead of the screen crashing.
            Snackbar.make(
                    installButton,
                    getString(R.string.no_game),
                    Snackbar.LENGTH_SHORT
            ).show();
        } finally {
            installButton.setEnabled(true);
        }
    }

    @Override
    public void initWindow() {
        ActivityUtils.setup(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_texture;
    }

    @Override
    public DetailPresenterContract createPresenter() {
        return new DetailPresenter(this, getAppContainer());
    }

    @Override
    public void setupViews() {
        // Uses bannerFrame and bannerButton, so bindViews must already have run; binding the item
        // makes the presenter fill in details and pages and start its marked-state check.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads the TextureItem that start() stored under the same key.
        presenter.bindItem(getIntent().getParcelableExtra("item"));

        InsetsUtils.applyInsets(bannerFrame, false, false, false, true);

        bannerButton.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.scale_repeat)
        );
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void detachFabFromBar() {
        // Called when the item is already marked: the anchor is cleared before the FAB is hidden,
        // detaching it from the view it was pinned to.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        params.setAnchorId(View.NO_ID);
        fab.setLayoutParams(params);
        fab.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        fab = findViewById(R.id.fab);
        descriptionView = findViewById(R.id.textViewDescription);
        installButton = findViewById(R.id.buttonInstall);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.textViewProgress);
        dateView = findViewById(R.id.textViewDate);
        sizeView = findViewById(R.id.textViewSize);
        typeView = findViewById(R.id.textViewType);
        bannerFrame = findViewById(R.id.frameLayoutBanner);
        bannerButton = findViewById(R.id.btn_banner);
        fireImage = findViewById(R.id.image_fire);
        increaseFrame = findViewById(R.id.frame_increase);
    }

    @Override
    public void bindListeners() {
        fab.setOnClickListener(this::onFabClick);
        installButton.setOnClickListener(this::onInstallClick);
        bannerFrame.setOnClickListener(this::onBannerClick);
        bannerButton.setOnClickListener(this::onBannerButtonClick);
        fireImage.setOnClickListener(this::onFireClick);
        increaseFrame.setOnClickListener(this::onIncreaseClick);
    }

    private void onFabClick(View v) {
        presenter.onMarkRequested();
    }

    private void onInstallClick(View v) {
        // The label carries the state: it reads download until the presenter switches it to
        // install, and the comparison is against the current locale's string.
        if (installButton.getText().toString().equals(getString(R.string.download))) {
            presenter.startDownload();
        } else {
            presenter.onInstallRequested();
        }
    }

    private void onBannerClick(View v) {
        openStore();
    }

    private void onBannerButtonClick(View v) {
        openStore();
    }

    @Override
    public void postButtonText(final int text) {
        // Posted rather than applied directly, so it runs on the main looper in order with the
        // other posted updates.
        handler.post(() -> setButtonText(text));
    }

    @Override
    public void showDetails(String title, String description, String size, String date, String type) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);

        descriptionView.setText(description);
        sizeView.setText(size);
        dateView.setText(date);
        typeView.setText(type);
    }

    @Override
    public void showPages(String[] pages) {
        final PagesAdapter adapter = new PagesAdapter();
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side alive; swiping is disabled, so pages change only through
        // startPagerAutoScroll.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(new PagerTransformer());
        viewPager.setUserInputEnabled(false);
        adapter.submitList(Arrays.asList(pages));
    }

    @Override
    public void postProgress(final int progress) {
        handler.post(() -> updateProgress(progress));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        handler.post(() -> applyProgressVisibility(visible));
    }

    @Override
    public void hideFab() {
        // Only scales the FAB to zero over 150 ms; its visibility is left unchanged.
        fab.animate()
                .scaleX(0)
                .scaleY(0)
                .setDuration(150).start();
    }

    @Override public void loadRewardedAd() {
        // The earlier ad is dropped first, so showRewardedAd does nothing until this load
        // succeeds.
        rewardedAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        rewardedAd = ad;
                        // The presenter treats the ad as ready only while a download is running.
                        presenter.onAdLoaded();
                        if (rewardedAd != null) {
                            rewardedAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Reset as this ad appears, so the flag passed on
                                            // dismissal covers only this showing; clearing
                                            // rewardedAd stops the same ad from being shown twice.
                                            rewardEarned = false;
                                            rewardedAd = null;
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d(TAG, "onAdDismissedFullScreenContent(): " + rewardEarned);
                                            // On a reward the presenter finishes or speeds up the
                                            // download; without one it asks for a fresh ad.
                                            presenter.onAdDismissed(rewardEarned);
                                        }
                                    });
                        }
                    }
                });
    }

    private void onRewardEarned(RewardItem reward) {
        rewardEarned = true;
    }

    @Override
    public void showRewardedAd() {
        if (rewardedAd != null) {
            // With no ad loaded the tap does nothing; the reward listener only records the reward,
            // which is acted on at dismissal.
            rewardedAd.show(this, this::onRewardEarned);
        }
    }

    @Override
    public void showToast(int toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshRewardState(boolean enabled) {
        // The argument is not used: visibility is recomputed from presenter.isRewardReady when the
        // post runs.
        handler.post(this::updateRewardViews);
    }

    private void onFireClick(View v) {
        presenter.onRewardClick();
    }

    private void onIncreaseClick(View v) {
        presenter.onRewardClick();
    }

    private void setButtonText(int text) {
        installButton.setText(text);
    }

    private void applyProgressVisibility(boolean visible) {
        // The install button and the progress views are shown in turn, never together. The reward
        // views are refreshed because their visibility also depends on a running download.
        installButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateRewardViews();
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    private void updateRewardViews() {
        // The fire icon and the increase frame show only while an ad is loaded and a download is
        // in progress.
        int visibility = presenter.isRewardReady() ? View.VISIBLE : View.GONE;
        ViewVisibility.setImageVisibility(fireImage, visibility);
        ViewVisibility.setFrameVisibility(increaseFrame, visibility);
    }

    private void startPagerAutoScroll() {
        // Stops advancing near Integer.MAX_VALUE so that currentItem + 1 cannot overflow, but
        // keeps rescheduling. Each 1000 ms scroll starts every 2000 ms, so a page rests about a
        // second.
        if (viewPager.getCurrentItem() < Integer.MAX_VALUE - 2) {
            PagerUtils.smoothScrollTo(viewPager,
                    viewPager.getCurrentItem() + 1,
                    1000,
                    new LinearInterpolator(),
                    viewPager.getWidth()
            );
        }
        handler.postDelayed(this::startPagerAutoScroll, 2000);
    }

    public static void start(Activity activity, TextureItem item) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("item", item);
        // Stores the item under the key setupViews reads and uses request code 1020; back and home
        // return RESULT_OK.
        activity.startActivityForResult(intent, 1020);
    }

}
