/*
 * Runs a space search screen: text from the search field goes to a SearchContainer, and the
 * container's load results decide whether the empty-state view or the results are shown. onCreate
 * registers the activity as listener on both the field and the container. onQueryChanged and
 * onQuerySubmitted start a search. onLoadingComplete or onLoadingError then end the field's active
 * state. setEmptyState shares lastEmptyState across calls so the view swap and app bar animation
 * run only on a real change.
 */
package com.sydato.android.spaces.search

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View

import com.sydato.android.R
import com.sydato.android.admin.notifications.ui.SearchViewPresenter
import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.android.home.searchcontainer.SearchContainerListener
import com.sydato.android.spaces.view.ComponentTextFieldBoxSearchView
import com.sydato.android.util.ActionBarUtil
import com.sydato.android.util.KeyboardUtil
import com.sydato.module_common.GuidebookActivity
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil


class SpaceSearchActivity: GuidebookActivity(), SearchViewPresenter.SearchListener, SearchContainerListener {

    private var errorSnackbar: Snackbar? = null
    /**
     * Starts true to match onCreate hiding the container, so an onClear before any results does
     * nothing and the first completed load switches to results.
     */
    private var lastEmptyState = true

    companion object {
        /**
         * Takes any Context and starts the activity with an explicit Intent and no extras.
         */
        @JvmStatic fun start(context: Context) {
            context.startActivity(Intent(context, SpaceSearchActivity::class.java))
        }
    }

    override fun onBack() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        KeyboardUtil.hideKeyboard(this)
        finish()
    }

    override fun onClear() {
        searchContainer.clear()
        setEmptyState(true)
    }

    override fun onQueryChanged(newQuery: String) {
        // Marks the field active while a search is in flight. onLoadingComplete and onLoadingError
        // set it back to false.
        searchTextField.active = true
        searchContainer.search(newQuery)
    }

    override fun onQuerySubmitted(newQuery: String) {
        searchTextField.active = true
        searchContainer.search(newQuery)
    }

    override fun onLoadingComplete(hasResults: Boolean) {
        searchTextField.active = false
        // The results container is shown after any completed load, including when hasResults is
        // false.
        setEmptyState(false)
    }

    override fun onLoadingError() {
        searchTextField.active = false
        // Don't stack a second error snackbar while one is still shown
        if (errorSnackbar != null && errorSnackbar!!.isShown) {
            return
        }

        // Anchored on the container, and the reference is kept so the check above can see whether
        // it is still showing.
        errorSnackbar = Snackbar.make(searchContainer, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT)
        errorSnackbar!!.show()
    }

    private fun setEmptyState(empty: Boolean) {
        // Leaves the views alone when the state is unchanged, so repeated loads do not re-run the
        // app bar animation.
        if (lastEmptyState == empty) {
            return
        }

        spaceSearchEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the container in the layout while the empty state
        // covers the screen.
        searchContainer.visibility = if (empty) View.INVISIBLE else View.VISIBLE

        if (empty != lastEmptyState) {
            // Expands the app bar for the empty state and collapses it when results appear,
            // animated.
            searchAppBar.setExpanded(empty, true)
        }

        lastEmptyState = empty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_search)

        val backIcon: Drawable? = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_arrowback_24)
        ActionBarUtil.setBackButtonIcon(toolbar, backIcon, R.color.navbar_icon_primary)
        setSupportActionBar(toolbar)
        toolbar.setContentInsetsRelative(0, 0)

        val backgroundColor = AppThemeUtil.getColor(this, R.color.app_bgd)
        // Tints the empty state a small step (0.03) away from the theme background.
        spaceSearchEmptyState.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(backgroundColor, 0.03f, true))
        searchContainer.mode = SearchContainer.MODE.SPACE_SEARCH
        searchContainer.visibility = View.INVISIBLE
        searchContainer.listener = this
        searchTextField.addSearchListener(this)
        // The field uses these values to decide when its query callbacks fire: at least one
        // character, and a 500 ms debounce.
        searchTextField.minCharacters = 1
        searchTextField.debounceMillis = 500
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up button closes the screen like onBack, but without hiding the keyboard
        // first.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return false
    }

    override fun isTranslucentStatus(): Boolean {
        return false
    }

    override fun usesChameleon(): Boolean {
        return false
    }

    /**
     * Each getter calls findViewById on every access, so they work only after setContentView in
     * onCreate.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val searchAppBar: AppBarLayout get() = findViewById(R.id.searchAppBar)
    private val searchTextField: ComponentTextFieldBoxSearchView get() = findViewById(R.id.searchTextField)
    private val searchContainer: SearchContainer get() = findViewById(R.id.searchContainer)
    private val spaceSearchEmptyState: View get() = findViewById(R.id.spaceSearchEmptyState)
}
