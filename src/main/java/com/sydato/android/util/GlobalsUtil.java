package com.sydato.android.util;

import com.sydato.models.User;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * Process-wide state: the signed-in user, the open guide and whether the app is on screen.
 */
public class GlobalsUtil {
    /** The signed-in user; null while nobody is signed in. */
    public static User CURRENT_USER;

    /** The guide that is open, with its id and its owner's. */
    public static Guide GUIDE;
    /**
     * Set these through setGuide, which keeps both ids in step with GUIDE.
     */
    public static long GUIDE_ID;
    public static long GUIDE_OWNER_ID;

    public static boolean APP_IN_FOREGROUND;

    /** The session whose details are on screen; -1 when none is. */
    public static long CURRENT_SESSION_ID = -1L;

    /** Opens a guide; null closes it. */
    public static void setGuide(Guide guide) {
        GUIDE = guide;
        // With no guide open, both ids are 0.
        GUIDE_ID = guide != null ? guide.getGuideId() : 0;
        GUIDE_OWNER_ID = guide != null ? guide.getOwnerId() : 0;
    }
}
