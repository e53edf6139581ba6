package com.sydato.android.feature.alert;

/**
 * Posted (sticky) when a notification-centre push arrives while the app is in the foreground.
 */
public class EventNotificationPushReceived {
}
