package com.sydato.android.view;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * The home screen's bottom navigation between its pages.
 */
public class HomeBottomNavigationView extends BottomNavigationView {

    /** A page that hears its tab being selected again. */
    public interface TabSelectionListener {
        /**
         * Called when the page's tab is selected again.
         */
        void smoothScrollToTop();
    }

    /**
     * Only the XML constructor exists, so the view can be inflated but not built in code.
     */
    public HomeBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
