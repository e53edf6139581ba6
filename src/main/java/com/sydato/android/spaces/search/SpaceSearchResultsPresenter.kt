/*
 * Connects search field callbacks to a paginated space search. A query is stored in currentQuery,
 * and the view is then asked to refresh its paginator. PaginatorHelper then calls getFirstPage,
 * which reads that stored query. Loaded pages come back through onPageLoaded. The first page
 * replaces the view's items and notifies listener, and later pages append.
 */
package com.sydato.android.spaces.search

import com.sydato.android.admin.notifications.ui.SearchViewPresenter
import com.sydato.android.util.PaginatorHelper
import com.sydato.models.PaginatedResponse
import com.sydato.models.Subspace
import com.sydato.persistence.spaces.update.SpacesApi

import retrofit2.Call

class SpaceSearchResultsPresenter(val view: View, val api: SpacesApi) : SearchViewPresenter.SearchListener,
    PaginatorHelper.PaginatorListener<Subspace> {

    var currentQuery: String = ""
    /**
     * Must be assigned before a first page loads, or onPageLoaded throws because the property is
     * uninitialized.
     */
    lateinit var listener: Listener

    interface View {
        fun setItems(spaces: List<Subspace>)
        fun addItems(spaces: List<Subspace>)
        fun refreshPaginator()
        fun clear()
    }

    interface Listener {
        fun onSpaceResultsLoaded()
    }

    override fun onBack() {
        clear()
    }

    override fun onClear() {
        clear()
    }

    override fun onQueryChanged(newQuery: String) {
        search(newQuery)
    }

    override fun onQuerySubmitted(newQuery: String) {
        search(newQuery)
    }

    fun search(query: String) {
        // The query is stored before the refresh because getFirstPage reads it when the paginator
        // reloads.
        currentQuery = query
        view.refreshPaginator()
    }

    fun clear() {
        currentQuery = ""
        view.clear()
    }

    override fun getFirstPage(): Call<PaginatedResponse<Subspace>> = api.searchSpaces(currentQuery)

    /**
     * Follow-up pages use only the token from the previous response, not currentQuery.
     */
    override fun getNextPage(nextPage: String?): Call<PaginatedResponse<Subspace>> = api.searchSpacesNextPage(nextPage)

    override fun onPageLoaded(items: MutableList<Subspace>, isFirstPage: Boolean) {
        if (isFirstPage) view.setItems(items) else view.addItems(items)
        if (isFirstPage) {
            listener.onSpaceResultsLoaded()
        }
    }

    override fun onPageLoadFailed(e: Throwable?) {
        // A failed page is only logged, and the view keeps whatever items it had.
        e?.printStackTrace()
    }
}
