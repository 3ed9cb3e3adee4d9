/*
 * Exercises meeting-room bookings under Robolectric, from the three home entries through the
 * booking form, the auditor's screen and the detail view, checking both screens and the Db rows.
 * One MeetingListActivity serves all three entries, and its title and row target depend on the
 * entry that opened it. The list helpers row, rows and chooseHandler come from CarTest, where row
 * gives the intent a list row starts. Tests that must see the list reload after a child screen
 * finishes build it through an ActivityController and call pause().resume() before settling.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.CarTest.chooseHandler;
import static com.albelor.educationoa.CarTest.row;
import static com.albelor.educationoa.CarTest.rows;
import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.MeetingApplyActivity;
import com.albelor.educationoa.ui.MeetingAuditActivity;
import com.albelor.educationoa.ui.MeetingDetailActivity;
import com.albelor.educationoa.ui.MeetingListActivity;
import com.albelor.educationoa.ui.R;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import oaserver.Db;

/** Meeting-room bookings, from the home screen's three 会议室 entries. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	/**
	 * Server store, read to confirm what a submit or an audit wrote.
	 */
	private Db db;

	@Before
	public void setUp() {
		TestSupport.start();
		db = TestSupport.server().db;
	}

	/**
	 * Clicks the home entry with the given view id and returns the intent it started without
	 * opening it, so a test can open it or wrap it in its own controller.
	 */
	private static Intent listIntent(String account, int entry) {
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(entry).performClick();
		return TestSupport.next(home);
	}

	private static MeetingListActivity list(String account, int entry) {
		return TestSupport.open(MeetingListActivity.class, listIntent(account, entry));
	}

	/**
	 * apply_tv is visible in the 申请 mode, as the first test asserts, and starts the empty booking
	 * form.
	 */
	private static MeetingApplyActivity newBooking(MeetingListActivity mine) {
		mine.findViewById(R.id.apply_tv).performClick();
		return TestSupport.open(MeetingApplyActivity.class, TestSupport.next(mine));
	}

	/**
	 * Start and end are typed as "yyyy-MM-dd HH:mm:ss" text, and the tests pass "请选择" as the end
	 * when no end time is chosen.
	 */
	private static void fill(MeetingApplyActivity a, String start, String end) {
		type(a, R.id.subject, "教学工作会");
		type(a, R.id.number, "15");
		type(a, R.id.start_time, start);
		type(a, R.id.end_time, end);
	}

	/** The three entries open the list in its modes, each row opening its screen. */
	@Test
	public void theHomeEntriesOpenTheThreeModes() {
		MeetingListActivity mine = list("zhouba", R.id.huiyi_apply_layout);
		assertEquals("申请", text(mine, R.id.title_tv));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.apply_tv).getVisibility());
		// In the 申请 mode a row opens the booking form, in 审批中 the audit screen, and in 审批完成 the
		// detail screen.
		assertEquals(MeetingApplyActivity.class.getName(), row(mine, R.id.car_ListView, 0).getComponent().getClassName());
		MeetingListActivity waiting = list("wangwu", R.id.huiyi_daishenpi_layout);
		assertEquals("审批中", text(waiting, R.id.title_tv));
		assertEquals(1, rows(waiting, R.id.car_ListView));
		assertEquals(MeetingAuditActivity.class.getName(), row(waiting, R.id.car_ListView, 0).getComponent().getClassName());
		MeetingListActivity done = list("wangwu", R.id.huiyi_yishenpi_layout);
		assertEquals("审批完成", text(done, R.id.title_tv));
		assertEquals(MeetingDetailActivity.class.getName(), row(done, R.id.car_ListView, 0).getComponent().getClassName());
	}

	/** A booking goes to the chosen auditor and shows in the list on return; it can be edited while waiting. */
	@Test
	public void aBookingIsMadeThenEdited() {
		// Kept as a controller so the list can be paused and resumed after the form finishes.
		ActivityController<MeetingListActivity> c = Robolectric.buildActivity(MeetingListActivity.class,
				listIntent("zhangsan", R.id.huiyi_apply_layout)).setup();
		TestSupport.settle();
		assertEquals(1, rows(c.get(), R.id.car_ListView));
		MeetingApplyActivity a = newBooking(c.get());
		fill(a, "2024-06-05 14:00:00", "2024-06-05 16:00:00");
		((CheckBox) a.findViewById(R.id.need_logo)).setChecked(true);
		type(a, R.id.logo_describe, "教学工作会");
		chooseHandler(a, "王五");
		a.findViewById(R.id.submit).performClick();
		TestSupport.settle();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Resuming reloads the list, which grows from the 1 seeded booking to 2.
		c.pause().resume();
		TestSupport.settle();
		assertEquals(2, rows(c.get(), R.id.car_ListView));

		// The new booking is first in the list and opens in the form, prefilled, while it still
		// waits for audit.
		MeetingApplyActivity edit = TestSupport.open(MeetingApplyActivity.class, row(c.get(), R.id.car_ListView, 0));
		assertEquals("教学工作会", text(edit, R.id.subject));
		assertTrue(((CheckBox) edit.findViewById(R.id.need_logo)).isChecked());
		type(edit, R.id.number, "18");
		edit.findViewById(R.id.submit).performClick();
		TestSupport.settle();
		// The edit updates the existing row: MeetCount becomes 18, the auditor chosen at creation
		// stays, and the table holds 3 rows, the 2 seeded plus the new one.
		JsonObject r = db.where("meetings", m -> Db.str(m, "Subject").equals("教学工作会")).get(0);
		assertEquals("18", Db.str(r, "MeetCount"));
		assertEquals("u-wangwu", Db.str(r, "Audit_User"));
		assertEquals(3, db.rows("meetings").size());
	}

	/** The auditor assigns the second room and agrees; the booker sees the room. */
	@Test
	public void theAuditorAssignsARoomAndTheBookerSeesIt() {
		MeetingListActivity waiting = list("wangwu", R.id.huiyi_daishenpi_layout);
		MeetingAuditActivity audit = TestSupport.open(MeetingAuditActivity.class, row(waiting, R.id.car_ListView, 0));
		assertEquals("人事工作会", text(audit, R.id.subject));
		assertEquals("无", text(audit, R.id.need_logo));
		((Spinner) audit.findViewById(R.id.meeting_spinner)).setSelection(1);
		TestSupport.settle();
		audit.findViewById(R.id.agree).performClick();
		// Agreeing without an opinion is refused with a toast, and the screen stays open.
		assertEquals("请输入审核意见！", ShadowToast.getTextOfLatestToast());
		type(audit, R.id.opinion, "同意");
		audit.findViewById(R.id.agree).performClick();
		TestSupport.settle();
		assertTrue(audit.isFinishing());

		MeetingDetailActivity d = TestSupport.open(MeetingDetailActivity.class,
				row(list("zhouba", R.id.huiyi_apply_layout), R.id.car_ListView, 0));
		assertEquals("已通过", text(d, R.id.audit_status));
		assertEquals("第二会议室", text(d, R.id.meetingroom));
		assertEquals("同意", text(d, R.id.audit_opinion));
	}

	/** A refused booking shows 未通过 without a room. */
	@Test
	public void aRefusedBookingShowsNotPassed() {
		MeetingListActivity waiting = list("wangwu", R.id.huiyi_daishenpi_layout);
		MeetingAuditActivity audit = TestSupport.open(MeetingAuditActivity.class, row(waiting, R.id.car_ListView, 0));
		type(audit, R.id.opinion, "会议室已满");
		audit.findViewById(R.id.disagree).performClick();
		TestSupport.settle();
		MeetingDetailActivity d = TestSupport.open(MeetingDetailActivity.class,
				row(list("wangwu", R.id.huiyi_yishenpi_layout), R.id.car_ListView, 0));
		assertEquals("未通过", text(d, R.id.audit_status));
		assertEquals(View.GONE, d.findViewById(R.id.audit_info_layout).getVisibility());
		// A refusal leaves the booking's MeetingRoom empty, which is why the detail view hides its
		// audit info block.
		assertEquals("", Db.str(db.find("meetings", "Guid", "mt-1"), "MeetingRoom"));
	}

	/** The form's checks, in the way CarApplyActivity makes them. */
	@Test
	public void theFormRefusesMissingFieldsAndAnEndBeforeTheStart() {
		// Submitting an empty form reports the missing subject first; later clicks walk through
		// the end time, end after start, and handler checks in turn.
		MeetingApplyActivity a = newBooking(list("zhangsan", R.id.huiyi_apply_layout));
		a.findViewById(R.id.submit).performClick();
		assertEquals("请输入会议主题！", ShadowToast.getTextOfLatestToast());
		fill(a, "2024-06-05 16:00:00", "请选择");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请选择结束时间！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.end_time, "2024-06-05 14:00:00");
		a.findViewById(R.id.submit).performClick();
		assertEquals("结束时间必须晚于开始时间！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.end_time, "2024-06-05 18:00:00");
		a.findViewById(R.id.submit).performClick();
		assertEquals("请选择处理人！", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// None of the refused submits added a row, so the table still holds its 2 seeded bookings.
		assertEquals(2, db.rows("meetings").size());
	}

	/** Paging: after a load-more, coming back to the list shows page 1 again, not appended. */
	@Test
	public void theListReloadsTheFirstPageAfterALoadMore() {
		// Eleven copies of the pending booking mt-1, each with its own Guid, make 12 rows waiting
		// for wangwu.
		for (int i = 0; i < 11; i++) {
			JsonObject r = db.find("meetings", "Guid", "mt-1").deepCopy();
			r.addProperty("Guid", "more-" + i);
			db.insert("meetings", r);
		}
		ActivityController<MeetingListActivity> c = Robolectric.buildActivity(MeetingListActivity.class,
				listIntent("wangwu", R.id.huiyi_daishenpi_layout)).setup();
		TestSupport.settle();
		// The first page holds 10 rows, and onLoadMore adds the last 2.
		assertEquals(10, rows(c.get(), R.id.car_ListView));
		c.get().onLoadMore();
		TestSupport.settle();
		assertEquals(12, rows(c.get(), R.id.car_ListView));
		c.pause().resume();
		TestSupport.settle();
		// Resuming reloads from the first page, so the 12 rows drop back to 10 instead of growing
		// to 22.
		assertEquals(10, rows(c.get(), R.id.car_ListView));
	}
}
