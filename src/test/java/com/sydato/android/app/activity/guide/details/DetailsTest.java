package com.sydato.android.app.activity.guide.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.StandInApi;
import com.sydato.persistence.TestGuides;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private final Application app = TestGuides.start();
    @Rule
    public final StandInApi api = new StandInApi();

    @Before
    public void setUp() throws Exception {
        // Every test reads guide 42 from the downloaded data, so the download has to finish before
        // any activity is opened.
        TestGuides.download(app);
    }

    /** DetailsActivity for an item of guide 42 (type 1 session, 4 limited session, 2 POI, 0 guide). */
    public static DetailsActivity open(Application app, int type, long id) {
        // setup() drives create, start and resume, so the views are bound and filled when the
        // activity is returned.
        return Robolectric.buildActivity(DetailsActivity.class, DetailsActivity.getIntent(app, type, 42, id)).setup().get();
    }

    private Intent sharedText() {
        // getNextStartedActivity removes the intent it returns, so a second call would read the
        // next started activity rather than this one.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the intent wrapped inside the chooser, not in the chooser itself.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aLimitedSessionsPageShowsItsPlacesAndLocationAndSharesItsLink() {
        DetailsActivity activity = open(app, 4, 3);

        assertEquals("2 spots", ((TextView) activity.findViewById(R.id.spotsRemaining)).getText().toString());
        assertEquals("Add to My Schedule", ((TextView) activity.findViewById(R.id.sessionAction)).getText().toString());
        assertEquals("Hall A", ((TextView) activity.findViewById(R.id.eventDetailsLocation)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = sharedText();
        assertEquals("Workshop at City Conference", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The first argument is the failure message, so a wrong link is printed in full.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/guide/42/event/3/"));
    }

    @Test
    public void eachTypeKeepsOnlyTheViewsMeantForIt() {
        DetailsActivity activity = open(app, 2, 1);
        // A point of interest: no session views (the places pill could not even be built for it).
        assertNull(activity.findViewById(R.id.spotsRemaining));
        assertNull(activity.findViewById(R.id.sessionAction));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating).getVisibility());
        assertEquals("Hall B", ((TextView) activity.findViewById(R.id.eventDetailsLocation)).getText().toString());

        // Inflating with a null parent checks the layout for a plain session (type 1) without
        // opening a second activity; it keeps the action button but lacks the places pill that
        // type 4 shows.
        View session = DetailsLayout.inflate(activity, activity.getLayoutInflater(), null, 1, 42, 1);
        assertNotNull(session.findViewById(R.id.sessionAction));
        assertNull(session.findViewById(R.id.spotsRemaining));

        View guide = DetailsLayout.inflate(activity, activity.getLayoutInflater(), null, 0, 42, 0);
        assertNull(guide.findViewById(R.id.rating));
        assertNull(guide.findViewById(R.id.location));
        assertTrue(DetailsLayout.getContext(activity, 2, 42, 99) instanceof com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext);
    }
}
