/*
 * Turns search-field events and search-container results into calls on a View, tracking whether a
 * search is running and what the current query is. Non-empty input starts a search and shows
 * loading, while empty input clears. Completion or error stops loading, and only completion or
 * clearing recomputes the empty state.
 */
package com.sydato.android.home.search

import com.sydato.android.admin.notifications.ui.SearchViewPresenter
import com.sydato.android.home.searchcontainer.SearchContainerListener

class SearchContainerPresenter(val view: View) : SearchViewPresenter.SearchListener, SearchContainerListener {

    interface View {
        fun setLoading(loading: Boolean)
        fun search(query: String)
        fun clear()
        fun onError()
        fun setEmptyState(empty: Boolean)
        fun setScrollFlags(hasEmptyResultSet: Boolean)
        fun finishActivity()
    }

    private var searching = false
    private var isEmptyState = true
    private var currentQuery = ""

    override fun onLoadingComplete(hasResults: Boolean) {
        searching = false
        updateLoading()
        updateEmptyState()
        view.setScrollFlags(!hasResults)
    }

    override fun onLoadingError() {
        searching = false
        updateLoading()
        view.onError()
    }

    override fun onBack() {
        view.finishActivity()
    }

    override fun onClear() {
        currentQuery = ""
        updateEmptyState()
        view.clear()
        view.setLoading(false)
    }

    override fun onQueryChanged(newQuery: String) {
        if (newQuery.isNotEmpty()) {
            search(newQuery)
        } else {
            onClear()
        }
    }

    override fun onQuerySubmitted(newQuery: String) {
        if (newQuery.isNotEmpty()) {
            search(newQuery)
        } else {
            onClear()
        }
    }


    /**
     * Sets searching before updateLoading so the loading indicator turns on; the empty state is
     * left unchanged until the load completes.
     */
    private fun search(query: String) {
        searching = true
        currentQuery = query
        updateLoading()
        view.search(query)
    }

    private fun updateLoading() {
        view.setLoading(searching)
    }

    private fun updateEmptyState() {
        // An empty query gives true; both callers run with searching false, so e.g. completing a
        // load for "ab" gives false and clearing gives true.
        isEmptyState = (currentQuery.isEmpty() || (!isEmptyState && !currentQuery.isBlank() && searching))
        view.setEmptyState(isEmptyState)
    }
}
