/*
 * Ties a menu entry to sharing: when the entry is selected, it asks the subclass for the content
 * and hands it to a new Sharer for the activity.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItems;
import com.sydato.module_common.Sharer;

/**
 * A menu item that shares what getShareable gives.
 */
public abstract class ShareMenuItem implements MenuItems.Item {
    protected final Activity activity;

    public ShareMenuItem(Activity activity) {
        this.activity = activity;
    }

    protected abstract Sharer.Shareable getShareable();

    @Override
    public void onSelected() {
        // getShareable runs on each selection, so the content is built when it is shared.
        new Sharer(activity).share(getShareable());
    }
}
