package com.sydato.android.admin.notifications.ui;

/**
 * The settings of a search view, passed on to its SearchViewPresenter: its listeners, the debounce
 * time after typing before a query runs, and the minimum query length that runs one.
 */
public interface SearchViewHelpers {
    void addSearchListener(SearchViewPresenter.SearchListener searchListener);

    void removeSearchListener(SearchViewPresenter.SearchListener searchListener);

    void addSearchFocusListener(SearchViewPresenter.SearchFocusListener searchFocusListener);

    void removeSearchFocusListener(SearchViewPresenter.SearchFocusListener searchFocusListener);

    void setQueryLengthListener(SearchViewPresenter.QueryLengthListener queryLengthListener);

    /**
     * Milliseconds a query waits after the last text change.
     */
    void setDebounceMillis(long debounceMillis);

    long getDebounceMillis();

    /**
     * Non-empty text shorter than this reports no query; an empty box still reports a clear.
     */
    void setMinCharacters(int minCharacters);

    int getMinCharacters();
}
