/*
 * Builds the three pages once in onCreate and keeps them for the activity's life. The pager, the
 * bottom navigation, both toolbars and the back handling all index into the same pages list.
 * spaceKey records the space the screen was built for: onStart compares it with the current space
 * and recreates when they differ, and otherwise refills My guides from the installed guides. Every
 * guide opens through ContainerActivity with a GuideParams in its extras, whether the guide comes
 * from a tap, the launch intent or a new intent. EventBus registration lasts from onStart to
 * onStop, so drawer-close events are heard only while the screen is started.
 */
package com.sydato.android.home

import android.content.Intent
import android.os.Bundle
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup

import com.sydato.android.R
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.home.search.GuideSearchItemView
import com.sydato.android.home.search.HomeSearchView
import com.sydato.android.home.search.OnboardingSearchActivity
import com.sydato.android.home.searchcontainer.SearchPage
import com.sydato.android.home.util.HomePage
import com.sydato.android.home.view.HomePage as PageView
import com.sydato.android.home.view.StackViewPager
import com.sydato.android.spaces.CurrentSpaceUpdateListener
import com.sydato.android.spaces.OuterSpaceAdapter
import com.sydato.android.spaces.SpaceDrawerCloseEvent
import com.sydato.android.view.HomeBottomNavigationView
import com.sydato.bindableadapter.BindableViewHolder
import com.sydato.bindableadapter.Delegate
import com.sydato.bindableadapter.DelegateAdapter
import com.sydato.module_common.GuideParams
import com.sydato.module_common.GuidebookActivity
import com.sydato.module_common.ThemeManager
import com.sydato.persistence.Space
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.home.HomeGuide
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdateListener
import com.sydato.persistence.spaces.update.SpaceUpdater
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider

import de.greenrobot.event.EventBus

/**
 * The app's start: the current space's guides in the pages that the bottom navigation chooses
 * (My guides, Explore, Find guides), and a drawer of the installed spaces that the toolbar's
 * navigation button opens. A first start, with no guide installed, opens the onboarding search; a
 * launch intent that carries GuideParams (the download sheet's Open) opens that guide. Once the
 * current space changes, the screen is built again in its colours.
 */
class HomeActivity : GuidebookActivity() {

    /**
     * The pager's pages in index order: 0 is My guides, 1 is Explore and 2 is Find guides. Only
     * onCreate adds to this list.
     */
    private val pages = ArrayList<View>()
    /**
     * The current space's uid followed by its lastUpdated, taken in onCreate before onStart first
     * reads it.
     */
    private lateinit var spaceKey: String
    /**
     * Holds the installed guides of the current space. Its items come from onStart, so the list is
     * empty until the first onStart.
     */
    private val myGuides = DelegateAdapter<HomeGuide>(object : Delegate<HomeGuide, GuideSearchItemView>(
            HomeGuide::class.java, GuideSearchItemView::class.java, R.layout.view_global_search_guide_item) {
        override fun onBindViewHolder(holder: BindableViewHolder<HomeGuide, GuideSearchItemView>?, data: HomeGuide?, position: Int, count: Int) {
            // The click listener set below replaces the one that GuideSearchItemView's constructor
            // set, because a view holds a single click listener. The space uid is read when the
            // row is tapped, not when it is bound.
            super.onBindViewHolder(holder, data, position, count)
            // An installed guide opens instead of fetching its details
            holder!!.itemView.setOnClickListener { openGuide(GuideParams(SpacesManager.get().currentSpace.uid, data!!.id)) }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val space = SpacesManager.get().currentSpace
        // Taken here, so the onStart that follows sees no change and only fills the list.
        spaceKey = key(space)

        // showPage uses a HomePage ordinal as the index into pages, so this order must follow that
        // enum's order.
        for (layout in intArrayOf(R.layout.view_home_my_guides, R.layout.search_page_current_space_guides, R.layout.view_home_search)) {
            // Inflated with the pager as parent so the pages get its layout params, but not
            // attached; instantiateItem attaches them.
            pages.add(layoutInflater.inflate(layout, pager, false))
        }
        pager.setAdapter(object : PagerAdapter() {
            override fun getCount() = pages.size
            // Attaches the kept view and returns the view itself as the page key, which
            // isViewFromObject then matches by identity.
            override fun instantiateItem(container: ViewGroup, position: Int) = pages[position].also { container.addView(it) }
            override fun isViewFromObject(view: View, item: Any) = view === item
        })
        (pages[0] as RecyclerView).adapter = myGuides
        // Explore: every guide of the current space
        (pages[1] as SearchPage).search("")

        // A selected tab's menu id maps to a HomePage, and that enum's ordinal becomes the page
        // index. Returning true marks the item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener { showPage(HomePage.getPageById(it.itemId).ordinal, it.title) }
        // Reselecting the shown tab scrolls that page to the top; pages that do not implement
        // TabSelectionListener ignore it.
        bottomNavigation.setOnNavigationItemReselectedListener {
            (pages[pager.currentPage] as? HomeBottomNavigationView.TabSelectionListener)?.smoothScrollToTop()
        }
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_spaces_filled, null)
        // Find guides hides the home toolbar, so its own toolbar must open the spaces drawer as
        // well.
        for (bar in listOf(toolbar, pages[2].findViewById<Toolbar>(R.id.toolbar))) {
            bar.setNavigationOnClickListener { drawer.openDrawer(GravityCompat.START) }
        }
        spaceDrawer.adapter = OuterSpaceAdapter()

        // The current space is checked for updates, and fetched when it is not installed yet
        val currentSpaceListener = CurrentSpaceUpdateListener(this)
        // Every callback is delegated to CurrentSpaceUpdateListener. An update additionally
        // applies the updated space's theme and recreates the activity.
        SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi::class.java), object : SpaceUpdateListener by currentSpaceListener {
            override fun onSpaceUpdated(space: Space, updatedSpace: Space) {
                currentSpaceListener.onSpaceUpdated(space, updatedSpace)
                ThemeManager.setTheme(this@HomeActivity, updatedSpace)
                recreate()
            }
        }).checkForUpdate(space)

