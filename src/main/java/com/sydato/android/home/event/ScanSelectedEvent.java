package com.sydato.android.home.event;

import com.sydato.util.eventbus.Event;

/**
 * Asks for the code scanner to open.
 */
public class ScanSelectedEvent extends Event {
}
