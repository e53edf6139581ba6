package com.sydato.android.admin.notifications.ui;

import android.view.View;

/**
 * Passes a search box's focus changes on to its presenter.
 */
public class SearchViewPresenterOnFocusChangeListener implements View.OnFocusChangeListener {

    private final SearchViewPresenter presenter;

    public SearchViewPresenterOnFocusChangeListener(SearchViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every gain and loss of focus reaches the presenter's focus listeners.
        presenter.onFocusChanged(hasFocus);
    }
}
