/*
 * Robolectric tests that walk the activity-filing screens the way a user reaches them. Each helper
 * builds on the one before: module logs an account into MainActivity and opens HuodongActivity,
 * list opens one of its lists, and detail or shenpi click a row found by its Guid. The tests then
 * drive the detail, approval, chooser and process screens through the intents those clicks start.
 * They check the views and also the rows in the server's Db. Any action that reaches the server is
 * followed by TestSupport.settle before results are read.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.albelor.educationoa.dto.HuodongListDataDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.ui.BadgeView;
import com.albelor.educationoa.ui.HDSelectUserActivity;
import com.albelor.educationoa.ui.HuodongActivity;
import com.albelor.educationoa.ui.HuodongDetailActivity;
import com.albelor.educationoa.ui.HuodongListActivity;
import com.albelor.educationoa.ui.HuodongProcessActivity;
import com.albelor.educationoa.ui.HuodongShenpiActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oaserver.Db;

/** Activities, from the home screen through the lists, detail, approval steps and log. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void homeOpensActivitiesWithTheWaitingBadge() {
		// Logs in as sunqi, the approver whose waiting list holds hd-1 and hd-2.
		HuodongActivity m = module("sunqi");
		BadgeView badge = find(m.getWindow().getDecorView(), BadgeView.class);
		// The badge reads 2 because hd-2 and hd-1 are both waiting for sunqi, the same two rows
		// the waiting list shows below.
		assertEquals("2", badge.getText().toString());
		assertTrue(badge.isShown());
		m.findViewById(R.id.daishenpi_layout).performClick();
		// TestSupport.next hands back the intent the click started, so the test checks the target
		// and extras without opening it.
		Intent list = TestSupport.next(m);
		assertEquals(HuodongListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("daishenpi", list.getStringExtra("type"));
	}

	@Test
	public void listsShowMineWaitingAndDoneAndSearch() {
		// zhaoliu's own applications include all three seeded activities, in the list's order:
		// hd-2, hd-1, hd-3.
		assertEquals(List.of("hd-2", "hd-1", "hd-3"), guids(list("zhaoliu", R.id.apply_layout)));
		HuodongListActivity waiting = list("sunqi", R.id.daishenpi_layout);
		assertEquals("审批中", text(waiting, R.id.title_tv));
		assertEquals(List.of("hd-2", "hd-1"), guids(waiting));
		((EditText) waiting.findViewById(R.id.search_box)).setText("秋游");
		waiting.findViewById(R.id.search_btn).performClick();
		// The search reaches the server, so the rows are read only after settling.
		TestSupport.settle();
		assertEquals(List.of("hd-2"), guids(waiting));
		assertEquals(List.of("hd-3"), guids(list("sunqi", R.id.yishenpi_layout)));
	}

	@Test
	public void detailShowsTabsAndOpinions() {
		HuodongDetailActivity d = detail("sunqi", "hd-3");
		assertEquals("校园科技节", text(d, R.id.hd_title));
		assertEquals("2024-04-25至2024-04-26", text(d, R.id.hd_time));
		ViewGroup opinions = d.findViewById(R.id.audit_opinion_layout);
		// The first child is not an opinion row, so the five opinion rows sit at indexes 1 to 5.
		assertEquals(1 + 5, opinions.getChildCount());
		assertEquals("校安保部门审核意见", text(opinions.getChildAt(1), R.id.opinion_title));
		assertEquals("分管校长或校长审核", text(opinions.getChildAt(2), R.id.opinion_title));
		// Index 5 is the last opinion, the leader's filing note, with its auditor.
		assertEquals("准予备案。", text(opinions.getChildAt(5), R.id.ps_opinion));
		assertEquals("李四", text(opinions.getChildAt(5), R.id.auditor));
		// Selecting the organize tab shows its layout, hides the basic layout and marks the tab
		// selected.
		d.findViewById(R.id.organize_info_tab).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.organize_info_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.basic_info_layout).getVisibility());
		assertTrue(d.findViewById(R.id.organize_info_tab).isSelected());
	}

	@Test
	public void attachmentIsDownloadedAndOpened() throws Exception {
		HuodongDetailActivity d = detail("sunqi", "hd-3");
		// 无 is shown for an attachment slot that holds no file.
		assertEquals("无", text(d, R.id.wchdxy_attach));
		d.findViewById(R.id.attach_tab).performClick();
		d.findViewById(R.id.xxhdaqcsfa_attach).performClick();
		TestSupport.settle();
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast text is the prefix 文件保存在 followed by the saved path, so the path is cut out
		// after the prefix and the file is read back as UTF-8.
		assertTrue(toast, toast.startsWith("文件保存在") && toast.endsWith("科技节安全措施.txt"));
		File f = new File(toast.substring("文件保存在".length()));
		assertEquals("校园科技节安全措施方案\n", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		// After saving, the screen starts an ACTION_VIEW intent typed from the file, here
		// text/plain for the .txt file.
		Intent view = TestSupport.next(d);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
	}

	@Test
	public void approvalGoesToTheChosenApproverWhoIsNotified() {
		HuodongShenpiActivity s = shenpi("sunqi", "hd-1");
		assertEquals("分管校长或校长审核", text(s, R.id.audit_title));
		// choose returns the chooser's intent and feeds the chosen user back into the approval
		// screen.
		Intent chooser = choose(s, "u-zhangsan", "张三");
		assertEquals(HDSelectUserActivity.class.getName(), chooser.getComponent().getClassName());
		// isOnlyOne is true here: at this step the chooser accepts a single approver.
		assertTrue(chooser.getBooleanExtra("isOnlyOne", false));
		assertEquals("张三", text(s, R.id.next_deal_user));
		submit(s, "同意，请局里审批。");
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		Db db = TestSupport.server().db;
		// Approving stores the chosen user as hd-1's NextSpr and writes exactly one notice for
		// that user, so hd-1 shows in zhangsan's waiting list.
		assertEquals("u-zhangsan", Db.str(db.find("activities", "Guid", "hd-1"), "NextSpr"));
		assertEquals(1, db.where("notices", n -> Db.str(n, "UserGuid").equals("u-zhangsan")).size());
		assertEquals(List.of("hd-1"), guids(list("zhangsan", R.id.daishenpi_layout)));
	}

	@Test
	public void chooserListsBureauOfficesAndUnits() {
		HuodongShenpiActivity s = shenpi("sunqi", "hd-1");
		s.findViewById(R.id.choose_deal_user).performClick();
		// The chooser is opened from the intent the approval screen started, so it gets the same
		// extras, isOnlyOne among them.
		HDSelectUserActivity c = TestSupport.open(HDSelectUserActivity.class, TestSupport.next(s));
		// The chooser starts on bureau offices: the spinner lists the offices, and the list shows
		// the first office's users.
		assertEquals(List.of("办公室", "人事科"), spinner(c));
		assertEquals(List.of("张三", "王五"), names(c));
		// Row 0 is 张三; picking a row toggles that user in the selected list.
		pick(c, 0);
		// zsdw switches the chooser to affiliated units, replacing both the spinner and the user
		// list.
		c.findViewById(R.id.zsdw).performClick();
		TestSupport.settle();
		assertEquals(List.of("实验中学"), spinner(c));
		assertEquals(List.of("赵六", "孙七"), names(c));
		CheckBox all = c.findViewById(R.id.all_select);
		// Select-all adds both users of the unit to 张三, already picked, giving 3. Clearing it
		// removes only those two and leaves 张三's pick at 1.
		all.performClick();
		assertEquals(3, ((ListView) c.findViewById(R.id.selected_reader)).getAdapter().getCount());
		all.performClick();
		assertEquals(1, ((ListView) c.findViewById(R.id.selected_reader)).getAdapter().getCount());
		// Adding 孙七 makes two selections, which isOnlyOne refuses. Picking the same row again
		// removes 孙七, so the submit returns 张三 alone.
		pick(c, 1);
		c.findViewById(R.id.submit).performClick();
		assertEquals("只可选择一个用户！", ShadowToast.getTextOfLatestToast());
		pick(c, 1);
		c.findViewById(R.id.submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// The result carries the picks as a SerializableMap keyed by user Guid with the display
		// name as the value.
		SerializableMap m = (SerializableMap) shadowOf(c).getResultIntent().getSerializableExtra("guidReaderMap");
		assertEquals(Map.of("u-zhangsan", "张三"), m.getMap());
	}

	@Test
	public void processLogListsEveryStep() {
		HuodongDetailActivity d = detail("sunqi", "hd-3");
		d.findViewById(R.id.process).performClick();
		// The process button starts HuodongProcessActivity, which is opened from the started
		// intent.
		HuodongProcessActivity p = TestSupport.open(HuodongProcessActivity.class, TestSupport.next(d));
		assertEquals("赵六提交的活动申请", text(p, R.id.theme_name));
		assertEquals("2024-04-10", text(p, R.id.time));
		ListView log = p.findViewById(R.id.dealList);
		// hd-3 has six logged steps: the submission first and the leader's filing last.
		assertEquals(6, log.getAdapter().getCount());
		View first = log.getAdapter().getView(0, null, log);
		assertEquals("提交申请", text(first, R.id.stepName));
		View last = log.getAdapter().getView(5, null, log);
		assertEquals("分管领导批示", text(last, R.id.stepName));
		assertEquals("李四", text(last, R.id.createUser));
		assertEquals("准予备案。", text(last, R.id.content));
	}

	/** Steps 2-5: the school's principal, a bureau office, the security section, the leader's filing. */
	@Test
	public void stepsRunFromTheSchoolToTheBureauFiling() {
		// sunqi approves hd-1 to zhangsan first; each later step logs in as the approver the
		// previous step chose.
		HuodongShenpiActivity s = shenpi("sunqi", "hd-1");
		choose(s, "u-zhangsan", "张三");
		submit(s, "同意。");
		// the earlier approver follows it in 审批中 but only views it
		Intent again = click(list("sunqi", R.id.daishenpi_layout), "hd-1");
		assertEquals(HuodongDetailActivity.class.getName(), again.getComponent().getClassName());

		s = shenpi("zhangsan", "hd-1");
		assertEquals("局相关业务科室审批", text(s, R.id.audit_title));
		// At the bureau-office step the approver is chosen through ReadUserActivity, not
		// HDSelectUserActivity.
		assertEquals(ReadUserActivity.class.getName(), choose(s, "u-zhouba", "周八").getComponent().getClassName());
		submit(s, "同意。");
		s = shenpi("zhouba", "hd-1");
		assertEquals("政保科复核", text(s, R.id.audit_title));
		choose(s, "u-lisi", "李四");
		submit(s, "复核无误。");

		s = shenpi("lisi", "hd-1");
		assertEquals("分管领导批示", text(s, R.id.audit_title));
		// At the final step the submit button reads 备案 and the chooser is hidden, since no next
		// approver exists.
		assertEquals("备案", ((TextView) s.findViewById(R.id.submit)).getText().toString());
		assertEquals(View.GONE, s.findViewById(R.id.choose_user_layout).getVisibility());
		submit(s, "准予备案。");
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		JsonObject a = TestSupport.server().db.find("activities", "Guid", "hd-1");
		// Filing sets Status to 2 and Hdzt to 已备案. hd-1 then joins lisi's done list ahead of hd-3.
		assertEquals("2", Db.str(a, "Status"));
		assertEquals("已备案", Db.str(a, "Hdzt"));
		assertEquals(List.of("hd-1", "hd-3"), guids(list("lisi", R.id.yishenpi_layout)));
	}

	@Test
	public void smallLocalActivityEndsAtSchoolFiling() {
		HuodongShenpiActivity s = shenpi("sunqi", "hd-2");
		// hd-2 starts at the leader's step directly, and its submit button reads 学校备案.
		assertEquals("分管领导批示", text(s, R.id.audit_title));
		assertEquals("学校备案", ((TextView) s.findViewById(R.id.submit)).getText().toString());
		assertEquals(View.GONE, s.findViewById(R.id.choose_user_layout).getVisibility());
		// Submitting with an empty opinion is refused with a toast before anything is sent.
		s.findViewById(R.id.submit).performClick();
		assertEquals("请填写意见！", ShadowToast.getTextOfLatestToast());
		submit(s, "同意，学校备案。");
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		Db db = TestSupport.server().db;
		JsonObject a = db.find("activities", "Guid", "hd-2");
		assertEquals("2", Db.str(a, "Status"));
		assertEquals("学校已备案", Db.str(a, "Hdzt"));
		// After the school filing, no step row of hd-2 is left with an empty shsj.
		assertTrue(db.where("activitySteps", st -> Db.str(st, "Wcbaguid").equals("hd-2") && Db.str(st, "shsj").isEmpty()).isEmpty());
	}

	@Test
	public void agreeNeedsAnApproverWhileSendBackAndDisagreeEndIt() {
		HuodongShenpiActivity s = shenpi("sunqi", "hd-1");
		// An opinion alone is not enough under agree: without a chosen approver the submit is
		// refused.
		opinion(s).setText("材料不全。");
		s.findViewById(R.id.submit).performClick();
		assertEquals("请选择处理人！", ShadowToast.getTextOfLatestToast());
		// Switching to send-back hides the chooser, so the submit goes through without an approver
		// and sets Hdzt to 已退回.
		s.findViewById(R.id.sendback).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.choose_user_layout).getVisibility());
		submit(s, "材料不全，请补充。");
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已退回", Db.str(TestSupport.server().db.find("activities", "Guid", "hd-1"), "Hdzt"));

		s = shenpi("sunqi", "hd-2");
		// Disagree also ends hd-2 (未通过). Both hd-1 and hd-2 then join hd-3 in sunqi's done list.
		s.findViewById(R.id.disagree).performClick();
		submit(s, "不同意。");
		assertEquals("未通过", Db.str(TestSupport.server().db.find("activities", "Guid", "hd-2"), "Hdzt"));
		assertEquals(List.of("hd-2", "hd-1", "hd-3"), guids(list("sunqi", R.id.yishenpi_layout)));
	}

	@Test
	public void returningAfterALoadMoreShowsPageOneAgain() {
		Db db = TestSupport.server().db;
		// Twelve copies of hd-1 with new Guids give sunqi 14 waiting rows: the 12 copies plus hd-1
		// and hd-2. Their times run 08:10 to 08:21, always two digits, so the string order follows
		// the time order.
		for (int i = 0; i < 12; i++) {
			JsonObject a = db.find("activities", "Guid", "hd-1").deepCopy();
			a.addProperty("Guid", "hd-x" + i);
			a.addProperty("HdsqDate", "2024-03-01 08:" + (10 + i) + ":00");
			db.insert("activities", a);
		}
		HuodongActivity m = module("sunqi");
		m.findViewById(R.id.daishenpi_layout).performClick();
		// The list is built through an ActivityController so the test can later drive its
		// lifecycle.
		ActivityController<HuodongListActivity> c = Robolectric.buildActivity(HuodongListActivity.class, TestSupport.next(m)).setup();
		TestSupport.settle();
		HuodongListActivity l = c.get();
		// The first page holds 10 rows. One load-more brings the other 4 (14), and a further
		// load-more only shows the last-page toast.
		assertEquals(10, guids(l).size());
		l.onLoadMore();
		TestSupport.settle();
		assertEquals(14, guids(l).size());
		l.onLoadMore();
		assertEquals("已经是最后一页了哦！", ShadowToast.getTextOfLatestToast());
		// A full stop and restart reloads the list to page one, 10 rows, instead of keeping the 14
		// already appended.
		c.pause().stop().restart().start().resume();
		TestSupport.settle();
		assertEquals(10, guids(l).size());
	}

	// ---- the screens as a user reaches them

	private HuodongActivity module(String account) {
		// Logs the account in, opens the home screen from the login intent, clicks the module
		// entry and asserts where it leads.
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(R.id.huodong_layout).performClick();
		Intent i = TestSupport.next(home);
		assertEquals(HuodongActivity.class.getName(), i.getComponent().getClassName());
		return TestSupport.open(HuodongActivity.class, i);
	}

	/**
	 * entry is one of HuodongActivity's list entries: apply_layout, daishenpi_layout or
	 * yishenpi_layout.
	 */
	private HuodongListActivity list(String account, int entry) {
		HuodongActivity m = module(account);
		m.findViewById(entry).performClick();
		return TestSupport.open(HuodongListActivity.class, TestSupport.next(m));
	}

	private HuodongDetailActivity detail(String account, String guid) {
		// detail goes through the done list, so the Guid must already be in that account's done
		// list.
		return TestSupport.open(HuodongDetailActivity.class, click(list(account, R.id.yishenpi_layout), guid));
	}

	private HuodongShenpiActivity shenpi(String account, String guid) {
		// shenpi goes through the waiting list and asserts that the row opens the approval screen.
		// It fails for rows that open the read-only detail instead.
		Intent i = click(list(account, R.id.daishenpi_layout), guid);
		assertEquals(HuodongShenpiActivity.class.getName(), i.getComponent().getClassName());
		return TestSupport.open(HuodongShenpiActivity.class, i);
	}

	/**
	 * rows keeps only HuodongListDataDto items, so other adapter entries do not count or shift the
	 * Guids.
	 */
	private static List<HuodongListDataDto> rows(HuodongListActivity l) {
		ListView lv = l.findViewById(R.id.listView);
		List<HuodongListDataDto> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof HuodongListDataDto) {
				rows.add((HuodongListDataDto) lv.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	private static List<String> guids(HuodongListActivity l) {
		List<String> g = new ArrayList<>();
		for (HuodongListDataDto r : rows(l)) {
			g.add(r.getGuid());
		}
		return g;
	}

	private static Intent click(HuodongListActivity l, String guid) {
		ListView lv = l.findViewById(R.id.listView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof HuodongListDataDto && ((HuodongListDataDto) o).getGuid().equals(guid)) {
				// The adapter position is passed straight to performItemClick with no view, and
				// the started intent is returned.
				lv.performItemClick(null, i, i);
				return TestSupport.next(l);
			}
		}
		// A missing Guid fails the test here instead of passing a null intent on.
		throw new AssertionError("no row " + guid);
	}

	/** Opens the approver chooser and hands back what it would answer. */
	private static Intent choose(HuodongShenpiActivity s, String userGuid, String name) {
		s.findViewById(R.id.choose_deal_user).performClick();
		return TestSupport.answerPicker(s, TestSupport.next(s), "guidReaderMap", userGuid, name);
	}

	/** The opinion box (the opinions shown above it use the same id). */
	private static EditText opinion(HuodongShenpiActivity s) {
		// Opinion rows above the box reuse ps_opinion, so the search starts from audit_group's
		// parent to reach the editable box, not the first row.
		return ((View) s.findViewById(R.id.audit_group).getParent()).findViewById(R.id.ps_opinion);
	}

	private static void submit(HuodongShenpiActivity s, String opinion) {
		opinion(s).setText(opinion);
		s.findViewById(R.id.submit).performClick();
		// Settling lets the submission reach the server before the caller reads the toast or the
		// Db.
		TestSupport.settle();
	}

	private static List<String> spinner(HDSelectUserActivity c) {
		Spinner sp = c.findViewById(R.id.dept_name);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			l.add(String.valueOf(sp.getAdapter().getItem(i)));
		}
		return l;
	}

	private static List<String> names(HDSelectUserActivity c) {
		ListView lv = c.findViewById(R.id.reader_list);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			l.add(((com.albelor.educationoa.dto.HuodongUserDataDto) lv.getAdapter().getItem(i)).getUserName());
		}
		return l;
	}

	private static void pick(HDSelectUserActivity c, int row) {
		ListView lv = c.findViewById(R.id.reader_list);
		// The same call toggles the row, as the chooser test shows by picking a row twice.
		lv.performItemClick(null, row, row);
	}

	/**
	 * find searches depth-first in child order and returns the first match, or null if no view is
	 * of that class.
	 */
	private static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
