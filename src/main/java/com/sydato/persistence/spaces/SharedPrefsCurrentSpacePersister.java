/*
 * Keeps the chosen space uid in a private shared-preferences file and supplies a default uid from
 * a string resource.
 */
package com.sydato.persistence.spaces;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.common.R;
import com.sydato.persistence.Space;

public class SharedPrefsCurrentSpacePersister implements CurrentSpacePersister {

    private static final String SHARED_PREFS_NAME = "guidebook_space";
    private static final String CURRENT_SPACE_KEY = "current_space";

    private final SharedPreferences PREFS;
    private final String DEFAULT_UID;

    public SharedPrefsCurrentSpacePersister(Context context) {
        DEFAULT_UID = context.getString(R.string.space_uid);
        PREFS = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getCurrentSpaceUid() {
        // Null until setCurrentSpace has run; the resource default is not substituted here.
        return PREFS.getString(CURRENT_SPACE_KEY, null);
    }

    @Override
    public void setCurrentSpace(Space space) {
        // apply writes to disk asynchronously, but later reads in this process see the value at
        // once.
        PREFS.edit().putString(CURRENT_SPACE_KEY, space.getUid()).apply();
    }

    @Override
    public String getDefaultSpaceUid() {
        return DEFAULT_UID;
    }
}
