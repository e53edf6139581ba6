/*
 * Divider variant that draws only when the adapter's last item is attached and reserves the
 * divider's height only below that item, leaving other rows without space.
 */
package com.sydato.ui.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LastDividerItemDecoration extends DividerItemDecoration{

    public LastDividerItemDecoration(Drawable divider) {
        super(divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Scans all attached children for the adapter's last position; when found, drawing uses
        // the last attached child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) == state.getItemCount() -1) {
                drawDivider(c, parent, parent.getChildAt(parent.getChildCount() - 1));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the adapter's last item gets space for the divider.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // set clears the other sides as well, unlike the parent, which writes only bottom.
            outRect.set(0,0,0, divider.getIntrinsicHeight());
        }
    }
}
