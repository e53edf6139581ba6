package com.sydato.android.home.event;

import com.sydato.util.eventbus.Event;

/**
 * Asks for the code scanner to close.
 */
public class ScanEndedEvent extends Event {
}