        // Evaluation short-circuits in order: after a restore nothing happens; an intent carrying
        // a guide opens it and skips onboarding; otherwise onboarding starts only when
        // GuideSet.get() is empty.
        if (savedInstanceState == null && !openGuide(intent) && GuideSet.get().size() == 0) {
            OnboardingSearchActivity.start(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on each start and unregistered in onStop, so registrations stay paired.
        EventBus.getDefault().register(this)
        val space = SpacesManager.get().currentSpace
        // Another space, or the same space updated since onCreate, yields a different
        // concatenation; the screen is then rebuilt whole rather than patched.
        if (key(space) != spaceKey) {
            recreate()
        } else {
            // Refilled on every start, so guides installed while the screen was away appear.
            myGuides.setItems(GuideSet.forSpace(space.uid).homeIterator.asSequence().toList())
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A guide sent to the already running activity opens as well; whether one was found does
        // not matter here.
        openGuide(intent)
    }

    override fun onBackPressed() {
        // Back first closes the drawer, then lets the shown page consume it. The default handling
        // runs only when that page returns false or is not a PageView.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else if ((pages[pager.currentPage] as? PageView)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    fun onEventMainThread(event: SpaceDrawerCloseEvent) {
        drawer.closeDrawers()
    }

    private fun showPage(page: Int, title: CharSequence): Boolean {
        (pages[pager.currentPage] as? PageView)?.onPageHidden()
        pager.setCurrentPage(page)
        (pages[page] as? PageView)?.onPageVisible()
        // Find guides has a toolbar of its own
        toolbar.title = title
        // The toolbar is hidden only on the HomeSearchView page, which is Find guides.
        toolbar.visibility = if (pages[page] is HomeSearchView) View.GONE else View.VISIBLE
        return true
    }

    /** Opens the guide of the GuideParams that the intent carries; false when it carries none. */
    private fun openGuide(intent: Intent): Boolean {
        val hasGuide = GuideParams.containsGuide(intent.extras)
        if (hasGuide) {
            openGuide(GuideParams(intent.extras))
        }
        return hasGuide
    }

    private fun openGuide(params: GuideParams) {
        val intent = Intent(this, ContainerActivity::class.java)
        params.setAsExtras(intent)
        startActivity(intent)
    }

    /** A space as the screen was built for it: another space, or the same one updated, differs. */
    private fun key(space: Space) = space.uid + space.lastUpdated

    /**
     * Each property calls findViewById on every read, so the views can be used only after
     * setContentView in onCreate.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.homeToolbar)
    private val pager: StackViewPager get() = findViewById(R.id.homePager)
    private val bottomNavigation: HomeBottomNavigationView get() = findViewById(R.id.bottomNavigation)
    private val drawer: DrawerLayout get() = findViewById(R.id.drawerLayout)
    private val spaceDrawer: RecyclerView get() = findViewById(R.id.spaceDrawer)
}
