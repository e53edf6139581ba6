package com.sydato.android.feature.user.search;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.util.SimpleTextWatcher;
import com.sydato.module_common.GuidebookActivity;

/**
 * A search screen: its layout (from the subclass) has a search box, R.id.searchEditText, and
 * each change of the query is searched, starting with the empty query once the box is set up.
 */
public abstract class SearchActivity extends GuidebookActivity {

    protected EditText searchEditText;

    protected abstract int getLayoutResId();

    protected abstract void search(String query);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first, so that the search box can be found. Without
        // R.id.searchEditText the next line throws.
        setContentView(getLayoutResId());
        searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // The watcher fires only on changes, so the starting text is searched here once.
        search(searchEditText.getText().toString());
    }
}
