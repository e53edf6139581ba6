package com.sydato.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;

/**
 * A dark layer that dims what lies beneath it.
 */
public class Overlay extends View {

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This colour resource decides how dark the dimming is.
        setBackgroundResource(R.color.overlay_bgd);
    }
}
