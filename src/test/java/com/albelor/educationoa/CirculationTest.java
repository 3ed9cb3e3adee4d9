/*
 * Robolectric tests for the home screen's document tabs: distributing a document, circulated
 * documents (传阅) and issued documents (印发). Each test logs in through DocsTest.home, opens a
 * document by the title DocsTest.title gives for a seeded id, and acts on its screen. It then
 * reads the home list again, after passing the document screen's result back where the app would
 * reload. Rows.click and Rows.confirm press buttons and accept a confirmation dialog.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.DocsTest.home;
import static com.albelor.educationoa.DocsTest.loadMore;
import static com.albelor.educationoa.DocsTest.open;
import static com.albelor.educationoa.DocsTest.search;
import static com.albelor.educationoa.DocsTest.tick;
import static com.albelor.educationoa.DocsTest.title;
import static com.albelor.educationoa.DocsTest.titles;
import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.confirm;
import static com.albelor.educationoa.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.albelor.educationoa.ui.ChuanyueActivity;
import com.albelor.educationoa.ui.FawendanActivity;
import com.albelor.educationoa.ui.FenfaUserActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.YinfaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

/** Distribution, circulated and issued documents. */
@RunWith(RobolectricTestRunner.class)
public class CirculationTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Readers chosen under 外单位 and 局机关 each find the document in 待阅. */
	@Test
	public void distributedDocumentReachesEachReader() {
		MainActivity home = home("zhangsan");
		FawendanActivity doc = TestSupport.open(FawendanActivity.class, open(home, R.id.gongwen_ListView, title("fs13")));
		// The document is first put into handling (banli); the distribute button then starts
		// FenfaUserActivity with the document's FileGuid.
		click(doc, R.id.banli);
		click(doc, R.id.fenfa);
		Intent i = TestSupport.next(doc);
		assertEquals("fs13", i.getStringExtra("FileGuid"));
		FenfaUserActivity fenfa = TestSupport.open(FenfaUserActivity.class, i);
		// Picks are kept across switches: one reader from an affiliated unit, then one from the
		// bureau's second office, end up together in selected_user.
		click(fenfa, R.id.waidanwei); // 直属单位 / 实验中学
		tick(fenfa, R.id.user_list, "赵六");
		click(fenfa, R.id.jujiguan);
		((Spinner) fenfa.findViewById(R.id.danwei_catg_name)).setSelection(1); // 人事科
		TestSupport.settle();
		tick(fenfa, R.id.user_list, "周八");
		assertEquals(2, ((ListView) fenfa.findViewById(R.id.selected_user)).getCount());
		click(fenfa, R.id.submit);
		confirm();
		assertEquals("分发成功！", ShadowToast.getTextOfLatestToast());
		// Each chosen reader then finds the document in the circulated tab's waiting list.
		for (String reader : new String[] { "zhaoliu", "zhouba" }) {
			MainActivity h = home(reader);
			click(h, R.id.chuanyue_tab);
			assertEquals(List.of(title("fs13")), titles(h, R.id.gongwen_ListView));
		}
	}

	@Test
	public void circulatedListHasTabsSearchAndLoadMore() {
		MainActivity home = home("zhangsan");
		click(home, R.id.chuanyue_tab);
		// The waiting list pages by 10, and a load-more adds the 11th document.
		assertEquals(10, titles(home, R.id.gongwen_ListView).size());
		loadMore(home);
		assertEquals(11, titles(home, R.id.gongwen_ListView).size());
		click(home, R.id.yiyue);
		assertEquals(List.of(title("fa11"), title("fx01")), titles(home, R.id.gongwen_ListView));
		// The search narrows the read tab to the one title matching 实验室.
		search(home, "实验室");
		assertEquals(List.of(title("fx01")), titles(home, R.id.gongwen_ListView));
	}

	/** Signed from page 2: it moves to 已阅 with the opinion; the reloaded 待阅 holds page 1 once. */
	@Test
	public void signingMovesTheDocumentToRead() {
		MainActivity home = home("zhangsan");
		click(home, R.id.chuanyue_tab);
		// fa01 is on page two, so it is opened only after a load-more.
		loadMore(home);
		Intent i = open(home, R.id.gongwen_ListView, title("fa01"));
		ChuanyueActivity doc = TestSupport.open(ChuanyueActivity.class, i);
		assertEquals(title("fa01"), text(doc, R.id.docTitle));
		click(doc, R.id.qianyueyijian);
		((EditText) doc.findViewById(R.id.qianyueyijian_box)).setText("已阅，按要求落实。");
		click(doc, R.id.submit);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The document screen's result is passed back to the home screen to trigger its reload.
		shadowOf(home).receiveResult(i, shadowOf(doc).getResultCode(), null);
		TestSupport.settle();
		List<String> reloaded = titles(home, R.id.gongwen_ListView);
		// After the reload there are 10 distinct titles and no fa01: page one comes back once, not
		// appended to the two pages already shown.
		assertEquals(10, new HashSet<>(reloaded).size());
		assertFalse(reloaded.contains(title("fa01")));
		click(home, R.id.yiyue);
		doc = TestSupport.open(ChuanyueActivity.class, open(home, R.id.gongwen_ListView, title("fa01")));
		click(doc, R.id.qianyueyijian);
		// Reopened from the read tab, the document shows the stored opinion.
		assertEquals("已阅，按要求落实。", text(doc, R.id.qianyueyijian_box));
	}

	/** Another unit's read document can become an incoming one, once; the user's own unit's cannot. */
	@Test
	public void readDocumentTurnsIntoAnIncomingOne() {
		MainActivity home = home("zhangsan");
		click(home, R.id.chuanyue_tab);
		click(home, R.id.yiyue);
		ChuanyueActivity own = TestSupport.open(ChuanyueActivity.class, open(home, R.id.gongwen_ListView, title("fa11")));
		// For a document of the user's own unit the transfer button is hidden.
		assertEquals(View.GONE, own.findViewById(R.id.trans_to_receivedoc).getVisibility());
		ChuanyueActivity doc = TestSupport.open(ChuanyueActivity.class, open(home, R.id.gongwen_ListView, title("fx01")));
		click(doc, R.id.trans_to_receivedoc);
		confirm();
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(doc.isFinishing());
		click(home, R.id.shouwen_tab);
		// After the transfer the document heads the incoming tab, and its transfer button is
		// hidden from then on, so it can be transferred only once.
		assertEquals(title("fx01"), titles(home, R.id.gongwen_ListView).get(0));
		click(home, R.id.chuanyue_tab);
		click(home, R.id.yiyue);
		doc = TestSupport.open(ChuanyueActivity.class, open(home, R.id.gongwen_ListView, title("fx01")));
		assertEquals(View.GONE, doc.findViewById(R.id.trans_to_receivedoc).getVisibility());
	}

	@Test
	public void issuedListHasTabs() {
		MainActivity home = home("zhangsan");
		click(home, R.id.yinfa_tab);
		// The issued tab waits on fa02 and fa01 and has fa03 already read.
		assertEquals(List.of(title("fa02"), title("fa01")), titles(home, R.id.gongwen_ListView));
		click(home, R.id.yiyue);
		assertEquals(List.of(title("fa03")), titles(home, R.id.gongwen_ListView));
	}

	@Test
	public void issuedDocumentTakesAnOpinion() {
		MainActivity home = home("zhangsan");
		click(home, R.id.yinfa_tab);
		Intent i = open(home, R.id.gongwen_ListView, title("fa01"));
		YinfaActivity doc = TestSupport.open(YinfaActivity.class, i);
		assertEquals("印发", text(doc, R.id.title));
		assertEquals(title("fa01"), text(doc, R.id.docTitle));
		click(doc, R.id.qianyueyijian);
		((EditText) doc.findViewById(R.id.qianyueyijian_box)).setText("照此执行。");
		click(doc, R.id.submit);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(home).receiveResult(i, shadowOf(doc).getResultCode(), null);
		TestSupport.settle();
		// After the opinion on fa01 and the reload, only fa02 waits and the read tab holds 2
		// documents.
		assertEquals(List.of(title("fa02")), titles(home, R.id.gongwen_ListView));
		click(home, R.id.yiyue);
		assertEquals(2, titles(home, R.id.gongwen_ListView).size());
	}

	/** Sent to the background before its reply arrives, an issued document shows it on return. */
	@Test
	public void issuedDocumentShowsALateReplyOnReturn() {
		MainActivity home = home("zhangsan");
		click(home, R.id.yinfa_tab);
		ActivityController<YinfaActivity> doc = Robolectric.buildActivity(YinfaActivity.class, open(home, R.id.gongwen_ListView, title("fa01"))).setup();
		// The screen is paused, saved and stopped before settling, so the server's reply arrives
		// while it is in the background.
		doc.pause().saveInstanceState(new Bundle()).stop();
		TestSupport.settle();
		doc.restart().resume();
		TestSupport.settle();
		// After restart and resume the reply's content is on screen.
		assertEquals(title("fa01"), text(doc.get(), R.id.docTitle));
	}
}
