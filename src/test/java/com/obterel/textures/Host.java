/*
 * Shared base for the Robolectric tests. One MockWebServer is started before each test class and
 * shut down after it. Its dispatcher is put back to a plain ContentServer after every test, so an
 * answering override never carries into the next test. Tests reach the app's Repository through
 * the App's container. They drive asynchronous work through the main looper, either by polling a
 * condition with await or by advancing the clock with idleFor.
 */
package com.obterel.textures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obterel.textures.data.Repository;

import content.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests: the content stand-in, which the app's server setting points at before
 * the app starts, and the main looper. RxJava's io work runs on real threads; what it hands to the
 * main thread runs when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    static MockWebServer server;

    @BeforeClass
    public static void serveContent() throws Exception {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopContent() throws Exception {
        server.shutdown();
    }

    @After
    public void serveAll() {
        // Runs after every test so each one starts with the default answers. A test may also call
        // it partway through to lift a failure override, as StartTest does before pressing Try.
        server.setDispatcher(new ContentServer());
    }

    /**
     * Answers the paths that start with prefix with response (a failure, or slow), the rest as the
     * stand-in does.
     */
    static void answering(String prefix, MockResponse response) {
        server.setDispatcher(new ContentServer() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath starts with a slash and includes any query, so a prefix of "/" matches
                // every request.
                return request.getPath().startsWith(prefix) ? response : super.dispatch(request);
            }
        });
    }

    /**
     * Leaves only a browser to take this link: other intents find no activity.
     */
    static void onlyBrowserFor(String link) {
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // that no activity resolves. The code under test then meets the same failure a device
        // without a matching app would give.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only an ACTION_VIEW intent for this exact Uri resolves, and it resolves to the dummy
        // activity built above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
    }

    static Repository repository() {
        return ((App) RuntimeEnvironment.getApplication()).getAppContainer().repository;
    }

    static void storeCatalogue() {
        // Fetches the categories from the server and stores them, blocking on both steps, so a
        // test can start with a filled cache.
        repository().insertCategories(repository().fetchCategories().blockingFirst()).blockingAwait();
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms, which gives io
     * threads about five seconds of real time. Idling before each check lets main-thread callbacks
     * posted by io work run first.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs whatever falls due within millis.
        // Unlike await, it does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Whether the activity's window shows a view with this text, a snackbar's for one.
     */
    static boolean shows(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // TextView matches the string case-insensitively as a substring, so a longer text that
        // contains it also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
