/*
 * Static helpers for an activity's support action bar or a Toolbar: setting the back (navigation)
 * and overflow icons, optionally tinted; resizing the toolbar; turning AppBarLayout offset changes
 * into expand and collapse callbacks; enabling the home button; and setting the avatar icon of a
 * menu item when no user is logged in. Icon overloads load a resource id as a Drawable, tint it,
 * then pass it to one of two base overloads: the activity/Drawable one or the toolbar/Drawable
 * one. Only those base overloads touch the action bar or toolbar.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.view.CurrentUserView;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.Util1;

public class ActionBarUtil {

    /**
     * Color resources used by the isDark overloads: isDark true picks TEXT_COLOR_LIGHT, the light
     * color meant to sit over a dark bar, and false picks the dark color.
     */
    private final static int TEXT_COLOR_DARK = R.color.darkOverLight;
    private final static int TEXT_COLOR_LIGHT = R.color.lightOverDark;

    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, @DrawableRes int icon) {
        ActionBarUtil.setBackButtonIcon(appCompatActivity, getDrawable(appCompatActivity, icon));
    }

    /**
     * Loads the icon through getDrawable, so a vector resource can use the fallback, and tints it
     * with the color resource read through Resources.getColor.
     */
    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, @DrawableRes int icon, boolean isDark) {
        int color = isDark ? TEXT_COLOR_LIGHT : TEXT_COLOR_DARK;
        ActionBarUtil.setBackButtonIcon(appCompatActivity,
                DrawableUtil.tint(getDrawable(appCompatActivity, icon), appCompatActivity.getResources().getColor(color)));
    }

    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, Drawable drawable, boolean isDark) {
        int color = isDark ? TEXT_COLOR_LIGHT : TEXT_COLOR_DARK;
        ActionBarUtil.setBackButtonIcon(appCompatActivity,
                DrawableUtil.tint(drawable, appCompatActivity.getResources().getColor(color)));
    }

    public static void setBackButtonIcon(Toolbar toolbar, Drawable drawable, boolean isDark) {
        int color = isDark ? TEXT_COLOR_LIGHT : TEXT_COLOR_DARK;
        ActionBarUtil.setBackButtonIcon(toolbar,
                DrawableUtil.tint(drawable, toolbar.getResources().getColor(color)));
    }

    /**
     * Loads the icon straight from the toolbar's resources, so it does not get the vector fallback
     * that the activity overloads get through getDrawable.
     */
    public static void setBackButtonIcon(Toolbar toolbar, @DrawableRes int icon, boolean isDark) {
        int color = isDark ? TEXT_COLOR_LIGHT : TEXT_COLOR_DARK;
        ActionBarUtil.setBackButtonIcon(toolbar,
                DrawableUtil.tint(toolbar.getResources().getDrawable(icon), toolbar.getResources().getColor(color)));
    }

    /**
     * Here color is a theme attribute, resolved through AppThemeUtil.getColor, not a color
     * resource; an int selects this overload and a boolean selects the isDark one.
     */
    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, @DrawableRes int icon, @AttrRes int color) {
        ActionBarUtil.setBackButtonIcon(appCompatActivity,
                DrawableUtil.tint(getDrawable(appCompatActivity,icon), AppThemeUtil.getColor(appCompatActivity, color)));
    }

    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, Drawable icon, @AttrRes int color) {
        ActionBarUtil.setBackButtonIcon(appCompatActivity,
                DrawableUtil.tint(icon, AppThemeUtil.getColor(appCompatActivity, color)));
    }

    public static void setBackButtonIcon(Toolbar toolbar, Drawable icon, @AttrRes int color) {
        ActionBarUtil.setBackButtonIcon(toolbar,
                DrawableUtil.tint(icon, AppThemeUtil.getColor(toolbar.getContext(), color)));
    }

    /**
     * Base activity overload: it does nothing when the activity or its support action bar is null.
     * It turns on home-as-up before setting the indicator, because the indicator is only shown
     * while home-as-up is on.
     */
    public static void setBackButtonIcon(AppCompatActivity appCompatActivity, Drawable icon) {
        if (appCompatActivity != null && appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            appCompatActivity.getSupportActionBar().setHomeAsUpIndicator(icon);
        }
    }

    public static void setBackButtonIcon(Toolbar toolbar, @DrawableRes int icon) {
        setBackButtonIcon(toolbar, toolbar.getResources().getDrawable(icon));
    }

    public static void setBackButtonIcon(Toolbar toolbar, @DrawableRes int icon, @AttrRes int color) {
        if (toolbar != null) {
            setBackButtonIcon(toolbar, DrawableUtil.tint(toolbar.getContext().getResources().getDrawable(icon), AppThemeUtil.getColor(toolbar.getContext(), color)));
        }
    }

    /**
     * Base toolbar overload: a null toolbar or a null icon leaves the current navigation icon
     * unchanged.
     */
    public static void setBackButtonIcon(Toolbar toolbar, Drawable icon) {
        if (toolbar != null && icon != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Unlike the back-button overloads, color here is a color resource, not a theme attribute, and
     * it goes to DrawableUtil.tint together with the icon id.
     */
    public static void setOverflowIcon(Toolbar toolbar, @DrawableRes int icon, @ColorRes int color) {
        if (toolbar != null) {
            setOverflowIcon(toolbar, DrawableUtil.tint(toolbar.getContext(), icon, color));
        }
    }

    public static void setOverflowIcon(Toolbar toolbar, @DrawableRes int icon) {
        if (toolbar != null) {
            Drawable  drawable = toolbar.getContext().getResources().getDrawable(icon);
            toolbar.setOverflowIcon(drawable);
        }
    }

    public static void setOverflowIcon(Toolbar toolbar, Drawable icon) {
        if (toolbar != null && icon != null) {
            toolbar.setOverflowIcon(icon);
        }
    }

    /**
     * height is in pixels and is written into the existing layout params. Setting the params back
     * and requesting layout makes the toolbar measure again at the new height.
     */
    public static void setToolbarHeight(Toolbar toolbar, int height) {
        if (toolbar != null) {

            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = height;

            toolbar.setLayoutParams(params);
            toolbar.requestLayout();
        }
    }

    /**
     * A menu item id that is missing from the toolbar's menu is ignored; otherwise the item's
     * current icon is replaced with a tinted version of itself.
     */
    public static void tintIcon(Toolbar toolbar, @IdRes int id, @AttrRes int color) {
        MenuItem menuItem = toolbar.getMenu().findItem(id);
        if (menuItem != null) {
            menuItem.setIcon(DrawableUtil.tint(menuItem.getIcon(), AppThemeUtil.getColor(toolbar.getContext(), color)));
        }
    }

    /**
     * The first lookup can throw NotFoundException for some resources. In that case the icon is
     * loaded a second time through VectorDrawableCompat.create using the context's resources.
     */
    private static Drawable getDrawable(Context context, int icon) {
        Drawable drawable;
        try {
            // this should catch bitmap based backgrounds
            drawable = ContextCompat.getDrawable(context, icon);
        } catch(Resources.NotFoundException ex) {
            // A null theme is passed, so theme attribute references inside the vector are not
            // resolved against the context's theme.
            drawable = VectorDrawableCompat.create(context.getResources(), icon, null);
        }

        return drawable;
    }

    /**
     * Returns the listener that was registered, so it can later be passed to
     * removeAppBarLayoutListener, or null when either argument is null. The offset runs from 0
     * when fully expanded to minus the total scroll range when fully collapsed. With a range of
     * 300, moving from 0 to -50 fires onCollapseStarted, and -50 to -300 fires onCollapsed. Then
     * -300 to -200 fires onExpandStarted, and -200 to 0 fires onExpanded.
     */
    public static AppBarLayout.OnOffsetChangedListener addAppBarLayoutListener(
            final AppBarLayout appBarLayout, final AppBarLayoutListener appBarLayoutListener) {

        if (appBarLayout != null && appBarLayoutListener != null) {
            AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {

                boolean mIsCollapsed = false;
                // -1 marks the scroll range as not yet read. It is read once, on the first changed
                // offset, and later changes to the layout's range are not picked up.
                int mScrollRange = -1;
                int mPreviousVerticalOffset = 0;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // A repeated identical offset skips the transition checks, but the offset is
                    // still stored and onOffsetChanged is still forwarded on every call.
                    if(mPreviousVerticalOffset != verticalOffset) {
                        if(mScrollRange == -1) {
                            mScrollRange = appBarLayout.getTotalScrollRange();
                        }

                        // The start checks look at the previous offset and run before the end
                        // checks on the new offset. A jump from 0 straight to -300 therefore fires
                        // onCollapseStarted and then onCollapsed in the same call.
                        if(mPreviousVerticalOffset + mScrollRange == 0) {
                            // we're going from fully collapsed to somewhere between collapsed and expanded
                            appBarLayoutListener.onExpandStarted(this);
                        } else if(mPreviousVerticalOffset == 0) {
                            // we're going from fully expanded to somewhere between collapsed and expanded
                            appBarLayoutListener.onCollapseStarted(this);
                        }

                        if(mScrollRange + verticalOffset == 0) {
                            mIsCollapsed = true;
                            appBarLayoutListener.onCollapsed(this);
                        } else if(verticalOffset == 0) {
                            mIsCollapsed = false;
                            appBarLayoutListener.onExpanded(this);
                        }
                    }

                    // Stored only after the checks, so the next call compares against this offset.
                    mPreviousVerticalOffset = verticalOffset;
                    appBarLayoutListener.onOffsetChanged(appBarLayout, verticalOffset, this);
                }

            };

            appBarLayout.addOnOffsetChangedListener(listener);

            return listener;
        }

        return null;
    }

    public static void removeAppBarLayoutListener(AppBarLayout appBarLayout, AppBarLayout.OnOffsetChangedListener listener) {
        if (appBarLayout != null && listener != null) {
            appBarLayout.removeOnOffsetChangedListener(listener);
        }
    }

    /**
     * A null context or null action bar returns with no change. Otherwise the home button is
     * enabled unless Util1.isLargeTabletLandscapeMode is true.
     */
    public static void setHomeButton(Context context, ActionBar actionBar) {
        if (null == actionBar || context == null) {
            return;
        }

        if (Util1.isLargeTabletLandscapeMode(context)) {
            // Hide the home button for large tablet landscape devices.
            actionBar.setHomeButtonEnabled(false);
        } else {
            // Show the home button.
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * -1 means no tint. The icon is only replaced when no user is logged in; a logged-in session
     * leaves the action view as it is. The action view must be a CurrentUserView, or the cast
     * throws.
     */
    public static void setMenuItemAvatarIconColorRes(MenuItem item, int tintColor, Context context) {
        if (null == item) {
            return;
        }

        if (!SessionState.getInstance().isUserLoggedIn()) {
            CurrentUserView currentUserView = (CurrentUserView)item.getActionView();
            if (tintColor != -1) {
                currentUserView.setImageDrawable(
                        DrawableUtil.createVectorDrawable(context, R.drawable.ic_profile_24, tintColor));
            } else {
                currentUserView.setImageDrawable(
                        DrawableUtil.createVectorDrawable(context, R.drawable.ic_profile_24));
            }
        }
    }

    /**
     * A null tintColor gives the untinted icon; otherwise the color value is applied with setTint
     * on the newly created vector drawable.
     */
    public static void setMenuItemAvatarIconColor(MenuItem item, Integer tintColor, Context context) {
        if (null == item) {
            return;
        }

        if (!SessionState.getInstance().isUserLoggedIn()) {
            CurrentUserView currentUserView = (CurrentUserView)item.getActionView();
            if (tintColor != null) {
                VectorDrawableCompat avatarIcon = DrawableUtil.createVectorDrawable(context, R.drawable.ic_profile_24);
                avatarIcon.setTint(tintColor);

                currentUserView.setImageDrawable(avatarIcon);
            } else {
                currentUserView.setImageDrawable(
                        DrawableUtil.createVectorDrawable(context, R.drawable.ic_profile_24));
            }
        }
    }

    /**
     * Each callback receives the registered listener, so an implementation can pass it to
     * removeAppBarLayoutListener, for example once the bar has collapsed.
     */
    public interface AppBarLayoutListener {
        void onExpanded(AppBarLayout.OnOffsetChangedListener listener);
        void onCollapsed(AppBarLayout.OnOffsetChangedListener listener);
        void onCollapseStarted(AppBarLayout.OnOffsetChangedListener listener);
        void onExpandStarted(AppBarLayout.OnOffsetChangedListener listener);

        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, AppBarLayout.OnOffsetChangedListener listener);
    }
}
