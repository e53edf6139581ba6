package com.sydato.android.app.activity.attendees;

/**
 * Posted on the EventBus when the user asks to see all incoming connection requests, or fewer.
 */
public class AdjustIncomingRequestsEvent {

    /**
     * VIEW_ALL asks for every incoming request, VIEW_LESS for the shorter list.
     */
    public enum IncomingRequestViewAction { VIEW_ALL, VIEW_LESS }

    public final IncomingRequestViewAction action;

    public AdjustIncomingRequestsEvent(IncomingRequestViewAction action) {
        this.action = action;
    }
}
