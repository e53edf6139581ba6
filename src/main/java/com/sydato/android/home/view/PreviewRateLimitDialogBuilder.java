package com.sydato.android.home.view;

import android.content.Context;

import com.sydato.android.R;

/**
 * Tells the user that they have previewed too many guides for now.
 */
public class PreviewRateLimitDialogBuilder extends MessageDialogBuilder {

    public interface Listener {
        void onDialogClosed();
    }

    public PreviewRateLimitDialogBuilder(Context context, Listener listener) {
        // onDialogClosed runs on any dismissal, by OK or by back press.
        super(context, context.getString(R.string.PREVIEW_RATE_LIMITED), listener::onDialogClosed);
    }
}
