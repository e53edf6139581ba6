package com.sydato.persistence.spaces.update;

import com.sydato.persistence.Space;

/**
 * Told the outcome of checking one space against the server.
 */
public interface SpaceUpdateListener {
    /** The space was newer on the server and has been stored with its images. */
    void onSpaceUpdated(Space space, Space updatedSpace);

    void onSpaceNotUpdated(Space space);
}
