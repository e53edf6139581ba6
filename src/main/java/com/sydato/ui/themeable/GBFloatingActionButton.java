/*
 * FloatingActionButton subclass whose image and background tint setters take effect only when
 * SdkUtil.isLollipop holds. On other versions a tint list passed to either setter is ignored and
 * the button keeps its current tint.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.util.SdkUtil;

@ReplacesView(viewClass = FloatingActionButton.class)
public class GBFloatingActionButton extends FloatingActionButton {
    public GBFloatingActionButton(Context context) {
        super(context);
    }

    public GBFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * On other versions the tint is neither applied nor stored, so nothing can reapply it later.
     */
    @Override
    public void setImageTintList(ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setImageTintList(tintList);
        }
    }

    @Override
    public void setBackgroundTintList(ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setBackgroundTintList(tintList);
        }
    }
}
