/*
 * Hosts a search screen where typing in the search field drives a SearchContainerPresenter, which
 * calls back through its View interface to show loading, run or clear the search, and switch
 * between an empty-state panel and the tabbed results. The presenter listens to both the text
 * field and the results container, so user input and result callbacks meet in one place before
 * reaching this activity. Views are looked up on each access, so they can only be used after
 * setContentView in onCreate.
 */
package com.sydato.android.home.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View

import com.sydato.android.R
import com.sydato.android.home.passphrase.EnterPassphraseActivity
import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.android.spaces.view.ComponentTextFieldBoxSearchView
import com.sydato.android.util.ActionBarUtil
import com.sydato.module_common.GuidebookActivity
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

class OnboardingSearchActivity : GuidebookActivity(), SearchContainerPresenter.View {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OnboardingSearchActivity::class.java))
        }
    }

    private var errorSnackbar: Snackbar? = null
    val presenter = SearchContainerPresenter(this)
    /**
     * Starts true to match the setEmptyState(true) call in onCreate, so that first call neither
     * expands nor collapses the app bar.
     */
    var lastEmptyState = true

    override fun finishActivity() {
        finish()
    }

    override fun setLoading(loading: Boolean) {
        searchTextField.setActive(loading)
    }

    override fun search(query: String) {
        searchContainer.search(query)
    }

    override fun clear() {
        searchAppBar.setExpanded(true, true)
        searchContainer.clear()
    }

    override fun onError() {
        // Only one error snackbar is shown at a time; errors that arrive while it is visible are
        // dropped rather than queued.
        if (errorSnackbar == null || !errorSnackbar!!.isShown) {
            errorSnackbar = Snackbar.make(searchContainer, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT)
            errorSnackbar!!.show()
        }
    }

    override fun setEmptyState(empty: Boolean) {
        tabLayout.visibility = if (empty) View.GONE else View.VISIBLE
        onboardingSearchEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the results container laid out while it is hidden.
        searchContainer.visibility = if (empty) View.INVISIBLE else View.VISIBLE

        // The app bar animates only when the state changes: becoming empty expands it and getting
        // results collapses it, e.g. true then false collapses it once and a second false does
        // nothing.
        if (empty != lastEmptyState) {
            searchAppBar.setExpanded(empty, true)
        }

        lastEmptyState = empty
    }

    /**
     * Does nothing on this screen, even though the presenter calls it after each completed load.
     */
    override fun setScrollFlags(hasEmptyResultSet: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_search)
        ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary)
        setSupportActionBar(toolbar)
        toolbar.setContentInsetsRelative(0, 0)

        val fragmentBackground: Int = AppThemeUtil.getColor(this, R.color.app_bgd)
        onboardingSearchEmptyState.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(fragmentBackground, 0.03f, true))

        searchContainer.setMode(SearchContainer.MODE.ONBOARDING)
        searchContainer.visibility = View.INVISIBLE
        searchContainer.setListener(presenter)
        searchTextField.addSearchListener(presenter)
        searchTextField.setMinCharacters(1)
        searchTextField.setDebounceMillis(500)
        // setupWithViewPager takes a ViewPager, so SearchContainer is one and the tabs follow its
        // pages.
        tabLayout.setupWithViewPager(searchContainer)
        // Hides the tabs and results and shows the empty-state panel before any query is typed.
        setEmptyState(true)
        passphraseButton.setOnClickListener { EnterPassphraseActivity.start(this) }
    }

    override fun usesChameleon(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's back arrow arrives as android.R.id.home and closes the screen; other items
        // are left unhandled.
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return false
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    /**
     * Each getter calls findViewById on every access, so none of them can be used before
     * setContentView.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val searchAppBar: AppBarLayout get() = findViewById(R.id.searchAppBar)
    private val searchTextField: ComponentTextFieldBoxSearchView get() = findViewById(R.id.searchTextField)
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
    private val searchContainer: SearchContainer get() = findViewById(R.id.searchContainer)
    private val onboardingSearchEmptyState: View get() = findViewById(R.id.onboardingSearchEmptyState)
    private val passphraseButton: View get() = findViewById(R.id.passphraseButton)
}
