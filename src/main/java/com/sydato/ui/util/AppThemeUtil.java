/*
 * Resolves colour resources against a runtime theme held by an AppThemeableActivity found in the
 * context, falling back to the resource colours. A static map, filled once when the class loads
 * and only read afterwards, pairs each themeable colour resource id with a ThemeColor key.
 * getColor unwraps the context to such an activity whose usesChameleon returns true and, when it
 * has a current theme and the resource is mapped, returns the theme's colour. withResourceColors
 * builds a complete theme for the mapped keys, filling gaps from resources.
 */
package com.sydato.ui.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;

import com.sydato.models.ThemeColor;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeableActivity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; no instance state.
 */
public class AppThemeUtil {

    /**
     * Keys are R.color ids, values the theme keys they stand for; a resource absent here always
     * resolves from resources in getColor, and its key is left out of themes built by
     * withResourceColors.
     */
    private static final Map<Integer, ThemeColor> MAP;

    static {
        // Written only in this static block, which the JVM runs once before any method can read
        // the map, so later reads need no locking.
        MAP = new HashMap<>();
        // Each resource is paired with the ThemeColor of the same name; a new themeable colour
        // needs a line here to take part.
        MAP.put(R.color.app_bgd, ThemeColor.APP_BGD);
        MAP.put(R.color.app_bgd_keyline, ThemeColor.APP_BGD_KEYLINE);
        MAP.put(R.color.app_bgd_text_main, ThemeColor.APP_BGD_TEXT_MAIN);
        MAP.put(R.color.app_bgd_text_sub, ThemeColor.APP_BGD_TEXT_SUB);
        MAP.put(R.color.app_bgd_link, ThemeColor.APP_BGD_LINK);
        MAP.put(R.color.app_bgd_icon_primary, ThemeColor.APP_BGD_ICON_PRIMARY);
        MAP.put(R.color.app_bgd_icon_secondary, ThemeColor.APP_BGD_ICON_SECONDARY);
        MAP.put(R.color.button_primary_bgd, ThemeColor.BUTTON_PRIMARY_BGD);
        MAP.put(R.color.button_primary_text, ThemeColor.BUTTON_PRIMARY_TEXT);
        MAP.put(R.color.button_primary_border, ThemeColor.BUTTON_PRIMARY_BORDER);
        MAP.put(R.color.button_secondary_bgd, ThemeColor.BUTTON_SECONDARY_BGD);
        MAP.put(R.color.button_secondary_text, ThemeColor.BUTTON_SECONDARY_TEXT);
        MAP.put(R.color.button_secondary_border, ThemeColor.BUTTON_SECONDARY_BORDER);
        MAP.put(R.color.button_flat_text, ThemeColor.BUTTON_FLAT_TEXT);
        MAP.put(R.color.button_footer_bgd, ThemeColor.BUTTON_FOOTER_BGD);
        MAP.put(R.color.button_footer_bgd_selected, ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
        MAP.put(R.color.button_footer_text, ThemeColor.BUTTON_FOOTER_TEXT);
        MAP.put(R.color.button_footer_text_selected, ThemeColor.BUTTON_FOOTER_TEXT_SELECTED);
        MAP.put(R.color.button_footer_text_sub, ThemeColor.BUTTON_FOOTER_TEXT_SUB);
        MAP.put(R.color.button_footer_text_sub_selected, ThemeColor.BUTTON_FOOTER_TEXT_SUB_SELECTED);
        MAP.put(R.color.button_footer_keyline, ThemeColor.BUTTON_FOOTER_KEYLINE);
        MAP.put(R.color.button_footer_keyline_selected, ThemeColor.BUTTON_FOOTER_KEYLINE_SELECTED);
        MAP.put(R.color.cover_overlay_bgd, ThemeColor.COVER_OVERLAY_BGD);
        MAP.put(R.color.cover_text_main, ThemeColor.COVER_TEXT_MAIN);
        MAP.put(R.color.cover_text_sub, ThemeColor.COVER_TEXT_SUB);
        MAP.put(R.color.cover_icon_primary, ThemeColor.COVER_ICON_PRIMARY);
        MAP.put(R.color.navbar_bgd, ThemeColor.NAVBAR_BGD);
        MAP.put(R.color.navbar_text_main, ThemeColor.NAVBAR_TEXT_MAIN);
        MAP.put(R.color.navbar_text_sub, ThemeColor.NAVBAR_TEXT_SUB);
        MAP.put(R.color.navbar_button_text, ThemeColor.NAVBAR_BUTTON_TEXT);
        MAP.put(R.color.navbar_progress_fill, ThemeColor.NAVBAR_PROGRESS_FILL);
        MAP.put(R.color.navbar_icon_primary, ThemeColor.NAVBAR_ICON_PRIMARY);
        MAP.put(R.color.navbar_icon_sub, ThemeColor.NAVBAR_ICON_SUB);
        MAP.put(R.color.navbar_keyline, ThemeColor.NAVBAR_KEYLINE);
        MAP.put(R.color.layer_bgd, ThemeColor.LAYER_BGD);
        MAP.put(R.color.layer_keyline, ThemeColor.LAYER_KEYLINE);
        MAP.put(R.color.layer_text_main, ThemeColor.LAYER_TEXT_MAIN);
        MAP.put(R.color.layer_text_sub, ThemeColor.LAYER_TEXT_SUB);
        MAP.put(R.color.layer_icon_primary, ThemeColor.LAYER_ICON_PRIMARY);
        MAP.put(R.color.layer_icon_secondary, ThemeColor.LAYER_ICON_SECONDARY);
        MAP.put(R.color.drawer_bgd, ThemeColor.DRAWER_BGD);
        MAP.put(R.color.drawer_row_bgd, ThemeColor.DRAWER_ROW_BGD);
        MAP.put(R.color.drawer_row_bgd_selected, ThemeColor.DRAWER_ROW_BGD_SELECTED);
        MAP.put(R.color.drawer_row_bgd_pressed, ThemeColor.DRAWER_ROW_BGD_PRESSED);
        MAP.put(R.color.drawer_row_keyline, ThemeColor.DRAWER_ROW_KEYLINE);
        MAP.put(R.color.drawer_row_text_main, ThemeColor.DRAWER_ROW_TEXT_MAIN);
        MAP.put(R.color.drawer_row_text_sub, ThemeColor.DRAWER_ROW_TEXT_SUB);
        MAP.put(R.color.drawer_row_icon_primary, ThemeColor.DRAWER_ROW_ICON_PRIMARY);
        MAP.put(R.color.drawer_row_icon_secondary, ThemeColor.DRAWER_ROW_ICON_SECONDARY);
        MAP.put(R.color.row_text_main, ThemeColor.ROW_TEXT_MAIN);
        MAP.put(R.color.row_text_sub, ThemeColor.ROW_TEXT_SUB);
        MAP.put(R.color.row_icon_primary, ThemeColor.ROW_ICON_PRIMARY);
        MAP.put(R.color.row_icon_secondary, ThemeColor.ROW_ICON_SECONDARY);
        MAP.put(R.color.row_keyline, ThemeColor.ROW_KEYLINE);
        MAP.put(R.color.row_bgd, ThemeColor.ROW_BGD);
        MAP.put(R.color.row_bgd_pressed, ThemeColor.ROW_BGD_PRESSED);
        MAP.put(R.color.row_bgd_selected, ThemeColor.ROW_BGD_SELECTED);
        MAP.put(R.color.badge_bgd, ThemeColor.BADGE_BGD);
        MAP.put(R.color.badge_text, ThemeColor.BADGE_TEXT);
        MAP.put(R.color.list_header_bgd, ThemeColor.LIST_HEADER_BGD);
        MAP.put(R.color.list_header_keyline, ThemeColor.LIST_HEADER_KEYLINE);
        MAP.put(R.color.list_header_text, ThemeColor.LIST_HEADER_TEXT);
        MAP.put(R.color.picker_bgd, ThemeColor.PICKER_BGD);
        MAP.put(R.color.picker_text_main, ThemeColor.PICKER_TEXT_MAIN);
        MAP.put(R.color.picker_text_sub, ThemeColor.PICKER_TEXT_SUB);
        MAP.put(R.color.picker_icon_primary, ThemeColor.PICKER_ICON_PRIMARY);
        MAP.put(R.color.picker_icon_secondary, ThemeColor.PICKER_ICON_SECONDARY);
        MAP.put(R.color.picker_bgd_selected, ThemeColor.PICKER_BGD_SELECTED);
        MAP.put(R.color.picker_text_selected, ThemeColor.PICKER_TEXT_SELECTED);
        MAP.put(R.color.tab_text, ThemeColor.TAB_TEXT);
        MAP.put(R.color.tab_text_selected, ThemeColor.TAB_TEXT_SELECTED);
        MAP.put(R.color.tab_keyline_selected, ThemeColor.TAB_KEYLINE_SELECTED);
        MAP.put(R.color.card_bgd, ThemeColor.CARD_BGD);
        MAP.put(R.color.card_border, ThemeColor.CARD_BORDER);
        MAP.put(R.color.card_text_main, ThemeColor.CARD_TEXT_MAIN);
        MAP.put(R.color.card_text_sub, ThemeColor.CARD_TEXT_SUB);
        MAP.put(R.color.card_icon_primary, ThemeColor.CARD_ICON_PRIMARY);
        MAP.put(R.color.card_icon_secondary, ThemeColor.CARD_ICON_SECONDARY);
        MAP.put(R.color.card_keyline, ThemeColor.CARD_KEYLINE);
        MAP.put(R.color.chat_bgd_primary, ThemeColor.CHAT_BGD_PRIMARY);
        MAP.put(R.color.chat_bgd_secondary, ThemeColor.CHAT_BGD_SECONDARY);
        MAP.put(R.color.chat_text_primary, ThemeColor.CHAT_TEXT_PRIMARY);
        MAP.put(R.color.chat_text_secondary, ThemeColor.CHAT_TEXT_SECONDARY);
        MAP.put(R.color.input_bgd, ThemeColor.INPUT_BGD);
        MAP.put(R.color.input_border, ThemeColor.INPUT_BORDER);
        MAP.put(R.color.input_text, ThemeColor.INPUT_TEXT);
        MAP.put(R.color.input_icon_primary, ThemeColor.INPUT_ICON_PRIMARY);
        MAP.put(R.color.input_icon_secondary, ThemeColor.INPUT_ICON_SECONDARY);
        MAP.put(R.color.callout_bgd, ThemeColor.CALLOUT_BGD);
        MAP.put(R.color.callout_border, ThemeColor.CALLOUT_BORDER);
        MAP.put(R.color.callout_text, ThemeColor.CALLOUT_TEXT);
        MAP.put(R.color.callout_icon, ThemeColor.CALLOUT_ICON);
        MAP.put(R.color.highlight_bgd, ThemeColor.HIGHLIGHT_BGD);
        MAP.put(R.color.highlight_text_main, ThemeColor.HIGHLIGHT_TEXT_MAIN);
        MAP.put(R.color.highlight_banner_bgd, ThemeColor.HIGHLIGHT_BANNER_BGD);
        MAP.put(R.color.highlight_banner_text_main, ThemeColor.HIGHLIGHT_BANNER_TEXT_MAIN);
        MAP.put(R.color.highlight_banner_icon_primary, ThemeColor.HIGHLIGHT_BANNER_ICON_PRIMARY);
        MAP.put(R.color.footer_bgd, ThemeColor.FOOTER_BGD);
        MAP.put(R.color.footer_keyline, ThemeColor.FOOTER_KEYLINE);
        MAP.put(R.color.footer_icon_primary, ThemeColor.FOOTER_ICON_PRIMARY);
        MAP.put(R.color.footer_text_main, ThemeColor.FOOTER_TEXT_MAIN);
        MAP.put(R.color.footer_icon_secondary, ThemeColor.FOOTER_ICON_SECONDARY);
        MAP.put(R.color.toast_bgd, ThemeColor.TOAST_BGD);
        MAP.put(R.color.toast_text_main, ThemeColor.TOAST_TEXT_MAIN);
        MAP.put(R.color.pill_bgd, ThemeColor.PILL_BGD);
        MAP.put(R.color.pill_text, ThemeColor.PILL_TEXT);
        MAP.put(R.color.launch_bgd, ThemeColor.LAUNCH_BGD);
        MAP.put(R.color.danger_primary, ThemeColor.DANGER_PRIMARY);
    }

    /**
     * Example: with a theming activity that has a current theme, R.color.row_bgd returns the
     * theme's ROW_BGD colour; the same call from an Application context, or for an unmapped
     * resource, returns the resource colour.
     */
    public static int getColor(Context context, @ColorRes int colorRes) {
        // May be null; the context passed in is still used for the fallback below.
        AppThemeableActivity activity = findThemedContext(context);
        // Any one of the three conditions sends the lookup to the resource colour resolved through
        // context.
        if (activity == null || activity.getCurrentTheme() == null || !MAP.containsKey(colorRes)) {
            return ContextCompat.getColor(context, colorRes);
        } else {
            // getCurrentTheme is read again here; the map lookup cannot miss because containsKey
            // passed.
            return activity.getCurrentTheme().get(MAP.get(colorRes));
        }
    }

    /**
     * The theme with each colour that it leaves unset taken from that colour's resource.
     */
    public static AppTheme withResourceColors(Context context, AppTheme theme) {
        // EnumMap keys stay in ThemeColor declaration order regardless of the HashMap's iteration
        // order.
        Map<ThemeColor, Integer> colors = new EnumMap<>(ThemeColor.class);
        // Iterates the map, so only mapped keys reach the result; a theme colour whose key has no
        // resource entry is dropped.
        for (Map.Entry<Integer, ThemeColor> entry : MAP.entrySet()) {
            Integer color = theme.get(entry.getValue());
            // A theme value wins: if the theme sets NAVBAR_BGD but not NAVBAR_TEXT_MAIN, the first
            // is kept and the second comes from R.color.navbar_text_main resolved through context.
            colors.put(entry.getValue(), color != null ? color : ContextCompat.getColor(context, entry.getKey()));
        }
        // The theme argument is only read, so callers get a new AppTheme object.
        return new AppTheme(colors);
    }

    /**
     * Returns the activity whose theme applies, or null when colours should come from resources.
     */
    private static AppThemeableActivity findThemedContext(Context context) {
        // Checked first: an object that is both an AppThemeableActivity and a ContextThemeWrapper,
        // as any Activity is, would otherwise be unwrapped past itself.
        if (context instanceof AppThemeableActivity) {
            AppThemeableActivity themedActivity = (AppThemeableActivity) context;
            // An activity whose usesChameleon is false ends the search with null rather than
            // looking further down the wrapper chain.
            return (themedActivity.usesChameleon() ? themedActivity : null);
        } else if (context instanceof ContextThemeWrapper) {
            // Recurses through nested android.view.ContextThemeWrapper layers until it reaches a
            // theming activity or a context of another type.
            return findThemedContext(((ContextThemeWrapper) context).getBaseContext());
        }
        // Reached for any other context, such as an Application, and for null.
        return null;
    }

}
