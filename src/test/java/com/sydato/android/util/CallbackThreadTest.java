/*
 * Covers two helpers. RequestQueueUtil.waitForRunnableOnCallbackThread blocks its caller until a
 * runnable handed to a Runner has run, or throws its TimeoutException when the timeout passes
 * first. The wait is made from a worker thread while the test thread idles the main looper,
 * because a runnable posted to the main thread cannot run while that thread itself waits.
 * ScreenVisibilityHelper reports background only for a pause not followed by a resume within its
 * checking delay.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sydato.android.network.requestqueue.Runner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Waiting for work on the callback thread (RequestQueueUtil) and telling foreground from background (ScreenVisibilityHelper). */
@RunWith(RobolectricTestRunner.class)
public class CallbackThreadTest {

    /**
     * Posts to the main looper; under Robolectric the runnable runs only when the test idles that
     * looper.
     */
    private final Runner mainThread = runnable -> new Handler(Looper.getMainLooper()).post(runnable);

    /** Runs the wait on a worker thread while the main looper turns; returns what the worker threw. */
    private Throwable waitFromWorker(Runnable runnable, int timeout, Runner runner) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                RequestQueueUtil.waitForRunnableOnCallbackThread(runnable, timeout, runner);
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        return thrown.get();
    }

    @Test
    public void theWorkerWaitsUntilTheRunnableRanOnTheCallbackThreadOrTheTimeout() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        // With the main-thread runner and timeout 0 the wait still returns normally, and the
        // runnable is recorded as run on the main looper's thread.
        assertEquals(null, waitFromWorker(() -> ranOn.add(Thread.currentThread()), 0, mainThread));
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get(0));

        // Called on the test thread with a null runner, the runnable still runs, bringing the list
        // to two entries.
        RequestQueueUtil.waitForRunnableOnCallbackThread(() -> ranOn.add(Thread.currentThread()), null);
        assertEquals(2, ranOn.size());
        // A runner that drops the runnable means it never runs, so the 50 ms wait ends in
        // TimeoutException.
        assertTrue(waitFromWorker(() -> { }, 50, runnable -> { }) instanceof RequestQueueUtil.TimeoutException);
    }

    @Test
    public void onlyAPauseWithoutAResumeWithinTheDelayCountsAsBackground() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> calls = new ArrayList<>();
        ScreenVisibilityHelper helper = new ScreenVisibilityHelper(new ScreenVisibilityHelper.ScreenVisibilityCallback() {
            public void onScreenBackground(Activity a) { calls.add("background"); }
            public void onScreenForeground(Activity a) { calls.add("foreground"); }
        });

        // Traced: the resume reports foreground; the pause is followed by a resume after half the
        // delay, so no background is reported even after twice the delay has passed.
        helper.checkScreenResuming(activity);
        helper.checkScreenPausing(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(helper.getCheckingDelay() / 2));
        helper.checkScreenResuming(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(helper.getCheckingDelay() * 2));
        assertEquals("[foreground]", calls.toString());

        // This time the full delay passes after the pause, so background is reported, and the
        // resume that follows reports foreground at once.
        helper.checkScreenPausing(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(helper.getCheckingDelay()));
        helper.checkScreenResuming(activity);
        assertEquals("[foreground, background, foreground]", calls.toString());
    }
}
