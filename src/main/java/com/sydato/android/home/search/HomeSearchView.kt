/*
 * Hosts the home search page: a search field feeds queries to a SearchContainerPresenter, and the
 * presenter calls back through the View interface to show results, an empty state, loading or
 * errors. A camera scanner can be shown over the page. A toolbar menu item posts
 * ScanSelectedEvent, and the EventBus handlers react to that event, to ScanEndedEvent and to
 * SpaceChangedEvent. The scannerShowing flag tracks whether the scanner is open and is read by
 * back handling, page hiding and touch dispatch. The EventBus handlers run only while the view is
 * attached to a window, between onAttachedToWindow and onDetachedFromWindow.
 */
package com.sydato.android.home.search

import android.app.Activity
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.sydato.android.R
import com.sydato.android.feature.alert.AnchorViewInfo
import com.sydato.android.feature.alert.NotificationAlertView
import com.sydato.android.home.event.ScanEndedEvent
import com.sydato.android.home.event.ScanSelectedEvent
import com.sydato.android.home.passphrase.EnterPassphraseActivity
import com.sydato.android.home.searchcontainer.SearchContainer
import com.sydato.android.home.view.HomeAppBarLayout
import com.sydato.android.home.view.HomePage
import com.sydato.android.home.view.HomeScannerView
import com.sydato.android.home.view.HomeWindowInsetsAppBarLayout
import com.sydato.android.spaces.SpaceUtil
import com.sydato.android.spaces.view.ComponentTextFieldBoxSearchView
import com.sydato.android.util.CameraUtil
import com.sydato.android.util.DisplayUtil
import com.sydato.android.util.MenuUtil
import com.sydato.android.util.PermissionsUtil
import com.sydato.android.view.CurrentUserView
import com.sydato.android.view.HomeBottomNavigationView
import com.sydato.android.view.Overlay
import com.sydato.module_common.Build
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.events.SpaceChangedEvent
import com.sydato.ui.component.ComponentButton
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.util.DimensionUtil

class HomeSearchView(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs), SearchContainerPresenter.View, HomePage, HomeBottomNavigationView.TabSelectionListener, AppThemeThemeable {
    /**
     * Holds the last error snackbar so onError can avoid stacking a second one while the first is
     * still shown.
     */
    private var errorSnackbar: Snackbar? = null

    private val presenter: SearchContainerPresenter
    /**
     * Set only by expandScannerView and collapseScannerView, so it matches whether the scanner and
     * overlay are visible.
     */
    private var scannerShowing = false
    /**
     * Starts true so the first setEmptyState(false) collapses the app bar, while a first
     * setEmptyState(true) leaves it alone.
     */
    private var lastEmptyState: Boolean = true
    private val normalBuild: Boolean

    init {
        normalBuild = Build.isNormal(context)
        presenter = SearchContainerPresenter(this)
        lastEmptyState = true
    }

    override fun applyTheme(theme: AppTheme) {
        // The lookup is null-checked because a theme may be applied before the layout is inflated.
        if (findViewById<View>(R.id.guideSearchEmptyState) != null) {
            val backgroundColor = AppThemeUtil.getColor(context, R.color.app_bgd)
            findViewById<NestedScrollView>(R.id.guideSearchEmptyState).setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(backgroundColor, 0.03f, true))
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true only when the back press was used to close the scanner, so the caller
        // should not handle it further.
        if (scannerShowing) {
            collapseScannerView()
            return true
        }
        return false
    }

    override fun onPageHidden() {
        // Closing the scanner here also stops the camera once the page is no longer shown.
        if (scannerShowing) {
            collapseScannerView()
        }
    }

    override fun onPageVisible() {
    }

    fun onEventMainThread(event: ScanSelectedEvent) {
        val appBar = findViewById<HomeWindowInsetsAppBarLayout>(R.id.searchAppBar)
        // The scanner opens only after the app bar's expand animation completes, so it appears
        // below a fully expanded bar.
        appBar.setExpanded(true, true, HomeAppBarLayout.OnAnimationCompleteListener { this.expandScannerView() })
    }

    fun onEventMainThread(event: ScanEndedEvent) {
        collapseScannerView()
    }

    fun onEventMainThread(event: SpaceChangedEvent) {
        // Any space change closes the scanner, picks the search mode for the new space and clears
        // the typed query.
        collapseScannerView()
        updateSearchMode()
        val searchView = findViewById<ComponentTextFieldBoxSearchView>(R.id.searchTextField)
        searchView.setSearchText(null)
    }

    /**
     * Guidebook spaces on normal builds search for guides in FIND_GUIDES mode. All other cases
     * search only the current space's guides.
     */
    private fun updateSearchMode() {
        if (normalBuild && SpaceUtil.isGuidebookSpace(context, SpacesManager.get().currentSpace)) {
            findViewById<SearchContainer>(R.id.viewPager).setMode(SearchContainer.MODE.FIND_GUIDES)
        } else {
            findViewById<SearchContainer>(R.id.viewPager).setMode(SearchContainer.MODE.CURRENT_SPACE_GUIDES_ONLY)
        }
    }

