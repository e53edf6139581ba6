package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.ui.themeable.GBTextView;

/**
 * A themed text view that works out its own text, when it is attached and on each refresh.
 */
public abstract class XTextView extends GBTextView {

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract String getMyText();

    public void refresh() {
        setText(getMyText());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The text reflects state at attach time; call refresh after that state changes.
        refresh();
    }
}
