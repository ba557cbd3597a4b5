/*
 * Robolectric tests of the detail screen, driven through its real views. Each test opens a
 * catalogue texture the way a list tap does, then checks the bound details, the auto-scrolling
 * pages, marking, the download timer and install intent, the error toasts, rewarded ads and the
 * banner links. idleFor advances the screen's timing and await waits for a condition. The server's
 * answers for /files/ are changed with answering before open is called.
 */
package com.obterel.textures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandIn;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obterel.textures.view.activities.detail.DetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import databinding.TextureActivityBinding;
import model.TextureItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import ui.PagesAdapter;
import utils.SizeFormatter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends Host {

    /**
     * These are indexes into getTextures(0), so they depend on the order of the stored catalogue,
     * not on texture ids.
     */
    private static final int STONE = 0, WATER = 1, SKETCH = 2;
    private static final String PARTNER = "https://play.google.com/store/apps/details?id=com.example.partnerapp";

    private DetailActivity detail;
    private ShadowActivity shadow;
    private Button button;

    /**
     * StandIn.rewards is static, so without this reset a test that sets it to false would carry
     * that into every test after it.
     */
    @After
    public void rewardAgain() {
        StandIn.rewards = true;
    }

    /**
     * Opens a texture of the stand-in's catalogue as a list tap does.
     */
    private void open(int texture) {
        storeCatalogue();
        // blockingAwait loads the catalogue into memory first; without it getTextures(0) would be
        // empty and get would throw.
        repository().prepareData().blockingAwait();
        TextureItem item = repository().getTextures(0).get(texture);
        // DetailActivity.start is called on a plain activity, and the intent it starts is replayed
        // into a real DetailActivity, so the extra travels exactly as it does from a list tap.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DetailActivity.start(list, item);
        // setup takes the activity through create, start and resume before the views are read.
        detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadow = shadowOf(detail);
        button = detail.findViewById(R.id.buttonInstall);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return detail.findViewById(id).getVisibility();
    }

    private int progress() {
        return ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress();
    }

    private void awaitDownload() throws InterruptedException {
        // Waits until a log under the DetailPresenter's class name as tag reads Download Complete.
        await(() -> ShadowLog.getLogsForTag("com.obterel.textures.view.activities.detail.DetailPresenter").stream()
                .anyMatch(log -> log.msg.equals("Download Complete")));
    }

    /**
     * A download that takes about two seconds.
     */
    private static void slowDownload() throws Exception {
        byte[] file = Files.readAllBytes(new File("stubs/content/files/stone.mcpack").toPath());
        // throttleBody sends ten bytes every 100 ms, so the download is still running after the
        // test idles through the whole timer.
        answering("/files/", new MockResponse().setBody(new Buffer().write(file)).throttleBody(10, 100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void showsTextureWithBoundLayoutAndScrollingPages() throws Exception {
        open(STONE);
        assertEquals("Stone Pack", detail.getSupportActionBar().getTitle());
        assertEquals("Rough stone, brick and gravel.", text(R.id.textViewDescription));
        assertEquals("1.5 KB", text(R.id.textViewSize));
        assertEquals("2026-01-10", text(R.id.textViewDate));
        assertEquals("Resource pack", text(R.id.textViewType));
        View root = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // Proves the layout was inflated through data binding, which DataBinderMapperImpl maps to
        // TextureActivityBinding.
        assertTrue(DataBindingUtil.getBinding(root) instanceof TextureActivityBinding);

        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter() instanceof PagesAdapter);
        assertEquals(0, pager.getCurrentItem());
        // The first move is expected by 2.8 s and the next one 2 s after that.
        idleFor(2800);
        assertEquals(1, pager.getCurrentItem());
        idleFor(2000);
        assertEquals(2, pager.getCurrentItem());
        // Idles until the server sees the third image's request, which shows the page at position
        // 2 was bound and loaded; if nothing arrives within five seconds, takeRequest returns null
        // and the test fails on getPath.
        while (!server.takeRequest(5, TimeUnit.SECONDS).getPath().equals("/images/stone-2.png"))
            idleFor(10);
    }

    @Test
    public void singleImageDoesNotScroll() {
        open(WATER);
        idleFor(5000);
        // getItemCount is 1 for a single image, so there is no next page to move to.
        assertEquals(0, ((ViewPager2) detail.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void sizesAreFormatted() {
        assertEquals("512 B", SizeFormatter.format(512));
        // 512 is below 1024 and stays in bytes; 2621440 is 2.5 × 1048576, so the unit is 2.
        assertEquals("2.5 MB", SizeFormatter.format(2621440));
    }

    @Test
    public void fabMarksTextureAndMarkedTextureOpensWithoutFab() throws Exception {
        open(STONE);
        FloatingActionButton fab = detail.findViewById(R.id.fab);
        fab.performClick();
        // Waits in real time for the fab to reach scale 0 before checking the stored mark.
        await(() -> fab.getScaleX() == 0f);
        assertTrue(repository().checkItem(repository().getTextures(0).get(STONE).getId()).blockingGet());

        // Reopening the same texture must read the mark back and keep the fab gone.
        open(STONE);
        assertEquals(View.GONE, visibility(R.id.fab));
    }

    @Test
    public void downloadFollowsTimerThenInstallsThroughFileProvider() throws Exception {
        open(STONE);
        assertEquals(detail.getString(R.string.download), button.getText().toString());
        button.performClick();
        awaitDownload();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.progressBar));
        // The test expects 25 after 15 s and Install only after 60 s in all, so the bar follows
        // the timer even though the download finished already.
        idleFor(15000);
        assertEquals(25, progress());
        idleFor(45000);
        assertEquals(detail.getString(R.string.install), button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, visibility(R.id.progressBar));

        button.performClick();
        assertEquals(detail.getString(R.string.installing), ShadowToast.getTextOfLatestToast());
        // The install intent is expected 500 ms after the toast.
        idleFor(500);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/mcpack", install.getType());
        assertEquals("com.obterel.textures.provider", install.getData().getAuthority());
        // The grant flag lets the app that handles the view read the file through the provider
        // URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(button.isEnabled());

        onlyBrowserFor(PARTNER);
        // After onlyBrowserFor, a second install tap is expected to show the no_game message.
        button.performClick();
        idleFor(500);
        assertTrue(shows(detail, R.string.no_game));
    }

    @Test
    public void downloadEndingAfterTimerOffersInstallAtOnce() throws Exception {
        slowDownload();
        open(STONE);
        button.performClick();
        // The whole timer has passed but the throttled download has not, so the button must stay
        // hidden until the download ends.
        idleFor(60000);
        assertEquals(View.GONE, button.getVisibility());
        awaitDownload();
        assertEquals(detail.getString(R.string.install), button.getText().toString());
        assertEquals(100, progress());
    }

    @Test
    public void downloadErrorsToastAndShowTheButtonAgain() throws Exception {
        // SKETCH is expected to fail as soon as the button is tapped, with no wait for any server
        // answer.
        open(SKETCH);
        button.performClick();
        assertEquals(detail.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());

        // A 404 and then a dropped connection must each end in a toast; the dropped connection
        // gives no_internet instead of download_error.
        answering("/files/", new MockResponse().setResponseCode(404));
        open(STONE);
        button.performClick();
        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());

        answering("/files/", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        open(STONE);
        button.performClick();
        await(() -> detail.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
        // Idling past the timer must not turn the button into Install after a failed download.
        idleFor(60000);
        assertEquals(detail.getString(R.string.download), button.getText().toString());
    }

    @Test
    public void rewardAfterDownloadAnimatesToInstall() throws Exception {
        open(STONE);
        button.performClick();
        awaitDownload();
        // The reward controls are expected to appear once the download is complete.
        assertEquals(View.VISIBLE, visibility(R.id.image_fire));
        assertEquals(View.VISIBLE, visibility(R.id.frame_increase));
        detail.findViewById(R.id.image_fire).performClick();
        // The ad opens as AdActivity, and 1 s later the reward is expected to have taken the bar
        // to 100 and the button to Install.
        assertEquals(AdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        idleFor(1000);
        assertEquals(detail.getString(R.string.install), button.getText().toString());
        assertEquals(100, progress());
        assertEquals(View.GONE, visibility(R.id.image_fire));
    }

    @Test
    public void rewardDuringDownloadFollowsItToInstall() throws Exception {
        slowDownload();
        open(STONE);
        button.performClick();
        // Halfway through the timer, a tap on frame_increase starts the reward while the throttled
        // download is still running.
        idleFor(30000);
        assertEquals(View.VISIBLE, visibility(R.id.frame_increase));
        detail.findViewById(R.id.frame_increase).performClick();
        idleFor(100);
        assertEquals(View.GONE, visibility(R.id.image_fire));
        // The timer stopped at 50; the bar now follows the download over the rest of its length.
        await(() -> progress() > 50 && progress() < 100);
        awaitDownload();
        assertEquals(detail.getString(R.string.install), button.getText().toString());
        assertEquals(100, progress());
    }

    @Test
    public void noRewardLoadsAnotherAd() throws Exception {
        // Without a reward, the ad closes with the button still hidden and the fire control
        // offered again, and a second tap starts another AdActivity.
        StandIn.rewards = false;
        open(STONE);
        button.performClick();
        idleFor(100);
        detail.findViewById(R.id.image_fire).performClick();
        idleFor(100);
        assertEquals(AdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, visibility(R.id.image_fire));
        assertEquals(View.GONE, button.getVisibility());
        detail.findViewById(R.id.image_fire).performClick();
        assertEquals(AdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerOpensPartnerStoreAndBackOrHomeReturnOk() {
        open(STONE);
        // The banner tap first opens the market URI; after onlyBrowserFor, btn_banner is expected
        // to open the PARTNER web link.
        detail.findViewById(R.id.frameLayoutBanner).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.partnerapp"), shadow.getNextStartedActivity().getData());
        onlyBrowserFor(PARTNER);
        detail.findViewById(R.id.btn_banner).performClick();
        assertEquals(Uri.parse(PARTNER), shadow.getNextStartedActivity().getData());

        // Back and the home button must both finish the activity with RESULT_OK.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(detail.isFinishing());
        open(STONE);
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(detail.isFinishing());
    }
}
