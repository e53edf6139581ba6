/*
 * Drives a paged space search: it holds the current query, gives the paginator the calls for the
 * first and next pages, and routes each loaded page or failure to the view and to the search
 * container's listener. search stores the query before asking the view to refresh the paginator,
 * so the first-page call is built with the new query.
 */
package com.sydato.android.home.search

import com.sydato.android.home.searchcontainer.SearchPage
import com.sydato.android.home.searchcontainer.SearchPageListener
import com.sydato.android.util.PaginatorHelper
import com.sydato.models.PaginatedResponse
import com.sydato.models.Subspace
import com.sydato.persistence.spaces.update.SpacesApi

import retrofit2.Call

internal class SpaceSearchPageViewPresenter(val api: SpacesApi) : SearchPage, PaginatorHelper.PaginatorListener<Subspace> {
        var currentQuery = ""

    var searchPageListener: SearchPageListener? = null
    /**
     * Set by the view during its construction; using it before that throws.
     */
    lateinit var view: View

    override fun cancel() {
        view.cancelPaginator()
    }

    override fun setListener(listener: SearchPageListener) {
        this.searchPageListener = listener
    }

    override fun getFirstPage(): Call<PaginatedResponse<Subspace>> {
        return api.searchSpaces(currentQuery)
    }

    override fun getNextPage(url: String?): Call<PaginatedResponse<Subspace>> {
        return api.searchSpacesNextPage(url)
    }

    override fun onPageLoaded(items: MutableList<Subspace>, firstPage: Boolean) {
        // The first page replaces the shown items, later ones add to them.
        if (firstPage) view.setItems(items) else view.addItems(items)
        // Only the first page reports completion, passing true when it held at least one space.
        if (firstPage) {
            searchPageListener?.onLoadingComplete(!items.isEmpty())
        }
    }

    override fun onPageLoadFailed(t: Throwable?) {
        // t may be null; the listener hears of the failure either way.
        t?.printStackTrace()
        searchPageListener?.onLoadingError()
    }

    interface View {
        fun refreshPaginator()
        fun cancelPaginator()
        fun setItems(spaces: List<Subspace>)
        fun addItems(spaces: List<Subspace>)
        fun clear()
    }

    override fun search(query: String) {
        currentQuery = query
        view.refreshPaginator()
    }

    override fun clear() {
        currentQuery = ""
        view.clear()
    }

}
