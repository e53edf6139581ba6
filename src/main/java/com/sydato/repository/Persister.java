package com.sydato.repository;

import io.reactivex.Observable;

/**
 * Writes fetched data to local storage and reads it back.
 */
public interface Persister<KEY, DATA> {
    /**
     * Stores what the stream emits for the key, for read to return later.
     */
    void write(KEY key, Observable<DATA> data);

    Observable<DATA> read(KEY key);

    boolean containsKey(KEY key);
}
