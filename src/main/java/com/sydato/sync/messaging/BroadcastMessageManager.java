package com.sydato.sync.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's in-process messages: a message is a local broadcast whose action is its key, e.g.
 * "MY_SCHEDULE_ITEM" when My Schedule has changed.
 */
public class BroadcastMessageManager {

    private final LocalBroadcastManager broadcasts;
    private final Map<MessageListener, BroadcastReceiver> receivers = new HashMap<>();

    public BroadcastMessageManager(Context context) {
        broadcasts = LocalBroadcastManager.getInstance(context);
    }

    public void registerListener(String key, final MessageListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onMessage();
            }
        };
        receivers.put(listener, receiver);
        broadcasts.registerReceiver(receiver, new IntentFilter(key));
    }

    public void unregisterListener(String key, MessageListener listener) {
        BroadcastReceiver receiver = receivers.remove(listener);
        if (receiver != null) {
            broadcasts.unregisterReceiver(receiver);
        }
    }
}
