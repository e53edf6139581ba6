package com.sydato.android.spaces

import com.sydato.android.persistence.SessionState
import com.sydato.android.util.AccountUtil
import com.sydato.module_common.GuideActivity
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdateListener

/**
 * Listens for updates to the space currently loaded in the displayed [GuideActivity].
 *
 * SSO logins are a special case. If the updated space needs an SSO login, the user is logged out
 * and prompted to log in with SSO.
 *
 */
class CurrentGuideUpdateListener(val activity: GuideActivity): SpaceUpdateListener {

    val spacesManager = SpacesManager.get()

    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        // The guide is restarted on every update, before the SSO check and whether or not a login
        // is needed.
        activity.restart()

        if (spacesManager.isSsoLoginNeeded(space, updatedSpace)) {
            // Logging out first means the SSO splash starts with no existing session still active.
            AccountUtil.logout(activity)
            activity.startActivity(SSOLoginSplashActivity.makeIntent(activity, updatedSpace.uid))
        }
    }

    override fun onSpaceNotUpdated(space: Space) {
        /**
         * If it's an SSO client and the user isn't logged in, finish [GuideActivity].
         */
        val sessionState = SessionState.getInstance()
        // With no update, an SSO client without a login cannot use the guide, so the activity is
        // closed.
        if (!sessionState.isUserLoggedIn && AccountUtil.isSSOClient) {
            activity.finish()
        }
    }

}
