package com.sydato.module_common;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds items to an activity's options menu and handles their selection.
 */
public interface MenuDelegate {

    void onCreateOptionsMenu(Menu menu);

    /**
     * @return true when the delegate handled the item
     */
    boolean onOptionsItemSelected(MenuItem item);

    /**
     * The menu delegates of one activity, asked in their order.
     */
    class Observable {
        private final Activity activity;
        private final List<MenuDelegate> delegates = new ArrayList<>();
        /**
         * orders[i] is the order of delegates[i]. Both lists change together and stay sorted.
         */
        private final List<Integer> orders = new ArrayList<>();

        public Observable(Activity activity) {
            this.activity = activity;
        }

        /**
         * Adds the delegate after those of a lower or the same order, and rebuilds the menu.
         */
        public void register(MenuDelegate delegate, int order) {
            int index = 0;
            // "<=" places the new delegate after those of equal order: with orders [0, 10, 20],
            // order 10 goes in at index 2.
            while (index < orders.size() && orders.get(index) <= order) {
                index++;
            }
            delegates.add(index, delegate);
            orders.add(index, order);
            // Makes the activity rebuild its menu, so the new delegate adds its items.
            activity.invalidateOptionsMenu();
        }

        void dispatchCreateOptionsMenu(Menu menu) {
            for (MenuDelegate delegate : delegates) {
                delegate.onCreateOptionsMenu(menu);
            }
        }

        boolean dispatchOptionsItemSelected(MenuItem item) {
            // The first delegate that handles the item stops the rest.
            for (MenuDelegate delegate : delegates) {
                if (delegate.onOptionsItemSelected(item)) {
                    return true;
                }
            }
            return false;
        }
    }
}
