package com.qualaren.bgiakhbar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Holds the app's background tasks until finish(), as a network slower than the screen's set-up
 * would, or runs them at once.
 */
final class Tasks {

    private static PausedExecutorService executor;

    private Tasks() {
    }

    static void pause() {
        // Each pause creates a new executor, so tasks held from an earlier test are dropped.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs each background task at once, as a feed that answers before the screen's set-up ends. */
    static void immediate() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the held tasks and what they post to the main looper, until none is left. */
    static void finish() {
        // The loop is needed because work posted to the main looper can start further tasks, such
        // as thumbnails after the feed, and those land in the executor again.
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }
}
