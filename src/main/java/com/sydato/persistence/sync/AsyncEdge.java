package com.sydato.persistence.sync;

/**
 * Brings one kind of the user's rows down from the API into the app database when a push says
 * they changed; nothing while nobody is signed in.
 */
public abstract class AsyncEdge {

    /**
     * Called when a push says this edge's rows changed on the server.
     */
    public abstract void syncDown();
}
