package com.sydato.ui.component;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date dialog of the date-then-time picker; months are zero-based.
 */
public class CompatDatePickerDialog extends DatePickerDialog {

    /**
     * month runs from 0 to 11, with 0 for January, as DatePickerDialog expects.
     */
    public CompatDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
