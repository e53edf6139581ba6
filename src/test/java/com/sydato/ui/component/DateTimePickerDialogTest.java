/*
 * Checks DateTimePickerDialog, which shows a date dialog, then a CompatTimePickerDialog, and
 * passes the chosen instant in the given zone to a callback. picked stays null while a choice is
 * rejected; a rejection shows a toast and keeps the time dialog open. The last test goes through
 * CreateAdHocEventActivity to check a start time chosen inside the hour that summer time skips.
 * Each dialog step idles the main looper so posted work, such as opening the next dialog, runs
 * before the test goes on.
 */
package com.sydato.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.schedule.util.ScheduleUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogTest {

    /**
     * A zone with summer time, so the results do not depend on the device's zone.
     */
    private final DateTimeZone zone = DateTimeZone.forID("Pacific/Auckland");
    private DateTime picked;

    private void pickDate(DateTime day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while Joda counts them from 1, hence the -1.
        dialog.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickTime(int hour, int minute) {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof CompatTimePickerDialog);
        ((TimePickerDialog) latest).updateTime(hour, minute);
        ((TimePickerDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPastTimeIsRejectedAndAChosenOneComesBackInTheZone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DateTimePickerDialog(activity, zone, newDate -> picked = newDate).show();
        shadowOf(Looper.getMainLooper()).idle();

        DateTime today = DateTime.now(zone);
        pickDate(today);
        // Midnight today is already past, so this time is refused.
        pickTime(0, 0);
        assertNull(picked);
        assertEquals(activity.getString(com.sydato.ui.R.string.PICK_TIME_IN_FUTURE), ShadowToast.getTextOfLatestToast());

        // Back on the time dialog the date is kept; Back there reopens the date dialog.
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) timeDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DateTime tomorrow = today.plusDays(1);
        pickDate(tomorrow);
        pickTime(18, 45);
        // Built in the same zone, so equality checks the instant, the chronology and the zone.
        assertEquals(new DateTime(tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth(), 18, 45, 0, zone), picked);
        assertEquals(zone, picked.getZone());
    }

    @Test
    public void aTimeNotAfterTheStartIsRejected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two days ahead at 9:30, well clear of the present, so only the start rule can refuse a
        // time.
        DateTime start = DateTime.now(zone).plusDays(2).withTime(9, 30, 0, 0);
        new DateTimePickerDialog(activity, zone, start, newDate -> picked = newDate).show();
        shadowOf(Looper.getMainLooper()).idle();

        pickDate(start);
        // A time equal to the start is refused; the time dialog is still the latest dialog, so the
        // next pickTime uses it again.
        pickTime(9, 30);
        assertNull(picked);
        assertEquals(activity.getString(com.sydato.ui.R.string.PICK_TIME_AFTER_START_TIME), ShadowToast.getTextOfLatestToast());
        pickTime(9, 31);
        // 9:31 on the start's day is one minute after the start.
        assertEquals(start.plusMinutes(1), picked);
    }

    @Test
    public void aStartInTheHourSkippedBySummerTimeMovesPastIt() {
        DateTimeZone device = DateTimeZone.getDefault();
        // The editor activity uses the default zone, so it is set here and restored in finally.
        DateTimeZone.setDefault(zone);
        try {
            CreateAdHocEventActivity editor = Robolectric.buildActivity(CreateAdHocEventActivity.class).setup().get();
            TextView startView = editor.findViewById(com.sydato.android.R.id.adHocStart);
            startView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The next change to summer time, when the clocks go from 2:00 to 3:00
            long change = zone.nextTransition(System.currentTimeMillis());
            // A lower offset after the change than before it means the clocks went back, so the
            // following change, the start of summer time, is taken instead.
            if (zone.getOffset(change) < zone.getOffset(change - 1)) {
                change = zone.nextTransition(change);
            }
            // The instant of the change, which is 3:00 local time on that day.
            DateTime summer = new DateTime(change, zone);
            pickDate(summer);
            // 2:30 does not exist on that day; the expected start is 30 minutes after the change,
            // which is 3:30 local time.
            pickTime(2, 30);
            assertEquals(ScheduleUtil.getScheduleLocalizedDateTime(editor, summer.plusMinutes(30).toDate()),
                    startView.getText().toString());
        } finally {
            DateTimeZone.setDefault(device);
        }
    }
}
