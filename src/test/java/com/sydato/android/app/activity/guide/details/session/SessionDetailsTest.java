/*
 * Robolectric tests of the session action button and the places pill on the details screen, run
 * against an API stub server and the downloaded test guide. Type 4 items of guide 42 are opened
 * through DetailsTest.open, and text reads a TextView's content by its id. One test registers a
 * signed-in account and watches the pill and the button update. The other checks the texts and
 * button state of a full session and of one whose registration has not opened.
 */
package com.sydato.android.app.activity.guide.details.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.app.activity.guide.details.DetailsTest;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        TestGuides.download(app);
    }

    @After
    public void tearDown() {
        api.stop();
        // Logging out keeps the account signed in by one test out of the next.
        AccountUtil.logout(app);
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pressingRegistersForALimitedSessionAndThePillCountsThePlace() throws Exception {
        TestApi.signIn("ana");
        DetailsActivity activity = DetailsTest.open(app, 4, 3);
        assertEquals("2 spots", text(activity, R.id.spotsRemaining));

        activity.findViewById(R.id.sessionAction).performClick();

        // The registration goes through the server, so the test waits until the schedule records
        // session 3 before it reads the pill.
        TestApi.await(() -> ScheduleUtil.isRegistered(app, 3));
        // The pill drops from 2 to 1 and switches to the singular wording.
        assertEquals("1 spot", text(activity, R.id.spotsRemaining));
        assertEquals("Remove from My Schedule", text(activity, R.id.sessionAction));
    }

    @Test
    public void aFullSessionAndOneNotOpenYetSayWhy() {
        // Session 7 has no places left, so the pill shows FULL instead of a count.
        assertEquals("FULL", text(DetailsTest.open(app, 4, 7), R.id.spotsRemaining));

        DetailsActivity notOpen = DetailsTest.open(app, 4, 6);
        assertEquals("REGISTRATION CLOSED", text(notOpen, R.id.spotsRemaining));
        // The button tells when registration opens, and cannot be pressed until then.
        assertNotEquals("Add to My Schedule", text(notOpen, R.id.sessionAction));
        // While registration is closed, the button is disabled but selected.
        assertFalse(notOpen.findViewById(R.id.sessionAction).isEnabled());
        assertTrue(notOpen.findViewById(R.id.sessionAction).isSelected());
    }
}
