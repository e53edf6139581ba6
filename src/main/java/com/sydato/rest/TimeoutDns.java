/*
 * Resolves host names through the system resolver on an RxJava io thread and blocks until the
 * first result, giving up after a fixed number of milliseconds. A lookup exception and a timeout
 * both produce the shared empty TIMEOUT list, which lookup recognizes and turns into
 * UnknownHostException with a TimeoutException cause.
 */
package com.sydato.rest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

/** A DNS implementation that fails lookups which take longer than a timeout. */
public class TimeoutDns implements Dns {

  private static final List<InetAddress> TIMEOUT = Collections.<InetAddress>emptyList();

  private final long timeout;

  private TimeoutDns(long timeout) {
    this.timeout = timeout;
  }

  /**
   * @return A DNS implementation that fails lookups after {@code timeout}.
   */
  public static TimeoutDns timeout(int timeout, TimeUnit unit) {
    // The unit is folded into milliseconds once, so timeout(5, TimeUnit.SECONDS) stores 5000,
    // later read back with TimeUnit.MILLISECONDS.
    long timeoutMillis = unit.toMillis(timeout);
    return new TimeoutDns(timeoutMillis);
  }

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    List<InetAddress> result = Observable.fromCallable(new Callable<List<InetAddress>>() {
      @Override
      public List<InetAddress> call() throws Exception {
        try {
          return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
          return TIMEOUT;
        }
      }
    })
            .subscribeOn(Schedulers.io())
            .timeout(timeout, TimeUnit.MILLISECONDS, Observable.just(TIMEOUT))
            .blockingFirst();
    // Reference comparison, so this matches when the TIMEOUT sentinel came back from either the
    // catch block or the timeout fallback.
    if (TIMEOUT == result) {
      String msg = "Cannot resolve '" + hostname + "' in " + timeout + " ms.";
      UnknownHostException cause = new UnknownHostException(hostname);
      cause.initCause(new TimeoutException(msg));
      throw cause;
    }
    return result;
  }
}
