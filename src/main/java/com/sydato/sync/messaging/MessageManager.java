/*
 * Registers and unregisters listeners for named messages.
 */
package com.sydato.sync.messaging;

public interface MessageManager {

    void registerListener(String message, MessageListener listener);

    void unregisterListener(String message, MessageListener listener);
}
