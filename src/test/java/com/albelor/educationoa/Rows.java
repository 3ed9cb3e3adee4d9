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

import org.robolectric.shadows.ShadowAlertDialog;


/** List rows, row deletes, confirm dialogs and the user picker's answer, for MailTest and NotesTest. */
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
