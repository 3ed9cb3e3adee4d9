/*
 * Robolectric tests for car requests. Each test reaches the screens from MainActivity's 车辆申请
 * entry, through CarActivity, into one of its lists, then opens the apply, audit or detail screen
 * from the intent a row click starts. The helpers do that walk (listIntent, list, row,
 * newRequest), fill the form, answer the date, time and handler pickers, and find the badge. The
 * assertions check the screens and the carRequests rows in the server's Db, which setUp fetches
 * before each test.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.albelor.educationoa.dto.ReaderListDataDto;
import com.albelor.educationoa.ui.BadgeView;
import com.albelor.educationoa.ui.CarActivity;
import com.albelor.educationoa.ui.CarApplyActivity;
import com.albelor.educationoa.ui.CarAuditActivity;
import com.albelor.educationoa.ui.CarDetailActivity;
import com.albelor.educationoa.ui.CarListActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import oaserver.Db;

/** Car requests, from the home screen's 车辆申请 entry. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	private Db db;

	@Before
	public void setUp() {
		TestSupport.start();
		db = TestSupport.server().db;
	}

	/** Logs in, opens 车辆申请 from the home screen, then the list of the given entry. */
	private static Intent listIntent(String account, int entry) {
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(R.id.yongche_layout).performClick();
		CarActivity car = TestSupport.open(CarActivity.class, TestSupport.next(home));
		car.findViewById(entry).performClick();
		return TestSupport.next(car);
	}

	private static CarListActivity list(String account, int entry) {
		return TestSupport.open(CarListActivity.class, listIntent(account, entry));
	}

	/** Clicks a row of a list and answers the screen that it opens. */
	static Intent row(Activity a, int id, int position) {
		ListView lv = (ListView) a.findViewById(id);
		int header = lv.getHeaderViewsCount();
		lv.performItemClick(null, position + header, 0);
		return TestSupport.next(a);
	}

	/** Chooses the handler of that name in ReadUserActivity, as CarApplyActivity opens it. */
	static void chooseHandler(Activity a, String name) {
		a.findViewById(R.id.choose_deal_user).performClick();
		Intent asked = TestSupport.next(a);
		ReadUserActivity p = TestSupport.open(ReadUserActivity.class, asked);
		ListView list = (ListView) p.findViewById(R.id.reader_list);
		// Every row whose user name matches is clicked.
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((ReaderListDataDto) list.getItemAtPosition(i)).getUserName())) {
				list.performItemClick(null, i, i);
			}
		}
		p.findViewById(R.id.submit).performClick();
		// The picker's result is handed to the calling screen by hand, as if it had returned from
		// startActivityForResult with that intent.
		shadowOf(a).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** The data rows of a SlidingDeleteListView (without its header and footer). */
	static int rows(Activity a, int id) {
		return Rows.count((ListView) a.findViewById(id));
	}

	/** Picks a day and a time on a DateTimeButton through its two dialogs. */
	private static void pickTime(Activity a, int id, int year, int month, int day, int hour) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(hour, 0);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/**
	 * badge searches depth-first and returns the first BadgeView, or null if there is none.
	 */
	static BadgeView badge(View v) {
		if (v instanceof BadgeView) {
			return (BadgeView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				BadgeView b = badge(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private CarApplyActivity newRequest(String account) {
		CarListActivity mine = list(account, R.id.apply_layout);
		mine.findViewById(R.id.apply_tv).performClick();
		return TestSupport.open(CarApplyActivity.class, TestSupport.next(mine));
	}

	private static void fill(CarApplyActivity a, String start, String end) {
		// The fields are typed as plain text; the placeholder 请选择 leaves the times for pickTime to
		// set.
		type(a, R.id.number, "2");
		type(a, R.id.destination, "市政府");
		type(a, R.id.reason, "送文件");
		type(a, R.id.start_time, start);
		type(a, R.id.end_time, end);
	}

	private JsonObject mine(String user) {
		// get(0) takes the first waiting request (Audit_Status 0) of that user, and throws if
		// there is none.
		return db.where("carRequests", r -> Db.str(r, "CreateUser").equals(user)
				&& Db.str(r, "Audit_Status").equals("0")).get(0);
	}

	/** A request for two goes to the chosen auditor, whose badge counts it. */
	@Test
	public void applyForTwoIsCountedOnTheAuditorsBadge() {
		CarApplyActivity a = newRequest("zhangsan");
		fill(a, "请选择", "请选择");
		pickTime(a, R.id.start_time, 2024, 6, 3, 9);
		pickTime(a, R.id.end_time, 2024, 6, 3, 12);
		// An hour picked as 12 is shown with zero minutes and seconds as 12:00:00.
		assertEquals("2024-06-03 12:00:00", text(a, R.id.end_time));
		chooseHandler(a, "王五");
		assertEquals("王五", text(a, R.id.next_deal_user));
		a.findViewById(R.id.submit).performClick();
		TestSupport.settle();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JsonObject r = mine("u-zhangsan");
		// The number field is stored as UserCount, and the chosen handler's Guid as Audit_User.
		assertEquals("2", Db.str(r, "UserCount"));
		assertEquals("u-wangwu", Db.str(r, "Audit_User"));

		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login("wangwu"));
		home.findViewById(R.id.yongche_layout).performClick();
		CarActivity car = TestSupport.open(CarActivity.class, TestSupport.next(home));
		BadgeView b = badge(car.getWindow().getDecorView());
		assertEquals("2", b.getText().toString());
		assertEquals(View.VISIBLE, b.getVisibility());
	}

	/** The applicant's list reopens a waiting request for editing, resubmitted under its Guid. */
	@Test
	public void aWaitingRequestIsEditedFromTheApplyList() {
		CarListActivity mine = list("zhouba", R.id.apply_layout);
		assertEquals("申请", text(mine, R.id.title_tv));
		ListView lv = (ListView) mine.findViewById(R.id.car_ListView);
		// Adapter position 1 is rendered here to check how its duration column formats days.
		assertEquals("0.38天", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.time)).getText().toString());
		// Row 0 of zhouba's list is still waiting, so the click opens the apply form for editing
		// instead of the detail screen.
		Intent edit = row(mine, R.id.car_ListView, 0);
		assertEquals(CarApplyActivity.class.getName(), edit.getComponent().getClassName());
		CarApplyActivity a = TestSupport.open(CarApplyActivity.class, edit);
		assertEquals("第一中学", text(a, R.id.destination));
		assertEquals("王五", text(a, R.id.next_deal_user));
		type(a, R.id.destination, "第二中学");
		a.findViewById(R.id.submit).performClick();
		TestSupport.settle();
		// The edit rewrites cr-1's ToAddress in place. The table still holds 3 rows, so no new
		// request was added.
		assertEquals("第二中学", Db.str(db.find("carRequests", "Guid", "cr-1"), "ToAddress"));
		assertEquals(3, db.rows("carRequests").size());
	}

	/** The auditor assigns the second car and agrees; the applicant sees the car. */
	@Test
	public void theAuditorAssignsTheSecondCarAndAgrees() {
		CarListActivity waiting = list("wangwu", R.id.daishenpi_layout);
		assertEquals("审批中", text(waiting, R.id.title_tv));
		CarAuditActivity audit = TestSupport.open(CarAuditActivity.class, row(waiting, R.id.car_ListView, 0));
		assertEquals("第一中学", text(audit, R.id.destination));
		Spinner cars = (Spinner) audit.findViewById(R.id.car_spinner);
		// Two cars are offered; selection 1 picks the second, and settling lets that choice
		// register before the audit is sent.
		assertEquals(2, cars.getCount());
		cars.setSelection(1);
		TestSupport.settle();
		type(audit, R.id.shms, "同意，请准时出发");
		audit.findViewById(R.id.agree).performClick();
		TestSupport.settle();
		assertTrue(audit.isFinishing());

		CarListActivity done = list("wangwu", R.id.yishenpi_layout);
		assertEquals(2, rows(done, R.id.car_ListView));
		CarListActivity mine = list("zhouba", R.id.apply_layout);
		// After the approval the same row opens CarDetailActivity, which shows the status, the
		// assigned car and the auditor.
		Intent view = row(mine, R.id.car_ListView, 0);
		assertEquals(CarDetailActivity.class.getName(), view.getComponent().getClassName());
		CarDetailActivity d = TestSupport.open(CarDetailActivity.class, view);
		assertEquals("已通过", text(d, R.id.audit_status));
		assertEquals("鲁A10002 大众帕萨特", text(d, R.id.car));
		assertEquals("王五", text(d, R.id.auditor));
	}

	/** A refused request shows 未通过 without a car. */
	@Test
	public void aRefusedRequestShowsNotPassed() {
		CarListActivity waiting = list("wangwu", R.id.daishenpi_layout);
		CarAuditActivity audit = TestSupport.open(CarAuditActivity.class, row(waiting, R.id.car_ListView, 0));
		audit.findViewById(R.id.disagree).performClick();
		// Refusing needs a description: the first click without one only shows a toast.
		assertEquals("请输入审核描述！", ShadowToast.getTextOfLatestToast());
		type(audit, R.id.shms, "车辆已派出");
		audit.findViewById(R.id.disagree).performClick();
		TestSupport.settle();
		// A refusal stores Audit_Status 2; the applicant's detail then hides the audit info block.
		assertEquals("2", Db.str(db.find("carRequests", "Guid", "cr-1"), "Audit_Status"));

		CarDetailActivity d = TestSupport.open(CarDetailActivity.class, row(list("zhouba", R.id.apply_layout), R.id.car_ListView, 0));
		assertEquals("未通过", text(d, R.id.audit_status));
		assertEquals(View.GONE, d.findViewById(R.id.audit_info_layout).getVisibility());
	}

	/** The form's checks: missing fields, an end before the start, no handler. */
	@Test
	public void theFormRefusesMissingFieldsAndAnEndBeforeTheStart() {
		CarApplyActivity a = newRequest("zhangsan");
		// The checks run in a fixed order: the count, then the end coming after the start, then
		// the handler. Each click shows only the first failure.
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入用车人数！", ShadowToast.getTextOfLatestToast());
		fill(a, "2024-06-03 12:00:00", "2024-06-03 09:00:00");
		a.findViewById(R.id.submit).performClick();
		assertEquals("结束时间必须晚于开始时间！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.end_time, "2024-06-03 18:00:00");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请选择处理人！", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// None of the refused submits added a row; the table still holds the 3 seeded requests.
		assertEquals(3, db.rows("carRequests").size());
	}

	/** Paging: a load-more appends page 2; coming back to the list shows page 1 again, not appended. */
	@Test
	public void theListLoadsMoreAndReloadsTheFirstPageOnReturn() {
		// Eleven copies of cr-1 plus cr-1 itself give zhouba 12 requests: 10 on page one and 2
		// more after a load-more.
		for (int i = 0; i < 11; i++) {
			JsonObject r = db.find("carRequests", "Guid", "cr-1").deepCopy();
			r.addProperty("Guid", "more-" + i);
			db.insert("carRequests", r);
		}
		ActivityController<CarListActivity> c = Robolectric.buildActivity(CarListActivity.class,
				listIntent("zhouba", R.id.apply_layout)).setup();
		TestSupport.settle();
		assertEquals(10, rows(c.get(), R.id.car_ListView));
		c.get().onLoadMore();
		TestSupport.settle();
		assertEquals(12, rows(c.get(), R.id.car_ListView));
		c.get().onLoadMore();
		assertEquals("已经是最后一页了哦！", ShadowToast.getTextOfLatestToast());
		// A pause and resume alone is enough here to reload page one, 10 rows, instead of keeping
		// the 12.
		c.pause().resume();
		TestSupport.settle();
		assertEquals(10, rows(c.get(), R.id.car_ListView));
	}
}
