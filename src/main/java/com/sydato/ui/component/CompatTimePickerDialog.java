/*
 * Wraps the framework time dialog, forwarding the chosen hour and minute to a listener that takes
 * no TimePicker.
 */
package com.sydato.ui.component;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Time dialog whose listener receives the hour and minute only.
 */
public class CompatTimePickerDialog extends TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    public CompatTimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        // The adapter drops the TimePicker view and passes the hour (0 to 23) and the minute
        // through unchanged.
        super(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSet(hourOfDay, minute);
            }
        }, hourOfDay, minute, is24HourView);
    }
}
