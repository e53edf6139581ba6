/*
 * Wraps a screen's item in a MenuDelegate and registers it on the Observable at the given order.
 * The delegate adds the item each time the menu is built, and it claims a selection only when the
 * ids match, so several screens can add items to one menu.
 */
package com.sydato.android.activity.menu;

import android.view.Menu;

import com.sydato.module_common.MenuDelegate;

/**
 * Adds the items of screens to their activity's options menu.
 */
public class MenuItems {

    /**
     * An item with what its selection does.
     */
    public interface Item {
        MenuItem getMenuItem();

        void onSelected();
    }

    public static void add(MenuDelegate.Observable observable, final Item item, int order) {
        observable.register(new MenuDelegate() {
            @Override
            public void onCreateOptionsMenu(Menu menu) {
                // The item is read afresh at each menu build, so a changed title, icon or action
                // setting appears the next time the menu is made.
                MenuItem menuItem = item.getMenuItem();
                menu.add(Menu.NONE, menuItem.id, menuItem.order, menuItem.title)
                        .setIcon(menuItem.icon)
                        .setShowAsAction(menuItem.showAsAction
                                ? android.view.MenuItem.SHOW_AS_ACTION_ALWAYS
                                : android.view.MenuItem.SHOW_AS_ACTION_NEVER);
            }

            @Override
            public boolean onOptionsItemSelected(android.view.MenuItem selected) {
                if (selected.getItemId() != item.getMenuItem().id) {
                    return false;
                }
                item.onSelected();
                return true;
            }
        }, order);
    }
}
