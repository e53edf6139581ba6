/*
 * Maps a view's Chameleon style to a background built from AppTheme colours. setBackground
 * resolves the view's style and asks ChameleonStyleGraph for its closest parent among fourteen
 * background styles. Depending on the result, it sets a plain colour, an overlay resource or a
 * keyline layer, or it falls through to a state list with pressed, selected, checked and default
 * colours. A result that matches no branch leaves the background unchanged.
 */
package com.sydato.ui.themeable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.util.ColorUtil;
import com.sydato.ui.util.StateListDrawableUtil;

import static com.sydato.models.ThemeColor.APP_BGD;
import static com.sydato.models.ThemeColor.BUTTON_FOOTER_BGD;
import static com.sydato.models.ThemeColor.BUTTON_FOOTER_BGD_SELECTED;
import static com.sydato.models.ThemeColor.CARD_BGD;
import static com.sydato.models.ThemeColor.CARD_KEYLINE;
import static com.sydato.models.ThemeColor.DRAWER_ROW_BGD;
import static com.sydato.models.ThemeColor.DRAWER_ROW_BGD_PRESSED;
import static com.sydato.models.ThemeColor.DRAWER_ROW_BGD_SELECTED;
import static com.sydato.models.ThemeColor.FOOTER_BGD;
import static com.sydato.models.ThemeColor.FOOTER_KEYLINE;
import static com.sydato.models.ThemeColor.HIGHLIGHT_BGD;
import static com.sydato.models.ThemeColor.LAYER_BGD;
import static com.sydato.models.ThemeColor.NAVBAR_BGD;
import static com.sydato.models.ThemeColor.ROW_BGD;
import static com.sydato.models.ThemeColor.ROW_BGD_PRESSED;
import static com.sydato.models.ThemeColor.ROW_BGD_SELECTED;

public class GBLayoutUtil {

    public static void setBackground(View view, AppTheme theme) {

        int style = StyleUtil.getChameleonStyle(view);
        // -1 marks a view with no Chameleon style, so the method returns before any theme colour
        // is read.
        if (style == -1) return;

        int[] backgroundStyles = new int[]{
                R.style.GuidebookWidget_Row,
                R.style.GuidebookWidget_Row_Layer,
                R.style.GuidebookWidget_Row_Card,
                R.style.GuidebookWidget_DrawerRow,
                R.style.GuidebookWidget_Card_Overlay,
                R.style.GuidebookWidget_AppBgdRow,
                R.style.AppBgd,
                R.style.FooterButton,
                R.style.GuidebookWidget_Switch_Row,
                R.style.FooterBgd,
                R.style.RowBgd,
                R.style.NavbarBgd,
                R.style.LayerBgd,
                R.style.HighlightBgd
        };

        // The result is compared with each style below; a value equal to none of them reaches the
        // final else and changes nothing.
        int foundStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style, backgroundStyles);

        // Only the branches that fall through to the state list assign all four; every other
        // branch returns first.
        int unpressed;
        int checked;
        int selected;
        int pressed;

