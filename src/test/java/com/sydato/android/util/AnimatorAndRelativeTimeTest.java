package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Animators with the app's ease-out curve, and "time ago" texts. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorAndRelativeTimeTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void aLayoutAnimatorResizesTheViewEasingOut() {
        View view = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(40, 10));

        ValueAnimator height = AnimatorUtil.createLayoutAnimator(view, false, 1000, 0, 10, 110);
        height.setCurrentPlayTime(500);
        assertTrue(view.getLayoutParams().height > 80);
        height.setCurrentPlayTime(1000);
        assertEquals(110, view.getLayoutParams().height);
        assertEquals(40, view.getLayoutParams().width);

        AnimatorUtil.createLayoutAnimator(view, true, 1000, 0, 40, 0).setCurrentPlayTime(1000);
        assertEquals(0, view.getLayoutParams().width);
    }

    @Test
    public void relativeTimeSaysJustNowNowOrHowLongAgo() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now - 5000)));
        assertEquals("Now", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now + 5000)));
        assertEquals("3 hours ago", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now - 3 * 3600 * 1000 - 5000)));
        assertEquals("In 2 days", RelativeTimeUtil.getRelativeTimeSpanString(activity, new Date(now + 2 * 86400 * 1000 + 5000)));
        assertEquals("", RelativeTimeUtil.getRelativeTimeSpanString(activity, null));
    }
}
