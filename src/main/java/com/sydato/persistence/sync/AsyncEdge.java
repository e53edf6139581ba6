package com.sydato.persistence.sync;

/**
 * Brings one kind of the user's rows down from the API into the app database when a push says
 * they changed. Edges whose download has no API here (to-do lists, ad hoc items) leave the rows as
 * they are.
 */
public abstract class AsyncEdge {

    public void syncDown() {
    }
}
