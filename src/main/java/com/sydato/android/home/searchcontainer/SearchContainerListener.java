package com.sydato.android.home.searchcontainer;

/**
 * Hears how a search ended once every page of the container has answered.
 */
public interface SearchContainerListener {
    /**
     * hasResults is true when at least one page found something.
     */
    void onLoadingComplete(boolean hasResults);

    void onLoadingError();
}
