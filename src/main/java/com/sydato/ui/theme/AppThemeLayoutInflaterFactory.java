/*
 * Swaps stock and library widgets for replacement classes during layout inflation, and passes the
 * app's theme to inflated views. registerWidgets supplies name-to-replacement pairs to the base
 * factory through substituteWidget. applyTheme forwards the AppTheme to views that implement
 * AppThemeThemeable. shouldBreakThemeChain reports true for views marked NotAppThemeThemeable. The
 * activity and theme given to the constructor are held by the base class.
 */
package com.sydato.ui.theme;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sydato.chameleon.core.ThemeLayoutInflaterFactory;

public class AppThemeLayoutInflaterFactory extends ThemeLayoutInflaterFactory<AppTheme> {

    /**
     * Passes the activity and the theme straight to the base factory; this class keeps no state of
     * its own.
     */
    public AppThemeLayoutInflaterFactory(AppCompatActivity activity, AppTheme theme) {
        super(activity, theme);
    }

    @Override
    public void registerWidgets() {
        // Each call pairs a fully qualified widget class name with a fully qualified replacement
        // name. Both are plain strings, so a renamed or moved class is not caught at compile time.
        substituteWidget("android.support.design.widget.NavigationView", "com.sydato.ui.themeable.ChameleonGBNavigationView");
        substituteWidget("android.support.design.widget.AppBarLayout", "com.sydato.ui.themeable.ChameleonGBAppBarLayout");
        substituteWidget("android.widget.LinearLayout", "com.sydato.ui.themeable.ChameleonGBLinearLayout");
        substituteWidget("android.widget.ProgressBar", "com.sydato.ui.themeable.ChameleonGBProgressBar");
        substituteWidget("android.support.v7.widget.SearchView", "com.sydato.ui.themeable.ChameleonGBSearchView");
        // The source names here include the app's own components and third-party views, not only
        // framework and support widgets.
        substituteWidget("com.sydato.materialscroller.AlphabetScroller", "com.sydato.ui.themeable.ChameleonGBAlphabetScroller");
        substituteWidget("android.widget.FrameLayout", "com.sydato.ui.themeable.ChameleonGBFrameLayout");
        // android.widget.ImageView and the AppCompat image view later in the list are separate
        // entries with different replacements; related classes are matched by their own names, not
        // through inheritance.
        substituteWidget("android.widget.ImageView", "com.sydato.ui.themeable.GBImageView");
        substituteWidget("android.support.v7.widget.DialogTitle", "com.sydato.ui.themeable.ChameleonGBDialogTitle");
        // Unlike the others, the replacement here lives in the android.support.design.widget
        // package, not com.sydato.ui.themeable. It must keep that fully qualified name.
        substituteWidget("android.support.design.widget.TextInputLayout", "android.support.design.widget.ChameleonGBTextInputLayout");
        // Replacement names do not all follow one pattern, so each must be copied exactly as the
        // class is named.
        substituteWidget("android.support.design.widget.TabLayout", "com.sydato.ui.themeable.GBTabLayout");
        substituteWidget("android.support.v7.widget.AppCompatButton", "com.sydato.ui.themeable.GBAppCompatButton");
        // The framework toolbar and the support-library toolbar are separate entries further down,
        // each with its own replacement.
        substituteWidget("android.widget.Toolbar", "com.sydato.ui.themeable.ChameleonGBToolbar");
        substituteWidget("android.support.v7.view.menu.ActionMenuItemView", "com.sydato.ui.themeable.ChameleonGBActionMenuItemView");
        substituteWidget("android.support.v7.view.menu.ListMenuItemView", "com.sydato.ui.themeable.GBListMenuItemView");
        // Plain Button and AppCompatButton are listed separately, as are TextView and
        // AppCompatTextView.
        substituteWidget("android.widget.Button", "com.sydato.ui.themeable.ChameleonGBButton");
        substituteWidget("com.sydato.ui.component.Callout", "com.sydato.ui.themeable.ChameleonGBCallout");
        substituteWidget("android.support.v7.widget.ActionBarContextView", "com.sydato.ui.themeable.ChameleonGBActionBarContextView");
        substituteWidget("android.support.v4.widget.SwipeRefreshLayout", "com.sydato.ui.themeable.ChameleonGBSwipeRefreshLayout");
        substituteWidget("com.sydato.ui.component.ComponentButton", "com.sydato.ui.themeable.ChameleonGBComponentButton");
        substituteWidget("android.support.v7.widget.AppCompatImageView", "com.sydato.ui.themeable.ChameleonGBCompatImageView");
        substituteWidget("android.support.design.widget.CollapsingToolbarLayout", "com.sydato.ui.themeable.ChameleonGBCollapsingToolbarLayout");
        substituteWidget("com.sydato.ui.component.ComponentEditText", "com.sydato.ui.themeable.ChameleonGBComponentEditText");
        substituteWidget("android.support.design.widget.FloatingActionButton", "com.sydato.ui.themeable.ChameleonGBFloatingActionButton");
        substituteWidget("android.support.v7.widget.CardView", "com.sydato.ui.themeable.ChameleonGBCardView");
        substituteWidget("android.support.v7.widget.AppCompatImageButton", "com.sydato.ui.themeable.ChameleonGBCompatImageButton");
        substituteWidget("android.support.v7.widget.AppCompatCheckBox", "com.sydato.ui.themeable.GBCompatCheckBox");
        substituteWidget("android.support.v7.widget.SwitchCompat", "com.sydato.ui.themeable.ChameleonGBSwitchCompat");
        substituteWidget("android.support.v7.widget.AppCompatTextView", "com.sydato.ui.themeable.ChameleonGBCompatTextView");
        // A third-party list view; its replacement lives in the app's own package.
        substituteWidget("com.emilsjolander.components.stickylistheaders.StickyListHeadersListView", "com.sydato.ui.themeable.ChameleonGBStickyListHeadersListView");
        substituteWidget("com.sydato.materialscroller.Scroller", "com.sydato.ui.themeable.ChameleonGBScroller");
        substituteWidget("android.widget.TextView", "com.sydato.ui.themeable.GBTextView");
        substituteWidget("android.support.v7.widget.Toolbar", "com.sydato.ui.themeable.ChameleonGBSupportToolbar");
        substituteWidget("android.widget.ScrollView", "com.sydato.ui.themeable.ChameleonGBScrollView");
        substituteWidget("android.widget.RelativeLayout", "com.sydato.ui.themeable.ChameleonGBRelativeLayout");
        substituteWidget("com.sydato.ui.ui.recyclerview.GuidebookRecyclerView", "com.sydato.ui.themeable.ChameleonGBGuidebookRecyclerView");
        substituteWidget("android.support.v7.widget.AlertDialogLayout", "com.sydato.ui.themeable.ChameleonGBAlertDialogLayout");
        substituteWidget("android.support.design.widget.TextInputEditText", "com.sydato.ui.themeable.ChameleonGBTextInputEditText");
        substituteWidget("android.support.v7.widget.AppCompatEditText", "com.sydato.ui.themeable.ChameleonGBCompatEditText");
        // The last entry; any widget not named in this method is inflated as written.
        substituteWidget("android.support.v7.widget.AppCompatSpinner", "com.sydato.ui.themeable.ChameleonGBAppCompatSpinner");
    }

    @Override
    protected void applyTheme(View view, AppTheme theme) {
        // A view implementing both interfaces takes the first branch and is themed. A view
        // implementing neither gets no theme here.
        if (view instanceof AppThemeThemeable) {
            ((AppThemeThemeable) view).applyTheme(theme);
        } else if (view instanceof NotAppThemeThemeable) {
            // do nothing
        }
    }

    @Override
    protected boolean shouldBreakThemeChain(View view) {
        // Only NotAppThemeThemeable views return true; all other views, themeable or not, return
        // false.
        if (view instanceof NotAppThemeThemeable) {
            return true;
        }

        return false;
    }

}
