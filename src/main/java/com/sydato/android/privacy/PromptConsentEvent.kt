/*
 * Event-bus event whose only payload is an attendee id.
 */
package com.sydato.android.privacy

import com.sydato.util.eventbus.Event

public class PromptConsentEvent(public val attendeeId: Long) : Event()
