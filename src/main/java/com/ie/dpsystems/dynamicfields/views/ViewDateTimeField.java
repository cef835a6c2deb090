/*
 * Date-and-time field shown as two tappable texts, one for the date and one for the time. Each
 * text opens its own picker dialog. Picking one part keeps the other part of the stored Date, and
 * then the text is refreshed through SetValue and the field is marked changed. The value is the
 * stored Date itself, not parsed back from the texts.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ViewDateTimeField extends ViewBaseField {
    /**
     * Null until SetValue or a picker sets it; GetValue returns it as-is.
     */
    private Date _dateTimeValue;
    private TextView _dateDescription;
    private TextView _timeDescription;
    private TextView _descriptionLabel;
    private final Activity _activity;

    public ViewDateTimeField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        super(activity, type, description, configuration);
        _activity = activity;
    }

    @Override
    public View GetDynamicView(LayoutInflater li) {

        View v = li.inflate(R.layout.dynamic_views_view_datetime, null);

        _dateDescription = v.findViewById(R.id.dynamic_date_text);
        _timeDescription = v.findViewById(R.id.dynamic_time_text);
        _descriptionLabel = v.findViewById(R.id.dynamic_datetime_description);

        _descriptionLabel.setText(super.get_description());

        return v;
    }

    @Override
    public void SetValue(Object value) {
        // A null value makes the format calls throw, and any non-Date value fails the cast.
        Date date = (Date) value;
        _dateTimeValue = date;
        // Formatted in the device's default time zone with US digits; for example, the fifth day
        // of the third month at 14:30 shows as 05/03/<year> and 14:30.
        _dateDescription.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date));
        _timeDescription.setText(new SimpleDateFormat("HH:mm", Locale.US).format(date));
    }

    @Override
    public Object GetValue() {
        return _dateTimeValue;
    }

    @Override
    public void StartListeners() {
        // Only a confirmed pick changes the value or the changed flag; SetValue on its own does
        // not notify.
        _timeDescription.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // on button click
                        // initialize time picker dialog listener

                        TimePickerDialog.OnTimeSetListener datePickerListener = new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                Calendar cal;

                                // The stored value supplies the date part; without one, today's
                                // date in the default time zone is used.
                                if (_dateTimeValue != null) {
                                    cal = Calendar.getInstance();
                                    cal.setTime(_dateTimeValue);
                                } else {
                                    cal = Calendar.getInstance(TimeZone.getDefault());
                                }

                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                                // Seconds are forced to 0, so a stored 14:30:45 with 09:15 picked
                                // becomes 09:15:00 on the same day.
                                cal.set(year, month, dayOfMonth, hour, minute, 0);

                                Date newDate = cal.getTime();

                                SetValue(newDate);
                                NotifyValueChanged();
                            }
                        };

                        // open time picker dialog
                        Calendar cal;

                        // The dialog opens at the stored time, or at the current time when nothing
                        // is stored.
                        if (_dateTimeValue != null) {
                            cal = Calendar.getInstance();
                            cal.setTime(_dateTimeValue);
                        } else {
                            cal = Calendar.getInstance(TimeZone.getDefault());
                        }

                        // The final true selects a 24-hour clock, which matches the HH:mm display.
                        TimePickerDialog datePicker = new TimePickerDialog(_activity, datePickerListener, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

                        // The dialog cannot be dismissed with back or an outside touch.
                        datePicker.setCancelable(false);
                        datePicker.setTitle("Select the Time");
                        datePicker.show();
                    }
                });

        _dateDescription.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // on button click
                        // initialize date picker dialog listener

                        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

                            // when dialog box is closed, below method will be called.
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int selectedYear, int selectedMonth, int selectedDay) {

                                // With no stored value, the time part defaults to 00:00:00, while
                                // milliseconds stay at whatever the current instant had, because
                                // set does not touch them.
                                Calendar cal = Calendar.getInstance();

                                int hour = 0;
                                int minute = 0;
                                int second = 0;


                                // Copies the stored time of day so that changing the date keeps
                                // it; for example, a stored 14:30:45 stays 14:30:45 on the newly
                                // picked day.
                                if (_dateTimeValue != null) {
                                    cal = Calendar.getInstance();
                                    cal.setTime(_dateTimeValue);

                                    hour = cal.get(Calendar.HOUR_OF_DAY);
                                    minute = cal.get(Calendar.MINUTE);
                                    second = cal.get(Calendar.SECOND);
                                }

                                // The picker's month is zero-based like Calendar's, so it is
                                // passed through unchanged.
                                cal.set(selectedYear, selectedMonth, selectedDay, hour, minute, second);

                                Date newDate = cal.getTime();

                                SetValue(newDate);
                                NotifyValueChanged();
                            }
                        };

                        // open date picker dialog
                        Calendar cal;

                        // Opens on the stored date, or on today when nothing is stored.
                        if (_dateTimeValue != null) {
                            cal = Calendar.getInstance();
                            cal.setTime(_dateTimeValue);
                        } else {
                            cal = Calendar.getInstance(TimeZone.getDefault());
                        }

                        DatePickerDialog datePicker = new DatePickerDialog(_activity, datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                        // As with the time dialog, back and outside touches do not close it.
                        datePicker.setCancelable(false);
                        datePicker.setTitle("Select the date");
                        datePicker.show();
                    }
                });
    }

}
