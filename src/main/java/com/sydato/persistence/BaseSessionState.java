package com.sydato.persistence;

/**
 * The user's sign-in state, which the sync utils hand to the sync edges.
 */
public abstract class BaseSessionState {

    /** The session token sent with the user's calls; null while nobody is signed in. */
    public abstract String getData();
}
