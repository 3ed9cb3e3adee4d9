/*
 * Tests the monthly plan screens under Robolectric: the menu's entries per role, the personal plan
 * list by year with its department and bureau tabs, creating, temp-saving, sending, viewing,
 * copying and deleting personal plans, and the department and bureau plans. Each path logs in,
 * opens the month-plan menu from home, clicks an entry and builds the target list through an
 * ActivityController. Lists hold twelve rows, one per month, so tests reach the current month's
 * row by thisMonth, and they use back(c) to return to the list. Some rows are written straight
 * through TestSupport.server().call to set up a state before the UI is driven.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.back;
import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.confirm;
import static com.albelor.educationoa.Rows.row;
import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static com.albelor.educationoa.TestSupport.next;
import static oaserver.Db.str;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.albelor.educationoa.dto.YueDuJiHuaDto;
import com.albelor.educationoa.ui.BjOrCjCk;
import com.albelor.educationoa.ui.GeRenYueDuJiHuaActivity;
import com.albelor.educationoa.ui.GeRenYueDuJiHuaChuangJian;
import com.albelor.educationoa.ui.GrydjhCs;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.WorkYDNoteListActivity;
import com.albelor.educationoa.ui.YdjhBm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import oaserver.Db;

/** Monthly plans, personal, department and bureau, and their copies. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPlanTest {

	private Db db;
	/** This month's row in a list of the year's twelve months. */
	private final int thisMonth = Calendar.getInstance().get(Calendar.MONTH);

	@Before
	public void setUp() {
		db = TestSupport.start().db;
	}

	private WorkYDNoteListActivity menu(String account) {
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(R.id.yuedujihua_layout).performClick();
		return TestSupport.open(WorkYDNoteListActivity.class, next(home, WorkYDNoteListActivity.class));
	}

	/**
	 * Settles before returning so the first load of the list is already in place; the controller
	 * is returned so a test can call back(c) later.
	 */
	private <T extends Activity> ActivityController<T> list(String account, int entry, Class<T> cls) {
		WorkYDNoteListActivity m = menu(account);
		m.findViewById(entry).performClick();
		ActivityController<T> c = Robolectric.buildActivity(cls, next(m, cls)).setup();
		TestSupport.settle();
		return c;
	}

	/**
	 * Casts the adapter's item to the plan bean, which carries the row's state text, year, month
	 * and guid.
	 */
	private static YueDuJiHuaDto.DataBean item(ListView lv, int i) {
		return (YueDuJiHuaDto.DataBean) lv.getAdapter().getItem(i);
	}

	/**
	 * Only the year matters: the date is set to the year's January 1 and applied with the positive
	 * button, and the list reloads for that year.
	 */
	private static void pickYear(Activity a, int year) {
		a.findViewById(R.id.tv_time).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, 0, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/**
	 * Rows for Year 2025 are left out; that is where the seeded plans shown after pickYear(…,
	 * 2025) sit, so what remains is what the test wrote.
	 */
	private List<JsonObject> plans(String kind) {
		return db.where("monthlyPlans", r -> str(r, "Kind").equals(kind) && !str(r, "Year").equals("2025"));
	}

	/**
	 * Clicks the row's tv_bj action and opens the editor intent it starts.
	 */
	private GeRenYueDuJiHuaChuangJian open(ListView lv, int i) {
		return TestSupport.open(GeRenYueDuJiHuaChuangJian.class, click(lv, i, R.id.tv_bj, GeRenYueDuJiHuaChuangJian.class));
	}

	@Test
	public void menuShowsTheEntriesOfTheRole() {
		int[] ids = { R.id.grydjh_layout, R.id.bmydjh_layout, R.id.yishenpi_layout };
		// Each role string has one digit per entry in ids, and '1' means visible; "110" for sunqi,
		// for example, shows the first two entries and hides the third. The message role+index
		// names the failing case.
		String[][] roles = { { "zhaoliu", "100" }, { "sunqi", "110" }, { "wangwu", "101" } };
		for (String[] role : roles) {
			WorkYDNoteListActivity a = menu(role[0]);
			for (int i = 0; i < 3; i++) {
				assertEquals(role[0] + i, role[1].charAt(i) == '1' ? View.VISIBLE : View.GONE, a.findViewById(ids[i]).getVisibility());
			}
		}
	}

	@Test
	public void myPlansAreListedByYearWithDepartmentAndBureauTabs() {
		GeRenYueDuJiHuaActivity a = list("zhouba", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class).get();
		ListView lv = (ListView) a.findViewById(R.id.yuedujihua_ListView);
		// One row per month, and the current month has no plan yet, so its action reads 创建.
		assertEquals(12, lv.getCount());
		assertEquals("创建", text(row(lv, thisMonth), R.id.tv_bj));
		pickYear(a, 2025);
		// Row 10 is November 2025, a plan already sent, so its action is view only.
		assertEquals("已发送", item(lv, 10).getDt());
		assertEquals("查看", text(row(lv, 10), R.id.tv_bj));
		// The department and bureau tabs reload the same ListView with other plans, so row 0 then
		// holds a plan of the chosen kind.
		a.findViewById(R.id.layout_bmjhck).performClick();
		TestSupport.settle();
		assertEquals("m-office-2511", item(lv, 0).getGuid());
		a.findViewById(R.id.layout_jjhck).performClick();
		TestSupport.settle();
		assertEquals("m-bureau-2511", item(lv, 0).getGuid());
		assertEquals("查看", text(row(lv, 0), R.id.tv_bj));
	}

	@Test
	public void aPlanIsCreatedTempSavedEditedAndSent() {
		ActivityController<GeRenYueDuJiHuaActivity> c = list("zhouba", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class);
		ListView lv = (ListView) c.get().findViewById(R.id.yuedujihua_ListView);
		GeRenYueDuJiHuaChuangJian edit = open(lv, thisMonth);
		assertEquals("张三", text(edit, R.id.tv_sbjsr));
		type(edit, R.id.et_sywcqk, "上月完成了招聘");
		type(edit, R.id.et_byjhnr, "本月组织培训");
		edit.findViewById(R.id.btn_zc).performClick();
		TestSupport.settle();
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		// Temp save stores the plan with IsSend "0".
		assertEquals("0", str(plans("gr").get(0), "IsSend"));
		back(c);
		assertEquals("已暂存", item(lv, thisMonth).getDt());
		edit = open(lv, thisMonth);
		// Reopening a temp-saved plan shows the editor in edit mode with the saved text.
		assertEquals("编辑月度计划", text(edit, R.id.tv_title));
		assertEquals("上月完成了招聘", text(edit, R.id.et_sywcqk));
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("1", str(plans("gr").get(0), "IsSend"));
		// Sending sets IsSend to "1" and, with no receiver picked, records the receiver shown in
		// tv_sbjsr, here u-zhangsan.
		assertEquals("u-zhangsan", str(plans("gr").get(0), "RecUserGuid"));
		back(c);
		assertEquals("查看", text(row(lv, thisMonth), R.id.tv_bj));
		// Once sent, the row's delete action is hidden.
		assertEquals(View.INVISIBLE, row(lv, thisMonth).findViewById(R.id.tv_sc).getVisibility());
	}

	@Test
	public void aTempSavedPlanIsDeleted() {
		ListView lv = (ListView) list("zhouba", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class).get().findViewById(R.id.yuedujihua_ListView);
		// Adds a temp-saved personal plan for this month's year and month through the server call,
		// skipping the editor.
		Map<String, String> p = new HashMap<>();
		p.put("guid", "u-zhouba");
		p.put("action", "add");
		p.put("year", item(lv, thisMonth).getYear1());
		p.put("month", item(lv, thisMonth).getMonthChar());
		p.put("preMonthTask", "上月");
		p.put("receiveUser", "u-zhangsan");
		TestSupport.server().call("SaveTempPersonMonth", p);
		((Activity) lv.getContext()).findViewById(R.id.layout_grydjh).performClick();
		TestSupport.settle();
		row(lv, thisMonth).findViewById(R.id.tv_sc).performClick();
		confirm();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, plans("gr").size());
		assertEquals("创建", text(row(lv, thisMonth), R.id.tv_bj));
	}

	@Test
	public void aPlanWithoutReceiverIsRefused() {
		// zhangsan gets no receiver filled in, unlike zhouba, so the receiver check can be
		// reached.
		ListView lv = (ListView) list("zhangsan", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class).get().findViewById(R.id.yuedujihua_ListView);
		GeRenYueDuJiHuaChuangJian edit = open(lv, thisMonth);
		edit.findViewById(R.id.btn_fs).performClick();
		// The last month's text is checked before the receiver.
		assertEquals("上月完成情况不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_sywcqk, "上月完成了公文处理");
		edit.findViewById(R.id.btn_fs).performClick();
		assertEquals("上报接收人不能为空", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.iv_add).performClick();
		// Users are passed as guid, name pairs.
		WeeklyReportTest.pickUsers(edit, "u-wangwu", "王五");
		type(edit, R.id.et_byjhnr, "本月筹备会议");
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("u-wangwu", str(plans("gr").get(0), "RecUserGuid"));
	}

	@Test
	public void aSentPlanIsViewed() {
		GeRenYueDuJiHuaActivity a = list("zhouba", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class).get();
		ListView lv = (ListView) a.findViewById(R.id.yuedujihua_ListView);
		pickYear(a, 2025);
		// Row 10 of 2025 opens the read-only view, which shows the plan's year and month and both
		// text fields.
		BjOrCjCk view = TestSupport.open(BjOrCjCk.class, click(lv, 10, R.id.tv_bj, BjOrCjCk.class));
		assertEquals("2025年11月", text(view, R.id.tv_time));
		assertEquals("完成十月份人事报表。", text(view, R.id.et_sywcqk));
		assertEquals("做好教师招聘工作。", text(view, R.id.et_byjhnr));
	}

	@Test
	public void aPlanIsCopiedToTwoUsersAndOneCopyWithdrawn() {
		GeRenYueDuJiHuaActivity a = list("zhouba", R.id.grydjh_layout, GeRenYueDuJiHuaActivity.class).get();
		ListView lv = (ListView) a.findViewById(R.id.yuedujihua_ListView);
		pickYear(a, 2025);
		// The intent is kept so the copy screen can be opened again after sending, to see the
		// copies it lists.
		Intent copy = click(lv, 10, R.id.tv_cs, GrydjhCs.class);
		GrydjhCs cs = TestSupport.open(GrydjhCs.class, copy);
		assertEquals("招聘面试。", text(cs, R.id.et_zdsx_cs));
		cs.findViewById(R.id.iv_add_cs).performClick();
		WeeklyReportTest.pickUsers(cs, "u-lisi", "李四", "u-sunqi", "孙七");
		cs.findViewById(R.id.cs_btn_fs).performClick();
		TestSupport.settle();
		assertEquals("保存并发送成功！", ShadowToast.getTextOfLatestToast());
		cs = TestSupport.open(GrydjhCs.class, copy);
		ListView copies = (ListView) cs.findViewById(R.id.cs_csly);
		assertEquals(2, copies.getCount());
		// Withdrawing the second copy leaves one, the copy held by u-lisi.
		row(copies, 1).findViewById(R.id.tv_chehui).performClick();
		confirm();
		assertEquals("撤回成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, copies.getCount());
		assertEquals("u-lisi", str(db.rows("monthlyCopies").get(0), "UserGuid"));
	}

	@Test
	public void aDepartmentPlanSumsUpItsMembersAndIsSentListedAndDeleted() {
		ActivityController<YdjhBm> c = list("zhangsan", R.id.bmydjh_layout, YdjhBm.class);
		ListView lv = (ListView) c.get().findViewById(R.id.bm_listview);
		GeRenYueDuJiHuaChuangJian edit = open(lv, thisMonth);
		// A department plan's receivers come prefilled, shown joined by ";" and stored the same
		// way in RecUserGuid.
		assertEquals("李四;王五", text(edit, R.id.tv_sbjsr));
		type(edit, R.id.et_sywcqk_bm, "办公室上月工作");
		type(edit, R.id.et_byjhnr_bm, "办公室本月计划");
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		JsonObject r = plans("bm").get(0);
		assertEquals("1", str(r, "IsSend"));
		assertEquals("u-lisi;u-wangwu", str(r, "RecUserGuid"));
		back(c);
		// A sent department plan can still be edited from the list.
		assertEquals("编辑", text(row(lv, thisMonth), R.id.tv_bj));
		edit = open(lv, thisMonth);
		// The saved plan text comes back with a trailing newline.
		assertEquals("办公室本月计划\n", text(edit, R.id.et_byjhnr_bm));
		row(lv, thisMonth).findViewById(R.id.tv_sc).performClick();
		confirm();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, plans("bm").size());
	}

	@Test
	public void aBureauPlanIsCreatedPublishedListedAndDeleted() {
		ActivityController<YdjhBm> c = list("wangwu", R.id.yishenpi_layout, YdjhBm.class);
		ListView lv = (ListView) c.get().findViewById(R.id.bm_listview);
		Map<String, String> p = new HashMap<>();
		p.put("guid", "u-zhangsan");
		p.put("action", "add");
		p.put("year", item(lv, thisMonth).getYear1());
		p.put("month", item(lv, thisMonth).getMonthChar());
		p.put("preMonthTaskOffice", "办公室上月工作");
		p.put("receiveUser", "u-wangwu");
		p.put("isTemp", "1");
		// Saves a temp department plan for this month, which the bureau editor then gathers.
		TestSupport.server().call("SaveTempDepartmentalMonth", p);
		// The department plan alone still leaves the bureau row at 创建.
		assertEquals("创建", text(row(lv, thisMonth), R.id.tv_bj));
		GeRenYueDuJiHuaChuangJian edit = open(lv, thisMonth);
		assertEquals("保存", text(edit, R.id.btn_fs));
		// The gathered department text is prefilled under a header line with its office and
		// sender.
		assertEquals("办公室  张三\n办公室上月工作\n", text(edit, R.id.et_sywcqk));
		assertEquals(1, ((ListView) edit.findViewById(R.id.lv_csly)).getCount());
		type(edit, R.id.et_sywcqk, "全局上月工作");
		type(edit, R.id.et_byjhnr, "全局本月计划");
		// iv_fabu marks the plan for publishing; after save it is stored with IsPub "1" while
		// IsSend stays "0".
		edit.findViewById(R.id.iv_fabu).performClick();
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		JsonObject r = plans("j").get(0);
		assertEquals("1", str(r, "IsPub"));
		assertEquals("0", str(r, "IsSend"));
		back(c);
		View v = row(lv, thisMonth);
		// The row shows the publish state on tv_x1 and the sync state on tv_x2.
		assertEquals("已发布全体人员", text(v, R.id.tv_x1));
		assertEquals("未同步教育网站", text(v, R.id.tv_x2));
		v.findViewById(R.id.tv_sc).performClick();
		confirm();
		assertEquals(0, plans("j").size());
		// After the delete, the month falls back to 创建.
		assertEquals("创建", text(row(lv, thisMonth), R.id.tv_bj));
	}
}
