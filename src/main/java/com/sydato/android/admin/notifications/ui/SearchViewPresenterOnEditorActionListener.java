/*
 * Forwards only the keyboard's search action to SearchViewPresenter.onSubmit and returns true so
 * the text view does no default handling of it. Any other action returns false and keeps its
 * default behaviour.
 */
package com.sydato.android.admin.notifications.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits a search box's query to its presenter on the keyboard's search key.
 */
public class SearchViewPresenterOnEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchViewPresenter presenter;

    public SearchViewPresenterOnEditorActionListener(SearchViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.onSubmit();
            return true;
        }
        return false;
    }
}
