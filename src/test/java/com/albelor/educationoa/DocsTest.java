/*
 * Drives the outgoing and incoming document screens and the archive centre under Robolectric,
 * against the test server that TestSupport.start() brings up before each test. Expected titles are
 * read from that server's "documents" table by FileId, so the asserts follow the seed data rather
 * than fixed text. Static helpers find list rows through a public DocTitle field, tap them, and
 * return the Intent of the screen started next. Each test then opens that screen with
 * TestSupport.open and acts on it. Results are handed back by hand with receiveResult.
 * TestSupport.settle() runs after each step so that replies land before anything is asserted.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.confirm;
import static com.albelor.educationoa.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.albelor.educationoa.dto.ReaderListDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView.IXListViewListener;
import com.albelor.educationoa.ui.ContactListActivity;
import com.albelor.educationoa.ui.DanganZhongxinActivity;
import com.albelor.educationoa.ui.FawendanActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.MyActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;
import com.albelor.educationoa.ui.ShouwendanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Outgoing and incoming documents, handing on, archiving, the archive centre. */
@RunWith(RobolectricTestRunner.class)
public class DocsTest {

	@Before
	public void setUp() {
		// This runs before every test, so each test begins from whatever state start() sets up.
		TestSupport.start();
	}

	// ---- shared with CirculationTest

	static MainActivity home(String account) {
		// TestSupport.login gives the Intent that MainActivity is opened with, so every home
		// screen here is already signed in as that account.
		return TestSupport.open(MainActivity.class, TestSupport.login(account));
	}

