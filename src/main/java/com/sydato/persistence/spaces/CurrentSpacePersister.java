package com.sydato.persistence.spaces;

import com.sydato.persistence.Space;

/**
 * Keeps which space the user is in.
 */
public interface CurrentSpacePersister {
    /** Null until a space has been set. */
    String getCurrentSpaceUid();

    void setCurrentSpace(Space space);

    /**
     * The space getCurrentSpace() falls back to while none has been set.
     */
    String getDefaultSpaceUid();
}
