/*
 * Robolectric tests of StartActivity's launch: whether it fetches and stores categories, which
 * version it saves, how long the splash stays, and how errors offer Try. A test usually overrides
 * answers with answering, builds the activity with start(), and then uses awaitMain. awaitMain
 * polls until an intent is started and checks that it targets MainActivity.
 */
package com.obterel.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.obterel.textures.view.activities.main.MainActivity;
import com.obterel.textures.view.activities.start.StartActivity;

import java.io.File;
import java.util.List;

import o2.Category;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends Host {

    private StartActivity splash;

    private ShadowActivity start() {
        splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        return shadowOf(splash);
    }

    private static void assertMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Each poll advances the looper 100 ms so the splash's delayed start can fire. The intent is
     * then taken off the queue, so later checks see only new starts.
     */
    private static void awaitMain(ShadowActivity shadow) throws InterruptedException {
        await(() -> {
            idleFor(100);
            return shadow.peekNextStartedActivity() != null;
        });
        assertMain(shadow.getNextStartedActivity());
    }

    @Test
    public void firstStartStoresCatalogueAndVersionThenOpensMain() throws Exception {
        long started = SystemClock.uptimeMillis();
        ShadowActivity shadow = start();
        awaitMain(shadow);
        // Uptime comes from Robolectric's clock, which idleFor advances, so this measures looper
        // time and not wall time.
        assertTrue(SystemClock.uptimeMillis() - started >= 3200);
        assertEquals("100%", ((TextView) splash.findViewById(R.id.textViewPer)).getText().toString());
        // 2 is the version the server gives. Once the data is prepared, the two stored categories
        // must be there.
        assertEquals(2, repository().getVersion());
        repository().prepareData().blockingAwait();
        assertEquals(2, repository().getCategories().size());
    }

    @Test
    public void splashStaysAtLeastThreePointTwoSeconds() {
        // Every request fails, so the splash's own loading starts nothing and only the
        // navigateToMain calls below do.
        answering("/", new MockResponse().setResponseCode(500));
        ShadowActivity shadow = start();
        // With 1200 ms already spent, the start waits 3200 − 1200 = 2000 ms: nothing at 1999,
        // MainActivity at 2000. With 3500 spent, it starts at once.
        splash.navigateToMain(1200);
        idleFor(1999);
        assertNull(shadow.getNextStartedActivity());
        idleFor(1);
        assertMain(shadow.getNextStartedActivity());
        splash.navigateToMain(3500);
        assertMain(shadow.getNextStartedActivity());
    }

    @Test
    public void failedCategoriesShowErrorAndTryFetchesAgain() throws Exception {
        // Only the categories path fails, so the error can only come from fetching categories.
        answering("/memory.json", new MockResponse().setResponseCode(500));
        ShadowActivity shadow = start();
        View tryButton = splash.findViewById(R.id.buttonTry);
        await(() -> tryButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textViewNoConnection).getVisibility());
        for (int id : new int[]{R.id.textViewStarting, R.id.textViewPer, R.id.imageViewGif})
            assertEquals(View.INVISIBLE, splash.findViewById(id).getVisibility());

        // Normal answers come back before Try so the retry succeeds. The click shows the
        // percentage again straight away.
        serveAll();
        tryButton.performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textViewPer).getVisibility());
        awaitMain(shadow);
    }

    @Test
    public void failedStoreOnFirstStartShowsError() throws Exception {
        // A directory in the place of the catalogue file makes storing it fail, and the version
        // read back is -1 rather than the served 2.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "categories.json").mkdirs();
        start();
        await(() -> splash.findViewById(R.id.buttonTry).getVisibility() == View.VISIBLE);
        assertEquals(-1, repository().getVersion());
    }

    @Test
    public void failedVersionAfterStoredCategoriesSavesOne() throws Exception {
        // Categories are stored but the version path fails, and 1 is saved instead.
        answering("/db.json", new MockResponse().setResponseCode(500));
        awaitMain(start());
        assertEquals(1, repository().getVersion());
    }

    @Test
    public void sameCachedVersionOpensMainWithoutFetchingCategories() throws Exception {
        repository().saveVersion(2);
        // Exactly one more request is allowed. With an equal cached version, the categories are
        // not fetched.
        int requests = server.getRequestCount();
        awaitMain(start());
        assertEquals(requests + 1, server.getRequestCount());
        assertNotNull(repository().prepareData().blockingGet());
    }

    @Test
    public void otherCachedVersionStoresCategoriesAndNewVersion() throws Exception {
        repository().saveVersion(1);
        awaitMain(start());
        assertEquals(2, repository().getVersion());
        repository().prepareData().blockingAwait();
        assertEquals(2, repository().getCategories().size());
    }

    @Test
    public void failedVersionWithCacheOpensMain() throws Exception {
        // With a stored catalogue, an older version and a failed version fetch, MainActivity still
        // opens and version 1 stays.
        storeCatalogue();
        repository().saveVersion(1);
        answering("/db.json", new MockResponse().setResponseCode(500));
        awaitMain(start());
        assertEquals(1, repository().getVersion());
    }

    @Test
    public void textureWithoutImagesGetsEmptyArray() {
        // Fetches straight from the server. Texture 0 of category 1 has no images, and they arrive
        // as an empty array, not null.
        List<Category> categories = repository().fetchCategories().blockingFirst();
        assertEquals(0, categories.get(1).getTextures().get(0).getImages().length);
    }
}