    override fun finishActivity() {
        (context as Activity).finish()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val searchView = findViewById<ComponentTextFieldBoxSearchView>(R.id.searchTextField)
        searchView.addSearchListener(presenter)
        // Queries reach the presenter only after 500 ms without typing, and any non-empty text of
        // one or more characters counts.
        searchView.setDebounceMillis(500)
        searchView.setMinCharacters(1)

        updateSearchMode()

        if (normalBuild) {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_spaces_filled, null)
            findViewById<Toolbar>(R.id.toolbar).setContentInsetsRelative(0, 0)
            findViewById<Toolbar>(R.id.toolbar).contentInsetStartWithNavigation = 0
            findViewById<Toolbar>(R.id.toolbar)
                    .setNavigationOnClickListener { }
            findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener { this.onMenuItemClicked(it) })

            // On normal builds the tabs follow the pager's pages, but they start hidden and only
            // setEmptyState can show them.
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<SearchContainer>(R.id.viewPager))
        } else {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        }

        findViewById<SearchContainer>(R.id.viewPager).setListener(presenter)

        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE

        // A click listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        findViewById<Overlay>(R.id.scannerOverlay).setOnClickListener { }

        if (CameraUtil.hasCamera(context)) {
            // The scan item is added only on devices with a camera, so onMenuItemClicked can only
            // see its id there.
            MenuUtil.buildMenuItem(findViewById<Toolbar>(R.id.toolbar).menu, context, com.sydato.apps.UNCCHSA.android.R.id.scanner, 10, R.string.SCAN_CODE_DESCRIPTION, R.drawable.ic_scan)
        }

        if (Build.isLoginEnabled(context)) {
            findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.avatar_menu)
            val avatarMenuItem = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.avatarMenu)
            val avatarView = avatarMenuItem.actionView as CurrentUserView

            // Recomputes the alert's anchor on every layout pass of the avatar, so the alert
            // follows the avatar if it moves or resizes.
            avatarView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                // Anchors the alert view to the end edge of the avatar view
                val alignment = AnchorViewInfo.ALIGNMENT.END
                val startMargin = DimensionUtil.dpToPx(view.context.applicationContext, 16f)
                val endMargin = DimensionUtil.dpToPx(view.context.applicationContext, 24f)
                val topMargin = DimensionUtil.dpToPx(view.context.applicationContext, 34f)
                val anchorInfo = AnchorViewInfo(alignment, right, startMargin.toFloat(), endMargin.toInt(), topMargin.toInt())

                findViewById<NotificationAlertView>(R.id.findGuidesAlertView).setAnchorViewInfo(anchorInfo)

                val coords = DisplayUtil.getAbsoluteViewCoords(view)
                // Measures, in dp, the gap from the avatar's content right edge to the display's
                // right edge. For example, a 1080 px display with the view at x 900, width 150 and
                // right padding 30 gives 1080 minus 1020, which is 60 px, or 20 dp at density 3.
                // The alert margin then becomes 16 dp.
                val horizontalMargin = DimensionUtil.pxToDp(context, (DisplayUtil.getDisplay(context).width - (coords[0] + view.width - view.paddingRight)).toFloat())
                findViewById<NotificationAlertView>(R.id.findGuidesAlertView).setHorizontalMarginDp(horizontalMargin - 4)

                findViewById<NotificationAlertView>(R.id.findGuidesAlertView).refresh(false)
            }
        }

        // These listeners replace the default inset handling of the pager and the empty state,
        // returning insets untouched so neither view applies them itself.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<SearchContainer>(R.id.viewPager), android.support.v4.view.OnApplyWindowInsetsListener { _, insets -> insets })
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<NestedScrollView>(R.id.guideSearchEmptyState), android.support.v4.view.OnApplyWindowInsetsListener { _, insets -> insets })

        findViewById<ComponentButton>(R.id.passphraseButton).setOnClickListener {
            EnterPassphraseActivity.start(context)
        }

        // Leaves the scanner hidden with its camera stopped and its expanded tag false before
        // anything can open it.
        collapseScannerView()

        // The empty state uses the app background lightened by 0.03, the same value applyTheme
        // sets later.
        val backgroundColor = ContextCompat.getColor(context, R.color.app_bgd)
        findViewById<NestedScrollView>(R.id.guideSearchEmptyState).setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(backgroundColor, 0.03f, true))
    }

    override fun onKeyboardDeployed() {
    }

    override fun onKeyboardDismissed() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration must match the unregister in onDetachedFromWindow, or the bus keeps a
        // reference to a detached view.
        de.greenrobot.event.EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    override fun smoothScrollToTop() {
        findViewById<HomeWindowInsetsAppBarLayout>(R.id.searchAppBar).setExpanded(true, true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the scanner is open, move events are swallowed so drags cannot scroll the page or
        // app bar underneath. Down and up events still pass through.
        if (scannerShowing && ev.action == MotionEvent.ACTION_MOVE) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setEmptyState(empty: Boolean) {
        // The tabs can only appear on normal builds in a guidebook space when there are results.
        // In every other case they stay hidden.
        if (normalBuild && SpaceUtil.isGuidebookSpace(context, SpacesManager.get().currentSpace)) {
            findViewById<TabLayout>(R.id.tabLayout).visibility = if (empty) View.GONE else View.VISIBLE
        } else {
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }
        findViewById<NestedScrollView>(R.id.guideSearchEmptyState).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<ComponentButton>(R.id.passphraseButton).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<SearchContainer>(R.id.viewPager).visibility = if (empty) View.GONE else View.VISIBLE
        // The app bar expands or collapses only on a change of state. For example, after false,
        // false, true it collapses once and then expands once.
        if (empty != lastEmptyState) {
            findViewById<HomeWindowInsetsAppBarLayout>(R.id.searchAppBar).setExpanded(empty, true)
        }
        lastEmptyState = empty
    }

    override fun setScrollFlags(hasEmptyResultSet: Boolean) {
        val toolbarLayoutParams = findViewById<Toolbar>(R.id.toolbar).layoutParams as AppBarLayout.LayoutParams
        // Flag 0 pins the toolbar when there are no results. Otherwise scroll plus enterAlways
        // lets it scroll away and return on any downward scroll.
        toolbarLayoutParams.setScrollFlags(if (hasEmptyResultSet)
            0
        else
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        // Assigning the params again makes the view request a layout, so the new flags take
        // effect.
        findViewById<Toolbar>(R.id.toolbar).layoutParams = toolbarLayoutParams
    }

    override fun onError() {
        val errorSnackbar = errorSnackbar
        // A new snackbar is made only when none exists or the previous one has been dismissed.
        if (errorSnackbar == null || !errorSnackbar.isShown) {
            this.errorSnackbar = Snackbar.make(this, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT)
            this.errorSnackbar!!.show()
        }
    }

    override fun setLoading(active: Boolean) {
        val searchView = findViewById<ComponentTextFieldBoxSearchView>(R.id.searchTextField)
        searchView.setActive(active)
    }

    override fun search(query: String) {
        findViewById<SearchContainer>(R.id.viewPager).search(query)
    }

    /**
     * Resets the page to its initial shape: app bar expanded, container emptied and toolbar
     * pinned.
     */
    override fun clear() {
        smoothScrollToTop()
        findViewById<SearchContainer>(R.id.viewPager).clear()
        setScrollFlags(true)
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        if (item.itemId == com.sydato.apps.UNCCHSA.android.R.id.scanner) {
            // Without camera permission, a request is shown instead of the event. The item is
            // still reported as handled.
            if (PermissionsUtil.hasCameraPermission(context)) {
                ScanSelectedEvent().post()
            } else {
                PermissionsUtil.showCameraRequest(context as Activity, R.string.QR_SCANNER_CAMERA_PERMISSION_MESSAGE, false)
            }
            return true
        }

        return false
    }

    /**
     * Hides the keyboard first so it does not cover the scanner. dispatchDependentViewsChanged
     * then lets CoordinatorLayout update views whose behaviors depend on the scanner.
     */
    private fun expandScannerView() {
        scannerShowing = true

        findViewById<ComponentTextFieldBoxSearchView>(R.id.searchTextField).hideKeyboard()
        findViewById<Overlay>(R.id.scannerOverlay).visibility = View.VISIBLE
        findViewById<HomeScannerView>(R.id.scanner).startCamera()
        findViewById<HomeScannerView>(R.id.scanner).visibility = View.VISIBLE
        // The expanded state is also stored as a tag on the scanner, so anything reading that tag
        // sees the same state as scannerShowing.
        findViewById<HomeScannerView>(R.id.scanner).setTag(R.id.scannerExpanded, true)
        dispatchDependentViewsChanged(findViewById<HomeScannerView>(R.id.scanner))
    }

    private fun collapseScannerView() {
        scannerShowing = false
        findViewById<Overlay>(R.id.scannerOverlay).visibility = View.GONE
        findViewById<HomeScannerView>(R.id.scanner).visibility = View.GONE
        findViewById<HomeScannerView>(R.id.scanner).setTag(R.id.scannerExpanded, false)
        // The camera is stopped on every collapse, including the one from onFinishInflate, before
        // any expand has started it.
        findViewById<HomeScannerView>(R.id.scanner).stopCamera()
        dispatchDependentViewsChanged(findViewById<HomeScannerView>(R.id.scanner))
    }
}
