package com.obterel.textures;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: RxJava's io work runs on real threads, and what it hands to the main
 * thread runs when the main looper idles.
 */
final class Host {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
