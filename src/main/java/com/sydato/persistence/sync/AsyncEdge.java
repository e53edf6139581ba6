package com.sydato.persistence.sync;

/**
 * Brings one kind of the user's rows down from the API into the app database when a push says
 * they changed. The download belongs to the schedule sync, which comes with it (as the upload of
 * ScheduleSyncUtil and TodoUtil does); until then the rows stay as they are.
 */
public abstract class AsyncEdge {

    public void syncDown() {
    }
}
