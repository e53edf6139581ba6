/*
 * After every edit, passes the box's whole text as a String to SearchViewPresenter.onTextChanged,
 * which applies the debounce and the minimum length.
 */
package com.sydato.android.admin.notifications.ui;

import android.text.Editable;

import com.sydato.android.util.SimpleTextWatcher;

/**
 * Passes a search box's text changes on to its presenter.
 */
public class SearchViewPresenterTextWatcher extends SimpleTextWatcher {

    private final SearchViewPresenter presenter;

    public SearchViewPresenterTextWatcher(SearchViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void afterTextChanged(Editable text) {
        presenter.onTextChanged(text.toString());
    }
}
