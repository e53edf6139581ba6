package com.sydato.android.util

import android.content.Context
import com.sydato.android.persistence.SessionState

/**
 * The user's account in this app.
 */
object AccountUtil {
    /**
     * True when the app's users sign in through their space's single sign-on; this build has none.
     */
    @JvmStatic
    var isSSOClient = false

    /**
     * Ends the user's session.
     */
    @JvmStatic
    fun logout(context: Context) {
        SessionState.getInstance().data = null
    }
}
