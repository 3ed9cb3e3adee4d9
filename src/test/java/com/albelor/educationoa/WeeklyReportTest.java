/*
 * Walks the weekly-report screens from the home menu with three seeded accounts against the
 * OaServer. Lists are read through their adapters, and the checks look at the rows written to the
 * weeklyReports and weeklyCopies tables. menu() logs in and opens the report menu. list() opens
 * one entry's list and keeps its ActivityController, so the list can be brought back to the front
 * after an editor closes. pickMonth() answers the month dialog and pickUsers() answers the user
 * picker. report() writes a personal report straight through server().call, which gives a second
 * writer or a temp-saved state without going through the editor.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.albelor.educationoa.dto.GrWeeklyReportListDto;
import com.albelor.educationoa.ui.BMWeeklyReportActivity;
import com.albelor.educationoa.ui.GRWeeklyReportActivity;
import com.albelor.educationoa.ui.Gzzbck;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;
import com.albelor.educationoa.ui.WeeklyReportActivity;
import com.albelor.educationoa.ui.WeeklyReportChaoSongActivity;
import com.albelor.educationoa.ui.WeeklyReportChuangjianActivity;
import com.albelor.educationoa.ui.WeeklyReportGrzbCkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import oaserver.Db;

/** Weekly reports, personal, department and bureau, and their copies. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest {

	private Db db;
	private String month;

	@Before
	public void setUp() {
		db = TestSupport.start().db;
		// The current month as yyyy-MM, which the first row of a freshly opened personal list must
		// start with.
		month = new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	/** Home screen, 工作周报, as the user. */
	private WeeklyReportActivity menu(String account) {
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(R.id.zhoubao_layout).performClick();
		return TestSupport.open(WeeklyReportActivity.class, next(home, WeeklyReportActivity.class));
	}

	/** A menu entry's list, kept by its controller so that it can come back to the front. */
	private <T extends Activity> ActivityController<T> list(String account, int entry, Class<T> cls) {
		WeeklyReportActivity m = menu(account);
		m.findViewById(entry).performClick();
		// Only setup() is run and the controller is returned, not the activity, so a test can
		// bring this list back later; settle() then lets the list's first load finish.
		ActivityController<T> c = Robolectric.buildActivity(cls, next(m, cls)).setup();
		TestSupport.settle();
		return c;
	}

	private static ListView listView(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static GrWeeklyReportListDto.DataBean item(ListView lv, int i) {
		// Personal and department lists both hold GrWeeklyReportListDto.DataBean items, so the
		// same cast serves both.
		return (GrWeeklyReportListDto.DataBean) lv.getAdapter().getItem(i);
	}

	/** The month picker of a list, set to a month (0-based). */
	private static void pickMonth(Activity a, int year, int month) {
		a.findViewById(R.id.tv_time).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based: pickMonth(a, 2025, 10) selects November 2025, which the viewer
		// shows as "2025年11月". The day does not matter; settle() then lets the list reload.
		d.updateDate(year, month, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
	}

	/** Answers the user picker that a screen started. */
	static void pickUsers(Activity a, String... guidAndName) {
		// The arguments alternate guid and name, and the answer goes under guidReaderMap.
		TestSupport.answerPicker(a, TestSupport.next(a, ReadUserActivity.class), "guidReaderMap", guidAndName);
	}

	/** A personal report saved through the stand-in, as its writer would. */
	private void report(String user, String range, String receiver, boolean send) {
		Map<String, String> p = new LinkedHashMap<>();
		p.put("guid", user);
		p.put("currentID", "");
		p.put("dateRange", range);
		p.put("curWeekCont", "本周写了周报");
		p.put("nextWeekPlan", "下周继续");
		p.put("userids", receiver);
		assertEquals("1", str((JsonObject) TestSupport.server().call(send ? "CreateWeekEditSaveForPerson" : "CreateWeekEditTempSaveForPerson", p), "Success"));
	}

	private List<JsonObject> reports(String kind) {
		// Rows whose Jdrqqj starts with 2025 are left out, so the seeded reports that pickMonth(…,
		// 2025, 10) reaches are not counted, only the rows a test wrote for the current month.
		return db.where("weeklyReports", r -> str(r, "Kind").equals(kind) && !str(r, "Jdrqqj").startsWith("2025"));
	}

	@Test
	public void menuShowsTheEntriesOfTheRole() {
		int[] ids = { R.id.gr_gzzb_layout, R.id.bm_gzzb_layout, R.id.j_gzzb_layout };
		String[][] roles = { { "zhouba", "100" }, { "zhangsan", "110" }, { "lisi", "101" } };
		for (String[] role : roles) {
			WeeklyReportActivity a = menu(role[0]);
			for (int i = 0; i < 3; i++) {
				// Each role string has one digit per entry, in the order of ids: zhangsan's "110"
				// makes the first two entries VISIBLE and the third GONE. The message joins
				// account and index, for example "zhangsan2".
				assertEquals(role[0] + i, role[1].charAt(i) == '1' ? View.VISIBLE : View.GONE, a.findViewById(ids[i]).getVisibility());
			}
		}
	}

	@Test
	public void myReportsAreListedByMonthWithDepartmentAndBureauTabs() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		// The current month's list offers at least four rows even before anything is written, and
		// the first row is editable.
		assertTrue(lv.getCount() >= 4);
		assertEquals(month, item(lv, 0).getJdrqqj().substring(0, 7));
		assertEquals("编辑", text(row(lv, 0), R.id.tv_bj));
		// November 2025 holds a seeded report that was already sent, so its row only offers
		// viewing.
		pickMonth(a, 2025, 10);
		assertEquals("已发送", item(lv, 0).getDt());
		assertEquals("查看", text(row(lv, 0), R.id.tv_bj));
		a.findViewById(R.id.layout_bmgzzb).performClick();
		TestSupport.settle();
		// The department tab lists the one seeded report, and its copy action is hidden.
		assertEquals(1, lv.getCount());
		assertEquals("w-office-1103", item(lv, 0).getGuid());
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.tv_cs).getVisibility());
		a.findViewById(R.id.layout_jgzzb).performClick();
		TestSupport.settle();
		assertEquals("w-bureau-1103", item(lv, 0).getGuid());
		// A row view built for the bureau tab is passed back into getView for the personal tab.
		// The sent mark must be visible again, so the adapter has to reset visibility when a row
		// view is reused.
		View recycled = row(lv, 0);
		a.findViewById(R.id.layout_grgzzb).performClick();
		TestSupport.settle();
		View v = lv.getAdapter().getView(0, recycled, lv);
		assertEquals(View.VISIBLE, v.findViewById(R.id.fszt_image).getVisibility());
	}

	@Test
	public void aTempSavedReportIsDeleted() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		// The report is temp-saved for the first row's date range; clicking the personal tab
		// reloads the list, which then shows it.
		report("u-zhouba", item(lv, 0).getJdrqqj(), "u-zhangsan", false);
		a.findViewById(R.id.layout_grgzzb).performClick();
		TestSupport.settle();
		assertEquals("已暂存", item(lv, 0).getDt());
		row(lv, 0).findViewById(R.id.tv_sc).performClick();
		// Confirming the delete dialog removes the row from the table and clears the list item's
		// state back to "".
		confirm();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("", item(lv, 0).getDt());
		assertEquals(0, reports("gr").size());
	}

	@Test
	public void aSentReportIsViewed() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		pickMonth(a, 2025, 10);
		WeeklyReportGrzbCkActivity view = TestSupport.open(WeeklyReportGrzbCkActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportGrzbCkActivity.class));
		assertEquals("个人工作周报", text(view.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("完成教师招聘材料初审。", text(view.getWindow().getDecorView(), R.id.et_sywcqk));
		assertEquals("2025年11月", text(view.getWindow().getDecorView(), R.id.tv_time));
	}

	@Test
	public void aReportIsWrittenTempSavedEditedAndSent() {
		ActivityController<GRWeeklyReportActivity> c = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class);
		ListView lv = listView(c.get(), R.id.listview_gzzb_gr);
		WeeklyReportChuangjianActivity edit = TestSupport.open(WeeklyReportChuangjianActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		type(edit, R.id.et_sywcqk, "完成了材料汇总");
		type(edit, R.id.et_byjhnr, "准备面试");
		edit.findViewById(R.id.iv_add_gzzb).performClick();
		pickUsers(edit, "u-zhangsan", "张三");
		// The temp-save button is pressed; the editor closes, and the stored report has IsSend
		// "0".
		edit.findViewById(R.id.btn_zc).performClick();
		TestSupport.settle();
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals("0", str(reports("gr").get(0), "IsSend"));
		// Bringing the list back to the front refreshes it, which the state check below depends
		// on.
		back(c);
		assertEquals("已暂存", item(lv, 0).getDt());
		edit = TestSupport.open(WeeklyReportChuangjianActivity.class, click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		// Reopening restores the saved text and the chosen receiver's name.
		assertEquals("完成了材料汇总", text(edit.getWindow().getDecorView(), R.id.et_sywcqk));
		assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.tv_sbjsr));
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("1", str(reports("gr").get(0), "IsSend"));
		back(c);
		assertEquals("已发送", item(lv, 0).getDt());
		assertEquals("查看", text(row(lv, 0), R.id.tv_bj));
		// A sent report can no longer be deleted: its delete action is hidden.
		assertEquals(View.INVISIBLE, row(lv, 0).findViewById(R.id.tv_sc).getVisibility());
	}

	@Test
	public void aReportIsCopiedToTwoUsersAndOneCopyWithdrawn() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		pickMonth(a, 2025, 10);
		// The same intent opens the copy screen twice; the second open loads the two saved copies
		// from the server.
		Intent copy = click(lv, 0, R.id.tv_cs, WeeklyReportChaoSongActivity.class);
		WeeklyReportChaoSongActivity cs = TestSupport.open(WeeklyReportChaoSongActivity.class, copy);
		assertEquals("完成教师招聘材料初审。", text(cs.getWindow().getDecorView(), R.id.et_sywcqk_cs));
		cs.findViewById(R.id.iv_add_cs).performClick();
		pickUsers(cs, "u-lisi", "李四", "u-wangwu", "王五");
		cs.findViewById(R.id.cs_btn_fs).performClick();
		TestSupport.settle();
		assertEquals("保存并发送成功！", ShadowToast.getTextOfLatestToast());
		cs = TestSupport.open(WeeklyReportChaoSongActivity.class, copy);
		ListView copies = listView(cs, R.id.cs_csly);
		assertEquals(2, copies.getCount());
		assertEquals("李四", text(row(copies, 0), R.id.tv_name));
		row(copies, 0).findViewById(R.id.tv_chehui).performClick();
		confirm();
		assertEquals("撤回成功！", ShadowToast.getTextOfLatestToast());
		// Withdrawing the first copy (李四) leaves only wangwu's row, both on the screen and in
		// weeklyCopies.
		assertEquals(1, copies.getCount());
		assertEquals("u-wangwu", str(db.rows("weeklyCopies").get(0), "UserGuid"));
	}

	@Test
	public void aCopiedReportIsViewedAndMarkedRead() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		String range = item(lv, 0).getJdrqqj();
		// zhangsan sends a report for the same range and then copies it to zhouba. currentID is
		// that report's Guid, the only personal row the filter in reports() leaves.
		report("u-zhangsan", range, "u-wangwu", true);
		Map<String, String> p = new LinkedHashMap<>();
		p.put("currentID", str(reports("gr").get(0), "Guid"));
		p.put("guid", "u-zhangsan");
		p.put("users", "u-zhouba");
		TestSupport.server().call("SaveDispatchUserForWeek", p);
		WeeklyReportChuangjianActivity edit = TestSupport.open(WeeklyReportChuangjianActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		ListView sent = listView(edit, R.id.lv_csly);
		// A copied report is listed under its sender as unit name and user name joined with "_".
		assertEquals("市教育局_张三", text(row(sent, 0), R.id.tv_name));
		sent.performItemClick(row(sent, 0), 0, 0);
		Gzzbck view = TestSupport.open(Gzzbck.class, next(edit, Gzzbck.class));
		assertEquals("本周写了周报", text(view.getWindow().getDecorView(), R.id.et_sywcqk));
		// Opening the copy through Gzzbck marks it read.
		assertEquals("1", str(db.rows("weeklyCopies").get(0), "IsRead"));
	}

	@Test
	public void aDepartmentReportSumsUpItsStaffAndIsSentListedAndDeleted() {
		ActivityController<BMWeeklyReportActivity> c = list("zhangsan", R.id.bm_gzzb_layout, BMWeeklyReportActivity.class);
		ListView lv = listView(c.get(), R.id.bm_listview);
		// A sent personal report from zhouba to zhangsan feeds zhangsan's department report;
		// before that report exists, the row offers creation.
		report("u-zhouba", item(lv, 0).getJdrqqj(), "u-zhangsan", true);
		assertEquals("创建", text(row(lv, 0), R.id.tv_bj));
		WeeklyReportChuangjianActivity edit = TestSupport.open(WeeklyReportChuangjianActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		// The editor sums up the staff: a line with the writer's name and then a line with their
		// text, each ending in "\n".
		assertEquals("周八\n本周写了周报\n", text(edit.getWindow().getDecorView(), R.id.et_sywcqk));
		// The receivers are shown joined with ";" and stored as their guids in the same order,
		// "u-lisi;u-wangwu".
		assertEquals("李四;王五", text(edit.getWindow().getDecorView(), R.id.tv_sbjsr));
		type(edit, R.id.et_sywcqk_bm, "办公室本周工作");
		type(edit, R.id.et_byjhnr_bm, "办公室下周工作");
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		JsonObject r = reports("bm").get(0);
		assertEquals("1", str(r, "IsSend"));
		assertEquals("1", str(r, "IsPub"));
		assertEquals("u-lisi;u-wangwu", str(r, "RecUserGuid"));
		back(c);
		assertEquals("已发送", item(lv, 0).getDt());
		edit = TestSupport.open(WeeklyReportChuangjianActivity.class, click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		assertEquals("办公室本周工作\n", text(edit.getWindow().getDecorView(), R.id.et_sywcqk_bm));
		// Sending again from the reopened report keeps the same receivers.
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("u-lisi;u-wangwu", str(reports("bm").get(0), "RecUserGuid"));
		row(lv, 0).findViewById(R.id.tv_sc).performClick();
		confirm();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, reports("bm").size());
		// Once deleted, the row offers creation again.
		assertEquals("创建", text(row(lv, 0), R.id.tv_bj));
	}

	@Test
	public void aBureauReportIsPublishedListedAndDeleted() {
		ActivityController<BMWeeklyReportActivity> c = list("lisi", R.id.j_gzzb_layout, BMWeeklyReportActivity.class);
		ListView lv = listView(c.get(), R.id.bm_listview);
		WeeklyReportChuangjianActivity edit = TestSupport.open(WeeklyReportChuangjianActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		// The bureau editor has no temp-save button.
		assertEquals(View.GONE, edit.findViewById(R.id.btn_zc).getVisibility());
		type(edit, R.id.et_sywcqk, "全局本周工作");
		type(edit, R.id.et_byjhnr, "全局下周工作");
		// The publish toggle is set before sending, so the stored report has IsPub "1" and the row
		// shows that it was published to everyone.
		edit.findViewById(R.id.iv_fabu).performClick();
		edit.findViewById(R.id.btn_fs).performClick();
		TestSupport.settle();
		assertEquals("1", str(reports("j").get(0), "IsPub"));
		back(c);
		assertEquals("已发布全体人员", text(row(lv, 0), R.id.tv_x1));
		row(lv, 0).findViewById(R.id.tv_sc).performClick();
		confirm();
		assertEquals(0, reports("j").size());
	}

	@Test
	public void emptyTextsAndAMissingReceiverAreRefused() {
		GRWeeklyReportActivity a = list("zhouba", R.id.gr_gzzb_layout, GRWeeklyReportActivity.class).get();
		ListView lv = listView(a, R.id.listview_gzzb_gr);
		WeeklyReportChuangjianActivity edit = TestSupport.open(WeeklyReportChuangjianActivity.class,
				click(lv, 0, R.id.tv_bj, WeeklyReportChuangjianActivity.class));
		// The checks run in a fixed order: the current-week text, then the receiver, then the
		// next-week plan. Each refusal shows its toast before any server call, so no settle() is
		// needed between them.
		edit.findViewById(R.id.btn_fs).performClick();
		assertEquals("本周完成情况不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_sywcqk, "完成了材料汇总");
		edit.findViewById(R.id.btn_zc).performClick();
		assertEquals("上报接收人不能为空", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.iv_add_gzzb).performClick();
		pickUsers(edit, "u-zhangsan", "张三");
		edit.findViewById(R.id.btn_fs).performClick();
		assertEquals("下周计划安排不能为空", ShadowToast.getTextOfLatestToast());
		// After every refusal, settling still leaves no personal report stored.
		TestSupport.settle();
		assertEquals(0, reports("gr").size());
	}
}
