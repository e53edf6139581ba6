package com.sydato.android.messaging.event;

/**
 * Posted when the signed-in user's avatar in a toolbar must be drawn again.
 */
public class UpdateToolbarUserViewEvent {
}
