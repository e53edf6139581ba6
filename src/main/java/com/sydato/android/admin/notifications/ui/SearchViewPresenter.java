/*
 * Turns a search box's events into listener calls and keeps at most one debounced query waiting.
 * setView must be called before any event, because the handlers use the view and handler it
 * supplies. Submit, back and clear each cancel the waiting query first, so a stale query cannot
 * fire after them. Listeners are called over a copy of their list, so a listener may add or remove
 * listeners while it is being called.
 */
package com.sydato.android.admin.notifications.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The logic of a search box: typing runs a search once it pauses for the debounce time and the
 * query has the minimum length; an emptied box is a clear; the search key submits at once.
 */
public class SearchViewPresenter {

    public interface View {
        void setSearchText(String text);

        String getSearchText();

        void detachTextWatcher();

        void attachTextWatcher();

        void setClearVisibility(boolean visibility);

        void hideKeyboard();

        void showKeyboard();

        void refreshClear(boolean showClear);

        void refreshActiveStateIndicator(boolean isActive);
    }

    public interface Handler {
        void removeCallbacks(Runnable runnable);

        void postDelayed(Runnable runnable, long time);
    }

    public interface SearchListener {
        void onBack();

        void onClear();

        void onQueryChanged(String newQuery);

        void onQuerySubmitted(String newQuery);
    }

    public interface SearchFocusListener {
        void onSearchFocusChanged(boolean hasFocus);
    }

    public interface QueryLengthListener {
        void onQueryLengthChanged(int length);
    }

    private final List<SearchListener> searchListeners = new ArrayList<>();
    private final List<SearchFocusListener> searchFocusListeners = new ArrayList<>();
    private QueryLengthListener queryLengthListener;
    private View view;
    private Handler handler;
    private long debounceMillis;
    private int minCharacters;
    /**
     * The clear state last sent to the view. It starts false, which matches setView hiding the
     * clear button.
     */
    private boolean showingClear;
    /**
     * The posted query that has not run yet, or null when none is waiting, so cancelPendingQuery
     * knows whether there is anything to remove.
     */
    private Runnable pendingQuery;

    public void setView(View view, Handler handler) {
        this.view = view;
        this.handler = handler;
        view.setClearVisibility(false);
    }

    public void addSearchListener(SearchListener listener) {
        searchListeners.add(listener);
    }

    public void removeSearchListener(SearchListener listener) {
        searchListeners.remove(listener);
    }

    public void addSearchFocusListener(SearchFocusListener listener) {
        searchFocusListeners.add(listener);
    }

    public void removeSearchFocusListener(SearchFocusListener listener) {
        searchFocusListeners.remove(listener);
    }

    public void setQueryLengthListener(QueryLengthListener listener) {
        queryLengthListener = listener;
    }

    public long getDebounceMillis() {
        return debounceMillis;
    }

    public void setDebounceMillis(long debounceMillis) {
        this.debounceMillis = debounceMillis;
    }

    public int getMinCharacters() {
        return minCharacters;
    }

    public void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
    }

    public void refreshActiveIndicator(boolean active) {
        view.refreshActiveStateIndicator(active);
    }

    public void onTextChanged(final String text) {
        cancelPendingQuery();
        // Example: with minCharacters 3 and debounceMillis 300, typing "ab" only shows the clear
        // button. Typing "abc" posts a query that runs 300 ms later unless another keystroke
        // cancels it first.
        setShowingClear(!text.isEmpty());
        if (queryLengthListener != null) {
            queryLengthListener.onQueryLengthChanged(text.length());
        }
        if (text.isEmpty()) {
            for (SearchListener listener : new ArrayList<>(searchListeners)) {
                listener.onClear();
            }
        } else if (text.length() >= minCharacters) {
            pendingQuery = () -> {
                // The query clears itself before calling listeners, so once it is running the
                // presenter no longer treats it as waiting.
                pendingQuery = null;
                for (SearchListener listener : new ArrayList<>(searchListeners)) {
                    listener.onQueryChanged(text);
                }
            };
            handler.postDelayed(pendingQuery, debounceMillis);
        }
    }

    public void onSubmit() {
        cancelPendingQuery();
        view.hideKeyboard();
        // Submits whatever the view holds at this moment, even text shorter than minCharacters or
        // an empty box.
        String text = view.getSearchText();
        for (SearchListener listener : new ArrayList<>(searchListeners)) {
            listener.onQuerySubmitted(text);
        }
    }

    public void onFocusChanged(boolean hasFocus) {
        for (SearchFocusListener listener : new ArrayList<>(searchFocusListeners)) {
            listener.onSearchFocusChanged(hasFocus);
        }
    }

    public void onBackClicked() {
        cancelPendingQuery();
        view.hideKeyboard();
        for (SearchListener listener : new ArrayList<>(searchListeners)) {
            listener.onBack();
        }
    }

    /** Empties the box without a text change event, then reports the clear. */
    public void onClearClicked() {
        cancelPendingQuery();
        // Without detaching the watcher, setSearchText would call back into onTextChanged and
        // listeners would get a second onClear.
        view.detachTextWatcher();
        view.setSearchText("");
        view.attachTextWatcher();
        setShowingClear(false);
        for (SearchListener listener : new ArrayList<>(searchListeners)) {
            listener.onClear();
        }
        view.showKeyboard();
    }

    private void setShowingClear(boolean show) {
        // The view is told only when the state flips, so each keystroke in non-empty text does not
        // refresh the clear button again.
        if (show != showingClear) {
            showingClear = show;
            view.refreshClear(show);
        }
    }

    private void cancelPendingQuery() {
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
    }
}