        if (foundStyle == R.style.GuidebookWidget_Row) {
            unpressed = theme.get(ROW_BGD);
            selected = theme.get(ROW_BGD_SELECTED);
            pressed = theme.get(ROW_BGD_PRESSED);
            checked = selected;
        } else if (foundStyle == R.style.GuidebookWidget_Row_Layer) {
            unpressed = theme.get(LAYER_BGD);
            // Layer rows have no state colours in the theme, so selected, pressed and checked
            // share one colour derived from LAYER_BGD with amount 0.1f.
            selected = ColorUtil.lightenOrDarkenColorByAmount(unpressed, 0.1f, true);
            pressed = selected;
            checked = pressed;
        } else if (foundStyle == R.style.GuidebookWidget_Row_Card) {
            unpressed = theme.get(CARD_BGD);
            selected = theme.get(CARD_KEYLINE);
            // Card rows use the keyline colour for every state except the default.
            pressed = theme.get(CARD_KEYLINE);
            checked = theme.get(CARD_KEYLINE);
        } else if (foundStyle == R.style.GuidebookWidget_DrawerRow) {
            unpressed = theme.get(DRAWER_ROW_BGD);
            selected = theme.get(DRAWER_ROW_BGD_SELECTED);
            pressed = theme.get(DRAWER_ROW_BGD_PRESSED);
            checked = selected;
        } else if (foundStyle == R.style.GuidebookWidget_Card_Overlay) {
            // Both brightness branches overwrite the -1: a bright card colour picks the light
            // overlay, any other the dark one.
            int overlayResId = -1;
            int color = theme.get(CARD_BGD);
            if (ColorUtil.isBright(color)) {
                overlayResId = R.drawable.grid_cell_overlay_light;
            } else {
                overlayResId = R.drawable.grid_cell_overlay_dark;
            }
            // The overlay resource replaces the whole background, so no state colours are built
            // for this style.
            view.setBackgroundResource(overlayResId);
            return;
        } else if (foundStyle == R.style.GuidebookWidget_AppBgdRow) {
            unpressed = theme.get(APP_BGD);
            selected = ColorUtil.lightenOrDarkenColorByAmount(unpressed, 0.1f, true);
            pressed = selected;
            checked = pressed;
        } else if (foundStyle == R.style.GuidebookWidget_Switch_Row) {
            unpressed = theme.get(ROW_BGD);
            selected = theme.get(ROW_BGD_SELECTED);
            pressed = theme.get(ROW_BGD_PRESSED);
            checked = selected;
        } else if (foundStyle == R.style.FooterButton) {
            unpressed = theme.get(BUTTON_FOOTER_BGD);
            selected = theme.get(BUTTON_FOOTER_BGD_SELECTED);
            // Footer buttons take their selected colour from the theme but derive the pressed one
            // from the unpressed footer colour.
            pressed = ColorUtil.lightenOrDarkenColorByAmount(unpressed, 0.1f, true);
            checked = selected;
        } else if (foundStyle == R.style.AppBgd) {
            view.setBackgroundColor(theme.get(APP_BGD));
            return;
        } else if (foundStyle == R.style.FooterBgd) {
            ColorDrawable keylineDrawable = new ColorDrawable(theme.get(FOOTER_KEYLINE));
            ColorDrawable backgroundDrawable = new ColorDrawable(theme.get(FOOTER_BGD));
            // The keyline colour fills the whole bounds, and the footer colour is inset from the
            // top by base_keyline_width pixels, so only a strip of keyline shows above it; a 1px
            // width leaves a 1px line.
            InsetDrawable insetBackgroundDrawable = new InsetDrawable(backgroundDrawable, 0, view.getResources().getDimensionPixelSize(R.dimen.base_keyline_width), 0, 0);
            // Index 0 is drawn first, so the inset background covers the keyline everywhere except
            // that top strip.
            Drawable layers[] = new Drawable[2];
            layers[0] = keylineDrawable;
            layers[1] = insetBackgroundDrawable;
            view.setBackground(new LayerDrawable(layers));
            return;
        } else if (foundStyle == R.style.RowBgd) {
            view.setBackgroundColor(theme.get(ROW_BGD));
            return;
        } else if (foundStyle == R.style.NavbarBgd) {
            view.setBackgroundColor(theme.get(NAVBAR_BGD));
            return;
        } else if (foundStyle == R.style.LayerBgd) {
            view.setBackgroundColor(theme.get(LAYER_BGD));
            return;
        } else if (foundStyle == R.style.HighlightBgd) {
            view.setBackgroundColor(theme.get(HIGHLIGHT_BGD));
            return;
        } else {
            return;
        }

        // The first matching row wins, so pressed beats selected and selected beats checked.
        // Either checked flag gives the checked colour, and the empty set catches every other
        // state as the default.
        view.setBackground(StateListDrawableUtil.fromStates(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_checked},
                        new int[]{R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        pressed,
                        selected,
                        checked,
                        checked,
                        unpressed
                }));
    }
}
