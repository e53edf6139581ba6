/*
 * Draws a drawable under rows of a RecyclerView and reserves its intrinsic height below each row
 * except the adapter's last. When the adapter implements Decoratable, drawing is limited to rows
 * it approves by layout position, while the space is still reserved for every row but the last.
 */
package com.sydato.ui.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.bindableadapter.Decoratable;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Protected so subclasses size their offsets by it.
     */
    protected Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof Decoratable) {
            // Stops before the last attached child; with five children, dividers go under indices
            // 0 to 3 only.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                if (((Decoratable) parent.getAdapter()).shouldDecorate(parent.getChildLayoutPosition(parent.getChildAt(i)))) {
                    drawDivider(c, parent, parent.getChildAt(i));
                }
            }
        } else {
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                drawDivider(c, parent, parent.getChildAt(i));
            }
        }
    }

    protected void drawDivider(Canvas canvas, RecyclerView parent, View child) {
        if (child != null) {
            int right = canvas.getWidth();
            int top = child.getBottom();
            int bottom = top + divider.getIntrinsicHeight();
            // Spans the full canvas width; an InsetDrawable narrows itself within these bounds.
            divider.setBounds(0, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row but the adapter's last gets space for the divider under it.
        if (parent.getChildLayoutPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

}
