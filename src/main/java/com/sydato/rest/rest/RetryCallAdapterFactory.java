/*
 * Sits in Retrofit's adapter chain: for methods returning Call it lets the next factory adapt the
 * call, then wraps the result in a RetryingCall with fixed retry settings and one shared scheduler
 * thread.
 */
package com.sydato.rest.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps the Calls that service methods return in a RetryingCall, so an enqueued call that fails is
 * tried again with a growing delay.
 */
public class RetryCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Passed unchanged to every RetryingCall, together with true for exponential backoff: up to 3
     * retries, starting at 1000 ms, with factor 2.
     */
    private static final int MAX_RETRIES = 3;
    private static final long INITIAL_DELAY_MS = 1000;
    private static final double FACTOR = 2;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try the next factory for any other return type.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        final CallAdapter<Object, Call<?>> delegate =
                (CallAdapter<Object, Call<?>>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Call<?> adapt(Call<Object> call) {
                return new RetryingCall<>((Call<Object>) delegate.adapt(call), executor, MAX_RETRIES, INITIAL_DELAY_MS, FACTOR, true);
            }
        };
    }
}
