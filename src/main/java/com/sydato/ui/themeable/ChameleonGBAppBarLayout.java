/*
 * App bar layout themed by style lineage. applyTheme resolves the view's chameleon_style tag
 * against GuidebookWidget_Toolbar through ChameleonStyleGraph and, on a match, paints the
 * background with NAVBAR_BGD. Only the Context-plus-AttributeSet constructor exists.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppBarLayout.class)
public class ChameleonGBAppBarLayout extends GBAppBarLayout implements AppThemeThemeable {

    public ChameleonGBAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(AppTheme theme) {
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.GuidebookWidget_Toolbar);
            // Any result other than the toolbar style id leaves the background as it was.
            if (closestParentStyle == com.sydato.ui.R.style.GuidebookWidget_Toolbar){
                this.setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
            }
    }
}