	/** The titles that a document list shows. */
	static List<String> titles(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		List<String> t = new ArrayList<>();
		// The adapter's count is used, so header and footer rows are visited as well and must be
		// filtered out below.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			try {
				if (item != null) {
					// An item class without a public DocTitle field throws NoSuchFieldException,
					// which is a ReflectiveOperationException, so such rows are skipped. Null
					// items are skipped by the check. The titles come back in the order the
					// adapter holds them.
					t.add((String) item.getClass().getField("DocTitle").get(item));
				}
			} catch (ReflectiveOperationException e) {
				// a header or footer row
			}
		}
		return t;
	}

	/** Taps the row with the title; answers the screen that it starts. */
	static Intent open(Activity a, int listId, String title) {
		ListView lv = (ListView) a.findViewById(listId);
		int pos = -1;
		// The loop condition stops at the first row whose DocTitle equals the title, so if two
		// rows share a title, the earlier one is tapped.
		for (int i = 0; i < lv.getAdapter().getCount() && pos < 0; i++) {
			Object item = lv.getAdapter().getItem(i);
			try {
				if (item != null && title.equals(item.getClass().getField("DocTitle").get(item))) {
					pos = i;
				}
			} catch (ReflectiveOperationException e) {
				// a header or footer row
			}
		}
		// Position and id are both passed as the row index, and a real row view is built so the
		// list's click listener receives a view.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		// The tap may post work, so settle runs before next() reads the Intent that the tap
		// started.
		TestSupport.settle();
		return TestSupport.next(a);
	}

	/** The pull-up load-more on the document list shown on the home screen. */
	static void loadMore(Activity home) {
		((IXListViewListener) home.getFragmentManager().findFragmentById(R.id.gongwen_container)).onLoadMore();
		// Calling onLoadMore on the fragment in gongwen_container stands in for the pull-up
		// gesture, and settle lets the next page's reply reach the list.
		TestSupport.settle();
	}

	/** Ticks the user of that name in a user list. */
	static void tick(Activity a, int listId, String name) {
		ListView lv = (ListView) a.findViewById(listId);
		for (int i = 0; i < lv.getCount(); i++) {
			if (name.equals(((ReaderListDataDto) lv.getItemAtPosition(i)).getUserName())) {
				// The first user whose name matches is clicked with a null view, and the method
				// returns at once. If no row matches, the loop falls through to the
				// AssertionError.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	static String title(String fileId) {
		// The "documents" row whose FileId matches is looked up, and its DocTitle is returned as a
		// string.
		return TestSupport.server().db.find("documents", "FileId", fileId).get("DocTitle").getAsString();
	}

	static void search(Activity a, String keyword) {
		((EditText) a.findViewById(R.id.search_box)).setText(keyword);
		// The keyword is set first because the search button reads the box when it is clicked.
		click(a, R.id.search_btn);
	}

	// ---- jobs

	@Test
	public void outgoingListHasTabsSearchAndLoadMore() {
		MainActivity home = home("zhangsan");
		List<String> todo = titles(home, R.id.gongwen_ListView);
		// The first page holds 10 rows and is headed by fs13.
		assertEquals(10, todo.size());
		assertEquals(title("fs13"), todo.get(0));
		loadMore(home);
		// One load-more adds the remaining 3 rows, so 10 + 3 = 13. A second load-more finds
		// nothing more and only shows the last-page toast.
		assertEquals(13, titles(home, R.id.gongwen_ListView).size());
		loadMore(home);
		assertEquals("已经是最后一页了哦！", ShadowToast.getTextOfLatestToast());
		search(home, "食品安全");
		// The keyword search replaces the list with the single matching document.
		assertEquals(List.of(title("fs02")), titles(home, R.id.gongwen_ListView));
		// The yishenpi tab switches to a different set, one that holds fs14 and not fs01.
		click(home, R.id.yishenpi);
		assertTrue(titles(home, R.id.gongwen_ListView).contains(title("fs14")));
		assertFalse(titles(home, R.id.gongwen_ListView).contains(title("fs01")));
	}

	@Test
	public void incomingListHasTabsSearchAndLoadMore() {
		MainActivity home = home("zhangsan");
		click(home, R.id.shouwen_tab);
		assertEquals(title("fr12"), titles(home, R.id.gongwen_ListView).get(0));
		loadMore(home);
		// On the incoming tab, one load-more brings the list from 10 rows to 12.
		assertEquals(12, titles(home, R.id.gongwen_ListView).size());
		search(home, "冬季");
		assertEquals(List.of(title("fr12")), titles(home, R.id.gongwen_ListView));
		click(home, R.id.yishenpi);
		assertTrue(titles(home, R.id.gongwen_ListView).contains(title("fr13")));
	}

	@Test
	public void outgoingDocumentShowsItsFormHandlingAndFlow() {
		MainActivity home = home("zhangsan");
		Intent i = open(home, R.id.gongwen_ListView, title("fs13"));
		// The tapped row passes its FileId to the document screen as the fawendanId extra.
		assertEquals("fs13", i.getStringExtra("fawendanId"));
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, i);
		assertEquals(title("fs13"), text(doc, R.id.docTitle));
		assertEquals("教发〔2024〕13号", text(doc, R.id.docNum));
		click(doc, R.id.banli);
		assertEquals("印发归档", text(doc, R.id.current_step));
		click(doc, R.id.liucheng);
		// The liucheng tab lists 3 handling entries for fs13.
		assertEquals(3, ((ListView) doc.findViewById(R.id.dealList)).getAdapter().getCount());
	}

	/** Home and a document with every tab opened come back whole when the system recreates them. */
	@Test
	public void homeAndDocumentComeBackWhenRecreated() {
		// buildActivity controllers are used instead of TestSupport.open so that recreate() can
		// tear down and rebuild the same screens.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, TestSupport.login("zhangsan")).setup();
		TestSupport.settle();
		home.recreate();
		TestSupport.settle();
		assertEquals(title("fs13"), titles(home.get(), R.id.gongwen_ListView).get(0));
		Intent i = open(home.get(), R.id.gongwen_ListView, title("fs13"));
		ActivityController<FawendanActivity> doc = Robolectric.buildActivity(FawendanActivity.class, i).setup();
		TestSupport.settle();
		click(doc.get(), R.id.banli);
		click(doc.get(), R.id.liucheng);
		// The document is recreated after both tabs have been opened, so that state must survive
		// too.
		doc.recreate();
		TestSupport.settle();
		assertEquals(title("fs13"), text(doc.get(), R.id.docTitle));
	}

	@Test
	public void incomingDocumentShowsItsFormHandlingAndFlow() {
		MainActivity home = home("zhangsan");
		click(home, R.id.shouwen_tab);
		ShouwendanActivity doc = TestSupport.open(ShouwendanActivity.class, open(home, R.id.gongwen_ListView, title("fr12")));
		assertEquals("上级来文", text(doc, R.id.catgName));
		assertEquals(title("fr12"), text(doc, R.id.docTitle));
		click(doc, R.id.banli);
		assertEquals("承办", text(doc, R.id.current_step));
		click(doc, R.id.liucheng);
		assertEquals(2, ((ListView) doc.findViewById(R.id.dealList)).getAdapter().getCount());
	}

	/** Left before the archive reply arrives, an incoming document is still archived. */
	@Test
	public void incomingDocumentLeftBeforeTheReplyIsStillArchived() {
		MainActivity home = home("zhangsan");
		click(home, R.id.shouwen_tab);
		ActivityController<ShouwendanActivity> doc = Robolectric.buildActivity(ShouwendanActivity.class, open(home, R.id.gongwen_ListView, title("fr12"))).setup();
		TestSupport.settle();
		click(doc.get(), R.id.banli);
		// After banli, the guidang button is visible for this incoming document.
		assertEquals(View.VISIBLE, doc.get().findViewById(R.id.guidang).getVisibility());
		click(doc.get(), R.id.guidang);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowDialog.getLatestDialog().cancel(); // back closes the progress dialog, back again the screen
		// The screen is finished and destroyed before settle, so the archive reply only arrives
		// after the activity is gone.
		doc.get().finish();
		doc.pause().stop().destroy();
		TestSupport.settle();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		// The server row is checked directly, so the test proves the request went through and not
		// only that the toast appeared.
		assertEquals("1", TestSupport.server().db.find("documents", "FileId", "fr12").get("Archived").getAsString());
	}

	@Test
	public void attachmentIsSavedAndOpened() throws Exception {
		// External storage is reported as mounted, so saving the attachment goes to the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity home = home("zhangsan");
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, open(home, R.id.gongwen_ListView, title("fs13")));
		ListView attach = (ListView) doc.findViewById(R.id.attachList);
		assertEquals(2, attach.getAdapter().getCount());
		// Tapping the first attachment downloads it, and settle lets the file write finish before
		// it is read.
		attach.performItemClick(attach.getAdapter().getView(0, null, attach), 0, 0);
		TestSupport.settle();
		File f = new File(Environment.getExternalStorageDirectory(), "EducationOA/attachment/安全工作要点.txt");
		assertEquals("2024年全市教育系统安全工作要点（正文）", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		// After saving, the screen starts a viewer with ACTION_VIEW and the text/plain type.
		Intent view = TestSupport.next(doc);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
	}

	/** Handed on from page 2 to a chosen handler: the reloaded list holds page 1 once, without it. */
	@Test
	public void handingOnMovesTheDocumentToTheChosenHandler() {
		MainActivity home = home("zhangsan");
		// Loading one more page first puts fs01 on page 2, so handing it on tests a reload from
		// page 1.
		loadMore(home);
		Intent i = open(home, R.id.gongwen_ListView, title("fs01"));
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, i);
		click(doc, R.id.banli);
		((Spinner) doc.findViewById(R.id.next_step)).setSelection(1); // 拟稿: handlers to choose
		TestSupport.settle();
		click(doc, R.id.choose_deal_user);
		// The picker's Intent is taken from the document screen so that the same Intent can be
		// used when its result is handed back.
		Intent pick = shadowOf(doc).getNextStartedActivity();
		ReadUserActivity picker = TestSupport.open(ReadUserActivity.class, pick);
		((Spinner) picker.findViewById(R.id.bendanwei_catg_name)).setSelection(1); // 人事科
		TestSupport.settle();
		tick(picker, R.id.reader_list, "周八");
		picker.findViewById(R.id.submit).performClick();
		// Robolectric does not deliver activity results by itself, so the picker's result code and
		// Intent are passed back by hand.
		shadowOf(doc).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("周八", text(doc, R.id.next_deal_user));
		((EditText) doc.findViewById(R.id.yijian)).setText("请修改后再报。");
		click(doc, R.id.submit);
		// Submitting asks for confirmation. Only after confirm() does the request go out and the
		// success toast appear.
		confirm();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(doc.isFinishing());
		// The document's result is handed to home under the Intent that opened it, which makes
		// home reload its list.
		shadowOf(home).receiveResult(i, shadowOf(doc).getResultCode(), null);
		TestSupport.settle();
		List<String> reloaded = titles(home, R.id.gongwen_ListView);
		assertEquals(10, reloaded.size());
		// A set of the 10 titles also holds 10 entries, so no row of page 1 appears twice after
		// the reload.
		assertEquals(10, new HashSet<>(reloaded).size());
		loadMore(home);
		assertFalse(titles(home, R.id.gongwen_ListView).contains(title("fs01")));
		// The handler's own home list then holds exactly the handed-on document.
		assertEquals(List.of(title("fs01")), titles(home("zhouba"), R.id.gongwen_ListView));
	}

	/** A locked next step brings its own handler; an open one clears them and needs a choice. */
	@Test
	public void nextStepsSetTheHandlersAndSubmitNeedsOne() {
		MainActivity home = home("zhangsan");
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, open(home, R.id.gongwen_ListView, title("fs12")));
		click(doc, R.id.banli);
		// fs12's default next step comes with a preset handler, so the chooser and guidang are
		// both hidden.
		assertEquals("王五", text(doc, R.id.next_deal_user));
		assertEquals(View.GONE, doc.findViewById(R.id.choose_deal_user).getVisibility());
		assertEquals(View.GONE, doc.findViewById(R.id.guidang).getVisibility());
		((Spinner) doc.findViewById(R.id.next_step)).setSelection(1);
		TestSupport.settle();
		// Picking index 1 empties the handler field and shows the chooser instead.
		assertEquals("", text(doc, R.id.next_deal_user));
		assertEquals(View.VISIBLE, doc.findViewById(R.id.choose_deal_user).getVisibility());
		click(doc, R.id.submit);
		confirm();
		assertEquals("下一步处理人不能为空！", ShadowToast.getTextOfLatestToast());
		// Submitting without a handler only shows the toast and leaves the screen open.
		assertFalse(doc.isFinishing());
	}

	@Test
	public void archivedDocumentAppearsInTheArchiveCentre() {
		MainActivity home = home("zhangsan");
		Intent i = open(home, R.id.gongwen_ListView, title("fs13"));
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, i);
		click(doc, R.id.banli);
		((EditText) doc.findViewById(R.id.yijian)).setText("印发并归档。");
		click(doc, R.id.guidang);
		confirm();
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		// The result is handed back so that home reloads, and the archived fs13 is no longer in
		// the list.
		shadowOf(home).receiveResult(i, shadowOf(doc).getResultCode(), null);
		TestSupport.settle();
		assertFalse(titles(home, R.id.gongwen_ListView).contains(title("fs13")));
		click(home, R.id.dangan_layout);
		DanganZhongxinActivity archive = TestSupport.open(DanganZhongxinActivity.class, TestSupport.next(home));
		// The archive centre lists the newly archived fs13 first.
		assertEquals(title("fs13"), titles(archive, R.id.dangan_ListView).get(0));
	}

	@Test
	public void archiveCentreHasCategoriesSearchPagingAndOpensDocuments() {
		MainActivity home = home("zhangsan");
		click(home, R.id.dangan_layout);
		DanganZhongxinActivity archive = TestSupport.open(DanganZhongxinActivity.class, TestSupport.next(home));
		Spinner system = (Spinner) archive.findViewById(R.id.xitong_catg_name);
		assertEquals("发文档案", system.getSelectedItem());
		assertEquals("市教育局", ((Spinner) archive.findViewById(R.id.danwei_catg_name)).getSelectedItem());
		assertEquals(10, titles(archive, R.id.dangan_ListView).size());
		// onLoadMore is called on the activity directly, and it adds one row to the first 10.
		archive.onLoadMore();
		TestSupport.settle();
		assertEquals(11, titles(archive, R.id.dangan_ListView).size());
		search(archive, "安全");
		// The search keeps three archived documents, in this order.
		assertEquals(List.of(title("fa09"), title("fa08"), title("fa01")), titles(archive, R.id.dangan_ListView));
		Intent send = open(archive, R.id.dangan_ListView, title("fa08"));
		assertEquals(FawendanActivity.class.getName(), send.getComponent().getClassName());
		// An archived outgoing document opens FawendanActivity with fawenType "1".
		assertEquals("1", send.getStringExtra("fawenType"));
		search(archive, "");
		// Clearing the search and loading more leaves the list past page 1, so the assert after
		// switching shows that paging starts over.
		archive.onLoadMore();
		TestSupport.settle();
		// a system category with no unit category of the user's company starts again at page 1
		TestSupport.server().db.find("docCategories", "Guid", "cat-recv-1").addProperty("CompID", "9");
		// Index 1 of the system spinner opens the incoming archive, and its rows open
		// ShouwendanActivity.
		system.setSelection(1);
		TestSupport.settle();
		assertEquals(List.of(title("ra02"), title("ra01")), titles(archive, R.id.dangan_ListView));
		Intent recv = open(archive, R.id.dangan_ListView, title("ra01"));
		assertEquals(ShouwendanActivity.class.getName(), recv.getComponent().getClassName());
		click(archive, R.id.contact);
		assertEquals(ContactListActivity.class.getName(), TestSupport.next(archive).getComponent().getClassName());
		click(archive, R.id.my);
		assertEquals(MyActivity.class.getName(), TestSupport.next(archive).getComponent().getClassName());
		click(archive, R.id.home_page);
		// home_page only finishes the archive centre and goes back to the home screen beneath it.
		assertTrue(archive.isFinishing());
	}
}
