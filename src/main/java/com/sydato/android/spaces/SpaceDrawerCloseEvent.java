package com.sydato.android.spaces;

import com.sydato.util.eventbus.Event;

/**
 * Asks for the space drawer to close.
 */
public class SpaceDrawerCloseEvent extends Event {
}
