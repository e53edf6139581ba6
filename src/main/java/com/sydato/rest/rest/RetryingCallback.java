/*
 * Retries failed enqueued calls by cloning the call it was built with and enqueuing the clone with
 * itself as the callback, so one counter spans all attempts. Delays run on the given executor, and
 * every response, successful or not, goes straight to the wrapped callback.
 */
package com.sydato.rest.rest;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes responses on; on a failure, enqueues a clone of the call again after a delay, until
 * maxRetries retries have failed, and then passes the failure on.
 */
public class RetryingCallback<T> implements Callback<T> {
    private final Call<T> call;
    private final Callback<T> callback;
    private final ScheduledExecutorService executor;
    private final int maxRetries;
    private final long initialDelay;
    private final double factor;
    private final boolean isExponentialBackoff;
    /**
     * Counts the retries already scheduled; every clone reports back to this same callback.
     */
    private int retries = 0;

    public RetryingCallback(Call<T> call, Callback<T> callback, ScheduledExecutorService executor, int maxRetries, long initialDelay, double factor, boolean isExponentialBackoff) {
        this.call = call;
        this.callback = callback;
        this.executor = executor;
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.factor = factor;
        this.isExponentialBackoff = isExponentialBackoff;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        callback.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A call canceled by its owner fails through at once instead of being retried.
        if (retries >= maxRetries || call.isCanceled()) {
            callback.onFailure(call, t);
            return;
        }
        // Exponential: initialDelay, initialDelay * factor, initialDelay * factor^2, ...
        long delay = isExponentialBackoff ? (long) (initialDelay * Math.pow(factor, retries)) : initialDelay;
        // Counted after the delay is worked out, so the delay uses the number of earlier retries:
        // waits of 1000, 2000 and 4000 ms for initialDelay 1000 and factor 2, and with maxRetries
        // 3 the fourth failure goes to the callback.
        retries++;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // A Call runs only once, so each retry enqueues a clone of it.
                RetryingCallback.this.call.clone().enqueue(RetryingCallback.this);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
