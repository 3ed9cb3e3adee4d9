/*
 * Drives the internal mail, news and notice screens under Robolectric and checks both what the
 * screens show and the rows left in the server's Db. Every path starts from a fresh login: home
 * opens MainActivity for an account, and helpers such as mailbox, news and notices click an entry
 * and open the intent it started as a new activity. Mail folders share one ListView, so clicking a
 * folder id replaces its rows. Returning from a child screen is simulated by handing the parent a
 * result through shadowOf(...).receiveResult and then calling TestSupport.settle, after which the
 * parent's reloaded list is asserted.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.count;
import static com.albelor.educationoa.Rows.item;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albelor.educationoa.dto.MailListDataDto;
import com.albelor.educationoa.dto.NewsDataDto;
import com.albelor.educationoa.ui.CreateXinxiActivity;
import com.albelor.educationoa.ui.MailDetailActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.MyActivity;
import com.albelor.educationoa.ui.NeibuyouxiangActivity;
import com.albelor.educationoa.ui.NewsDetailActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ViewNewsAvtivity;
import com.albelor.educationoa.ui.XXFBActivity;
import com.albelor.educationoa.ui.YoujianEditActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import oaserver.Db;

/** Internal mail, news and notices. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * Store behind the server, read directly to confirm what the UI wrote or deleted.
	 */
	private Db db;

	@Before
	public void setUp() {
		db = TestSupport.start().db;
	}

	/**
	 * Logs in again and opens a new MainActivity on each call, so every helper built on it begins
	 * at the home screen.
	 */
	private static MainActivity home(String account) {
		return TestSupport.open(MainActivity.class, TestSupport.login(account));
	}

	/** Home, then 内部邮箱. */
	private static NeibuyouxiangActivity mailbox(String account) {
		MainActivity home = home(account);
		// The intent started from the mail entry must target NeibuyouxiangActivity; it is then
		// opened as the activity under test.
		return TestSupport.open(NeibuyouxiangActivity.class, Rows.starts(home, home.findViewById(R.id.youxiang_layout), NeibuyouxiangActivity.class));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.mail_ListView);
	}

	/**
	 * Reads each row's MailListDataDto in list order and keeps its title; an empty folder gives an
	 * empty list.
	 */
	private static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < count(lv); i++) {
			t.add(Rows.<MailListDataDto>item(lv, i).getTitle());
		}
		return t;
	}

	/** The inbox badge's text, "" while hidden. */
	private static String badge(Activity a) {
		// The badge is found by position, as the second child of the inbox button's parent, so
		// this breaks if the layout reorders those views. A hidden badge reads as "" whatever text
		// it still holds.
		TextView b = (TextView) ((ViewGroup) a.findViewById(R.id.shoujianxiang).getParent()).getChildAt(1);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
	}

	/** The mail editor, its recipients chosen, its title typed. */
	private static YoujianEditActivity write(Intent i, String title, String... idNames) {
		// Recipients are picked only when idNames is non-empty; the callers pass them as id, name
		// pairs, for example "201", "赵六".
		YoujianEditActivity e = TestSupport.open(YoujianEditActivity.class, i);
		if (idNames.length > 0) {
			Rows.choose(e, e.findViewById(R.id.choose_reader), idNames);
		}
		((EditText) e.findViewById(R.id.mail_title)).setText(title);
		return e;
	}

	/**
	 * Send asks for confirmation first; success shows the "成功！" toast and finishes the editor.
	 */
	private static void send(YoujianEditActivity e) {
		click(e, R.id.send);
		Rows.confirm();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(e.isFinishing());
	}

	/**
	 * Opens a new mailbox for the account on each call, so the titles come from a fresh inbox
	 * load.
	 */
	private static List<String> inbox(String account) {
		NeibuyouxiangActivity box = mailbox(account);
		click(box, R.id.shoujianxiang);
		return titles(list(box));
	}

	@Test
	public void foldersListTheirMailsAndTheBadgeCountsTheUnread() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		// One unread mail is seeded for zhangsan, so the badge reads "1" before any folder is
		// opened.
		assertEquals("1", badge(box));
		click(box, R.id.shoujianxiang);
		assertEquals(List.of("关于开学工作的通知"), titles(list(box)));
		// yiyue is clicked straight from the inbox view, while the other folders are clicked only
		// after back.
		click(box, R.id.yiyue);
		assertEquals(List.of("周例会纪要"), titles(list(box)));
		click(box, R.id.back);
		click(box, R.id.fajianxiang);
		assertEquals(List.of("办公用品申领"), titles(list(box)));
		click(box, R.id.back);
		click(box, R.id.caogaoxiang);
		assertEquals(List.of("年度总结（草稿）"), titles(list(box)));
	}

	@Test
	public void deletingFromEachFolder() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		click(box, R.id.shoujianxiang);
		Rows.delete(list(box), 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(list(box)));
		click(box, R.id.back);
		click(box, R.id.fajianxiang);
		Rows.delete(list(box), 0);
		assertEquals(0, count(list(box)));
		click(box, R.id.back);
		click(box, R.id.lajixiang);
		// A sent mail deleted from fajianxiang reappears in lajixiang with its old folder prefixed
		// to the row's shown title.
		assertEquals(List.of("[发件箱]办公用品申领"), List.of(Rows.text(Rows.row(list(box), 0), R.id.mail_title)));
		Rows.delete(list(box), 0);
		assertEquals(0, count(list(box)));
		click(box, R.id.back);
		click(box, R.id.caogaoxiang);
		Rows.delete(list(box), 0);
		assertEquals(0, count(list(box)));
		// Deleting a draft removes its mails row outright.
		assertEquals(null, db.find("mails", "Guid", "m-4"));
		// 李四 still holds the mail that 张三 threw away
		assertEquals(List.of("办公用品申领"), inbox("lisi"));
	}

	@Test
	public void readingAMailMarksItRead() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		click(box, R.id.shoujianxiang);
		Rows.click(list(box), 0);
		Intent i = TestSupport.next(box);
		assertEquals(MailDetailActivity.class.getName(), i.getComponent().getClassName());
		MailDetailActivity d = TestSupport.open(MailDetailActivity.class, i);
		assertEquals("请各科室做好开学准备工作。", Rows.text(d.getWindow().getDecorView(), R.id.content));
		assertEquals("李四", Rows.text(d.getWindow().getDecorView(), R.id.sender));
		// The detail screen returns RESULT_CANCELED, and the inbox still reloads: the opened mail
		// leaves the unread list, which drops from 1 to 0.
		shadowOf(box).receiveResult(i, Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		assertEquals(0, count(list(box)));
		click(box, R.id.yiyue);
		// The mail just read is listed ahead of the one that was read before.
		assertEquals(List.of("关于开学工作的通知", "周例会纪要"), titles(list(box)));
		// With nothing unread left, a new mailbox hides the badge.
		assertEquals("", badge(mailbox("zhangsan")));
	}

	@Test
	public void sendingToTwoRecipientsNeedsRecipientsAndASubject() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		YoujianEditActivity e = write(Rows.starts(box, box.findViewById(R.id.add_mail), YoujianEditActivity.class), "");
		click(e, R.id.send);
		// Recipients are checked before the subject, so an empty form reports the missing
		// recipients first.
		assertEquals("接收人不能为空！", ShadowToast.getTextOfLatestToast());
		Rows.choose(e, e.findViewById(R.id.choose_reader), "102", "李四", "201", "赵六");
		// The chosen names are shown joined by a comma, in the order they were picked.
		assertEquals("李四,赵六", Rows.text(e.getWindow().getDecorView(), R.id.reader));
		click(e, R.id.send);
		assertEquals("邮件主题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.mail_title)).setText("下周值班安排");
		send(e);
		for (String account : new String[] { "lisi", "zhaoliu" }) {
			NeibuyouxiangActivity b = mailbox(account);
			// lisi's badge is 2, the new mail plus the unread mail already seeded for lisi;
			// zhaoliu had none, so 1.
			assertEquals(account.equals("lisi") ? "2" : "1", badge(b));
			click(b, R.id.shoujianxiang);
			assertEquals("下周值班安排", Rows.<MailListDataDto>item(list(b), 0).getTitle());
			Rows.click(list(b), 0);
			// Opening each detail screen is what marks that recipient's copy read.
			TestSupport.open(MailDetailActivity.class, TestSupport.next(b));
		}
		// Receipt rows whose Guid starts with "mr-" are left out of the count, so seeded unread
		// rows cannot fail it; the receipts this send created must both be read.
		assertEquals(0, db.where("mailRecs", r -> r.get("IsRead").getAsString().equals("0") && !r.get("Guid").getAsString().startsWith("mr-")).size());
	}

	@Test
	public void aDraftIsSavedReopenedAndSent() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		YoujianEditActivity e = write(Rows.starts(box, box.findViewById(R.id.add_mail), YoujianEditActivity.class), "请假说明", "103", "王五");
		// Back on an edited mail shows a popup, and its save button stores the mail as a draft and
		// closes the editor.
		click(e, R.id.back);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.save).performClick();
		TestSupport.settle();
		assertTrue(e.isFinishing());
		click(box, R.id.caogaoxiang);
		assertEquals("请假说明", Rows.<MailListDataDto>item(list(box), 0).getTitle());
		Rows.click(list(box), 0);
		Intent i = TestSupport.next(box);
		// A draft reopens the editor with the caogao extra set to true.
		assertTrue(i.getBooleanExtra("caogao", false));
		e = TestSupport.open(YoujianEditActivity.class, i);
		assertEquals("请假说明", ((EditText) e.findViewById(R.id.mail_title)).getText().toString());
		// Recipients are chosen again before sending the reopened draft.
		Rows.choose(e, e.findViewById(R.id.choose_reader), "103", "王五");
		send(e);
		shadowOf(box).receiveResult(i, Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		// Once sent, the draft leaves caogaoxiang and only the seeded draft remains.
		assertEquals(List.of("年度总结（草稿）"), titles(list(box)));
		assertEquals(List.of("请假说明"), inbox("wangwu"));
	}

	@Test
	public void replyGoesToTheSenderAndForwardToTheChosen() {
		NeibuyouxiangActivity box = mailbox("zhangsan");
		click(box, R.id.shoujianxiang);
		Rows.click(list(box), 0);
		MailDetailActivity d = TestSupport.open(MailDetailActivity.class, TestSupport.next(box));
		YoujianEditActivity reply = TestSupport.open(YoujianEditActivity.class, Rows.starts(d, d.findViewById(R.id.huifu), YoujianEditActivity.class));
		// Reply fills the reader field with the original sender, so it can be sent without
		// choosing anyone.
		assertEquals("李四", Rows.text(reply.getWindow().getDecorView(), R.id.reader));
		send(reply);
		Intent fw = Rows.starts(d, d.findViewById(R.id.zhuanfa), YoujianEditActivity.class);
		send(write(fw, "转发：关于开学工作的通知", "201", "赵六"));
		assertEquals("回复：关于开学工作的通知", inbox("lisi").get(0));
		assertEquals(List.of("转发：关于开学工作的通知"), inbox("zhaoliu"));
		// A forward records the mail it came from in FromMailGuid, here the opened mail m-1.
		assertEquals("m-1", db.find("mails", "Title", "转发：关于开学工作的通知").get("FromMailGuid").getAsString());
	}

	@Test
	public void pagingRestartsAfterADeleteAReturnAndAFolderChange() {
		// Adds twelve unread receipts of m-2 for user 101, which makes 13 inbox rows together with
		// the seeded one.
		for (int n = 0; n < 12; n++) {
			JsonObject r = new JsonObject();
			r.addProperty("Guid", "mr-x" + n);
			r.addProperty("MailGuid", "m-2");
			r.addProperty("RecUserId", "101");
			r.addProperty("IsRead", "0");
			db.insert("mailRecs", r);
		}
		NeibuyouxiangActivity box = mailbox("zhangsan");
		click(box, R.id.shoujianxiang);
		// The first load shows 10 rows, and onLoadMore appends the remaining 3 to give 13.
		assertEquals(10, count(list(box)));
		box.onLoadMore();
		TestSupport.settle();
		assertEquals(13, count(list(box)));
		Rows.delete(list(box), 12);
		// A delete reloads from the first page, so the list shows 10 rows, not 12; the next
		// load-more brings it to the 12 that remain.
		assertEquals(10, count(list(box)));
		box.onLoadMore();
		TestSupport.settle();
		assertEquals(12, count(list(box)));
		Rows.click(list(box), 0);
		shadowOf(box).receiveResult(TestSupport.next(box), Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		// Coming back from a detail screen also resets the list to its first 10 rows.
		assertEquals(10, count(list(box)));
		box.onLoadMore();
		TestSupport.settle();
		click(box, R.id.back);
		click(box, R.id.fajianxiang);
		// After a load-more, switching folders shows only the sent folder's single mail, with
		// nothing kept from the inbox pages.
		assertEquals(List.of("办公用品申领"), titles(list(box)));
	}

	/** Home, then 新闻浏览. */
	private static ViewNewsAvtivity news(String account) {
		MainActivity home = home(account);
		return TestSupport.open(ViewNewsAvtivity.class, Rows.starts(home, home.findViewById(R.id.xinwen_layout), ViewNewsAvtivity.class));
	}

	private static ListView newsList(Activity a) {
		return (ListView) a.findViewById(R.id.view_news_listView);
	}

	@Test
	public void readingANewsItemTurnsItRead() {
		ViewNewsAvtivity v = news("zhangsan");
		ListView lv = newsList(v);
		assertEquals("人事科关于教师培训的通知", Rows.<NewsDataDto>item(lv, 0).getTitle());
		// A news item reads "未读" until it is opened.
		assertEquals("未读", Rows.text(Rows.row(lv, 0), R.id.is_read));
		Rows.click(lv, 0);
		Intent i = TestSupport.next(v);
		NewsDetailActivity d = TestSupport.open(NewsDetailActivity.class, i);
		assertEquals("请按时参加培训。", Rows.text(d.getWindow().getDecorView(), R.id.content));
		shadowOf(v).receiveResult(i, Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		// After the detail screen returns, the list still holds both items and the opened one
		// reads "已读".
		assertEquals(2, count(lv));
		assertEquals("已读", Rows.text(Rows.row(lv, 0), R.id.is_read));
	}

	/** Home, then 我的, then 信息发布. */
	private static XXFBActivity notices(String account) {
		MainActivity home = home(account);
		MyActivity my = TestSupport.open(MyActivity.class, Rows.starts(home, home.findViewById(R.id.my), MyActivity.class));
		return TestSupport.open(XXFBActivity.class, Rows.starts(my, my.findViewById(R.id.xinxifabu_layout), XXFBActivity.class));
	}

	@Test
	public void aNoticeReachesItsReadersAndNeedsATitleAndReaders() {
		XXFBActivity x = notices("zhangsan");
		CreateXinxiActivity c = TestSupport.open(CreateXinxiActivity.class, Rows.starts(x, x.findViewById(R.id.add_xinxi), CreateXinxiActivity.class));
		click(c, R.id.save);
		// The title is checked before the readers.
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.xinxi_title)).setText("教研活动通知");
		click(c, R.id.save);
		assertEquals("接收人员不能为空！", ShadowToast.getTextOfLatestToast());
		Rows.choose(c, c.findViewById(R.id.choose_reader), "201", "赵六");
		click(c, R.id.save);
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(c.isFinishing());
		assertEquals("教研活动通知", Rows.<NewsDataDto>item(newsList(news("zhaoliu")), 0).getTitle());
		// wangwu was not chosen, so that account still sees only its single earlier news item.
		assertEquals(1, count(newsList(news("wangwu"))));
	}

	@Test
	public void aNoticeIsEditedAndDeleted() {
		XXFBActivity x = notices("lisi");
		ListView lv = (ListView) x.findViewById(R.id.xinxi_listView);
		assertEquals("[通知公告]", Rows.text(Rows.row(lv, 0), R.id.catg_name));
		Rows.click(lv, 0);
		Intent i = TestSupport.next(x);
		CreateXinxiActivity c = TestSupport.open(CreateXinxiActivity.class, i);
		assertEquals("人事科关于教师培训的通知", ((EditText) c.findViewById(R.id.xinxi_title)).getText().toString());
		((CheckBox) c.findViewById(R.id.is_all)).setChecked(true);
		click(c, R.id.save);
		// This return is RESULT_OK, unlike the canceled returns elsewhere in this class.
		shadowOf(x).receiveResult(i, Activity.RESULT_OK, null);
		TestSupport.settle();
		assertEquals(2, count(newsList(news("zhaoliu"))));
		x = notices("lisi");
		Rows.delete((ListView) x.findViewById(R.id.xinxi_listView), 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count((ListView) x.findViewById(R.id.xinxi_listView)));
		// Deleting the notice from the publisher's list removes it from other readers' news too;
		// zhangsan goes from 2 items to 1.
		assertEquals(1, count(newsList(news("zhangsan"))));
	}
}
