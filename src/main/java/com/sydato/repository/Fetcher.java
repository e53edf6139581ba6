package com.sydato.repository;

import io.reactivex.Observable;

/**
 * Loads the data for a key, e.g. from the network or from a local source.
 */
public interface Fetcher<KEY, DATA> {
    /**
     * Returns a stream of the data for the key; errors arrive through the stream.
     */
    Observable<DATA> get(KEY key);
}
