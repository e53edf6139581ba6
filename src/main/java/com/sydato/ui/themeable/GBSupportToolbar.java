/*
 * A support Toolbar substitute that remembers tint colours for its navigation icon and its menu
 * icons and reapplies them whenever those are replaced. The two nullable fields stay null until
 * the matching tint setter runs; from then on both setNavigationIcon overloads and inflateMenu
 * reapply the stored colour, so a tint can be set before or after the icon or menu. The remaining
 * overrides forward to Toolbar unchanged.
 */
package com.sydato.ui.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.util.DrawableUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@ReplacesView(viewClass = Toolbar.class)
public class GBSupportToolbar extends Toolbar {
    /**
     * Null means no menu icon tint has been requested; once set, it is reused after every
     * inflateMenu.
     */
    private Integer iconTint = null;
    /**
     * Null means no navigation icon tint; once set, new navigation icons are tinted with it.
     */
    private Integer navIconTint = null;

    public GBSupportToolbar(Context context) {
        super(context);
    }

    public GBSupportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSupportToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        super.setTitleTextColor(color);
    }

    @Override
    public void setSubtitleTextColor(@ColorInt int color) {
        super.setSubtitleTextColor(color);
    }

    public void setNavigationIconTint(@ColorInt int color) {
        navIconTint = color;
        // The colour is stored even when there is no icon yet, so a later setNavigationIcon still
        // tints.
        if (getNavigationIcon() == null) {
            return;
        }
        // Calls super directly, bypassing the Drawable override here, which would run
        // DrawableUtil.tint a second time.
        super.setNavigationIcon(DrawableUtil.tint(getNavigationIcon(), color));
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        super.setNavigationIcon(resId);
        // Reapply tint after set any navigation icon
        if (navIconTint != null) {
            setNavigationIconTint(navIconTint);
        }
    }

    /**
     * Sets the tint color to be applied to any menu items that have an icon set
     * @param iconTint The tint color
     */
    public void setIconTint(@ColorInt int iconTint) {
        this.iconTint = iconTint;
        Menu menu = getMenu();
        // Only items already in the menu are tinted; items added later get the colour only when
        // inflateMenu reapplies it.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                // SRC_IN recolours the icon while keeping its alpha shape; items without an icon
                // are skipped, action view included.
                item.getIcon().setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
                if (item.getActionView() instanceof ActionMenuItemView) {
                    ((ActionMenuItemView)item.getActionView()).setTextColor(iconTint);
                }
            }
        }
    }

    @Override
    public void setNavigationIcon(Drawable drawable) {
        // A null drawable is passed through to clear the icon; otherwise any stored tint is
        // applied before Toolbar receives it.
        if (drawable != null && navIconTint != null) {
            super.setNavigationIcon(DrawableUtil.tint(drawable, navIconTint));
            return;
        }
        super.setNavigationIcon(drawable);
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);

        // Reapply tint after inflating a new Menu
        if (iconTint != null) {
            setIconTint(iconTint);
        }
    }

    @Override
    public boolean showOverflowMenu() {
        return super.showOverflowMenu();
    }
}
