package com.sydato.android.home.searchcontainer;

/**
 * Hears how a page's search ended.
 */
public interface SearchPageListener {
    /**
     * hasResults tells whether this page's first page of results was non-empty.
     */
    void onLoadingComplete(boolean hasResults);

    void onLoadingError();
}
