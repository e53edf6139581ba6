package com.sydato.android.spaces

import android.content.Context

import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.update.SpaceUpdateListener

/**
 * Listens for updates to the space the user is launching from.
 *
 * If a space is successfully updated, then the updated space is switched to;
 * otherwise the launch space is switched to.
 *
 */
class LaunchSpaceUpdateListener(val context: Context, val switchSpaceListener: SwitchSpaceInteractor.SwitchSpaceListener): SpaceUpdateListener {

    override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
        // A new interactor is built for each call, and both outcomes end in a switch, so the
        // listener always receives a result.
        SwitchSpaceInteractor(context, switchSpaceListener).switchSpace(updatedSpace)
    }

    override fun onSpaceNotUpdated(launchSpace: Space) {
        SwitchSpaceInteractor(context, switchSpaceListener).switchSpace(launchSpace)
    }

}
