/*
 * A TabLayout substitute whose theming depends on the tab style it was given. applyTheme reads the
 * view's Chameleon style, asks ChameleonStyleGraph for the closer of the two tab styles in its
 * parent chain, and then picks tab or navbar colours from the AppTheme for unselected text,
 * selected text and the selection indicator.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.ReplacesView;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.models.ThemeColor;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = TabLayout.class)
public class GBTabLayout extends TabLayout implements AppThemeThemeable {
    public GBTabLayout(Context context) {
        super(context);
    }

    public GBTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = StyleUtil.getChameleonStyle(this);
        // When the style lookup yields -1 the view is left untouched.
        if (style == -1) {
            return;
        }

        int[] tabStyles = new int[] {
                R.style.GuidebookWidget_Tab,
                R.style.GuidebookWidget_Tab_Navbar
        };
        // A result matching neither style falls through both branches below, leaving the tabs
        // unthemed.
        int rootStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style, tabStyles);

        if (rootStyle == R.style.GuidebookWidget_Tab) {
            int keylineColor = theme.get(ThemeColor.TAB_KEYLINE_SELECTED);
            // Selected tabs use the keyline colour for both their text and the indicator, so the
            // two always match.
            setTabTextColors(theme.get(ThemeColor.TAB_TEXT), keylineColor);
            setSelectedTabIndicatorColor(keylineColor);
        } else if (rootStyle == R.style.GuidebookWidget_Tab_Navbar) {
            // Set the text and icons in the tabs
            int color = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
            setTabTextColors(theme.get(ThemeColor.NAVBAR_TEXT_SUB), color);
            setSelectedTabIndicatorColor(color);
        }
    }
}
