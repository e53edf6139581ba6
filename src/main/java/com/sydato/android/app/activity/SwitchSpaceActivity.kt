/*
 * Has no layout of its own. onCreate gives the space to SpaceUpdater along with a
 * LaunchSpaceUpdateListener made from this activity. The outcome comes back through the
 * SwitchSpaceListener callbacks, which set the result and finish.
 */
package com.sydato.android.app.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sydato.android.spaces.LaunchSpaceUpdateListener
import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.module_common.GuidebookActivity
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdater
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider

/**
 * Switches to a space, fetching it first when it is new or has changed, and returns RESULT_OK once
 * the switch is done.
 */
class SwitchSpaceActivity : GuidebookActivity(), SwitchSpaceInteractor.SwitchSpaceListener {

    companion object {
        private const val spaceUidKey = "spaceUid"

        fun makeIntent(context: Context, spaceUid: String?): Intent {
            return Intent(context, SwitchSpaceActivity::class.java).putExtra(spaceUidKey, spaceUid)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = intent.getStringExtra(spaceUidKey)
        // A uid with no stored space becomes a Space holding only that uid, which the updater then
        // checks.
        val space = SpacesManager.get().getSpace(uid) ?: Space(null, uid, null)
        SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi::class.java), LaunchSpaceUpdateListener(this, this))
                .checkForUpdate(space)
    }

    override fun onSpaceSwitchComplete(spaceUid: String?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCancelSSOFlow() {
        // Leaving the single sign-on flow answers RESULT_CANCELED, so the caller can tell it apart
        // from a finished switch.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
