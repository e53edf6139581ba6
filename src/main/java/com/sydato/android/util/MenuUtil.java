/*
 * Sets and tints menu item icons, resolving color and drawable resource ids through the context,
 * and adds menu items that always show as actions with a tinted icon. The context-taking setIcon
 * overloads do nothing when the context is null.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.ui.util.DrawableUtil;

public class MenuUtil {

    public static void setIcon(Context context, MenuItem item, int resId) {
        if(context == null) {
            return;
        }

        setIcon(item, context.getResources().getDrawable(resId));
    }

    public static void setIcon(Context context, MenuItem item, Drawable drawable) {
        if(context == null) {
            return;
        }

        setIcon(item, drawable);
    }

    /**
     * Expects an item that already has an icon; there is no null check here.
     */
    public static void clearIconTint(MenuItem item){
        item.getIcon().setColorFilter(null);
    }

    public static void setIcon(MenuItem item, Drawable drawable) {
        if(item != null && drawable != null) {
            item.setIcon(drawable);
        }
    }

    public static void tintIcon(Context context, MenuItem item, @ColorRes int colorResId) {
        tintIcon(item, context.getResources().getColor(colorResId));
    }

    /**
     * The item's icon is replaced by the drawable that DrawableUtil.tint returns.
     */
    public static void tintIcon(MenuItem item, @ColorInt int colorInt) {
        if(item != null) {
            Drawable tintedIcon = DrawableUtil.tint(item.getIcon(), colorInt);
            item.setIcon(tintedIcon);
        }
    }

    public static void tintAllIconsColorRes(Context context, Menu menu, @ColorRes int resID) {

        if(context != null) {
            tintAllIcons(menu, context.getResources().getColor(resID));
        }
    }

    public static void tintAllIcons(Menu menu, @ColorInt int colorInt) {
        if(menu != null) {
            for(int i = 0; i < menu.size(); i++) {
                tintIcon(menu.getItem(i), colorInt);
            }
        }
    }

    /**
     * Uses navbar_icon_primary as the default icon color.
     */
    public static MenuItem buildMenuItem(Menu menu, Context context, int id, int order, int titleResId, int iconResId) {
        return buildMenuItem(menu, context, id, order, titleResId, iconResId, R.color.navbar_icon_primary);
    }

    public static MenuItem buildMenuItem(Menu menu, Context context, int id, int order, int titleResId, int iconResId, int colorResId) {

        // The item is added to no group (Menu.NONE) and placed at the given order position.
        MenuItem menuItem = menu.add(Menu.NONE, id, order, titleResId);

        menuItem.setIcon(DrawableUtil.tint(context, iconResId, colorResId));

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return menuItem;
    }

}
