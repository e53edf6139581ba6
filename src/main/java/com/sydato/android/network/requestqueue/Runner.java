package com.sydato.android.network.requestqueue;

/**
 * Runs tasks on the thread that a request queue delivers its callbacks on.
 */
public interface Runner {
    /**
     * Lets callers get onto the queue's callback thread from any thread.
     */
    void runOnCallbackThread(Runnable runnable);
}
