/*
 * ProgressBar subclass whose indeterminate and progress tint setters take effect only when
 * SdkUtil.isLollipop holds; on other versions the tint list is dropped. The four constructors only
 * call the superclass.
 */
package com.sydato.ui.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.util.SdkUtil;

@ReplacesView(viewClass = ProgressBar.class)
public class GBProgressBar extends ProgressBar {

    public GBProgressBar(Context context) {
        super(context);
    }

    public GBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ProgressBar constructor exists only from Lollipop, so this overload is for
     * those versions only.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GBProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null tint list is dropped as well on other versions, so clearing a tint there has no
     * effect.
     */
    @Override
    public void setIndeterminateTintList(@Nullable ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setIndeterminateTintList(tintList);
        }
    }

    @Override
    public void setProgressTintList(@Nullable ColorStateList tintList) {
        if (SdkUtil.isLollipop()) {
            super.setProgressTintList(tintList);
        }
    }
}
