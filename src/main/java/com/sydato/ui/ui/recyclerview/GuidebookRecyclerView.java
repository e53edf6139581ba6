/*
 * Vertical list view that always installs a TopPinnedLinearLayoutManager and manages up to two
 * item decorations: a divider under rows and a divider under the last row. Each setter removes the
 * decoration it added before adding a new one, so repeated calls do not stack dividers. During
 * construction, init reads XML attributes: plain drawables are applied first, then any colour
 * attributes build tinted, inset copies of R.drawable.divider that replace them. The inset fields
 * it stores are used again by the colour-only setters.
 */
package com.sydato.ui.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.ui.R;

public class GuidebookRecyclerView extends RecyclerView {

    /**
     * Kept so the next setDivider call can remove it before adding a replacement.
     */
    protected DividerItemDecoration dividerItemDecoration;
    protected LastDividerItemDecoration lastDividerItemDecoration;
    /**
     * Pixel insets read from XML in init; zero when the attribute is absent.
     */
    protected int dividerInsetStart = 0;
    protected int dividerInsetEnd = 0;
    protected int lastDividerInsetStart = 0;
    protected int lastDividerInsetEnd = 0;

    public GuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        // Set after super, so it replaces any layout manager the XML attributes created.
        setLayoutManager(new TopPinnedLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setDivider(Drawable dividerDrawable) {
        if (dividerItemDecoration != null) {
            removeItemDecoration(dividerItemDecoration);
        }
        // A null drawable only removes the current divider, leaving none.
        if (dividerDrawable != null) {
            dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
            addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Returns a tinted copy of the divider drawable; the view itself is left unchanged.
     */
    public Drawable tintedDivider(@ColorInt int color) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider).mutate();
        // SRC_ATOP keeps the drawable's shape and alpha and paints the colour over it.
        divider.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return divider;
    }

    public void setDivider(@ColorInt int color, int startInset, int endInset) {
        if (dividerItemDecoration != null) {
            removeItemDecoration(dividerItemDecoration);
        }
        Drawable dividerDrawable = tintedDivider(color);

        // InsetDrawable takes left, top, right, bottom, so startInset is applied on the left and
        // endInset on the right.
        InsetDrawable insetDrawable = new InsetDrawable(dividerDrawable,
                startInset,
                0,
                endInset,
                0);

        dividerItemDecoration = new DividerItemDecoration(insetDrawable);
        addItemDecoration(dividerItemDecoration);
    }

    /**
     * Uses the stored inset fields, which init reads from XML.
     */
    public void setDivider(@ColorInt int color) {
        // The stored insets are passed as they are, without the right-to-left swap that init
        // applies.
        setDivider(color,
                dividerInsetStart,
                dividerInsetEnd);
    }

    public void setLastDivider(Drawable dividerDrawable) {
        if (lastDividerItemDecoration != null) {
            removeItemDecoration(lastDividerItemDecoration);
        }
        if (dividerDrawable != null) {
            lastDividerItemDecoration = new LastDividerItemDecoration(dividerDrawable);
            addItemDecoration(lastDividerItemDecoration);
        }
    }

    public void setLastDivider(@ColorInt int color, int startInset, int endInset) {
        if (lastDividerItemDecoration != null) {
            removeItemDecoration(lastDividerItemDecoration);
        }

        Drawable dividerDrawable = tintedDivider(color);
        InsetDrawable insetDrawable = new InsetDrawable(dividerDrawable,
                startInset,
                0,
                endInset,
                0);

        lastDividerItemDecoration = new LastDividerItemDecoration(insetDrawable);
        addItemDecoration(lastDividerItemDecoration);
    }

    public void setLastDivider(@ColorInt int color) {
        setLastDivider(color,
                lastDividerInsetStart,
                lastDividerInsetEnd);
    }

    protected void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GuidebookRecyclerView);

        // Drawable attributes are applied first; a colour attribute for the same divider, handled
        // below, removes and replaces the decoration set here.
        Drawable lastDividerDrawable = a.getDrawable(R.styleable.GuidebookRecyclerView_gbrv_last_divider);
        if (lastDividerDrawable != null) {
            setLastDivider(lastDividerDrawable);
        }

        Drawable dividerDrawable = a.getDrawable(R.styleable.GuidebookRecyclerView_gbrv_divider);
        if (dividerDrawable != null) {
            setDivider(dividerDrawable);
        }

        // Stays null when the attribute is absent, so an unset colour is told apart from any real
        // colour, including white.
        Integer dividerColor = null;
        if (a.hasValue(R.styleable.GuidebookRecyclerView_gbrv_divider_color)) {
            dividerColor = a.getColor(R.styleable.GuidebookRecyclerView_gbrv_divider_color, Color.WHITE);
        }

        Integer lastDividerColor = null;
        if (a.hasValue(R.styleable.GuidebookRecyclerView_gbrv_last_divider_color)) {
            lastDividerColor = a.getColor(R.styleable.GuidebookRecyclerView_gbrv_last_divider_color, Color.WHITE);
        }

        // Read after the drawable setters, so drawable dividers from XML are not inset.
        dividerInsetStart = a.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_gbrv_divider_inset_start, 0);
        dividerInsetEnd = a.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_gbrv_divider_inset_end, 0);
        lastDividerInsetStart = a.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_gbrv_last_divider_inset_start, 0);
        lastDividerInsetEnd = a.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_gbrv_last_divider_inset_end, 0);

        if (dividerColor != null) {
            // Check layout direction
            int start = dividerInsetStart;
            // In right-to-left layouts start is the right edge, so the insets swap: start 16 and
            // end 0 become left 0 and right 16.
            if (isRtl()) {
                start = dividerInsetEnd;
            }
            int end = dividerInsetEnd;
            if (isRtl()) {
                end = dividerInsetStart;
            }
            setDivider(dividerColor,
                    start,
                    end);
        }

        if (lastDividerColor != null) {
            int start = lastDividerInsetStart;
            if (isRtl()) {
                start = lastDividerInsetEnd;
            }
            int end = lastDividerInsetEnd;
            if (isRtl()) {
                end = lastDividerInsetStart;
            }
            setLastDivider(lastDividerColor,
                    start,
                    end);
        }

        // Returns the TypedArray for reuse, so it is read only above this line.
        a.recycle();
    }

    @SuppressWarnings("all")
    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
    }

}
