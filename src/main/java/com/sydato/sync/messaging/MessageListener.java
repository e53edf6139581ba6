package com.sydato.sync.messaging;

/** Told when a message of the name it is registered for arrives. */
public interface MessageListener {

    /**
     * Carries no payload, only the fact that the message arrived.
     */
    void onMessage();
}
