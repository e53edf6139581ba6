package com.sydato.android.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.TestApi;
import com.sydato.android.home.util.HomePage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H5: the home pages by name, place and menu item, and the pager that cross-fades them. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Test
    public void eachPageIsFoundByNameIndexAndMenuItem() {
        assertEquals("explore", HomePage.getPageByIndex(1).getPageName());
        assertEquals(R.id.findGuides, HomePage.getPageByName("search").getMenuId());
        assertEquals(0, HomePage.getPageById(R.id.myGuides).getOrdinal());
        for (Runnable invalid : new Runnable[] {() -> HomePage.getPageByIndex(3),
                () -> HomePage.getPageByName("feed"), () -> HomePage.getPageById(R.id.toolbar)}) {
            try {
                invalid.run();
                throw new AssertionError("no page expected");
            } catch (IndexOutOfBoundsException | UnsupportedOperationException expected) {
            }
        }
    }

    @Test
    public void thePagerFadesToTheChosenPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> hidden = new ArrayList<>();
        List<View> shown = new ArrayList<>();
        StackViewPager pager = new StackViewPager(activity, null) {
            @Override
            protected void onPageHidden(View view) {
                hidden.add(view);
            }

            @Override
            protected void onPageVisible(View view) {
                shown.add(view);
            }
        };
        activity.setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        View first = pager.getChildAt(2);
        assertEquals("page 0", ((TextView) first).getText().toString());
        assertEquals(View.INVISIBLE, pager.getChildAt(0).getVisibility());

        pager.setCurrentPage(2);
        TestApi.await(() -> pager.getCurrentPage() == 2);
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertTrue(hidden.contains(first) && shown.contains(pager.getChildAt(0)));
    }
}
