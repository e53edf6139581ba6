/*
 * Wraps a Retrofit Call so that asynchronous enqueue goes through a RetryingCallback carrying the
 * retry settings. Every other member delegates straight to the wrapped call, so synchronous
 * execute runs exactly once with no retries.
 */
package com.sydato.rest.rest;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryingCall<T> implements Call<T> {
  private final Call<T> call;
  private final ScheduledExecutorService executor;
  private final int maxRetries;
  private final long initialDelay;
  private final double factor;
  private final boolean isExponentialBackoff;

  public RetryingCall(Call<T> call, ScheduledExecutorService executor, int maxRetries, long initialDelay, double factor, boolean isExponentialBackoff) {
    this.call = call;
    this.executor = executor;
    this.maxRetries = maxRetries;
    this.initialDelay = initialDelay;
    this.factor = factor;
    this.isExponentialBackoff = isExponentialBackoff;
  }

  @Override
  public Response<T> execute() throws IOException {
    return call.execute();
  }

  @Override
  public void enqueue(Callback<T> callback) {
    // The wrapped call is passed along too, so the callback has the original call when it handles
    // results.
    call.enqueue(new RetryingCallback<T>(call, callback, executor, maxRetries, initialDelay, factor, isExponentialBackoff));
  }

  @Override
  public void cancel() {
    call.cancel();
  }

  @Override
  public Call<T> clone() {
    // Clones the inner call and keeps the same executor and retry settings, giving a fresh wrapper
    // that can be run again.
    return new RetryingCall<>(call.clone(), executor, maxRetries, initialDelay, factor, isExponentialBackoff);
  }

  @Override
  public Request request() {
    return call.request();
  }

  @Override
  public boolean isExecuted() {
    return call.isExecuted();
  }

  @Override
  public boolean isCanceled() {
    return call.isCanceled();
  }
}
