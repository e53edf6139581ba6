/*
 * Immutable holder pairing an action bar icon source and a title with an action bar navigation
 * mode value.
 */
package com.sydato.android.model;

import android.support.v7.app.ActionBar;

import com.sydato.util.ImageSource;

public class TitleViewItem {
    public final ImageSource<ActionBar> icon;
    public final String title;
    public final int actionBarNavMode;

    public TitleViewItem(ImageSource<ActionBar> icon, String title, int actionBarNavMode) {
        this.icon = icon;
        this.title = title;
        this.actionBarNavMode = actionBarNavMode;
    }
}
