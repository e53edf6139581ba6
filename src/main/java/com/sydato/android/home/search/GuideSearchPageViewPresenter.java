/*
 * search stores the query and asks the view to refresh its paginator. The PaginatorListener
 * methods below supply the call for the first page and the calls for next-page URLs, and receive
 * each loaded page or failure. global is fixed at construction and chooses between all guides and
 * the current space's guides. Only first pages report completion to the SearchPageListener.
 */
package com.sydato.android.home.search;

import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.searchcontainer.SearchPageListener;
import com.sydato.android.util.PaginatorHelper;
import com.sydato.models.PaginatedResponse;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.SpacesManager;

import java.util.List;

import retrofit2.Call;

/**
 * Searches guides, among all of them or in the current space, a page at a time: the first page of
 * a search replaces the results, later ones add to them.
 */
public class GuideSearchPageViewPresenter implements PaginatorHelper.PaginatorListener<HomeGuide> {

    public interface View {
        void refreshPaginator();

        void cancelPaginator();

        void setItems(List<HomeGuide> guides);

        void addItems(List<HomeGuide> guides);

        void clear();
    }

    private final HomeFeedApi api;
    private final boolean global;
    private View view;
    private SearchPageListener listener;
    /**
     * Starts empty, so a first page fetched before any search sends an empty search term.
     */
    private String currentQuery = "";

    public GuideSearchPageViewPresenter(HomeFeedApi api, boolean global) {
        this.api = api;
        this.global = global;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setListener(SearchPageListener listener) {
        this.listener = listener;
    }

    public String getCurrentQuery() {
        return currentQuery;
    }

    public void search(String query) {
        // Must be set before the refresh, because getFirstPage reads it when the paginator asks.
        currentQuery = query;
        view.refreshPaginator();
    }

    public void cancel() {
        view.cancelPaginator();
    }

    @Override
    public Call<PaginatedResponse<HomeGuide>> getFirstPage() {
        if (global) {
            return api.searchGuides(currentQuery);
        }
        // The current space is read at fetch time, so a refresh after a space change searches the
        // new space.
        return api.searchSpaceGuides(SpacesManager.get().getCurrentSpace().getUid(), currentQuery);
    }

    @Override
    public Call<PaginatedResponse<HomeGuide>> getNextPage(String nextUrl) {
        // A next page follows the URL that an earlier page gave, and that URL already carries the
        // query and the scope.
        return api.getGuidesPage(nextUrl);
    }

    @Override
    public void onPageLoaded(List<HomeGuide> results, boolean isFirst) {
        if (isFirst) {
            view.setItems(results);
            if (listener != null) {
                // Reports whether the search found anything. Later pages never report, so a
                // container gets at most one completion per search.
                listener.onLoadingComplete(!results.isEmpty());
            }
        } else {
            view.addItems(results);
        }
    }

    @Override
    public void onPageLoadFailed(Throwable t) {
        // A failure on any page, first or later, reaches the listener.
        if (listener != null) {
            listener.onLoadingError();
        }
    }
}
