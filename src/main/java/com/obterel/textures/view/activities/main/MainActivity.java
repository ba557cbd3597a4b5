/*
 * Runs the main screen: a navigation drawer whose items either swap fragments into one container
 * or launch store, share and e-mail intents, plus a progress bar that MainPresenter hides once
 * data is ready. The drawer handler, showCategory and the presenter all put content on screen
 * through showFragment. A shared counter in App goes up on each successful result for request code
 * 1020, and every third such result loads an interstitial ad. Back presses first close an open
 * drawer; otherwise it takes two presses within two seconds to exit.
 */
package com.obterel.textures.view.activities.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.obterel.textures.App;
import com.obterel.textures.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import a3.FavoritesFragment;
import b3.FeaturedFragment;
import d3.HelpFragment;
import v2.MainPresenterContract;
import v2.MainView;
import x2.BaseActivity;
import x2.BaseFragment;
import y2.CategoriesFragment;

public class MainActivity extends BaseActivity<MainPresenterContract> implements NavigationView.OnNavigationItemSelectedListener, MainView {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = MainActivity.class.getName();

    NavigationView navigationView;
    DrawerLayout drawer;
    ActionBarDrawerToggle drawerToggle;

    FrameLayout fragmentContainer;
    ProgressBar progressBar;

    TextView navTitle;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Holds the most recently loaded ad, or null after a failed load.
     */
    protected InterstitialAd interstitialAd;

    @Override
    public void showFragment(BaseFragment fragment) {
        // replace drops whatever fragment the container held, and no back-stack entry is added, so
        // back presses never step between these screens.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad is shown as soon as it loads instead of being kept for later. A load failure only
        // clears the field and shows nothing.
        InterstitialAd.load(this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.show(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });

    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer id maps to one action. An unmatched id falls through and only closes the
        // drawer, and returning true marks the tapped item as selected.
        if (item.getItemId() == R.id.nav_featured) {
            showFragment(FeaturedFragment.newInstance());
        } else if (item.getItemId() == R.id.nav_categories) {
            // Opens categories with filter 0; showCategory passes other filter values.
            showFragment(CategoriesFragment.newInstance(0));
        } else if (item.getItemId() == R.id.nav_favorites) {
            showFragment(FavoritesFragment.newInstance());
        } else if (item.getItemId() == R.id.nav_help) {
            showFragment(HelpFragment.newInstance());
        } else if (item.getItemId() == R.id.nav_rate) {
            rateApp();
        } else if (item.getItemId() == R.id.nav_share) {
            shareApp();
        } else if (item.getItemId() == R.id.nav_write) {
            sendFeedback();
        }
        // The drawer closes for every item, including the ones that hand off to another activity.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void initViews() {
        fragmentContainer = findViewById(R.id.fragmentContainer);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer. It has no effect until
        // setupViews registers it as the drawer listener and syncs it.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        navigationView = findViewById(R.id.nav_view);
        // The title sits in the navigation view's first header view, not in the activity layout,
        // so it is looked up there.
        navTitle = navigationView.getHeaderView(0).findViewById(R.id.textViewTitle);
        progressBar = findViewById(R.id.progressBarMain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Every third successful result shows an interstitial ad
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            App.initCount++;
            if (App.initCount >= 3) {
                loadInterstitialAd();
                App.initCount = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
        } else {
            Snackbar.make(fragmentContainer, getString(R.string.press_again),
                    Snackbar.LENGTH_SHORT)
                    .setAction("Action", null)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void prepare(){
        // This screen hides the tabs view in its layout.
        findViewById(R.id.tabs).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void setListeners() {
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void setupViews() {
        drawer.setDrawerListener(drawerToggle);
        // Checks the first menu item at start. syncState then draws the toggle icon to match the
        // drawer's current open or closed state.
        navigationView.getMenu().getItem(0).setChecked(true);
        drawerToggle.syncState();
        // The header title uses the same asset font as the start screen.
        navTitle.setTypeface(Typeface.createFromAsset(getAssets(), "font/minecrafter.ttf"));
    }

    @Override
    public MainPresenterContract createPresenter() {
        return new MainPresenter(this, getAppContainer());
    }

    private void rateApp() {
        final String appPackageName = getPackageName();
        try {
            // The market: scheme opens a store app directly. If no app handles it,
            // ActivityNotFoundException sends the user to the web page for the same package
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.share_subject));
        // The store link is appended directly after the share_message text, so any separator has
        // to be part of that string.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_message) +
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_app_via)));
    }

    private void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array, here holding one address from resources. The body is the
        // sending_from template filled with the device model and Android release.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.review_mail)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.subject_mail));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.sending_from,
                        android.os.Build.MODEL,
                        android.os.Build.VERSION.RELEASE));
        try {
            // If no app accepts the intent, a toast appears instead of the chooser.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this,
                    getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
        }
    }

    public void showCategory(int filter) {
        // This path bypasses the drawer, so the second menu item is checked by hand before
        // categories open with the given filter.
        navigationView.getMenu().getItem(1).setChecked(true);
        showFragment(CategoriesFragment.newInstance(filter));
    }


}
