/*
 * A frame layout that stacks an AlphabetBubble under a narrow Scroller strip along the end edge.
 * It forwards colour setters, setRecyclerView and detach to both children. It listens to the
 * Scroller, so dragging the grabber shows, moves and hides the bubble. The bubble is placed just
 * above the touch point and kept inside this layout's height.
 */
package com.sydato.materialscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class AlphabetScroller extends FrameLayout implements Scroller.Listener {
    private Scroller scroller;
    private AlphabetBubble bubble;

    /**
     * Gap in pixels kept between the touch point and the bubble's bottom edge.
     */
    private final int OFFSET = Util.dpToPx(this.getContext(), 28);
    private final int tipMargin;

    public AlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context, attrs);
        // Strip that is 18dp wide and full height, aligned to the end edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                Util.dpToPx(context, 18),
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        scroller.setListener(this);

        tipMargin = Util.dpToPx(context, 8);
        bubble = new AlphabetBubble(context, attrs);
        bubble.setVisibility(GONE);
        FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipLp.gravity = Gravity.TOP | Gravity.END;
        tipLp.topMargin = tipMargin;
        tipLp.bottomMargin = tipMargin;
        // Both side margins equal the strip width, so the bubble sits beside the strip in either
        // layout direction.
        tipLp.leftMargin = lp.width;
        tipLp.rightMargin = lp.width;

        // The bubble is added first, so the scroller draws above it and receives touches before
        // it.
        addView(bubble, tipLp);
        addView(scroller, lp);
    }

    public void setGrabberColor(int color) {
        scroller.setGrabberColor(color);
    }

    public void setTrackColor(int color) {
        scroller.setTrackColor(color);
    }

    public void setBubbleColor(int color) {
        bubble.setBubbleColor(color);
    }

    public void setTextColor(int color) {
        bubble.setTextColor(color);
    }

    /**
     * The list must use a LinearLayoutManager, because the bubble casts to it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        scroller.setRecyclerView(recyclerView);
        bubble.setRecyclerView(recyclerView);
    }

    public void detach() {
        scroller.detach();
        bubble.detach();
    }

    @Override public void onShowTip(float touchY) {
        bubble.setY(touchYToTipY(touchY));
        bubble.setVisibility(VISIBLE);
    }

    @Override public void onHideTip() {
        bubble.setVisibility(GONE);
    }

    @Override public void onMoveTip(float touchY) {
        bubble.setY(touchYToTipY(touchY));
    }

    public Scroller getScroller() {
        return scroller;
    }

    public AlphabetBubble getAlphabetBubble() {
        return bubble;
    }

    /**
     * For example, touch at 400, OFFSET 56 and bubble height 160 give 184, clamped between
     * tipMargin and height - 160 - tipMargin.
     */
    private float touchYToTipY(float touchY) {
        return clamp(touchY - OFFSET - bubble.getHeight(), tipMargin,
                getHeight() - bubble.getHeight() - tipMargin);
    }

    /**
     * When max is below min, min wins.
     */
    private float clamp(float x, float min, float max) {
        return Math.max(min, Math.min(x, max));
    }
}
