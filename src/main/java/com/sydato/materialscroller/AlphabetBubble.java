/*
 * A text view that draws a filled bubble, rounded on three corners and square on one, behind a
 * large centred label, and keeps that label in step with a RecyclerView's scroll position. After
 * setRecyclerView, each scroll reads the first fully visible item position from the
 * LinearLayoutManager. If the adapter implements CategoryProvider, the category string for that
 * position becomes the text. Visibility follows the text: empty text forces GONE, and the
 * visibility callers last asked for is remembered and restored once text arrives. The shape is
 * rebuilt from the current size and layout direction on measure, on layout and on each invalidate.
 */
package com.sydato.materialscroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

class AlphabetBubble extends AppCompatTextView {
    /**
     * Inset in pixels on every side that leaves room for the shadow; it is also added twice to the
     * minimum size and to the fixed height.
     */
    private int shadowOffset;
    /**
     * Corner radius in pixels, and also the side of the square that flattens one corner.
     */
    private int radius;
    private int bubbleColor;
    private Paint paint;
    private Path path = new Path();
    private RectF bubble = new RectF();
    private RectF corner = new RectF();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CategoryProvider provider;
    /**
     * Visibility last requested through setVisibility, reapplied by setText once the label is
     * non-empty.
     */
    private int originalVisibility = View.VISIBLE;

    private RecyclerView.OnScrollListener onScrollListener
            = new RecyclerView.OnScrollListener() {
        int position;

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A value of -1 (no item fully visible) leaves the current label unchanged.
            position = layoutManager.findFirstCompletelyVisibleItemPosition();
            // The list's adapter at the time of the scroll, which may be set after
            // setRecyclerView; a list whose adapter is no CategoryProvider shows no label.
            if (position >= 0 && recyclerView.getAdapter() instanceof CategoryProvider) {
                provider = (CategoryProvider) recyclerView.getAdapter();
                setText(provider.getCategoryForPosition(position));
            }
        }
    };

    public AlphabetBubble(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .AlphabetBubble);

        try {
            // -1 marks an unset attribute, in which case the theme accent colour is used.
            bubbleColor = a.getColor(R.styleable.AlphabetBubble_bubbleColor, -1);
            if (bubbleColor == -1) {
                bubbleColor = Util.getThemeColorAccent(context);
            }

            // Without an explicit text colour, the colour is derived from the bubble colour.
            int textColor = a.getColor(R.styleable.AlphabetBubble_bubbleTextColor, -1);
            if (textColor == -1) {
                generateTextColor();
            } else {
                setTextColor(textColor);
            }
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bubbleColor);
        // Blur of 1dp, shifted 1dp toward the start and 1dp down.
        paint.setShadowLayer(
                Util.dpToPx(context, 1),
                Util.dpToPx(context, -1),
                Util.dpToPx(context, 1),
                ContextCompat.getColor(context, R.color.shadow));

        // Renders in software so that the paint's shadow layer shows on the drawn path, not only
        // on text.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        radius = Util.dpToPx(context, 36);
        shadowOffset = Util.dpToPx(context, 4);

        int horizontalPadding = Util.dpToPx(context, 24);
        setPadding(horizontalPadding, 0, horizontalPadding, Util.dpToPx(context, 4));
        setGravity(Gravity.CENTER);
        // For example, at 2 pixels per dp: 144 + 2 * 8 = 160 pixels.
        setMinWidth(Util.dpToPx(context, 72) + shadowOffset * 2);
        setMinHeight(Util.dpToPx(context, 72) + shadowOffset * 2);
        setTextSize(48);

        setGravity(Gravity.CENTER);

        // The size is still zero here, so the usable shape only comes from the later measure and
        // layout passes.
        updateBubbleBounds();
    }

    /**
     * Rebuilds the path before each redraw, so that colour changes and size changes draw a
     * matching shape.
     */
    @Override public void invalidate() {
        updateBubbleBounds();
        super.invalidate();
    }

    @Override public void setVisibility(int visibility) {
        // Stay hidden while there is no text; the requested visibility is applied once text arrives
        if (visibility != View.VISIBLE || !TextUtils.isEmpty(getText())) {
            super.setVisibility(visibility);
        }
        originalVisibility = visibility;
    }

    /**
     * Hides with super.setVisibility so that originalVisibility is not overwritten and can be
     * restored by the next non-empty text.
     */
    @Override public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (TextUtils.isEmpty(text)) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(originalVisibility);
        }
    }

    public void setBubbleColor(int color) {
        this.bubbleColor = color;
        paint.setColor(color);
        invalidate();
    }

    @Override public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * The list's layout manager must be a LinearLayoutManager, or the cast throws
     * ClassCastException.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() instanceof CategoryProvider) {
            provider = (CategoryProvider) recyclerView.getAdapter();
        }
        this.recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Only the scroll listener is removed; the layout manager and provider references stay.
     */
    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
        recyclerView = null;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateBubbleBounds();
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Fixes the height to 72dp plus the shadow inset on both sides, and lets the width
            // follow the text.
            lp.height = shadowOffset * 2 + Util.dpToPx(getContext(), 72);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        updateBubbleBounds();
    }

    /**
     * The path is drawn before super.onDraw so that the text appears on top of the bubble.
     */
    @Override protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void updateBubbleBounds() {
        if (path == null) {
            path = new Path();
        }

        if (bubble == null) {
            bubble = new RectF();
        }

        if (corner == null) {
            corner = new RectF();
        }

        path.reset();

        bubble.set(
                shadowOffset,
                shadowOffset,
                getWidth() - shadowOffset,
                getHeight() - shadowOffset);

        // The square sits at the bottom-left corner in right-to-left layouts and at the
        // bottom-right corner otherwise. For example, with width 200, height 160, radius 72 and
        // inset 8, the left-to-right square is (120, 80, 192, 152).
        if (isRtl()) {
            corner.set(
                    shadowOffset,
                    getHeight() - shadowOffset,
                    shadowOffset + radius,
                    getHeight() - shadowOffset - radius);
        } else {
            corner.set(
                    getWidth() - radius - shadowOffset,
                    getHeight() - radius - shadowOffset,
                    getWidth() - shadowOffset,
                    getHeight() - shadowOffset);
        }

        path.addRoundRect(bubble, radius, radius, Path.Direction.CW);

        // The square is added as a second contour, which fills in the rounded corner it overlaps.
        path.addRect(corner, isRtl() ? Path.Direction.CCW : Path.Direction.CW);

        path.close();
    }

    /**
     * Runs only from the constructor, so setBubbleColor does not recompute the text colour.
     */
    private void generateTextColor() {
        setTextColor(Util.isBright(bubbleColor) ? Color.BLACK : Color.WHITE);
    }

    /**
     * Layout direction exists only from API 17; on older versions the layout is always treated as
     * left-to-right.
     */
    private boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
