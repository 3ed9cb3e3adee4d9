package com.albelor.educationoa;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** Taps, fields, list rows, row deletes, confirm dialogs and the user picker's answer, shared by the tests. */
final class Rows {

	private Rows() {
	}

	/** The data rows of a list (its header and footer left out). */
	static int count(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	static <T> T item(ListView lv, int i) {
		return (T) lv.getItemAtPosition(i + lv.getHeaderViewsCount());
	}

	/** A row's view as the adapter builds it. */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.settle();
	}

	/** Clicks a row's button and answers the screen it starts. */
	static Intent click(ListView lv, int i, int button, Class<?> cls) {
		row(lv, i).findViewById(button).performClick();
		return TestSupport.next((Activity) lv.getContext(), cls);
	}

	/** Another screen was on top; the list comes back to the front. */
	static void back(ActivityController<?> c) {
		c.pause().resume();
		TestSupport.settle();
	}

	static void click(ListView lv, int i) {
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
		TestSupport.settle();
	}

	/** Taps a row's slide-out delete, then confirms. */
	static void delete(ListView lv, int i) {
		row(lv, i).findViewById(R.id.holder).performClick();
		confirm();
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/** Clicks a screen's choose button and answers ReadUserActivity with users' ID, name pairs. */
	static void choose(Activity a, View button, String... idNames) {
		button.performClick();
		TestSupport.answerPicker(a, TestSupport.next(a, ReadUserActivity.class), "ReaderMap", idNames);
	}

	/** The screen that a click starts, asserted by class. */
	static Intent starts(Activity a, View v, Class<?> cls) {
		v.performClick();
		TestSupport.settle();
		return TestSupport.next(a, cls);
	}
}
