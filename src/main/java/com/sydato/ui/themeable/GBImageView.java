package com.sydato.ui.themeable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydato.chameleon.ReplacesView;

/**
 * Stands in for the framework ImageView with the themed compat image view.
 */
@SuppressLint({"AppCompatCustomView"})
@ReplacesView(viewClass = ImageView.class)
public class GBImageView extends ChameleonGBCompatImageView {

    // Only the inflation constructor is declared, so this view is created from layout XML.
    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
