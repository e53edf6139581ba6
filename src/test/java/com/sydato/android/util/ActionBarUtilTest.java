/*
 * Tests ActionBarUtil and MenuUtil on a plain AppCompatActivity. The first test sets back icons on
 * the action bar and a Toolbar, builds a menu item and moves its tint between colours and none,
 * then gives an avatar action view a drawable. The second turns a sequence of AppBarLayout offsets
 * into start and end events of collapsing and expanding and checks their order.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.view.CurrentUserView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBarUtilTest {
    /**
     * A new activity is set up for each test, since JUnit creates a fresh instance per test.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * A tint here means a SRC_IN colour filter of the colour that colorRes resolves to in this
     * activity.
     */
    private void assertTint(int colorRes, Drawable drawable) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, colorRes), PorterDuff.Mode.SRC_IN),
                drawable.getColorFilter());
    }

    @Test
    public void barsAndMenusGetIconsInTheirColours() {
        ActionBarUtil.setBackButtonIcon(activity, R.drawable.ic_profile_24, true);
        // With true on the activity, the action bar shows its home button as up.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Toolbar toolbar = new Toolbar(activity);
        ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_profile_24, false);
        // With false on a Toolbar, the navigation icon is tinted darkOverLight.
        assertTint(R.color.darkOverLight, toolbar.getNavigationIcon());

        Menu menu = toolbar.getMenu();
        // Builds item id 7 at order 0 with the LIKE title and heart icon; it must demand an action
        // button and start tinted navbar_icon_primary.
        MenuItem like = MenuUtil.buildMenuItem(menu, activity, 7, 0, R.string.LIKE, R.drawable.ic_heart_24);
        assertEquals("Like", like.getTitle().toString());
        assertTrue(((MenuItemImpl) like).requiresActionButton());
        assertTint(R.color.navbar_icon_primary, like.getIcon());
        // Retinting the whole menu replaces the item's filter, and clearIconTint then removes it
        // altogether.
        MenuUtil.tintAllIconsColorRes(activity, menu, R.color.darkOverLight);
        assertTint(R.color.darkOverLight, like.getIcon());
        MenuUtil.clearIconTint(like);
        assertNull(like.getIcon().getColorFilter());

        // Signed out, the avatar action shows the placeholder
        MenuItem avatar = menu.add(0, 8, 1, "Me").setActionView(new CurrentUserView(activity));
        // The CurrentUserView must end up with a drawable even though nobody is signed in.
        ActionBarUtil.setMenuItemAvatarIconColorRes(avatar, R.color.lightOverDark, activity);
        assertNotNull(((CurrentUserView) avatar.getActionView()).getDrawable());
    }

    @Test
    public void anAppBarTellsWhenItStartsAndEndsCollapsingAndExpanding() {
        // One 200-high child with the scroll flag gives a scroll range of 200, so offset -200 is
        // fully collapsed and 0 fully expanded; measure and layout are needed for that range to be
        // known.
        AppBarLayout appBar = new AppBarLayout(activity);
        View header = new View(activity);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(100, 200);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(header, params);
        appBar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        appBar.layout(0, 0, 100, 200);

        final List<String> events = new ArrayList<>();
        // The returned listener is called directly with chosen offsets instead of scrolling a real
        // layout.
        AppBarLayout.OnOffsetChangedListener listener = ActionBarUtil.addAppBarLayoutListener(appBar, new ActionBarUtil.AppBarLayoutListener() {
            public void onExpanded(AppBarLayout.OnOffsetChangedListener l) { events.add("expanded"); }
            public void onCollapsed(AppBarLayout.OnOffsetChangedListener l) { events.add("collapsed"); }
            public void onCollapseStarted(AppBarLayout.OnOffsetChangedListener l) { events.add("collapsing"); }
            public void onExpandStarted(AppBarLayout.OnOffsetChangedListener l) { events.add("expanding"); }
            public void onOffsetChanged(AppBarLayout a, int offset, AppBarLayout.OnOffsetChangedListener l) { }
        });
        // Traced: -50 starts collapsing, -200 completes it, the repeated -200 adds nothing, -120
        // starts expanding, 0 completes it, the repeated 0 adds nothing, and a jump to -200 yields
        // both collapsing and collapsed in one call.
        for (int offset : new int[] { -50, -200, -200, -120, 0, 0, -200 }) {
            listener.onOffsetChanged(appBar, offset);
        }
        assertEquals("[collapsing, collapsed, expanding, expanded, collapsing, collapsed]", events.toString());
    }
}
