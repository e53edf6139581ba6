/*
 * Tests the user's own ad hoc items from end to end, checking the stored rows directly in the
 * AD_HOC_SCHEDULE_ITEM table. Each step pops the activity the previous screen started from the
 * application's queue, asserts its class and sets it up. This lets one test move from the schedule
 * to the editor, then to the details and back to the editor. rows() summarizes the table, and tap
 * idles the main looper after each click.
 */
package com.sydato.android.schedule.adhoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.schedule.ScheduleByDayTest;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.util.TestApi;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;


/** J8: the user's own item of My Schedule, created from its FAB and edited or deleted from its details. */
@RunWith(RobolectricTestRunner.class)
public class AdHocEventTest {

    private final Application app = TestGuides.start();
    private ApiServer api;
    private ContainerActivity guide;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        guide = TestGuides.download(app);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private Intent started(Class<?> type) {
        // Reads the queue from the application's shadow, so a start from any activity in the app
        // is found.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static void tap(View view) {
        // Idles after the click so dialogs and posted work appear before the next step.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rows() {
        StringBuilder rows = new StringBuilder();
        // Each row becomes TITLE@LOCATION_NAME followed by ';', in query order. An empty table
        // gives "", and a null location prints as "null".
        try (Cursor cursor = new GuidebookDatabase(app).newAppSession().getDatabase().rawQuery(
                "SELECT TITLE, LOCATION_NAME FROM AD_HOC_SCHEDULE_ITEM", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('@').append(cursor.getString(1)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void anItemMadeFromMyScheduleShowsOnItsDayAndItsDetailsDeleteIt() throws Exception {
        ContainerActivity schedule = guide;
        TestGuides.pick(schedule, "Agenda");
        ((BottomNavigationView) schedule.findViewById(R.id.scheduleBottomNav)).setSelectedItemId(R.id.mySchedule);
        shadowOf(Looper.getMainLooper()).idle();
        // The FAB is clicked once the Mine tab is selected, and it opens the ad hoc editor.
        schedule.findViewById(R.id.myScheduleFab).performClick();
        CreateAdHocEventActivity editor = next(CreateAdHocEventActivity.class);

        ((EditText) editor.findViewById(R.id.adHocTitle)).setText("Dinner with Ana");
        editor.findViewById(R.id.adHocLocation).performClick();
        Intent search = started(LocationSearchActivity.class);
        // A location with only its name set is returned as the search screen's result.
        Location place = new Location();
        place.setName("Franklin Barbecue");
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(LocationSearchActivity.KEY_LOCATION, place));
        assertEquals("Franklin Barbecue", ((TextView) editor.findViewById(R.id.adHocLocation)).getText().toString());
        // Saving finishes the editor and stores one row with the title and the place name.
        tap(editor.findViewById(R.id.adHocSave));

        assertTrue(editor.isFinishing());
        assertEquals("Dinner with Ana@Franklin Barbecue;", rows());
        TestApi.await(() -> ScheduleByDayTest.currentPage(schedule).getAdapter() != null);
        ScheduleFragment page = ScheduleByDayTest.currentPage(schedule);
        // Mine shows a single page, the new item's day.
        assertEquals(1, ((ViewPager) schedule.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Dinner with Ana;", ScheduleByDayTest.titles(page));

        ScheduleByDayTest.row(page, 0).findViewById(R.id.schedule_item_row).performClick();
        EventDetailsActivity details = next(EventDetailsActivity.class);
        assertTrue(details.getIntent().getBooleanExtra(EventDetailsActivity.EXTRA_IS_ADHOC, false));
        // The item's page, not that of the session of the same id
        assertEquals("Dinner with Ana", ((TextView) details.findViewById(R.id.eventName)).getText().toString());
        details.findViewById(R.id.editSession).performClick();
        editor = next(CreateAdHocEventActivity.class);
        assertEquals("Dinner with Ana", ((EditText) editor.findViewById(R.id.adHocTitle)).getText().toString());
        // Deleting empties the table, finishes the details screen and leaves the schedule showing
        // its empty view.
        tap(editor.findViewById(R.id.adHocDelete));

        assertEquals("", rows());
        assertTrue(details.isFinishing());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void editingReplacesTheItemAndMovesItsEndWithItsStart() {
        // Item 700 lasts 5400000 ms (90 minutes), with location "Home".
        new GuidebookDatabase(app).newAppSession().getDatabase().execSQL("INSERT INTO AD_HOC_SCHEDULE_ITEM (_id, GUIDE_ID, "
                + "TITLE, START_TIME, END_TIME, ALL_DAY, LOCATION_NAME) VALUES (700, 42, 'Lunch', 0, 5400000, 0, 'Home')");
        CreateAdHocEventActivity.start(Robolectric.setupActivity(Activity.class), 42, 700);
        CreateAdHocEventActivity editor = next(CreateAdHocEventActivity.class);
        ((EditText) editor.findViewById(R.id.adHocTitle)).setText("Late lunch");
        tap(editor.findViewById(R.id.adHocStart));
        // The new start is two days ahead at 13:00. The picker takes months from zero, hence the
        // minus 1.
        DateTime start = DateTime.now().plusDays(2).withTime(13, 0, 0, 0);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 0);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // The end moves with the start and keeps the 90-minute length. The location stays
        // unchanged.
        editor.findViewById(R.id.adHocSave).performClick();

        assertEquals("Late lunch@Home;", rows());
        try (Cursor cursor = new GuidebookDatabase(app).newAppSession().getDatabase().rawQuery(
                "SELECT START_TIME, END_TIME FROM AD_HOC_SCHEDULE_ITEM WHERE _id = 700", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(start.getMillis(), cursor.getLong(0));
            assertEquals(start.getMillis() + 5400000, cursor.getLong(1));
        }
        // Saving posts a sticky update for item 700. Removing it here also keeps it from reaching
        // later tests.
        assertEquals(700, EventBus.getDefault().removeStickyEvent(AdHocSessionUpdatedEvent.class).getSessionId());
    }
}
