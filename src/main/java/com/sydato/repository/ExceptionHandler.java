package com.sydato.repository;

/**
 * Told of every error of a fetch.
 */
public interface ExceptionHandler {
    /**
     * Receives each error as the fetch raised it.
     */
    void onError(Throwable throwable);
}
