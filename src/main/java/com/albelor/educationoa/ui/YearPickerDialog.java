/*
 * A date dialog reduced to choosing a year. The constructor hands the DatePicker's day and month
 * fields to MonPickerDialog.hideField, and both the constructor and every later date change set
 * the title to the year followed by 年.
 */
package com.albelor.educationoa.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 只选年份的日期选择框（隐藏“月”和“日”）
 */
public class YearPickerDialog extends DatePickerDialog {

	public YearPickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		MonPickerDialog.hideField(getDatePicker(), "day");
		MonPickerDialog.hideField(getDatePicker(), "month");
		// This is set here because onDateChanged only runs on later changes, so the first title
		// would otherwise not show the year alone.
		setTitle(year + "年");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年");
	}
}
