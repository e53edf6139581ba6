package com.sydato.android.activity.menu;

import android.graphics.drawable.Drawable;

/**
 * An item that a screen adds to its activity's options menu.
 */
public class MenuItem {
    final int id;
    /**
     * A string resource id, passed to Menu.add as the title.
     */
    final int title;
    final Drawable icon;
    /**
     * The item's place among the menu's items, lower first.
     */
    final int order;
    final boolean showAsAction;

    /**
     * @param showAsAction true to show the item in the action bar, false to keep it in the overflow
     */
    public MenuItem(int id, int title, Drawable icon, int order, boolean showAsAction) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.order = order;
        this.showAsAction = showAsAction;
    }
}
