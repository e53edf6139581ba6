package com.sydato.persistence;

/**
 * The user's sign-in state, which the sync utils hand to the sync edges.
 */
public abstract class BaseSessionState {
}
