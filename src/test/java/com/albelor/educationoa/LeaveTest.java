/*
 * Drives the leave screens under Robolectric: member leaves that pass from one picked handler to
 * the next, and leader leaves routed through office, supervising and principal steps. Helpers
 * retrace the path a user takes: log in, open leave from home, choose an entry, and follow each
 * started Intent into the next screen. Handler pickers are answered by TestSupport.answerPicker
 * rather than run. Asserts read rows of the server's "leaves" table by Title through the db field
 * set in setUp. Leave lists carry two extra rows, one of them the pull-down header at position 0,
 * so counts subtract 2 and row taps add 1.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.confirm;
import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.albelor.educationoa.ui.BadgeView;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;
import com.albelor.educationoa.ui.VacationActivity;
import com.albelor.educationoa.ui.VacationApplyActivity;
import com.albelor.educationoa.ui.VacationDetailActivity;
import com.albelor.educationoa.ui.VacationLeaderApplyActivity;
import com.albelor.educationoa.ui.VacationLeaderProcessActivity;
import com.albelor.educationoa.ui.VacationLeaderShenpiActivity;
import com.albelor.educationoa.ui.VacationListActivity;
import com.albelor.educationoa.ui.VacationProcessActivity;
import com.albelor.educationoa.ui.VacationShenpiActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import oaserver.Db;

/** Leave, the member flow and the leader flow. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	/**
	 * This is the server's data store taken from start(). Tests read leave rows from it and also
	 * insert and edit rows to shape a case.
	 */
	private Db db;

	@Before
	public void setUp() {
		db = TestSupport.start().db;
	}

	// ---- the screens as a user reaches them ----

	/** Logs in and opens 请假 from the home screen. */
	static VacationActivity leaveHome(String account) {
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		// The qingjia_layout entry on home starts the leave home screen, which is then opened from
		// the Intent that home started.
		home.findViewById(R.id.qingjia_layout).performClick();
		return TestSupport.open(VacationActivity.class, TestSupport.next(home));
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// The Intent is looked up by target class, so a screen that starts several activities
		// still yields the one that is wanted.
		return TestSupport.open(cls, TestSupport.next(from, cls));
	}

	static VacationListActivity list(String account, int entry) {
		VacationActivity home = leaveHome(account);
		// entry is one of the leave home's list entries, such as apply_layout, daishenpi_layout or
		// yishenpi_layout, and each opens VacationListActivity.
		home.findViewById(entry).performClick();
		return follow(home, VacationListActivity.class);
	}

	/** Taps a row (position 0 is the pull-down header) and opens the screen it starts. */
	static <T extends Activity> T row(Activity list, int listId, int i, Class<T> cls) {
		ListView lv = (ListView) list.findViewById(listId);
		// The index is shifted by one to step past the header, and a null view and id 0 are enough
		// for the list's listener.
		lv.performItemClick(null, i + 1, 0);
		return follow(list, cls);
	}

	/** 选择处理人: the picker is started, and its result comes back as ReadUserActivity gives it. */
	static void pick(Activity a, String... guidsAndNames) {
		a.findViewById(R.id.choose_deal_user).performClick();
		// guidsAndNames holds pairs of a guid and a display name. They are returned under the
		// guidReaderMap key, just as the picker screen would return them.
		TestSupport.answerPicker(a, TestSupport.next(a, ReadUserActivity.class), "guidReaderMap", guidsAndNames);
	}

	/** The badge that hangs on the 待审批 entry: its count, or null while hidden. */
	static String badge(Activity home) {
		// The BadgeView is the second child of the daishenpi entry's parent, and it is not reached
		// through its own id.
		BadgeView b = (BadgeView) ((ViewGroup) home.findViewById(R.id.daishenpi).getParent()).getChildAt(1);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
	}

	private JsonObject leave(String title) {
		return db.find("leaves", "Title", title);
	}

	/** zhouba applies through the member form (two days, one handler). */
	private void memberApplies(String title, String handler, String handlerName) {
		VacationActivity home = leaveHome("zhouba");
		home.findViewById(R.id.woyaoqingjia_layout).performClick();
		VacationApplyActivity form = follow(home, VacationApplyActivity.class);
		type(form, R.id.reason, title);
		type(form, R.id.start_time, "2026-11-16");
		// Both the 16th and the 17th count, so the leave is two days long, which is the TotalDay
		// "2" checked later.
		type(form, R.id.end_time, "2026-11-17");
		pick(form, handler, handlerName);
		click(form, R.id.submit);
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void homeBadgeCountsTheLeavesWaitingForMe() {
		// One leave waits for the first account, so its badge reads "1". The applicant's badge
		// stays hidden, so badge() returns null.
		assertEquals("1", badge(leaveHome("zhangsan")));
		assertEquals(null, badge(leaveHome("zhouba")));
	}

	@Test
	public void listsShowMineAndLeaderLeavesAndPageOnLoadMore() {
		for (int i = 0; i < 12; i++) {
			JsonObject r = leave("参加省校长培训班").deepCopy();
			r.addProperty("Guid", "copy-" + i);
			r.addProperty("CreateUser", "u-zhouba");
			// Only the copy with i == 0 is marked as a leader leave, so 11 copies fall under the
			// member tab and 1 under the leader tab.
			r.addProperty("IsLeader", i == 0 ? "1" : "0");
			db.insert("leaves", r);
		}
		VacationListActivity mine = list("zhouba", R.id.apply_layout);
		ListView lv = (ListView) mine.findViewById(R.id.qjsp_ListView);
		assertEquals("申请", text(mine, R.id.title_tv));
		// The first page shows 10 of the 11 member copies, and one load-more shows the eleventh.
		assertEquals(10, lv.getAdapter().getCount() - 2);
		mine.onLoadMore();
		TestSupport.settle();
		assertEquals(11, lv.getAdapter().getCount() - 2);
		mine.findViewById(R.id.leader_tab).performClick();
		TestSupport.settle();
		// The leader tab holds only the one copy marked IsLeader "1".
		assertEquals(1, lv.getAdapter().getCount() - 2);
	}


	@Test
	public void memberAppliesForTwoDaysToOneHandler() {
		memberApplies("回老家办理户口", "u-zhangsan", "张三");
		JsonObject r = leave("回老家办理户口");
		assertEquals("2", Db.str(r, "TotalDay"));
		// A new member leave starts with Status "1" at the first approval step, assigned to the
		// picked handler. The leave type is the form's default.
		assertEquals("1", Db.str(r, "Status"));
		assertEquals("科室负责人审核", Db.str(r, "StepName"));
		assertEquals("u-zhangsan", Db.str(r, "DealUserGuid"));
		assertEquals("事假", Db.str(r, "VacationTypeName"));
	}

	@Test
	public void applicationFormsRefuseMissingFields() {
		VacationActivity home = leaveHome("zhouba");
		home.findViewById(R.id.woyaoqingjia_layout).performClick();
		VacationApplyActivity form = follow(home, VacationApplyActivity.class);
		click(form, R.id.submit);
		assertEquals("请输入请假事由！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.reason, "事由");
		click(form, R.id.submit);
		assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.start_time, "2026-11-17");
		type(form, R.id.end_time, "2026-11-16");
		// The toast comes as soon as the end time is typed, without a submit, so the date check
		// runs on input.
		assertEquals("结束时间必须晚于开始时间！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.end_time, "2026-11-18");
		click(form, R.id.submit);
		assertEquals("请选择处理人！", ShadowToast.getTextOfLatestToast());
		// None of the refused submits stored a row, so only the one seeded leave is left.
		assertEquals(1, db.rows("leaves").size());

		VacationLeaderApplyActivity leader = TestSupport.open(VacationLeaderApplyActivity.class,
				new Intent().putExtra("fileGuid", ""));
		type(leader, R.id.reason, "事由");
		click(leader, R.id.submit);
		assertEquals("请选择开始时间！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leaderAppliesToTheOffice() {
		VacationActivity home = leaveHome("lisi");
		home.findViewById(R.id.woyaoqingjia_layout).performClick();
		VacationLeaderApplyActivity form = follow(home, VacationLeaderApplyActivity.class);
		// The leader form preselects the office handler in a spinner rather than using the picker.
		assertEquals("张三", ((Spinner) form.findViewById(R.id.next_deal_user)).getSelectedItem());
		type(form, R.id.reason, "赴京开会");
		type(form, R.id.start_time, "2026-11-20");
		type(form, R.id.end_time, "2026-11-22");
		click(form, R.id.submit);
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		JsonObject r = leave("赴京开会");
		assertEquals("1", Db.str(r, "IsLeader"));
		// A leader leave starts at StepId "-1". The 20th to the 22nd count as 3 days.
		assertEquals("-1", Db.str(r, "StepId"));
		assertEquals("u-zhangsan", Db.str(r, "DealUserGuid"));
		assertEquals("3", Db.str(r, "TotalDay"));
	}

	// ---- the member flow ----

	@Test
	public void memberLeaveIsAgreedArchivedAndShowsItsLog() {
		memberApplies("回老家办理户口", "u-zhangsan", "张三");
		VacationListActivity pending = list("zhangsan", R.id.daishenpi_layout);
		VacationShenpiActivity first = row(pending, R.id.qjsp_ListView, 0, VacationShenpiActivity.class);
		assertEquals("周八", text(first, R.id.name));
		// The first approver sees the next step and must pick its handler before agreeing, and
		// agreeing moves DealUserGuid to that handler.
		assertEquals("分管领导审批", text(first, R.id.next_step));
		pick(first, "u-lisi", "李四");
		type(first, R.id.opinion, "情况属实");
		click(first, R.id.agree);
		assertTrue(first.isFinishing());
		assertEquals("u-lisi", Db.str(leave("回老家办理户口"), "DealUserGuid"));

		VacationShenpiActivity last = row(list("lisi", R.id.daishenpi_layout), R.id.qjsp_ListView, 0, VacationShenpiActivity.class);
		// At the last step the next-step layout is hidden, and agreeing ends the leave with Status
		// "2".
		assertEquals(View.GONE, last.findViewById(R.id.next_step_layout).getVisibility());
		click(last, R.id.agree);
		assertEquals("2", Db.str(leave("回老家办理户口"), "Status"));

		VacationDetailActivity detail = row(list("zhouba", R.id.apply_layout), R.id.qjsp_ListView, 0, VacationDetailActivity.class);
		assertEquals("审批同意", text(detail, R.id.sp_status));
		detail.findViewById(R.id.process).performClick();
		VacationProcessActivity log = follow(detail, VacationProcessActivity.class);
		assertEquals("周八提交的请假申请", text(log, R.id.theme_name));
		ListView deals = (ListView) log.findViewById(R.id.dealList);
		// The log holds 3 entries, and the one at index 1 carries the first approver's opinion.
		assertEquals(3, deals.getAdapter().getCount());
		assertEquals("情况属实", ((com.albelor.educationoa.dto.LiuchengDealDto) deals.getAdapter().getItem(1)).getContent());

		VacationListActivity done = list("zhangsan", R.id.yishenpi_layout);
		// The first approver's done list now shows the one leave, once the 2 extra rows are taken
		// off.
		assertEquals(1, ((ListView) done.findViewById(R.id.qjsp_ListView)).getAdapter().getCount() - 2);
	}

	@Test
	public void memberLeaveIsRefusedAndTheApproverSeesWhoseLogItIs() {
		memberApplies("外出旅游", "u-zhangsan", "张三");
		VacationShenpiActivity sp = row(list("zhangsan", R.id.daishenpi_layout), R.id.qjsp_ListView, 0, VacationShenpiActivity.class);
		sp.findViewById(R.id.process).performClick();
		// The log opened from the approval screen is passed the applicant's name, not the
		// approver's.
		assertEquals("周八", TestSupport.next(sp).getStringExtra("name"));
		type(sp, R.id.opinion, "工作繁忙");
		sp.findViewById(R.id.disagree).performClick();
		// Disagree waits for a confirmation, and after it the leave's Status becomes "9".
		confirm();
		assertEquals("9", Db.str(leave("外出旅游"), "Status"));
		VacationDetailActivity detail = row(list("zhouba", R.id.apply_layout), R.id.qjsp_ListView, 0, VacationDetailActivity.class);
		assertEquals("审批拒绝", text(detail, R.id.sp_status));
	}

	/** A leave that another approver took over while the list stood open: agree is refused, not a crash. */
	@Test
	public void aLeaveNoLongerMineIsNotAgreed() {
		memberApplies("参加培训", "u-zhangsan", "张三");
		VacationListActivity pending = list("zhangsan", R.id.daishenpi_layout);
		// The handler is changed in the data after the pending list was loaded, so the row tapped
		// next no longer belongs to this account.
		leave("参加培训").addProperty("DealUserGuid", "u-lisi");
		VacationShenpiActivity sp = row(pending, R.id.qjsp_ListView, 0, VacationShenpiActivity.class);
		click(sp, R.id.agree);
		assertEquals("获取流程步骤失败", ShadowToast.getTextOfLatestToast());
		assertFalse(sp.isFinishing());
	}

	// ---- the leader flow ----

	private VacationLeaderShenpiActivity leaderPending(String account) {
		VacationListActivity pending = list(account, R.id.daishenpi_layout);
		return row(pending, R.id.qjsp_ListView, 0, VacationLeaderShenpiActivity.class);
	}

	@Test
	public void leaderLeaveGoesFromOfficeToSupervisingToPrincipalLeader() {
		VacationLeaderShenpiActivity office = leaderPending("zhangsan");
		assertEquals("办公室审核意见", text(office, R.id.opinion_title));
		// The office step offers the full route by default, and its next leader is preselected.
		assertEquals("分管领导、主要领导审批", ((Spinner) office.findViewById(R.id.nextSteps_spinner)).getSelectedItem());
		assertEquals("李四", ((Spinner) office.findViewById(R.id.jld_spinner)).getSelectedItem());
		type(office, R.id.opinion, "请分管领导审批");
		click(office, R.id.submit);
		JsonObject r = leave("参加省校长培训班");
		assertEquals("1", Db.str(r, "StepId"));
		// After the office submits on the full route, the leave sits at StepId "1" with IsTran
		// "1".
		assertEquals("1", Db.str(r, "IsTran"));

		VacationLeaderShenpiActivity fgld = leaderPending("lisi");
		assertEquals("分管领导审核意见", text(fgld, R.id.opinion_title));
		// The supervising leader sees the office's opinion and has the principal leader
		// preselected as next.
		assertEquals(View.VISIBLE, fgld.findViewById(R.id.bgs_opinion_layout).getVisibility());
		assertEquals("请分管领导审批", text(fgld, R.id.tv_bgs_psyj));
		assertEquals("王五", ((Spinner) fgld.findViewById(R.id.jld_spinner)).getSelectedItem());
		click(fgld, R.id.submit);
		assertEquals("2", Db.str(r, "StepId"));

		VacationLeaderShenpiActivity zyld = leaderPending("wangwu");
		// At the principal step there is no next choice, and the supervising handler's name is
		// shown instead.
		assertEquals(View.GONE, zyld.findViewById(R.id.select_layout).getVisibility());
		assertEquals("李四", text(zyld, R.id.tv_fgld_shr));
		type(zyld, R.id.opinion, "同意");
		click(zyld, R.id.submit);
		assertEquals("2", Db.str(r, "Status"));

		VacationListActivity done = list("wangwu", R.id.yishenpi_layout);
		VacationDetailActivity detail = row(done, R.id.qjsp_ListView, 0, VacationDetailActivity.class);
		detail.findViewById(R.id.process).performClick();
		VacationLeaderProcessActivity log = follow(detail, VacationLeaderProcessActivity.class);
		assertEquals("孙七提交的请假申请", text(log, R.id.theme_name));
		// The leader log holds 4 entries once the three steps are done.
		assertEquals(4, ((ListView) log.findViewById(R.id.dealList)).getAdapter().getCount());
	}

	@Test
	public void leaderLeaveEndsAtTheSupervisingLeaderOrOnARefusal() {
		VacationLeaderShenpiActivity office = leaderPending("zhangsan");
		((Spinner) office.findViewById(R.id.nextSteps_spinner)).setSelection(1);
		TestSupport.settle();
		click(office, R.id.submit);
		JsonObject r = leave("参加省校长培训班");
		assertEquals("0", Db.str(r, "IsTran"));
		VacationLeaderShenpiActivity fgld = leaderPending("lisi");
		// On the shorter route the supervising leader has no next choice, and submitting ends the
		// leave with Status "2".
		assertEquals(View.GONE, fgld.findViewById(R.id.select_layout).getVisibility());
		click(fgld, R.id.submit);
		assertEquals("2", Db.str(r, "Status"));

		// start() runs again so that the leader leave waits at the office once more for the
		// refusal path.
		TestSupport.start();
		office = leaderPending("zhangsan");
		office.findViewById(R.id.disagree).performClick();
		// Disagree hides the next-step choices, and submitting sets Status "9".
		assertEquals(View.GONE, office.findViewById(R.id.select_layout).getVisibility());
		click(office, R.id.submit);
		assertEquals("9", Db.str(leave("参加省校长培训班"), "Status"));
	}

	@Test
	public void leaderLeaveAttachmentIsSavedAndOpened() throws Exception {
		VacationLeaderShenpiActivity office = leaderPending("zhangsan");
		ListView attach = (ListView) office.findViewById(R.id.attachList);
		// The attachment list's items are plain file name strings.
		assertEquals("培训通知.txt", attach.getAdapter().getItem(0));
		attach.performItemClick(null, 0, 0);
		Intent view = TestSupport.next(office);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping the attachment starts a viewer whose data URI ends in the attachment's file
		// name.
		assertEquals("培训通知.txt", view.getData().getLastPathSegment());
	}
}
