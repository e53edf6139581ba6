package com.sydato.android.home.search;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.android.home.passphrase.EnterPassphraseActivity;

/**
 * A row offering to open a guide by its passphrase.
 */
public class PassphraseSuggestionView extends AppCompatTextView {

    public PassphraseSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needs no bound data: every instance opens the passphrase screen.
        setOnClickListener(v -> EnterPassphraseActivity.start(getContext()));
    }
}
