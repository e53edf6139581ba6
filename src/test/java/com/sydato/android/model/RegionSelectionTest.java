package com.sydato.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.sydato.android.app.activity.MultipleLinksActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guideset.GuideSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A tapped map region opens its one link, or a list of its links by header. */
@RunWith(RobolectricTestRunner.class)
public class RegionSelectionTest {

    private final ContainerActivity activity = Robolectric.setupActivity(ContainerActivity.class);
    private final ShadowActivity shadow = shadowOf(activity);
    private final DaoSession session;

    public RegionSelectionTest() {
        TestGuides.start();
        SQLiteDatabase db = TestGuides.install(activity, "conf", 42);
        for (String insert : new String[] {"guidebook_event (id, name) VALUES (1, 'Keynote'), (2, 'Workshop')",
                "guidebook_location VALUES (1, 'Hall A'), (2, 'Hall B'), (3, 'Lobby')",
                "guidebook_locationmetadata VALUES (1, 1, 'event', 2), (2, 1, 'poi', 5), (3, 1, 'event', 1), "
                        + "(4, 2, 'event', 1), (5, 3, 'event', 9)",
                "guidebook_mapregion VALUES (1, 1), (2, 2), (3, 3)"}) {
            db.execSQL("INSERT INTO " + insert);
        }
        session = GuideSet.get().getDownloadedWithId(42).getDatabase(activity).getSession();
    }

    private RegionSelection select(long regionId) {
        return new RegionSelection(session.getGuideRegionDao().load(regionId), session, activity);
    }

    @Test
    public void aRegionWithOneLinkOpensItsSession() {
        RegionSelection hallB = select(2);
        assertEquals("Hall B", hallB.location.getName());
        assertEquals("Keynote", hallB.getSingleName());

        hallB.open(42, activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra(EventDetailsActivity.EXTRA_EVENT_ID, 0));
        assertEquals(42, new GuideParams(intent.getExtras()).getGuideId());
    }

    @Test
    public void aRegionWithSeveralLinksOpensThemListedByHeader() {
        RegionSelection hallA = select(1);
        assertEquals(Collections.singleton("Workshop"), hallA.getNames(1));

        hallA.open(42, activity);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(MultipleLinksActivity.class.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RegionSelection sent = (RegionSelection) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("selection");
        List<RegionLink> sessions = sent.getLinkMap(activity).get("Sessions");
        assertEquals(Arrays.asList("Workshop", "Keynote"), Arrays.asList(sessions.get(0).getTitle(), sessions.get(1).getTitle()));
        assertEquals("Hall A", sent.location.getName());
    }

    @Test
    public void aRegionWithoutLinksOpensNothing() {
        RegionSelection lobby = select(3);
        lobby.open(42, activity);
        assertNull(shadow.getNextStartedActivity());
        try {
            lobby.getSingleName();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
