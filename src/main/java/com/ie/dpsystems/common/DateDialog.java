/*
 * Shows a date picker that starts at a given time in milliseconds, or at today when none is given.
 * It reports the picked date to a listener as epoch milliseconds. Show is the only way in; the
 * private constructor just holds the start date and the listener for the picker callback.
 */
package com.ie.dpsystems.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.TimeZone;

public class DateDialog
{
    private DateDialogListener _listener;
    private Long _date;

    public static abstract class DateDialogListener
    {
        public abstract void OnDateSet(long dateTimeInMillis);
    }

    private DateDialog(Long date, DateDialogListener listener)
    {
        _date = date;
        _listener = listener;
    }

    public static void Show(Activity activity, Long date,  DateDialogListener listener)
    {

        final DateDialog dialog = new DateDialog(date, listener);

        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay)
            {
                // The calendar starts at the current moment, and set changes only year, month and
                // day. The reported millis therefore carry the current time of day: picking a date
                // at 14:30 yields that date at 14:30 local time.
                Calendar cal = Calendar.getInstance();
                // selectedMonth is zero-based, as Calendar expects, so it passes through
                // unchanged.
                cal.set(selectedYear, selectedMonth, selectedDay);

                dialog._listener.OnDateSet(cal.getTimeInMillis());
            }
        };

        Calendar cal;

        // A null date opens the picker on the current day.
        if (dialog._date != null)
        {
            cal = Calendar.getInstance();
            cal.setTimeInMillis(dialog._date);
        }
        else
        {
            cal = Calendar.getInstance(TimeZone.getDefault());
        }

        // create a new DatePickerDialog with values you want to show
        DatePickerDialog datePicker = new DatePickerDialog(activity, pickerListener,
                                                           cal.get(Calendar.YEAR),
                                                           cal.get(Calendar.MONTH),
                                                           cal.get(Calendar.DAY_OF_MONTH));
        // Cancel on back button press
        datePicker.setCancelable(true);

        // set dialog title
        datePicker.setTitle("Select the date");

        // show the dialog
        datePicker.show();
    }

}
