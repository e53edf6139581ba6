package com.sydato.sync.messaging;

/**
 * Hears the messages of one key of a BroadcastMessageManager.
 */
public interface MessageListener {
    void onMessage();
}
