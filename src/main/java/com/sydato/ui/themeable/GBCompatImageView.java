package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for AppCompatImageView and adds a single setter for tinting the image.
 */
@ReplacesView(viewClass = AppCompatImageView.class)
public class GBCompatImageView extends AppCompatImageView {

    public GBCompatImageView(Context context) {
        super(context);
    }

    public GBCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the tint list through ImageViewCompat, which receives this view and the tint. The tint
     * must not be null.
     */
    public void setTint(@NonNull ColorStateList tint) {
        ImageViewCompat.setImageTintList(this, tint);
    }
}
