/*
 * Places the bubble from an AnchorViewInfo. refresh computes x from the anchor's edge, the view's
 * own width and a dp margin, and sets y to the top margin, either at once or through a view
 * animation.
 */
package com.sydato.android.feature.alert;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.util.DimensionUtil;

/**
 * A bubble that points at an anchor view, kept a horizontal margin away from the screen's edge.
 */
public class NotificationAlertView extends AppCompatTextView {

    private AnchorViewInfo anchorViewInfo;
    /**
     * In dp; converted to pixels on each refresh. It stays 0 until set.
     */
    private float horizontalMarginDp;

    public NotificationAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorViewInfo(AnchorViewInfo anchorViewInfo) {
        this.anchorViewInfo = anchorViewInfo;
    }

    public void setHorizontalMarginDp(float horizontalMarginDp) {
        this.horizontalMarginDp = horizontalMarginDp;
    }

    /** Moves the bubble to its anchor, sliding there when animated. */
    public void refresh(boolean animate) {
        // Nothing to place until an anchor is set.
        if (anchorViewInfo == null) {
            return;
        }
        float margin = DimensionUtil.dpToPx(getContext(), horizontalMarginDp);
        // With END, the bubble's right edge sits at the anchor minus endMargin, pushed out by the
        // margin: anchorX 1000, width 200, endMargin 16 and margin 8 give 792. With START: anchorX
        // 40, startMargin 12 and margin 8 give 44.
        float x = anchorViewInfo.alignment == AnchorViewInfo.ALIGNMENT.END
                ? anchorViewInfo.anchorX - getWidth() - anchorViewInfo.endMargin + margin
                : anchorViewInfo.anchorX + anchorViewInfo.startMargin - margin;
        if (animate) {
            animate().x(x).y(anchorViewInfo.topMargin).start();
        } else {
            setX(x);
            setY(anchorViewInfo.topMargin);
        }
    }
}
