/*
 * A TextView substitute, annotated with ReplacesView for TextView, whose behaviour comes wholly
 * from ChameleonGBCompatTextView; it declares AppThemeThemeable, so applyTheme is inherited from
 * that parent.
 */
package com.sydato.ui.themeable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.theme.AppThemeThemeable;

@SuppressLint({"AppCompatCustomView"})
@ReplacesView(viewClass = TextView.class)
public class GBTextView extends ChameleonGBCompatTextView
        implements AppThemeThemeable {

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
