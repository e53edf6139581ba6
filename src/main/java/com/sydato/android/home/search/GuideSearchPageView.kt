/*
 * Shows guide search results in a recycler view, mixing guide rows with a passphrase suggestion
 * and a keyline row, or an empty-state message naming the current query when there are no guides.
 * The presenter receives this view at construction and drives it through setItems, addItems and
 * clear, while search, cancel and setListener are passed straight to the presenter. The paginator
 * is attached to the recycler view in onFinishInflate. Subclasses supply isGlobalGuideSearch.
 */
package com.sydato.android.home.search

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.home.searchcontainer.SearchPage
import com.sydato.android.home.searchcontainer.SearchPageListener
import com.sydato.android.util.PaginatorHelper
import com.sydato.android.view.Keyline
import com.sydato.bindableadapter.BindableViewHolder
import com.sydato.bindableadapter.Delegate
import com.sydato.bindableadapter.DelegateAdapter
import com.sydato.persistence.home.HomeGuide
import com.sydato.ui.themeable.ChameleonGBFrameLayout
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView

abstract class GuideSearchPageView(context: Context, val attrs: AttributeSet?, val presenter: GuideSearchPageViewPresenter) : ChameleonGBFrameLayout(context, attrs), GuideSearchPageViewPresenter.View, SearchPage {
    public val guideDelegate: GuideDelegate = GuideDelegate()
    public val passphraseDelegate: Delegate<PassphraseSuggestionItem, PassphraseSuggestionView> = Delegate(PassphraseSuggestionItem::class.java, PassphraseSuggestionView::class.java, R.layout.view_search_passphrase_suggestion)
    public val keylineDelegate: Delegate<KeylineItem, Keyline> = Delegate(KeylineItem::class.java, Keyline::class.java, R.layout.keyline_full)
    /**
     * One list holds HomeGuide, PassphraseSuggestionItem and KeylineItem objects, and each is
     * rendered by the delegate registered for its class.
     */
    public val adapter: DelegateAdapter<Any> = DelegateAdapter(guideDelegate, passphraseDelegate, keylineDelegate)
    val paginator: PaginatorHelper<HomeGuide> by lazy {
        // Built lazily so the page size of 5 takes effect on first refresh or cancel.
        PaginatorHelper<HomeGuide>(presenter, 5)
    }

    init {
        // Registration happens during construction, before onFinishInflate has looked up the
        // recycler view.
        presenter.setView(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        (findViewById(R.id.recyclerView) as GuidebookRecyclerView).setAdapter(adapter)
        // The paginator attaches to the same recycler view that was just given the adapter.
        paginator.attach(findViewById(R.id.recyclerView) as GuidebookRecyclerView)
    }

    open override fun refreshPaginator() {
        paginator.refresh()
    }

    open override fun cancelPaginator() {
        paginator.cancel()
    }

    open override fun setItems(guides: List<HomeGuide>) {
        adapter.setItems(guides)

        // With three guides the list becomes [g0, g1, suggestion, keyline, g2], so the suggestion
        // always follows the first two guides.
        if (guides.size >= 2) {
            adapter.addItem(PASSPHRASE_SUGGESTION_INDEX, PassphraseSuggestionItem())
            adapter.addItem(PASSPHRASE_SUGGESTION_INDEX + 1, KeylineItem())
        } else if (!guides.isEmpty()) {
            adapter.addItem(PassphraseSuggestionItem())
            adapter.addItem(KeylineItem())
        }

        // An empty list shows the empty state and hides the recycler view. A non-empty list does
        // the reverse.
        setEmptyStateMsg(!guides.isEmpty())
        (findViewById(R.id.recyclerView) as GuidebookRecyclerView).setVisibility(if (guides.isEmpty()) View.GONE else View.VISIBLE)
    }

    private fun setEmptyStateMsg(showData: Boolean) {
        if (showData) {
            (findViewById(R.id.emptyStateContainer) as NestedScrollView).setVisibility(View.GONE)
        } else {
            (findViewById(R.id.emptyStateContainer) as NestedScrollView).setVisibility(View.VISIBLE)
            (findViewById(R.id.primaryEmptyStateMsg) as TextView).setText(String.format(context.getString(R.string.NO_MATCHES_FOUND), presenter.currentQuery))
        }
    }

    open override fun addItems(guides: List<HomeGuide>) {
        // Later pages are appended as they are, without adding another suggestion or keyline.
        adapter.addItems(guides)
    }

    open override fun clear() {
        adapter.clear()
    }

    open override fun cancel() {
        presenter.cancel()
    }

    protected abstract fun isGlobalGuideSearch(): Boolean

    open override fun search(query: String) {
        presenter.search(query)
    }

    open override fun setListener(listener: SearchPageListener) {
        presenter.setListener(listener)
    }

    public class GuideDelegate : Delegate<HomeGuide, GuideSearchItemView>(HomeGuide::class.java, GuideSearchItemView::class.java, R.layout.view_global_search_guide_item) {
        override fun onBindViewHolder(holder: BindableViewHolder<HomeGuide, GuideSearchItemView>?, data: HomeGuide?, position: Int, count: Int) {
            super.onBindViewHolder(holder, data, position, count)

            // The holder is force-unwrapped, so a null holder throws here.
            holder!!.getItemView().setKeylineMargin(shouldInsetKeyline(position, count))
        }

        private fun shouldInsetKeyline(position: Int, count: Int): Boolean {
            // Returns false for position 0 when count is 3, and for positions 1 and 3 at any
            // count. For example, count 5 gives true only at positions 0, 2 and 4.
            if (count == 3 && position == 0) {
                return false
            }

            return position != 1 && position != 3
        }
    }

    companion object {

        /**
         * This is the index where the suggestion is inserted, directly after the first two guides.
         */
        const val PASSPHRASE_SUGGESTION_INDEX = 2
    }

}
