package com.sydato.models;

/**
 * A social connection of the user; an {@link com.sydato.models.util.AbstractConnectionUserFactory}
 * gives the attendee it stands for.
 */
public interface Connection {
}
