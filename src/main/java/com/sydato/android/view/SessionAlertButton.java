/*
 * Wraps one SessionAlertImageView that fills the whole frame and passes state changes on to it;
 * the image view is made in code with no attributes.
 */
package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The tappable My Schedule mark of a session row. */
public class SessionAlertButton extends FrameLayout {

    private final SessionAlertImageView imageView;

    public SessionAlertButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SessionAlertImageView(context, null);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setState(SessionAlertImageView.State state) {
        imageView.setState(state);
    }

    /**
     * Exposes the inner view so callers can read its state.
     */
    public SessionAlertImageView getImageView() {
        return imageView;
    }
}
