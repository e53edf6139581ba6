package com.sydato.android.spaces;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.persistence.Space;

/**
 * Facts about spaces.
 */
public class SpaceUtil {

    /** Whether the space is the build's own default space, which holds every public guide. */
    public static boolean isGuidebookSpace(Context context, Space space) {
        // A space counts as the default one when its uid equals the build's space_uid string.
        return context.getString(R.string.space_uid).equals(space.getUid());
    }
}
