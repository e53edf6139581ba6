package com.sydato.sync.syncables;

/**
 * The clock of sync rows' lastUpdated times (epoch milliseconds).
 */
public interface TimestampProvider {
    /**
     * Current time in epoch milliseconds, stamped into lastUpdated.
     */
    long getTimestamp();
}
