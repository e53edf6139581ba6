/*
 * Registers a listener by wrapping it in a local broadcast receiver filtered on the message name.
 * Each listener's receiver is kept in a map keyed by the listener alone, so the receiver can be
 * unregistered later.
 */
package com.sydato.sync.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/** Messages are local broadcasts whose action is the message name. */
public class BroadcastMessageManager implements MessageManager {

    private final LocalBroadcastManager broadcastManager;
    private final Map<MessageListener, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * The application context's LocalBroadcastManager is the same one that send uses.
     */
    public BroadcastMessageManager(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /** Sends the message to the listeners registered for it in this process. */
    public static void send(Context context, String message) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(message));
    }

    @Override
    public void registerListener(String message, final MessageListener listener) {
        // Any earlier receiver of this listener, for whatever message, is removed first, so a
        // listener holds one registration at a time.
        unregisterListener(message, listener);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onMessage();
            }
        };
        receivers.put(listener, receiver);
        broadcastManager.registerReceiver(receiver, new IntentFilter(message));
    }

    @Override
    public void unregisterListener(String message, MessageListener listener) {
        // The message argument is not used; the listener alone finds its receiver, and an unknown
        // listener is ignored.
        BroadcastReceiver receiver = receivers.remove(listener);
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }
}
