package com.sydato.android.home.searchcontainer;

/**
 * One page of search results in a SearchContainer.
 */
public interface SearchPage {
    void search(String query);

    void clear();

    void cancel();

    /**
     * SearchContainer gives this listener to each page in setMode.
     */
    void setListener(SearchPageListener listener);
}
