/*
 * Checks GuidebookRecyclerView's row dividers, drawn in the theme's ROW_KEYLINE colour, and its
 * smooth scrolling. The native graphics mode makes draw paint real pixels, so each test renders
 * the list into a 300 by 400 bitmap and reads colours at row edges. Rows supplies 40 white rows,
 * each 40 px high, so only part of the list is on screen and there is room to scroll.
 */
package com.sydato.ui.ui.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydato.models.ThemeColor;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.module_common.ThemeManager;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeLayoutInflaterFactoryTest;
import com.sydato.ui.themeable.ChameleonGBGuidebookRecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidebookRecyclerViewTest {

    private static final int ROW_HEIGHT = 40;

    /**
     * White rows give a background that a divider pixel can be told apart from.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
            row.setBackgroundColor(Color.WHITE);
            // An empty anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 40;
        }
    }

    @After
    public void clearTheme() {
        ThemeManager.THEME = null;
    }

    private GuidebookRecyclerView show(GuidebookActivity activity, AttributeSet attrs) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Created through the activity's factory, so the list comes back as its themed subclass
        // when a theme is set.
        GuidebookRecyclerView list = (GuidebookRecyclerView) activity.getLayoutInflater().getFactory2()
                .onCreateView(content, GuidebookRecyclerView.class.getName(), activity, attrs);
        list.setAdapter(new Rows());
        // The fixed 300 by 400 size matches the bitmap, so view coordinates are pixel coordinates.
        content.addView(list, new FrameLayout.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void dividersAreDrawnInTheThemeColourBetweenRowsAfterTheStartInset() {
        AppTheme theme = AppThemeLayoutInflaterFactoryTest.distinctTheme();
        ThemeManager.THEME = theme;
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gbrv_divider_color, "#FFFF0000")
                .addAttribute(R.attr.gbrv_divider_inset_start, "16px").build();
        GuidebookRecyclerView list = show(activity, attrs);
        assertTrue(list instanceof ChameleonGBGuidebookRecyclerView);
        assertTrue(list.getLayoutManager() instanceof TopPinnedLinearLayoutManager);

        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        int keyline = theme.get(ThemeColor.ROW_KEYLINE);
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            // Each divider is expected on the first pixel row below a row's bottom edge: keyline
            // colour mid-row at x 150, but not at x 8, inside the 16 px start inset.
            int y = list.getChildAt(i).getBottom();
            assertEquals("row " + i, keyline, bitmap.getPixel(150, y));
            assertNotEquals(keyline, bitmap.getPixel(8, y));
        }
        View lastShown = list.getChildAt(list.getChildCount() - 1);
        // With no last-divider attribute set, nothing is drawn under the last row when that row
        // ends inside the list.
        if (lastShown.getBottom() < 400) {
            assertNotEquals(keyline, bitmap.getPixel(150, lastShown.getBottom()));
        }

        // Scrolled on, the rows still leave room under them for their divider
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            // Each next row starts below the previous row's bottom, leaving a gap for the divider.
            assertTrue("row " + i, list.getChildAt(i + 1).getTop() > list.getChildAt(i).getBottom());
        }
    }

    @Test
    public void theLastDividerIsDrawnInTheThemeColourUnderTheLastRow() {
        AppTheme theme = AppThemeLayoutInflaterFactoryTest.distinctTheme();
        ThemeManager.THEME = theme;
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        GuidebookRecyclerView list = show(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gbrv_last_divider_color, "#FFFF0000").build());
        list.scrollToPosition(39);
        shadowOf(Looper.getMainLooper()).idle();

        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(39, list.getChildAdapterPosition(last));
        // The last row must end above the list's bottom for the pixel under it to be inside the
        // bitmap.
        assertTrue(last.getBottom() < 400);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        assertEquals(theme.get(ThemeColor.ROW_KEYLINE).intValue(), bitmap.getPixel(150, last.getBottom()));
    }

    @Test
    public void smoothScrollingLinesTheRowUpWithTheTop() {
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Built directly, with no factory and no theme, so only the list's own scrolling is
        // exercised.
        GuidebookRecyclerView list = new GuidebookRecyclerView(activity, Robolectric.buildAttributeSet().build());
        list.setAdapter(new Rows());
        content.addView(list, new FrameLayout.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();

        list.smoothScrollToPosition(20);
        // Advancing the looper clock by 3 s lets the smooth scroll run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(20, layoutManager.findFirstVisibleItemPosition());
        // A top of 0 means row 20 ends lined up with the list's top edge, not merely brought into
        // view.
        assertEquals(0, layoutManager.findViewByPosition(20).getTop());
    }
}
