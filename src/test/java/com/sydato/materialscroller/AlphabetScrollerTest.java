package com.sydato.materialscroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphabetScrollerTest {

    static class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CategoryProvider {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getCategoryForPosition(position));
        }

        @Override
        public int getItemCount() {
            return 260;
        }

        @Override
        public String getCategoryForPosition(int position) {
            return String.valueOf((char) ('A' + position / 10));
        }
    }

    @Test
    public void draggingTheGrabberScrollsTheListAndShowsItsLetter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LetterAdapter());
        AlphabetScroller scroller = new AlphabetScroller(activity, null);
        root.addView(list, new FrameLayout.LayoutParams(-1, -1));
        root.addView(scroller, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        scroller.setRecyclerView(list);
        Scroller grabber = scroller.getScroller();
        assertEquals(View.VISIBLE, grabber.getVisibility());

        long now = SystemClock.uptimeMillis();
        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 10, 0));
        float middle = grabber.getHeight() / 2f;
        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 5, middle, 0));
        shadowOf(Looper.getMainLooper()).idle();

        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        assertTrue("list moved to the middle: " + first, first > 100 && first < 160);
        AlphabetBubble bubble = scroller.getAlphabetBubble();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(new LetterAdapter().getCategoryForPosition(first), bubble.getText().toString());

        grabber.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, middle, 0));
        assertEquals(View.GONE, bubble.getVisibility());
    }
}
