/*
 * Shows space search results in a list that grows page by page, and shows an empty-state view when
 * a first page has no items. The view and its presenter each hold the other: this view hands
 * itself to the presenter in init, and the paginator built on the presenter is attached to the
 * list once inflation finishes. Search, cancel and listener calls from the search container pass
 * to the presenter, which calls back into refreshPaginator, setItems or addItems.
 */
package com.sydato.android.home.search

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View

import com.sydato.android.R
import com.sydato.android.home.searchcontainer.SearchPage
import com.sydato.android.home.searchcontainer.SearchPageListener
import com.sydato.android.spaces.search.SubspaceItemView
import com.sydato.android.util.PaginatorHelper
import com.sydato.bindableadapter.Delegate
import com.sydato.bindableadapter.DelegateAdapter
import com.sydato.models.Subspace
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.themeable.ChameleonGBFrameLayout
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView

internal class SpaceSearchPageView(context: Context, attrs: AttributeSet?, val presenter: SpaceSearchPageViewPresenter) : ChameleonGBFrameLayout(context, attrs), SpaceSearchPageViewPresenter.View, SearchPage {

    /**
     * Builds its own presenter over a Retrofit-made SpacesApi, so inflation from layout needs only
     * context and attributes.
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs,
            SpaceSearchPageViewPresenter(RetrofitProvider.newBuilderApi(SpacesApi::class.java)))

    val spaceDelegate: Delegate<Subspace, SubspaceItemView> = Delegate(Subspace::class.java,
            SubspaceItemView::class.java, R.layout.view_space_search_item)

    val adapter: DelegateAdapter<Subspace> = DelegateAdapter(spaceDelegate)

    /**
     * Created on first access, which is onFinishInflate; the presenter given to it supplies the
     * first- and next-page calls.
     */
    val paginator: PaginatorHelper<Subspace> by lazy {
        PaginatorHelper(presenter, 5)
    }

    init {
        // Must run before any search, since the presenter's view is lateinit and every call back
        // goes through it.
        presenter.view = this
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView.adapter = adapter
        paginator.attach(recyclerView)
    }

    override fun refreshPaginator() = paginator.refresh()

    override fun cancelPaginator() = paginator.cancel()

    override fun setItems(spaces: List<Subspace>) {
        adapter.setItems(spaces)
        // Only setItems switches between the empty state and the list; addItems and clear leave
        // visibility unchanged.
        emptyStateContainer.visibility = if (spaces.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility = if (spaces.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun addItems(spaces: List<Subspace>) {
        adapter.addItems(spaces)
    }

    override fun clear() = adapter.clear()

    /**
     * Goes round through the presenter, which calls cancelPaginator back on this view.
     */
    override fun cancel() = presenter.cancel()

    override fun search(query: String) {
        presenter.search(query)
    }

    override fun setListener(listener: SearchPageListener) {
        presenter.setListener(listener)
    }


    /**
     * Looked up on every access, so only usable after the layout is inflated.
     */
    private val emptyStateContainer: NestedScrollView
        get() = findViewById(R.id.emptyStateContainer)

    private val recyclerView: GuidebookRecyclerView
        get() = findViewById(R.id.recyclerView)

}
