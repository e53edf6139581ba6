/*
 * Holds one analytics event. The constructor keeps the map it is given, so addProperty changes
 * that map in place, and toString prints the name followed by the map.
 */
package com.sydato.analytics;

import java.util.Map;

/**
 * An analytics event: its name and properties.
 */
public class TrackerEvent {
    public final String event;
    public final Map<String, Object> properties;

    TrackerEvent(String event, Map<String, Object> properties) {
        this.event = event;
        this.properties = properties;
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return event + " " + properties;
    }
}
