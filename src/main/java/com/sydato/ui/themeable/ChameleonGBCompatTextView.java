/*
 * Lets the superclass theme the text view first, then overrides its text colour when its Chameleon
 * style derives from one of the two empty-view text styles.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.ReplacesView;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;

/**
 * Text view with the background of its style, and the text colour of its style where the theme has
 * one.
 */
@ReplacesView(viewClass = AppCompatTextView.class)
public class ChameleonGBCompatTextView extends GBCompatTextView {

    public ChameleonGBCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Runs first so that the empty-view colours set below replace whatever the superclass
        // chose.
        super.applyTheme(theme);
        int viewStyle = StyleUtil.getChameleonStyle(this);
        // The style graph picks which of the two empty-view styles the view's style is nearest to;
        // a result matching neither leaves the superclass's text colour.
        int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.EmptyViewText_Main, com.sydato.ui.R.style.EmptyViewText_Sub);
        if (closestParentStyle == com.sydato.ui.R.style.EmptyViewText_Main) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN).intValue());
        } else if (closestParentStyle == com.sydato.ui.R.style.EmptyViewText_Sub) {
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB).intValue());
        }
    }
}
