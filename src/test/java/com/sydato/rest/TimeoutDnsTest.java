/*
 * Checks that the DNS lookup from TimeoutDns.timeout returns addresses for a quick lookup and,
 * when the lookup cannot finish within the limit, fails with an UnknownHostException whose cause
 * is a TimeoutException. The slow case is forced by replacing the io scheduler with a
 * single-thread scheduler whose only thread is held on a latch.
 */
package com.sydato.rest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;

public class TimeoutDnsTest {
    @After
    public void tearDown() {
        // Removes the io scheduler hook, so the substituted scheduler does not leak into other
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void resolvesAQuickLookup() throws Exception {
        assertFalse(TimeoutDns.timeout(5, TimeUnit.SECONDS).lookup("localhost").isEmpty());
    }

    @Test
    public void failsALookupSlowerThanTheTimeout() throws Exception {
        // Lookups run on the io scheduler: make it a single thread that is busy for a while.
        Scheduler busy = Schedulers.from(Executors.newSingleThreadExecutor());
        // Holds the only thread for up to 5 s; a lookup queued behind it cannot start before the
        // 200 ms limit runs out.
        CountDownLatch release = new CountDownLatch(1);
        busy.scheduleDirect(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        // From here on Schedulers.io() yields the busy scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> busy);
        try {
            TimeoutDns.timeout(200, TimeUnit.MILLISECONDS).lookup("localhost");
            fail("a slow lookup must fail");
        } catch (UnknownHostException e) {
            assertTrue(e.getCause() instanceof TimeoutException);
        } finally {
            // Releases the held thread whether or not the assertions passed.
            release.countDown();
        }
    }
}
