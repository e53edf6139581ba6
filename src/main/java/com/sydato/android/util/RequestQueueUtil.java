package com.sydato.android.util;

import android.os.Looper;

import com.sydato.android.network.requestqueue.Runner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RequestQueueUtil {

    /**
     * Run the runnable on the callback thread of the runner (likely the UI thread) and wait for the
     * runnable to complete
     * This method may potentially not return
     * @param runnable
     */
    public static void waitForRunnableOnCallbackThread(Runnable runnable, Runner runner) {
        waitForRunnableOnCallbackThread(runnable, 0, runner);
    }

    /**
     * Run the runnable on the callback thread of the runner (likely the UI thread) and wait for the
     * runnable to complete
     *
     * This method will timeout after the passed time in ms
     * @param runnable
     * @param timeout
     */
    public static void waitForRunnableOnCallbackThread(Runnable runnable, int timeout, Runner runner) {
        // On the main thread the runnable is run directly; otherwise it is posted to the
        // callback thread and waited for
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        }
        else {
            // Interrupts are swallowed and the wait starts again, so only the latch or the timeout
            // ends the loop. Each retry waits the full timeout again.
            boolean done = false;
            CountDownLatch latch = new CountDownLatch(1);
            runner.runOnCallbackThread(new LatchRunnable(runnable, latch));
            while(!done) {
                try {
                    if (timeout > 0) {
                        if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                            // Throws the unchecked TimeoutException below; the runnable may still
                            // run later on the callback thread.
                            throw new TimeoutException();
                        }
                    }
                    else {
                        latch.await();
                    }
                    done = true;
                }
                catch (InterruptedException ex) {
                    // no-op
                }
            }
        }
    }

    /**
     * Counts the latch down when the wrapped runnable finishes or throws, so the waiting thread is
     * released either way.
     */
    private static class LatchRunnable implements Runnable {

        private final Runnable runnable;
        private final CountDownLatch latch;

        private LatchRunnable(Runnable runnable, CountDownLatch latch) {
            this.runnable = runnable;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            }
            catch (RuntimeException e) {
                // A second countDown in finally does no harm, since the latch count never falls
                // below zero.
                latch.countDown();
                if (e != null) {
                    throw e;
                }
            }
            finally {
                latch.countDown();
            }
        }
    }

    public static class TimeoutException extends RuntimeException {

    }
}
