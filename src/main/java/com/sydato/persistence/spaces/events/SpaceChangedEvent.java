package com.sydato.persistence.spaces.events;

import com.sydato.util.eventbus.Event;

/**
 * Posted when the user's current space changes.
 */
public class SpaceChangedEvent extends Event {
}
