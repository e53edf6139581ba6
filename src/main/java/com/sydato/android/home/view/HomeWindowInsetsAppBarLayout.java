package com.sydato.android.home.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

/**
 * A home app bar that lies under the status bar and keeps its content below it.
 */
public class HomeWindowInsetsAppBarLayout extends HomeAppBarLayout {

    public HomeWindowInsetsAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> {
            // Only the top padding follows the status bar inset. The insets are returned
            // unchanged, so other views still see them.
            setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
            return insets;
        });
    }
}
