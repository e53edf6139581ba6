package com.sydato.android.feature.alert;

/**
 * Where an alert bubble points: the x of its anchor's start or end edge, and the margins around the
 * bubble, in pixels.
 */
public class AnchorViewInfo {

    public enum ALIGNMENT {
        START, END
    }

    /**
     * END places the bubble left of anchorX, START to its right; see
     * NotificationAlertView.refresh.
     */
    final ALIGNMENT alignment;
    final int anchorX;
    /**
     * A float, unlike the other margins; all are pixels.
     */
    final float startMargin;
    final int endMargin;
    final int topMargin;

    public AnchorViewInfo(ALIGNMENT alignment, int anchorX, float startMargin, int endMargin, int topMargin) {
        this.alignment = alignment;
        this.anchorX = anchorX;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        this.topMargin = topMargin;
    }
}
