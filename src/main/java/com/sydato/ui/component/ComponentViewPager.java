package com.sydato.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's pager: it turns pages by swiping only while it is enabled.
 */
public class ComponentViewPager extends ViewPager {

    public ComponentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled it takes no touches from its children, so taps still reach the pages but
        // swipes do not turn them.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are not consumed.
        return isEnabled() && super.onTouchEvent(event);
    }
}
