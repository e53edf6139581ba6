package com.sydato.repository;

/**
 * Tells Repository.get() whether what the persister holds may still be served.
 */
public interface MemoryPolicy {
    /**
     * True when the stored data must be fetched again instead of served.
     */
    boolean isStale(Persister persister);
}
