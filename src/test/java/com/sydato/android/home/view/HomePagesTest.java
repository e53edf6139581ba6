/*
 * Checks the three HomePage lookups, by index, by name and by menu id, against known pages. It
 * also checks that index 3, the name "feed" and the toolbar id each throw instead of returning a
 * page.
 */
package com.sydato.android.home.view;

import static org.junit.Assert.assertEquals;

import com.sydato.android.R;
import com.sydato.android.home.util.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H5: the home pages by name, place and menu item. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Test
    public void eachPageIsFoundByNameIndexAndMenuItem() {
        assertEquals("explore", HomePage.getPageByIndex(1).getPageName());
        assertEquals(R.id.findGuides, HomePage.getPageByName("search").getMenuId());
        assertEquals(0, HomePage.getPageById(R.id.myGuides).getOrdinal());
        // Each invalid lookup must throw one of the two caught exception types. If a lookup
        // returns, the AssertionError is thrown; it is not caught, so the test fails.
        for (Runnable invalid : new Runnable[] {() -> HomePage.getPageByIndex(3),
                () -> HomePage.getPageByName("feed"), () -> HomePage.getPageById(R.id.toolbar)}) {
            try {
                invalid.run();
                throw new AssertionError("no page expected");
            } catch (IndexOutOfBoundsException | UnsupportedOperationException expected) {
            }
        }
    }
}
