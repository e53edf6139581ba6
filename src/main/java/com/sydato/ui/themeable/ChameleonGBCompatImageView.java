/*
 * Image view that tints its drawable according to which of 22 icon styles is nearest in its style
 * lineage. applyTheme reads the chameleon_style tag and asks ChameleonStyleGraph for the closest
 * match among the candidate style ids. An if/else chain then maps each candidate to one ThemeColor
 * and passes it to setTint as a one-color ColorStateList. If the result equals none of the
 * candidates, setTint is not called.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = AppCompatImageView.class)
public class ChameleonGBCompatImageView extends GBCompatImageView implements AppThemeThemeable {

    public ChameleonGBCompatImageView(Context context) {
        super(context);
    }

    public ChameleonGBCompatImageView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatImageView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyTheme(AppTheme theme) {
            // The tag must already hold an Integer style id. A missing tag throws
            // NullPointerException here, and no tint is applied.
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            // Adding a style means adding its id to this argument list and a matching branch
            // below. A listed id with no branch falls through the chain untinted.
            int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.Button_Toolbar, com.sydato.ui.R.style.Icon_Navbar_Primary, com.sydato.ui.R.style.ScheduleAlertImage, com.sydato.ui.R.style.Badge_Drawer, com.sydato.ui.R.style.Chevron_Drawer, com.sydato.ui.R.style.CardIcon, com.sydato.ui.R.style.CardIcon_SubText, com.sydato.ui.R.style.ImageButton, com.sydato.ui.R.style.Icon_Row_Primary, com.sydato.ui.R.style.Icon_Row_Secondary, com.sydato.ui.R.style.Icon_Row_Text_Main, com.sydato.ui.R.style.Icon_Row_Text_Sub, com.sydato.ui.R.style.Icon_AppBgd_Primary, com.sydato.ui.R.style.Icon_AppBgd_Secondary, com.sydato.ui.R.style.Icon_Footer_Primary, com.sydato.ui.R.style.Icon_Footer_Secondary, com.sydato.ui.R.style.Icon_Layer_Primary, com.sydato.ui.R.style.Icon_Layer_Secondary, com.sydato.ui.R.style.Icon_Card_Primary, com.sydato.ui.R.style.Icon_Card_Secondary, com.sydato.ui.R.style.Icon_Card_Text_Main, com.sydato.ui.R.style.Icon_Card_Text_Sub);
            // Branches are compared in the same order as the arguments, and the first equal id
            // wins. Several styles share a color: Button_Toolbar and Icon_Navbar_Primary both give
            // NAVBAR_ICON_PRIMARY, matching the image button and action menu items.
            if (closestParentStyle == com.sydato.ui.R.style.Button_Toolbar){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Navbar_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.ScheduleAlertImage){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Badge_Drawer){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Chevron_Drawer){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.CardIcon){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.CardIcon_SubText){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_TEXT_SUB)));
            } else if (closestParentStyle == com.sydato.ui.R.style.ImageButton){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_LINK)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Row_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Row_Secondary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Row_Text_Main){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_TEXT_MAIN)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Row_Text_Sub){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.ROW_TEXT_SUB)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_AppBgd_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_AppBgd_Secondary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Footer_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.FOOTER_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Footer_Secondary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.FOOTER_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Layer_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.LAYER_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Layer_Secondary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.LAYER_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Card_Primary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_PRIMARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Card_Secondary){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_SECONDARY)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Card_Text_Main){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_TEXT_MAIN)));
            } else if (closestParentStyle == com.sydato.ui.R.style.Icon_Card_Text_Sub){
                this.setTint(ColorStateList.valueOf(theme.get(ThemeColor.CARD_TEXT_SUB)));
            }
    }
}
