package com.sydato.android.spaces.search

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.android.spaces.LaunchSpaceUpdateListener
import com.sydato.android.spaces.view.SpaceIconView
import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.bindableadapter.Bindable
import com.sydato.models.Subspace
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdater
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.theme.NotAppThemeThemeable
import com.sydato.util.router.UriLauncher

internal class SubspaceItemView : LinearLayout, SwitchSpaceInteractor.SwitchSpaceListener,
    Bindable<Subspace>, NotAppThemeThemeable {

    val manager = SpacesManager.get()
    private var space: Subspace? = null
    private lateinit var launchSpace: Space
    private val spaceUpdater: SpaceUpdater

    /**
     * Each row builds its own SpaceUpdater, and its LaunchSpaceUpdateListener gets this view as
     * the SwitchSpaceListener.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        spaceUpdater = SpaceUpdater(
            RetrofitProvider.newBuilderApi(SpacesApi::class.java),
            LaunchSpaceUpdateListener(context, this)
        )
    }

    override fun bindObject(space: Subspace) {

        findViewById<SpaceIconView>(R.id.spaceIcon).setSpace(space)

        val spaceName = findViewById<TextView>(R.id.spaceName)
        spaceName.text = space.name

        // The click handlers read this field rather than the parameter, so they act on whichever
        // subspace was bound last.
        this.space = space

        // The button and the whole row get the same handler, and every bind replaces both, so a
        // reused row never keeps the action of an earlier subspace.
        if (manager.spaceExists(space.uid)) {
            findViewById<ComponentButton>(R.id.spaceActionButton).text =
                resources.getString(R.string.OPEN_BUTTON)
            findViewById<ComponentButton>(R.id.spaceActionButton).setOnClickListener { openSpace() }
            setOnClickListener { openSpace() }
        } else {
            findViewById<ComponentButton>(R.id.spaceActionButton).text =
                resources.getString(R.string.GET)
            findViewById<ComponentButton>(R.id.spaceActionButton).setOnClickListener { fetchSpace() }
            setOnClickListener { fetchSpace() }
        }

    }

    private fun openSpace() {
        // launchSpace is lateinit and is assigned only here, so reading it before the first open
        // throws.
        launchSpace = SpacesManager.get().getSpace(space?.uid)
        spaceUpdater.checkForUpdate(launchSpace)
    }

    private fun fetchSpace() {
        UriLauncher.launch("gb://space/" + space?.uid, context)
        (context as Activity).finish()
    }

    /**
     * The cast throws ClassCastException if the view was inflated with a context that is not an
     * Activity.
     */
    override fun onSpaceSwitchComplete(spaceUid: String?) {
        (context as Activity).finish()
    }

    override fun onCancelSSOFlow() {
        // Do nothing.
    }

}
