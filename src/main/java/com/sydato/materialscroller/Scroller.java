/*
 * A thin view that draws a full-height track and a draggable grabber, and syncs the grabber with a
 * RecyclerView's vertical scroll in both directions. A list scroll moves the grabber to the same
 * fraction of its travel, where range is the view height minus the grabber height. Dragging the
 * grabber turns its position into a fraction and scrolls the list by the difference to the
 * matching offset. A drag that moves vertically widens the grabber with a short animation and
 * reports tip events to a Listener. Range, track and grabber path are recomputed in invalidate, so
 * every change of size or state goes through it.
 */
package com.sydato.materialscroller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Scroller extends View implements View.OnTouchListener {
    private static final int ANIMATION_DURATION = 150;
    public interface Listener {
        void onMoveTip(float y);
        void onShowTip(float y);
        void onHideTip();
    }

    private Listener listener;
    private final Path grabberPath = new Path();
    private final RectF trackRect = new RectF();
    private final int grabberHeight;
    private final int apexWidth;
    /**
     * Animated between apexWidth and selectedWidth while the grabber expands or collapses.
     */
    private int currentApexWidth;
    private final int taperWidth;
    private int currentTaperWidth;
    private final int selectedWidth;

    private final Paint grabberPaint;
    private final Paint trackPaint;

    private RecyclerView recyclerView;
    /**
     * Pixels the grabber's top can travel; recomputed in invalidate from the current height.
     */
    private int range = 0;
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Distance from the grabber top to the finger at ACTION_DOWN, so the grabber does not jump
     * under the finger.
     */
    private float touchOffset = 0;
    /**
     * Top of the grabber in view pixels, kept within 0..range.
     */
    private float yOffset = 0;
    /**
     * True from a down on the grabber until the touch is released; meanwhile list scrolls do not
     * move the grabber.
     */
    private boolean isSelected = false;
    private boolean expanded = false;
    private boolean needsAnimation = false;
    private ValueAnimator animator;

    private final RecyclerView.OnScrollListener onScrollListener
            = new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
            // When the content fits within the list's height, there is nothing to scroll, so the
            // view hides.
            if (rv.computeVerticalScrollRange() <= rv.getHeight()) {
                setVisibility(INVISIBLE);
                invalidate();
            } else {
                setVisibility(VISIBLE);
                invalidate();

            }

            if (!isSelected) {
                // For example, offset 500, scroll range 3000 and inner height 1000 give 0.25 of
                // the maximum offset.
                float p = (float) rv.computeVerticalScrollOffset() /
                        (rv.computeVerticalScrollRange() - getHeightWithPadding());

                setScrollPercentage(p);
            }
        }
    };

    public Scroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        grabberHeight = Util.dpToPx(context, 72);
        apexWidth = Util.dpToPx(context, 9.14f);
        currentApexWidth = apexWidth;
        taperWidth = Util.dpToPx(context, 5.14f);
        currentTaperWidth = taperWidth;
        selectedWidth = Util.dpToPx(context, 10);

        grabberPaint = new Paint();
        grabberPaint.setStyle(Paint.Style.FILL);
        grabberPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .Scroller);

        try {
            int grabberColor = a.getColor(R.styleable.Scroller_grabberColor,
                    Util.getThemeColorAccent(context));
            int trackColor = a.getColor(R.styleable.Scroller_trackColor,
                    ContextCompat.getColor(context, R.color.trackColor));

            grabberPaint.setColor(grabberColor);
            trackPaint.setColor(trackColor);
        } finally {
            a.recycle();
        }

        // Only the animated fraction is used: onAnimationUpdate interpolates each width
        // separately, and reverse() collapses them.
        animator = ValueAnimator.ofInt(taperWidth, selectedWidth);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Scroller.this.onAnimationUpdate(valueAnimator.getAnimatedFraction());
            }
        });

        // Stays hidden until a scroll callback finds content taller than the list.
        setVisibility(INVISIBLE);
        setOnTouchListener(this);
    }

    public void setGrabberColor(int color) {
        grabberPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: return onDown(ev);
            case MotionEvent.ACTION_MOVE: return onMotion(ev.getX(), ev.getY());
            case MotionEvent.ACTION_UP: return onUp();
            case MotionEvent.ACTION_CANCEL: return onUp();
        }

        // Other actions are consumed only while a drag is in progress.
        return isSelected;
    }

    @Override
    public void invalidate() {
        range = getHeight() - grabberHeight;
        updateTrackRect();
        updateGrabberPath();
        super.invalidate();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(onScrollListener);
        }
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(onScrollListener);

        // Positions the grabber from the current list offset, then runs the scroll callback once
        // to set visibility.
        float p = (float) recyclerView.computeVerticalScrollOffset() /
                (recyclerView.computeVerticalScrollRange() - getHeightWithPadding());

        setScrollPercentage(p);
        onScrollListener.onScrolled(recyclerView, 0, 0);
    }

    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        recyclerView = null;
        setVisibility(INVISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawRect(trackRect, trackPaint);
        canvas.drawPath(grabberPath, grabberPaint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        invalidate();
    }

    /**
     * Collapses and hides the tip only if the grabber expanded; always consumes the event.
     */
    private boolean onUp() {
        isSelected = false;

        if (expanded) {
            animator.reverse();
            needsAnimation = false;
            expanded = false;
            if (listener != null) {
                listener.onHideTip();
            }
        }

        return true;
    }

    /**
     * Only a down inside the grabber's vertical span starts a drag. Returning false leaves the
     * gesture unclaimed, so its later events do not reach this listener.
     */
    private boolean onDown(MotionEvent ev) {
        if (isTouchingGrabber(ev.getY())) {
            this.isSelected = true;
            needsAnimation = true;
            touchOffset = ev.getY() - yOffset;
            lastX = ev.getX();
            lastY = ev.getY();
            return true;
        }

        return false;
    }

    /**
     * f runs from 0 to 1. For example, a taper of 10 pixels and a selected width of 20 pixels give
     * 15 pixels at f = 0.5.
     */
    private void onAnimationUpdate(float f) {
        currentTaperWidth = (int) (taperWidth + (selectedWidth - taperWidth) * f);
        currentApexWidth = (int) (apexWidth + (selectedWidth - apexWidth) * f);
        invalidate();
    }

    private void setScrollPercentage(float p) {
        p = clamp(p, 0f, 1f);
        // The cast truncates the position to whole pixels.
        yOffset = (int)(p * range);
        invalidate();
    }

    private boolean onMotion(float x, float y) {
        // A touch that was released, as by a horizontal move, moves nothing for the rest of its
        // gesture.
        if (!isSelected) {
            return false;
        }

        // A purely horizontal move before the grabber expanded releases the touch
        if (y == lastY && x != lastX && !expanded) {
            onUp();
            return false;
        }

        lastX = x;
        lastY = y;

        if (yOffset >= 0 && yOffset <= range) {
            yOffset = y - touchOffset;
            yOffset = clamp(yOffset, 0, range);

            // Expands once per gesture, when the grabber lies strictly inside its travel.
            // needsAnimation then clears, so onShowTip fires only once per gesture.
            if (needsAnimation && y - touchOffset > 0 && y - touchOffset < range) {
                if (!expanded) {
                    animator.start();
                    needsAnimation = false;
                    expanded = true;
                }
                if (listener != null) {
                    listener.onShowTip(y);
                }
            }

            if (listener != null) {
                listener.onMoveTip(y);
            }

            // For example, yOffset 300 and range 1200 give 0.25; a scroll range of 5000 and inner
            // height 1000 give a target of 1000. From a current offset of 800, the list scrolls by
            // 200.
            recyclerView.scrollBy(0, percentageToListY(grabberPositionToPercentage()) -
                recyclerView.computeVerticalScrollOffset());
            invalidate();
        }

        return true;
    }

    private float grabberPositionToPercentage() {
        return yOffset / (range);
    }

    /**
     * Without a list, returns 0.
     */
    private int percentageToListY(float p) {
        if (recyclerView == null) {
            return 0;
        }

        return (int) (p * (recyclerView.computeVerticalScrollRange() - getHeightWithPadding()));
    }

    /**
     * The list's inner height; subtracting it from the scroll range gives the largest scroll
     * offset.
     */
    private int getHeightWithPadding() {
        return recyclerView.getHeight()
                - recyclerView.getPaddingBottom()
                - recyclerView.getPaddingTop();
    }

    /**
     * The shape runs along the edge for grabberHeight and steps inward by the taper width. It then
     * curves back to the top, bowing toward the apex width at mid-height, and closes at the edge.
     */
    private void updateGrabberPath() {
        grabberPath.reset();
        if (isRtl()) {
            grabberPath.moveTo(0, yOffset);
            grabberPath.rLineTo(0, grabberHeight);
            grabberPath.rLineTo(currentTaperWidth, 0);
            grabberPath.rQuadTo(
                    currentApexWidth - currentTaperWidth,
                    -grabberHeight / 2,
                    0,
                    -grabberHeight);

            grabberPath.rLineTo(-currentTaperWidth, 0);
        } else {
            grabberPath.moveTo(getWidth(), yOffset);
            grabberPath.rLineTo(0, grabberHeight);
            grabberPath.rLineTo(-currentTaperWidth, 0);
            grabberPath.rQuadTo(
                    currentTaperWidth - currentApexWidth,
                    -grabberHeight / 2,
                    0,
                    -grabberHeight);

            grabberPath.rLineTo(currentTaperWidth, 0);
        }
        grabberPath.close();
    }

    /**
     * The track is as wide as the current taper, so it widens together with the grabber.
     */
    private void updateTrackRect() {
        trackRect.top = 0;
        trackRect.bottom = getHeight();

        if (isRtl()) {
            trackRect.left = 0;
            trackRect.right = currentTaperWidth;
        } else {
            trackRect.left = getWidth() - currentTaperWidth;
            trackRect.right = getWidth();
        }
    }

    /**
     * Both ends are inclusive.
     */
    private boolean isTouchingGrabber(float y) {
        return y >= yOffset && y <= yOffset + grabberHeight;
    }

    private float clamp(float x, float min, float max) {
        return Math.max(min, Math.min(x, max));
    }

    private boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }
}
