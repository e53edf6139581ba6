package com.sydato.analytics;

import java.util.Collections;
import java.util.Map;

/**
 * An analytics event: its name and properties.
 */
public class TrackerEvent {
    public final String event;
    public final Map<String, Object> properties;

    TrackerEvent(String event, Map<String, Object> properties) {
        this.event = event;
        this.properties = Collections.unmodifiableMap(properties);
    }

    @Override
    public String toString() {
        return event + " " + properties;
    }
}
