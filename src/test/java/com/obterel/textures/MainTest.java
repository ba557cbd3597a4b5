/*
 * Robolectric tests of MainActivity's drawer, lists and outgoing intents. Each test starts from a
 * catalogue already stored by storeCatalogue and a freshly set-up activity. The helpers wait for
 * the fragment container and its RecyclerView to fill through Host.await, read the rows as
 * TextView texts, and drive the drawer through its menu and a simulated slide. Started intents are
 * read back from the ShadowActivity in the order the test triggers them.
 */
package com.obterel.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.material.navigation.NavigationView;
import com.obterel.textures.view.activities.detail.DetailActivity;
import com.obterel.textures.view.activities.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import a3.FavoritesFragment;
import b3.FeaturedFragment;
import d3.HelpFragment;
import model.TextureItem;
import y2.CategoriesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends Host {

    /**
     * The store's web link for this package: the share text ends with it, and rate opens it when
     * only a browser can take it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.obterel.textures";

    private MainActivity main;
    private ShadowActivity shadow;
    private NavigationView navigation;
    private DrawerLayout drawer;

    @Before
    public void openMain() {
        // The catalogue is stored before the activity is built, so setup runs against a filled
        // cache.
        storeCatalogue();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(main);
        navigation = main.findViewById(R.id.nav_view);
        drawer = main.findViewById(R.id.drawer_layout);
    }

    private Fragment shown() throws InterruptedException {
        // The fragment can be added after asynchronous work, so this waits until the container
        // holds one.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private RecyclerView list() throws InterruptedException {
        // The cast assumes the fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) shown().getView();
        await(() -> list.getChildCount() > 0);
        return list;
    }

    private List<String> rows() throws InterruptedException {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    /**
     * Runs the drawer's slide, as frames would, and checks that it ends closed.
     */
    private void assertDrawerCloses() {
        // Runs 60 frames of 16 ms, about 960 ms of looper time. computeScroll is called on each
        // frame to push the drawer's settling forward, since no drawing happens to call it.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private Fragment select(int item) throws InterruptedException {
        // Opens the drawer without animation, so the menu action starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        // Runs the item's action the way a tap on the NavigationView entry would.
        navigation.getMenu().performIdentifierAction(item, 0);
        assertDrawerCloses();
        return shown();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails unless the intent is a chooser, then returns the intent the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void preparedCatalogueHidesProgressAndShowsFeatured() throws Exception {
        assertTrue(shown() instanceof FeaturedFragment);
        assertEquals(View.GONE, main.findViewById(R.id.progressBarMain).getVisibility());
        // The rows follow the order of the Featured list as the server sends it.
        assertEquals(Arrays.asList("Stone Pack", "Water Pack", "Sketch Pack"), rows());
    }

    @Test
    public void unreadableCatalogueStillHidesProgressAndShowsFeatured() throws Exception {
        // Deletes the stored catalogue file and builds a second activity, to check that setup
        // without readable data still hides the progress bar.
        new File(main.getFilesDir(), "categories.json").delete();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown() instanceof FeaturedFragment);
        assertEquals(View.GONE, main.findViewById(R.id.progressBarMain).getVisibility());
    }

    @Test
    public void drawerEntriesShowTheirScreensAndCloseTheDrawer() throws Exception {
        // Waits for the first fragment before any select, so each later select replaces it instead
        // of racing it.
        shown();
        assertTrue(select(R.id.nav_help) instanceof HelpFragment);
        assertTrue(shows(main, R.string.help_text));
        assertTrue(select(R.id.nav_favorites) instanceof FavoritesFragment);
        assertTrue(select(R.id.nav_featured) instanceof FeaturedFragment);
        assertTrue(select(R.id.nav_categories) instanceof CategoriesFragment);
        assertEquals(Arrays.asList("Realistic", "Cartoon"), rows());
    }

    @Test
    public void rateShareAndWriteStartTheirIntents() throws Exception {
        // Each select starts one intent, and getNextStartedActivity takes them in order. Reading
        // right after each select therefore pairs every intent with its entry.
        select(R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=com.obterel.textures"), shadow.getNextStartedActivity().getData());
        select(R.id.nav_share);
        assertEquals(main.getString(R.string.share_message) + STORE,
                chosen(shadow.getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        select(R.id.nav_write);
        assertEquals(main.getString(R.string.sending_from, Build.MODEL, Build.VERSION.RELEASE),
                chosen(shadow.getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAppsRateOpensTheWebAndWriteToasts() throws Exception {
        // With checking on and only the browser resolving STORE, the market link fails and rate
        // falls back to the web link. Nothing resolves write's chooser, so it shows a toast
        // instead.
        onlyBrowserFor(STORE);
        select(R.id.nav_rate);
        assertEquals(Uri.parse(STORE), shadow.getNextStartedActivity().getData());
        select(R.id.nav_write);
        assertEquals(main.getString(R.string.no_email_clients), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryTapShowsOnlyItsTexturesAndChecksCategories() throws Exception {
        select(R.id.nav_categories);
        // Row 1 is Cartoon, following the order in the categories test. Its only texture is Sketch
        // Pack, and menu item 1 must then be checked.
        list().getChildAt(1).performClick();
        assertEquals(Arrays.asList("Sketch Pack"), rows());
        assertTrue(navigation.getMenu().getItem(1).isChecked());
    }

    @Test
    public void textureTapOpensDetailForResult() throws Exception {
        // Featured row 1 is Water Pack, with id 12. Tapping it must start DetailActivity with
        // request code 1020.
        list().getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1020, started.requestCode);
        assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12, started.intent.<TextureItem>getParcelableExtra("item").getId());
    }

    @Test
    public void favoritesListMarkedTextures() throws Exception {
        // Marks id 12, Water Pack, as a favourite and blocks until it is stored, before the screen
        // opens.
        repository().markItem(12, true).blockingGet();
        select(R.id.nav_favorites);
        assertEquals(Arrays.asList("Water Pack"), rows());
    }

    @Test
    public void backClosesDrawerThenNeedsSecondPressWithinTwoSeconds() throws Exception {
        // The first back press only closes the drawer and the second shows the press-again text.
        // The third, more than two seconds later, must not finish the activity. The fourth, right
        // after the third, does finish it.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertDrawerCloses();
        main.onBackPressed();
        idleFor(100);
        assertTrue(shows(main, R.string.press_again));
        Thread.sleep(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyThirdResultFromDetailShowsInterstitial() throws Exception {
        // Resets the static counter so counting starts at zero whatever earlier tests did.
        App.initCount = 0;
        list().getChildAt(0).performClick();
        Intent detail = shadow.getNextStartedActivity();
        // Results 1 and 2 start nothing and the third starts AdActivity. The 100 ms idle lets the
        // posted ad load and show run.
        for (int result = 1; result <= 3; result++) {
            shadow.receiveResult(detail, Activity.RESULT_OK, null);
            idleFor(100);
            Intent next = shadow.getNextStartedActivity();
            if (result < 3)
                assertNull(next);
            else
                assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
