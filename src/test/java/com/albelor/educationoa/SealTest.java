/*
 * Tests the seal request flow across accounts. zhouba applies; zhangsan approves at the office
 * step or sends the request back; the users of step 3 archive it. A returned request is then
 * edited and submitted again. Screens are reached with `sealHome` and `list`, then opened with the
 * shared `follow`, `row` and `pick` helpers. Results are checked both on screen and in the "seals"
 * rows of the store.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.LeaveTest.badge;
import static com.albelor.educationoa.LeaveTest.follow;
import static com.albelor.educationoa.LeaveTest.pick;
import static com.albelor.educationoa.LeaveTest.row;
import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.confirm;
import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.albelor.educationoa.dto.LiuchengDealDto;
import com.albelor.educationoa.ui.GongzhangActivity;
import com.albelor.educationoa.ui.GongzhangApplyActivity;
import com.albelor.educationoa.ui.GongzhangDetailActivity;
import com.albelor.educationoa.ui.GongzhangListActivity;
import com.albelor.educationoa.ui.GongzhangProcessActivity;
import com.albelor.educationoa.ui.GongzhangShenpiActivity;
import com.albelor.educationoa.ui.MainActivity;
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

/** Seal use, its flow, return and resubmit. */
@RunWith(RobolectricTestRunner.class)
public class SealTest {

	/**
	 * Replaced before each test; read to check the status, handler and title of seal requests.
	 */
	private Db db;

	@Before
	public void setUp() {
		db = TestSupport.start().db;
	}

	static GongzhangActivity sealHome(String account) {
		// Logs in the given account, taps the seal entry on home, then opens the
		// `GongzhangActivity` that tap started.
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		home.findViewById(R.id.gongzhang_layout).performClick();
		return follow(home, GongzhangActivity.class);
	}

	static GongzhangListActivity list(String account, int entry) {
		GongzhangActivity home = sealHome(account);
		// The entry id chooses which list opens: the user's own requests, those waiting for
		// approval, or those already approved.
		home.findViewById(entry).performClick();
		return follow(home, GongzhangListActivity.class);
	}

	static int rows(GongzhangListActivity list) {
		// The adapter counts two entries besides the requests, so 12 means 10 requests.
		return ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() - 2;
	}

	private JsonObject seal(String title) {
		// The test relies on this object showing later writes, as `r` is read before actions and
		// checked after them.
		return db.find("seals", "Title", title);
	}

