/*
 * Formats a Calendar's instant with a caller-given SimpleDateFormat pattern, building a new
 * formatter on every call.
 */
package com.albelor.educationoa.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

	/** 按格式把Calendar转成字符串，如 yyyy-MM */
	public static String clanderTodatetime(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
