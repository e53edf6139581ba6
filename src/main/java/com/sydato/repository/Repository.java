package com.sydato.repository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

/**
 * Represents some "data" that can be fetched in several ways.
 * In general, use get(), which will determine if there is something cached and return it.
 * If not, it will call fetch. fetch() will load the data and save it to the persistence mechanism
 * if one is specified.
 */
public class Repository<KEY, DATA> {
    /**
     * Required: fetch() dereferences it with no null check.
     */
    private Fetcher<KEY, DATA> networkFetcher;  //typically a network call
    private Fetcher<KEY, DATA> noNetworkFetcher; //typically a local data source
    private Persister<KEY, DATA> persister; //a mechanism to write data to local storage and read it back up
    private MemoryPolicy policy; //should we try the persister?

    private Scheduler executionScheduler; //where to run the fetch
    private Scheduler observerScheduler; //where to observe the results

    private Scheduler cacheScheduler; //where to write data to the cache after a fetch

    private ExceptionHandler exceptionHandler;

    /**
     * Every argument except networkFetcher may be null; each null disables its step in fetch() and
     * get().
     */
    private Repository(Fetcher<KEY, DATA> networkFetcher, Fetcher<KEY, DATA> noNetworkFetcher, Persister<KEY, DATA> persister, MemoryPolicy policy, Scheduler executionScheduler, Scheduler observerScheduler, Scheduler cacheScheduler, ExceptionHandler exceptionHandler) {
        this.networkFetcher = networkFetcher;
        this.noNetworkFetcher = noNetworkFetcher;
        this.persister = persister;
        this.policy = policy;
        this.executionScheduler = executionScheduler;
        this.observerScheduler = observerScheduler;
        this.cacheScheduler = cacheScheduler;
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Force a fetch
     */
    public Observable<DATA> fetch(KEY key) {
        // share() lets the persister's subscription and the caller's subscription reuse one
        // network request instead of starting two.
        Observable<DATA> result = this.networkFetcher.get(key)
                .share()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if(exceptionHandler != null){
                            exceptionHandler.onError(throwable);
                        }
                    }
                });

        //if we have one, hook up the no network mechanism like a local read
        if (this.noNetworkFetcher != null) {
            // Errors from the network fetcher are logged and passed to the handler first, then
            // replaced by the local source's result, so the caller sees no error when a fallback
            // exists.
            result = result.onErrorResumeNext(this.noNetworkFetcher.get(key));
        }

        if (this.executionScheduler != null) {
            result = result.subscribeOn(executionScheduler);
        }
        // The persister receives the stream before observeOn(observerScheduler) is applied, so
        // cache writes never run on the observer scheduler unless cacheScheduler is that same
        // scheduler.
        if (this.persister != null) {
            if (this.cacheScheduler != null) {
                //write on a different scheduler
                persister.write(key, result.observeOn(this.cacheScheduler));
            } else {
                persister.write(key, result);
            }
        }
        // Applied last so only the returned stream, not the persisted one, is delivered on the
        // observer scheduler.
        if (this.observerScheduler != null) {
            result = result.observeOn(observerScheduler);
        }
        return result;
    }

    /**
     * Return the requested data.
     * Does a check to see if we can use the cached copy before we fetch it new.
     */
    public Observable<DATA> get(KEY key) {
        //If our policy is to never break cache, and we have something cached, send it
        if (this.policy != null && !this.policy.isStale(this.persister) && this.persister != null && this.persister.containsKey(key)) {
            // Served from the persister only when a policy exists, says the data is not stale, and
            // the key is present; a null policy always forces fetch().
            Observable<DATA> result = this.persister.read(key);
            if (this.noNetworkFetcher != null) {
                // A failed cache read falls back to the local source, not to the network.
                result = result.onErrorResumeNext(noNetworkFetcher.get(key));
            }
            if(this.executionScheduler != null){
                result = result.subscribeOn(executionScheduler);
            }
            if (this.observerScheduler != null) {
                result = result.observeOn(observerScheduler);
            }
            return result;
        }
        //do a fetch
        return fetch(key);
    }

    /**
     * There are a bunch of optional arguments. Use a builder.
     */
    public static class Builder<KEY, DATA> {
        private Fetcher<KEY, DATA> networkFetcher;
        private Fetcher<KEY, DATA> noNetworkFetcher;
        private Scheduler executionScheduler;
        private Scheduler observerScheduler;
        private Scheduler cacheScheduler;
        private Persister<KEY, DATA> persister;
        private MemoryPolicy policy;
        private ExceptionHandler exceptionHandler;

        public Builder<KEY, DATA> networkFetcher(Fetcher<KEY, DATA> networkFetcher) {
            this.networkFetcher = networkFetcher;
            return this;
        }

        public Builder<KEY, DATA> noNetworkFetcher(Fetcher<KEY, DATA> noNetworkFetcher) {
            this.noNetworkFetcher = noNetworkFetcher;
            return this;
        }

        public Builder<KEY, DATA> observeOn(Scheduler observeOn) {
            this.observerScheduler = observeOn;
            return this;
        }

        public Builder<KEY, DATA> cacheOn(Scheduler cacheOn) {
            this.cacheScheduler = cacheOn;
            return this;
        }

        public Builder<KEY, DATA> executeOn(Scheduler executeOn) {
            this.executionScheduler = executeOn;
            return this;
        }

        public Builder<KEY, DATA> persistWith(Persister<KEY, DATA> persister) {
            this.persister = persister;
            return this;
        }

        public Builder<KEY, DATA> cachePolicy(MemoryPolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder<KEY, DATA> exceptionHandler(ExceptionHandler exceptionHandler){
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * No field is checked here; a missing networkFetcher only fails when fetch() runs.
         */
        public Repository<KEY, DATA> build() {
            return new Repository<>(this.networkFetcher, this.noNetworkFetcher, this.persister, this.policy, this.executionScheduler, this.observerScheduler, this.cacheScheduler, this.exceptionHandler);
        }
    }
}
