/*
 * Collapsing toolbar layout that sets its content scrim to the theme's APP_BGD color when its
 * style lineage resolves to CollapsingToolbar_Event. It has only the Context-plus-AttributeSet
 * constructor.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = CollapsingToolbarLayout.class)
public class ChameleonGBCollapsingToolbarLayout extends GBCollapsingToolbarLayout implements AppThemeThemeable {

    public ChameleonGBCollapsingToolbarLayout(Context context,
                                              AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(AppTheme theme) {
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.CollapsingToolbar_Event);
            // The content scrim is the color drawn over the content as the layout collapses. For
            // any other style it is left unchanged.
            if (closestParentStyle == com.sydato.ui.R.style.CollapsingToolbar_Event){
                this.setContentScrimColor(theme.get(ThemeColor.APP_BGD));
            }
    }
}
