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
    public static long GUIDE_ID;
    public static long GUIDE_OWNER_ID;

    public static boolean APP_IN_FOREGROUND;
}
