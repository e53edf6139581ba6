/*
 * AppCompat edit text that recolors itself from an AppTheme. applyTheme tints the background with
 * APP_BGD_ICON_PRIMARY only when the view's style lineage reaches GuidebookWidget_EditText. It
 * then sets the hint, text and cursor colors for every instance.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppCompatEditText.class)
public class ChameleonGBCompatEditText extends GBCompatEditText implements AppThemeThemeable {

    public ChameleonGBCompatEditText(Context context) {
        super(context);
    }

    public ChameleonGBCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatEditText(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyTheme(AppTheme theme) {
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.GuidebookWidget_EditText);
            // A non-matching style keeps its existing background tint.
            // setSupportBackgroundTintList is the AppCompat call that applies this tint.
            if (closestParentStyle == com.sydato.ui.R.style.GuidebookWidget_EditText){
                this.setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
            }
            // These three calls run whatever the style match. The cursor shares
            // APP_BGD_ICON_PRIMARY with the tint above, while hint and text use the sub and main
            // text colors.
            this.setTextColorHint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
            this.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN).intValue());
            this.setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
