/*
 * Narrows the platform date dialog to year and month by hiding the picker's day column. The title
 * stays in sync as year年month月, with a one-based month.
 */
package com.albelor.educationoa.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期选择框（隐藏“日”）
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		hideField(getDatePicker(), "day");
		// monthOfYear is zero-based, so 0 shows as 1月.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}

	/** 隐藏日期选择控件里的一栏（day、month），找不到时不变 */
	static void hideField(DatePicker picker, String name) {
		// getIdentifier returns 0 when no system id has that name, and findViewById gives null
		// when the picker's layout lacks it. Either way the picker is left as is.
		int id = Resources.getSystem().getIdentifier(name, "id", "android");
		View field = id == 0 ? null : picker.findViewById(id);
		if (field != null) {
			field.setVisibility(View.GONE);
		}
	}
}
