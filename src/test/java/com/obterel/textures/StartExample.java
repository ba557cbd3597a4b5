/*
 * Runs the launch path from end to end. StartActivity is idled until it starts an intent, and that
 * intent builds MainActivity. Once the first child of the fragment container has rows, the action
 * bar title, the Featured label and each row's text are printed.
 */
package com.obterel.textures;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.textures.view.activities.main.MainActivity;
import com.obterel.textures.view.activities.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (README): the launcher's StartActivity against the content stand-in, run until
 * MainActivity shows the Featured list, which it prints. Robolectric is the host.
 */
public class StartExample extends Host {

    @Test
    public void start() throws Exception {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
        await(() -> {
            // Each poll advances the looper 100 ms, so the splash's delayed start can fire as well
            // as the work posted to the main thread.
            idleFor(100);
            return splash.peekNextStartedActivity() != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash.getNextStartedActivity()).setup().get();
        ViewGroup container = main.findViewById(R.id.fragmentContainer);
        // Waits for both the fragment's view and its first row. The view is treated as a ViewGroup
        // list, and its rows as TextViews.
        await(() -> container.getChildCount() > 0 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        ViewGroup list = (ViewGroup) container.getChildAt(0);
        System.out.println(main.getSupportActionBar().getTitle() + " - " + main.getString(R.string.featured) + ":");
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
    }
}
