/*
 * Checks how a Repository built through its Builder chooses between the network fetcher, the
 * persister and the fallback fetcher, and where errors go. The network fetcher records every key
 * it is subscribed for in networkCalls, so a test can tell whether the network was used.
 * MapPersister keeps each written value in a plain map and reads it back with a "cache:" prefix,
 * so a value served from the persister can be told apart from a network one. JUnit makes a new
 * instance for each test, so both lists start empty every time.
 */
package com.sydato.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import org.junit.Test;

public class RepositoryTest {
    private final List<String> networkCalls = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    private final Fetcher<String, String> network = new Fetcher<String, String>() {
        @Override
        public Observable<String> get(String key) {
            // fromCallable runs the lambda only on subscription, so a key is recorded only when
            // the repository actually subscribes, not when the Observable is merely built.
            return Observable.fromCallable(() -> {
                networkCalls.add(key);
                return "net:" + key;
            });
        }
    };

    /** Keeps what was written, like a disk cache would. */
    private static class MapPersister implements Persister<String, String> {
        final Map<String, String> map = new HashMap<>();

        @Override
        public void write(String key, Observable<String> data) {
            // Subscribes to the incoming data and stores each emitted value under the key; the
            // empty error consumer means a failing source leaves the map as it was.
            data.subscribe(value -> map.put(key, value), error -> { });
        }

        @Override
        public Observable<String> read(String key) {
            // A key never written reads as "cache:null", because map.get returns null and string
            // concatenation turns it into "null".
            return Observable.just("cache:" + map.get(key));
        }

        @Override
        public boolean containsKey(String key) {
            return map.containsKey(key);
        }
    }

    @Test
    public void fetchPersistsThenGetServesTheFreshCacheWithoutTheNetwork() {
        MapPersister persister = new MapPersister();
        // With the policy returning false, get serves the persisted value; the next test shows
        // that a policy returning true sends get to the network instead.
        Repository<String, String> repository = new Repository.Builder<String, String>()
                .networkFetcher(network)
                .persistWith(persister)
                .cachePolicy(p -> false)
                .build();

        assertEquals("net:a", repository.fetch("a").blockingFirst());
        // fetch went to the network and also wrote the result through the persister.
        assertEquals("net:a", persister.map.get("a"));
        // Snapshot of the count, so the assertion below proves get added no network call.
        int calls = networkCalls.size();

        // "cache:net:a" shows the value came through read, wrapping the "net:a" that fetch stored.
        assertEquals("cache:net:a", repository.get("a").blockingFirst());
        assertEquals(calls, networkCalls.size());
    }

    @Test
    public void staleOrMissingCacheGoesToTheNetwork() {
        MapPersister persister = new MapPersister();
        persister.map.put("a", "old");
        Repository<String, String> stale = new Repository.Builder<String, String>()
                .networkFetcher(network).persistWith(persister).cachePolicy(p -> true).build();
        assertEquals("net:a", stale.get("a").blockingFirst());

        Repository<String, String> noPolicy = new Repository.Builder<String, String>()
                .networkFetcher(network).persistWith(persister).build();
        // No policy is set and "b" was never stored, so get has to use the network.
        assertEquals("net:b", noPolicy.get("b").blockingFirst());
        assertTrue(networkCalls.contains("a") && networkCalls.contains("b"));
    }

    @Test
    public void networkErrorFallsBackToTheLocalSourceAndReachesTheHandler() {
        IOException failure = new IOException("offline");
        Repository<String, String> repository = new Repository.Builder<String, String>()
                .networkFetcher(key -> Observable.error(failure))
                .noNetworkFetcher(key -> Observable.just("local:" + key))
                .exceptionHandler(errors::add)
                .build();

        assertEquals("local:a", repository.fetch("a").blockingFirst());
        assertEquals(1, errors.size());
        // Identity check: the handler receives the very exception the fetcher emitted, not a
        // wrapper.
        assertTrue(errors.get(0) == failure);
    }

    @Test
    public void networkErrorWithoutFallbackReachesTheCaller() {
        Repository<String, String> repository = new Repository.Builder<String, String>()
                .networkFetcher(key -> Observable.error(new IOException("offline")))
                .exceptionHandler(errors::add)
                .build();

        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing, and getError gives the Throwable.
        Throwable seen = repository.fetch("a").materialize().blockingFirst().getError();
        assertTrue(seen instanceof IOException);
        // Even without a fallback the handler is still called.
        assertFalse(errors.isEmpty());
    }
}
