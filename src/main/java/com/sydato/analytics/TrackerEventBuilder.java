/*
 * Builds a TrackerEvent step by step, and each setter returns the builder so calls can be chained.
 * A repeated property name keeps its latest value but stays in its first position.
 */
package com.sydato.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerEventBuilder {
    private String event;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public TrackerEventBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public TrackerEventBuilder addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public TrackerEvent build() {
        // Each built event gets its own copy of the map, so later addProperty calls on the builder
        // do not change events already built.
        return new TrackerEvent(event, new LinkedHashMap<>(properties));
    }
}
