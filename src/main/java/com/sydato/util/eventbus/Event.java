package com.sydato.util.eventbus;

import de.greenrobot.event.EventBus;

/**
 * An app event; post() delivers it to the subscribers of its class on the default bus.
 */
public class Event {

    public void post() {
        // Always the process-wide default bus; a separately built bus never sees these events.
        EventBus.getDefault().post(this);
    }
}
