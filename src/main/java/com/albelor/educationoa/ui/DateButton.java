/*
 * A button that opens a date picker when clicked, starting at the date already shown or at today.
 * The picked date is written back as the button's text in yyyy-MM-dd form.
 */
package com.albelor.educationoa.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择日期的按钮：点击弹出日期选择框，选中后显示 yyyy-MM-dd，未选时显示布局里的文字（默认“请选择”）
 */
public class DateButton extends Button implements View.OnClickListener {

	protected static final String PLACEHOLDER = "请选择";

	public DateButton(Context context) {
		super(context);
		init();
	}

	public DateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Text from the layout is kept; only an empty button gets the placeholder.
		if (getText().length() == 0) {
			setText(PLACEHOLDER);
		}
		setOnClickListener(this);
	}

	/** 按钮上的时间，没有选过时为当前时间 */
	protected Calendar current(String pattern) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Placeholder or other unparsable text throws here, which leaves the calendar at the
			// current time.
			calendar.setTime(new SimpleDateFormat(pattern).parse(getText().toString()));
		} catch (Exception e) {
			// 还是占位文字
		}
		return calendar;
	}

	@Override
	public void onClick(View v) {
		Calendar c = current("yyyy-MM-dd");
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar calendar = Calendar.getInstance();
				// Months from the picker are 0-based, as Calendar expects, and the time of day
				// stays that of the current moment.
				calendar.set(year, month, day);
				setText(DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd"));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
