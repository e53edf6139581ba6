/*
 * Stores installed spaces keyed by uid: checks, fetches, adds, deletes and lists them.
 */
package com.sydato.persistence.spaces;

import com.sydato.persistence.Space;

import java.util.List;

/**
 * Keeps the installed spaces.
 */
public interface SpaceDbPersister {
    boolean spaceExists(String uid);

    Space getSpace(String uid);

    void deleteSpace(String uid);

    void addSpace(Space space);

    List<Space> getSpaces();
}
