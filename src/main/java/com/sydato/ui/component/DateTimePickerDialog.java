/*
 * Collects a date and then a time from two chained pickers in the given zone, and hands the
 * combined DateTime to a listener. show opens the date picker. onDateSet stores the picked date in
 * fields and opens the time picker. onTimeSet adds the hour and minute, builds the instant, and
 * checks it against minTime and the current time. A failed check shows a toast and reopens the
 * time picker; a pass goes to the listener. onTimeSet relies on onDateSet having filled the date
 * fields first.
 */
package com.sydato.ui.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.sydato.ui.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimePickerDialog implements DatePickerDialog.OnDateSetListener, CompatTimePickerDialog.OnTimeSetListener {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(DateTime newDate);
    }

    /**
     * Read in the target zone, so the initial date and time shown are the zone's current values
     * rather than the device's.
     */
    private Calendar calendar;
    private Context context;
    private CompatDatePickerDialog dateDialog;
    private CompatTimePickerDialog timeDialog;
    private OnDateTimeSetListener listener;
    private DateTimeZone timeZone;
    private int year = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;
    private int hourOfDay = 0;
    private int minuteOfHour = 0;
    private DateTime minTime;

    /**
     * minTime stays null with this constructor, and the date picker opens on today's date in the
     * zone.
     */
    @SuppressLint("NewApi")
    public DateTimePickerDialog(Context context, DateTimeZone timeZone, OnDateTimeSetListener listener) {
        this.context = context;
        this.timeZone = timeZone;
        calendar = Calendar.getInstance(timeZone.toTimeZone());
        dateDialog = new CompatDatePickerDialog(context, this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        this.listener = listener;
    }

    /**
     * minTime's year, month and day are read in minTime's own zone, which may differ from
     * timeZone.
     */
    public DateTimePickerDialog(Context context, DateTimeZone timeZone, DateTime minTime, OnDateTimeSetListener listener) {
        this.context = context;
        this.timeZone = timeZone;
        calendar = Calendar.getInstance(timeZone.toTimeZone());
        // The date picker expects a zero-based month
        dateDialog = new CompatDatePickerDialog(context, this,
                minTime.getYear(), minTime.getMonthOfYear() - 1, minTime.getDayOfMonth());
        this.listener = listener;
        this.minTime = minTime;
    }

    public void show() {
        showDatePicker();
    }

    @SuppressLint("NewApi")
    private void showDatePicker() {
        // Set a second before now on every show, including after Back, so earlier days cannot be
        // picked even when minTime is in the future.
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        dateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, dateDialog.getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dateDialog.setTitle("");
        dateDialog.show();
    }

    @SuppressLint("NewApi")
    private void showTimePicker() {
        // Re-read here so the time picker opens at the current hour and minute, not the time the
        // object was built.
        calendar = Calendar.getInstance(timeZone.toTimeZone());

        timeDialog = new CompatTimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timeDialog.setTitle("");

        timeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, timeDialog.getContext().getResources().getString(R.string.BACK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Back returns to the same date dialog instance before closing the time dialog.
                show();
                dialog.cancel();
            }
        });

        timeDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;

        showTimePicker();
    }

    @Override
    public void onTimeSet(int hourOfDay, int minuteOfHour) {
        this.hourOfDay = hourOfDay;
        this.minuteOfHour = minuteOfHour;

        // Taken before the instant is built; it is the reference for the past-time check.
        DateTime now = DateTime.now(timeZone);
        // The picker month is zero-based and Joda's is one-based, so picker month 0 becomes
        // January (1). Seconds are fixed at 0. A time in the zone's daylight-saving gap does not
        // exist: the offset after the gap moves it on by the gap's length (2:30 becomes 3:30).
        long local = new DateTime(year, monthOfYear + 1, dayOfMonth, hourOfDay, minuteOfHour, 0, DateTimeZone.UTC).getMillis();
        // Subtracts the zone's offset at that wall-clock time to get the instant. For example,
        // 12:00 in a UTC+2 zone has an offset of 7,200,000 ms, which gives 10:00 UTC, shown as
        // 12:00 in the zone.
        DateTime newDateTime = new DateTime(local - timeZone.getOffsetFromLocal(local), timeZone);

        // On either rejection the listener is not called, and the user stays in the time picker
        // until a time passes or they cancel.
        if (minTime != null && newDateTime.isBefore(minTime) || newDateTime.isEqual(minTime)) {
            Toast.makeText(timeDialog.getContext(), timeDialog.getContext().getText(R.string.PICK_TIME_AFTER_START_TIME), Toast.LENGTH_LONG).show();
            showTimePicker();
        } else if (newDateTime.isBefore(now)) {
            Toast.makeText(timeDialog.getContext(), timeDialog.getContext().getText(R.string.PICK_TIME_IN_FUTURE), Toast.LENGTH_LONG).show();
            showTimePicker();
        } else {
            // With a null listener, an accepted time is dropped silently.
            if (listener != null) {
                listener.onDateTimeSet(newDateTime);
            }
        }
    }

}
