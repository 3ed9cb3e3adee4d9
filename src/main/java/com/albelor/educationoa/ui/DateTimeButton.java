/*
 * Extends the date button into a two-step date-and-time picker. A tap opens a date dialog, and
 * setting a date opens a 24-hour time dialog. The time result is written back as the button text
 * in the yyyy-MM-dd HH:mm:ss pattern. Both dialogs share one Calendar, so the date chosen first
 * carries into the final text.
 */
package com.albelor.educationoa.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择日期和时间的按钮：先选日期再选时间，显示 yyyy-MM-dd HH:mm:ss
 */
public class DateTimeButton extends DateButton {

	public DateTimeButton(Context context) {
		super(context);
	}

	public DateTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateTimeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onClick(View v) {
		// Both dialogs start from this Calendar, obtained from the inherited current method. It is
		// final so the nested listeners can update it.
		final Calendar c = current("yyyy-MM-dd HH:mm:ss");
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based like Calendar's, so no offset is needed.
				// Cancelling the date dialog leaves the text untouched.
				c.set(year, month, day);
				new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, minute);
						// Seconds are zeroed because the time dialog offers only hours and
						// minutes.
						c.set(Calendar.SECOND, 0);
						setText(DateUtil.clanderTodatetime(c, "yyyy-MM-dd HH:mm:ss"));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