	private void applies(String title) {
		GongzhangListActivity mine = list("zhouba", R.id.apply_layout);
		click(mine, R.id.apply_tv);
		GongzhangApplyActivity form = follow(mine, GongzhangApplyActivity.class);
		// A new request's first step is the office review.
		assertEquals("办公室审核", text(form, R.id.next_step));
		type(form, R.id.reason, title);
		// A 16th-to-17th date range is stored as a Day of "2", so both end days are counted.
		type(form, R.id.start_time, "2026-11-16");
		type(form, R.id.end_time, "2026-11-17");
		// zhangsan is picked as the handler, so new requests wait on zhangsan.
		pick(form, "u-zhangsan", "张三");
		click(form, R.id.submit);
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeBadgeCountsTheRequestsWaitingForMe() {
		// zhangsan's badge counts the one seeded request waiting for him; wangwu has none, so no
		// badge text.
		assertEquals("1", badge(sealHome("zhangsan")));
		assertEquals(null, badge(sealHome("wangwu")));
	}

	@Test
	public void listPagesAndReloadsTheFirstPageOnReturn() {
		// Twelve copies with distinct Guids plus the seeded request make 13 for zhouba.
		for (int i = 0; i < 12; i++) {
			JsonObject r = seal("人事调动函盖章").deepCopy();
			r.addProperty("Guid", "copy-" + i);
			db.insert("seals", r);
		}
		GongzhangActivity home = sealHome("zhouba");
		home.findViewById(R.id.apply_layout).performClick();
		// Built through a controller rather than `list`, so the test can pause and resume the
		// screen.
		ActivityController<GongzhangListActivity> c = Robolectric.buildActivity(GongzhangListActivity.class,
				TestSupport.next(home)).setup();
		TestSupport.settle();
		GongzhangListActivity mine = c.get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.apply_tv).getVisibility());
		assertEquals(10, rows(mine));
		mine.onLoadMore();
		TestSupport.settle();
		// One more load fetches the remaining 3 of 13.
		assertEquals(13, rows(mine));
		// Pausing and resuming the list reloads only the first page, 10 rows.
		c.pause().resume();
		TestSupport.settle();
		assertEquals(10, rows(mine));
	}

	@Test
	public void applyRefusesAnEmptyReasonThenSends() {
		GongzhangListActivity mine = list("zhouba", R.id.apply_layout);
		click(mine, R.id.apply_tv);
		GongzhangApplyActivity form = follow(mine, GongzhangApplyActivity.class);
		click(form, R.id.submit);
		// An empty reason is refused with a toast.
		assertEquals("请输入使用事由！", ShadowToast.getTextOfLatestToast());
		applies("毕业证明盖章");
		JsonObject r = seal("毕业证明盖章");
		// Submitted requests have Status "1" and wait on the picked handler.
		assertEquals("1", Db.str(r, "Status"));
		assertEquals("u-zhangsan", Db.str(r, "DealUserGuid"));
		assertEquals("2", Db.str(r, "Day"));
	}

	@Test
	public void detailShowsTheRequestAndOpensItsAttachment() throws Exception {
		// Row 0 of zhouba's list is the seeded request, still in approval.
		GongzhangDetailActivity detail = row(list("zhouba", R.id.apply_layout), R.id.listView, 0, GongzhangDetailActivity.class);
		assertEquals("人事调动函盖章", text(detail, R.id.reason));
		assertEquals("审批中", text(detail, R.id.sp_status));
		ListView attach = (ListView) detail.findViewById(R.id.attachList);
		// Tapping the first attachment starts an `ACTION_VIEW` whose URI ends in the attachment's
		// file name.
		attach.performItemClick(null, 0, 0);
		TestSupport.settle();
		Intent view = TestSupport.next(detail);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("调动函.txt", view.getData().getLastPathSegment());
	}

	@Test
	public void requestIsAgreedArchivedAndShowsItsLog() {
		applies("毕业证明盖章");
		// Step 3 is given two handlers before approval, so the next step shows both names and
		// hands the request to both.
		db.find("sealSteps", "StepId", "3").addProperty("DealUser", "u-wangwu,u-lisi");
		// Row 0 of zhangsan's pending list is the request just made.
		GongzhangShenpiActivity office = row(list("zhangsan", R.id.daishenpi_layout), R.id.listView, 0, GongzhangShenpiActivity.class);
		assertEquals("毕业证明盖章", text(office, R.id.reason));
		assertEquals("王五 李四", text(office, R.id.next_deal_user).trim());
		type(office, R.id.opinion, "已核对");
		click(office, R.id.agree);
		JsonObject r = seal("毕业证明盖章");
		assertEquals("u-wangwu,u-lisi", Db.str(r, "DealUserGuid"));

		GongzhangShenpiActivity last = row(list("wangwu", R.id.daishenpi_layout), R.id.listView, 0, GongzhangShenpiActivity.class);
		// wangwu holds the last step, so the agree button reads "归档" and an archive remark is
		// entered.
		assertEquals("归档", text(last, R.id.agree));
		type(last, R.id.remark, "已盖章");
		click(last, R.id.agree);
		// Archiving sets Status "2".
		assertEquals("2", Db.str(r, "Status"));

		GongzhangListActivity mine = list("zhouba", R.id.apply_layout);
		GongzhangDetailActivity detail = row(mine, R.id.listView, 0, GongzhangDetailActivity.class);
		assertEquals("审批同意", text(detail, R.id.sp_status));
		assertEquals("已盖章", text(detail, R.id.remark));
		detail.findViewById(R.id.process).performClick();
		GongzhangProcessActivity log = follow(detail, GongzhangProcessActivity.class);
		assertEquals("周八提交的公章申请", text(log, R.id.theme_name));
		ListView deals = (ListView) log.findViewById(R.id.dealList);
		// The log has three entries; entry 1 holds the office opinion.
		assertEquals(3, deals.getAdapter().getCount());
		assertEquals("已核对", ((LiuchengDealDto) deals.getAdapter().getItem(1)).getContent());
		// The archived request now appears in wangwu's approved list.
		assertEquals(1, rows(list("wangwu", R.id.yishenpi_layout)));
	}

	@Test
	public void returnedRequestIsEditedAndSentAgain() {
		GongzhangShenpiActivity office = row(list("zhangsan", R.id.daishenpi_layout), R.id.listView, 0, GongzhangShenpiActivity.class);
		// Disagreeing asks for confirmation before the request is sent back.
		office.findViewById(R.id.disagree).performClick();
		confirm();
		JsonObject r = seal("人事调动函盖章");
		// A returned request has Status "0" and no longer counts toward zhangsan's badge.
		assertEquals("0", Db.str(r, "Status"));
		assertEquals(null, badge(sealHome("zhangsan")));

		// Opening a returned request shows the apply form filled with it, not the detail screen.
		GongzhangApplyActivity edit = row(list("zhouba", R.id.apply_layout), R.id.listView, 0, GongzhangApplyActivity.class);
		assertEquals("人事调动函盖章", text(edit, R.id.reason));
		type(edit, R.id.reason, "人事调动函盖章（补）");
		pick(edit, "u-zhangsan", "张三");
		click(edit, R.id.submit);
		assertEquals("1", Db.str(r, "Status"));
		assertEquals("人事调动函盖章（补）", Db.str(r, "Title"));
		// The resubmit updates the same row; the store still holds a single seal request.
		assertEquals(1, db.rows("seals").size());
	}
}
