package com.sydato.android.spaces

import android.content.Context

import com.sydato.android.util.AccountUtil
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdateListener

/**
 * Listens for updates to the space the user is currently in.
 *
 * SSO logins are a special case. If the updated space needs an SSO login, the user is logged out
 * and prompted to log in with SSO.
 *
 */
class CurrentSpaceUpdateListener(val context: Context): SpaceUpdateListener {

    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        // Fetched on each call rather than held as a field; only updates that require SSO are
        // acted on.
        val spacesManager = SpacesManager.get()

        if (spacesManager.isSsoLoginNeeded(space, updatedSpace)) {
            AccountUtil.logout(context)
            // Uses the updated space's uid, so the login targets the new configuration.
            context.startActivity(SSOLoginSplashActivity.makeIntent(context, updatedSpace.uid))
        }
    }

    override fun onSpaceNotUpdated(space: Space) {
        //Nothing to do here.
    }

}
