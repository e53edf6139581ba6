/*
 * setMode inflates one SearchPage for each layout of the mode, connects each page to a shared page
 * listener and installs a new pager adapter. search sets pending to the number of pages and sends
 * the query to all of them. Each completion lowers pending and records whether that page had
 * results, and the container's listener hears once pending reaches zero. An error ends the search
 * at once. clear and setMode zero the counter, so answers from earlier searches are dropped.
 */
package com.sydato.android.home.searchcontainer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of search results, one per kind of result that the mode searches; a search runs on every
 * page and is reported once all of them have answered.
 */
public class SearchContainer extends ViewPager {

    public enum MODE {
        /**
         * Each mode lists its page layouts in tab order; FIND_GUIDES and ONBOARDING use the same
         * pages.
         */
        FIND_GUIDES(R.layout.search_page_global_guides, R.layout.search_page_spaces),
        CURRENT_SPACE_GUIDES_ONLY(R.layout.search_page_current_space_guides),
        ONBOARDING(R.layout.search_page_global_guides, R.layout.search_page_spaces),
        SPACE_SEARCH(R.layout.search_page_spaces);

        private final int[] pageLayouts;

        MODE(int... pageLayouts) {
            this.pageLayouts = pageLayouts;
        }
    }

    private MODE mode;
    private SearchContainerListener listener;
    private final List<View> pages = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    /**
     * Pages still to answer the current search; zero means no search is in progress.
     */
    private int pending;
    /**
     * Becomes true once any page of the current search has results.
     */
    private boolean hasResults;

    private final SearchPageListener pageListener = new SearchPageListener() {
        @Override
        public void onLoadingComplete(boolean pageHasResults) {
            // The guard drops answers that arrive after an error, a clear or a mode change.
            if (pending > 0) {
                hasResults |= pageHasResults;
                // Example: two pages, the first finds nothing and the second finds one guide.
                // pending goes 2, 1, 0 while hasResults stays false and then turns true, so the
                // listener gets true once.
                if (--pending == 0 && listener != null) {
                    listener.onLoadingComplete(hasResults);
                }
            }
        }

        @Override
        public void onLoadingError() {
            if (pending > 0) {
                // Zeroing pending makes the other pages' later answers ignored, so the listener
                // hears a single error and no completion.
                pending = 0;
                if (listener != null) {
                    listener.onLoadingError();
                }
            }
        }
    };

    public SearchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
        // Drops any search in progress, because its pages are being replaced.
        pending = 0;
        pages.clear();
        titles.clear();
        for (int layout : mode.pageLayouts) {
            // Every layout of a mode must inflate to a view that implements SearchPage, or the
            // cast below fails.
            View page = LayoutInflater.from(getContext()).inflate(layout, this, false);
            ((SearchPage) page).setListener(pageListener);
            pages.add(page);
            // Each page's content description also serves as its tab title.
            titles.add(page.getContentDescription());
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
    }

    public SearchContainerListener getListener() {
        return listener;
    }

    public void setListener(SearchContainerListener listener) {
        this.listener = listener;
    }

    public void search(String query) {
        // Set before any page is asked, so a page that answers synchronously is still counted.
        pending = pages.size();
        hasResults = false;
        for (View page : pages) {
            ((SearchPage) page).search(query);
        }
    }

    public void clear() {
        // Zeroed first, so answers to the cancelled requests are ignored.
        pending = 0;
        for (View page : pages) {
            ((SearchPage) page).cancel();
            ((SearchPage) page).clear();
        }
    }
}
