/*
 * A non-modal popup list of strings, attached below an anchor view, with a rounded background in
 * the layer color and a width equal to its widest item. Only the three-argument constructor runs
 * initialize; the other two leave a plain ListPopupWindow. The popup dismisses itself when the
 * anchor leaves the window.
 */
package com.sydato.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.sydato.ui.R;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.ShapeBuilder;

import java.util.List;

public class ComponentPopupList extends ListPopupWindow {
    public ComponentPopupList(Context context) {
        super(context);
    }

    public ComponentPopupList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentPopupList(Context context, View anchor, List<String> items) {
        super(context);
        initialize(context, anchor, items);
    }

    private void initialize(Context context, final View anchor, List<String> items) {
        // Non-modal, so the popup does not take focus from the rest of the window.
        setModal(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            setAnchorView(anchor);
            // Dismisses the popup when its anchor is detached, so it does not outlive the view it
            // is attached to.
            anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }
                @Override
                public void onViewDetachedFromWindow(View view) {
                    dismiss();
                }
            });
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, R.layout.component_popuplist_item, items);
        // Width is set only for a non-empty list; otherwise the ListPopupWindow default width is
        // kept. Measuring uses a separate adapter over the same items.
        if (items != null && !items.isEmpty()) {
            ArrayAdapter<String> measureAdapter = new ArrayAdapter<>(
                    context, R.layout.component_popuplist_item, items);
            setWidth(measureContentWidth(context, measureAdapter));
        }
        // The background uses the layer color resolved from the context once, at creation time.
        setBackgroundDrawable(makeBackgroundDrawable(context));
        setAdapter(adapter);
    }

    private Drawable makeBackgroundDrawable(Context context) {
        // The corner radius comes from base_corner_radius in pixels.
        float radius = context.getResources().getDimension(R.dimen.base_corner_radius);

        ShapeBuilder shapeBuilder = ShapeBuilder.roundRect();
        shapeBuilder = shapeBuilder.radius(radius);

        ShapeDrawable backgroundDrawable = new ShapeDrawable(shapeBuilder.build());
        backgroundDrawable.getPaint().setColor(AppThemeUtil.getColor(context, R.color.layer_bgd));

        return backgroundDrawable;
    }

    private int measureContentWidth(Context context, ArrayAdapter<String> listAdapter) {
        // Returns 0 when there is nothing to measure.
        if (context == null || listAdapter == null || listAdapter.isEmpty()) {
            return 0;
        }

        int width = 0;
        View itemView = null;
        int type = 0;
        ViewGroup fakeParent = null;

        // UNSPECIFIED specs let each row report its natural, unconstrained width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);

        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int positionType = listAdapter.getItemViewType(i);
            // A recycled row is reused only while the view type stays the same, and is reset when
            // the type changes.
            if (positionType != type) {
                type = positionType;
                itemView = null;
            }

            // One throwaway FrameLayout serves as the parent for every row, so inflation gets
            // parent layout params without attaching anything.
            if (fakeParent == null) {
                fakeParent = new FrameLayout(context);
            }
            itemView = listAdapter.getView(i, itemView, fakeParent);

            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            int childWidth = itemView.getMeasuredWidth();
            // Keeps the maximum. For example, rows measuring 120, 200 and 90 px give 200.
            if (childWidth > width) {
                width = childWidth;
            }
        }
        return width;
    }
}
