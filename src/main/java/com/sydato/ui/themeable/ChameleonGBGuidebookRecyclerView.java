/*
 * Colours the list's dividers from the theme: applyTheme reads the row keyline colour and hands it
 * both to the ordinary dividers and to the last divider.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView;

/**
 * List whose dividers, where it has them, take the row keyline colour.
 */
@ReplacesView(viewClass = GuidebookRecyclerView.class)
public class ChameleonGBGuidebookRecyclerView extends GBGuidebookRecyclerView implements AppThemeThemeable {

    public ChameleonGBGuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setDivider(theme.get(ThemeColor.ROW_KEYLINE).intValue());
        // The last divider has its own setter and takes the same keyline colour as the rest.
        setLastDivider(theme.get(ThemeColor.ROW_KEYLINE).intValue());
    }
}
