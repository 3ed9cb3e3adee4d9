/*
 * Robolectric tests of the My hub, work notes, contacts, schedules and salary screens, run against
 * the `Db` that `TestSupport.start()` returns. Each test logs in an account and walks from
 * `MainActivity` or `MyActivity` to a list screen, clicking through with the `Rows` helpers. It
 * then checks rows, toasts and stored rows. Edit screens are saved through `save`, which also
 * feeds the list the result of the intent that opened the edit screen. The checks that follow
 * depend on the list reloading after that result. Toast assertions read only the latest toast, so
 * the order of clicks matters.
 */
package com.albelor.educationoa;

import static com.albelor.educationoa.Rows.click;
import static com.albelor.educationoa.Rows.count;
import static com.albelor.educationoa.Rows.text;
import static com.albelor.educationoa.Rows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.albelor.educationoa.dto.ContactListDataDto;
import com.albelor.educationoa.dto.RichengListDataDto;
import com.albelor.educationoa.dto.SalaryListDataDto;
import com.albelor.educationoa.dto.WorkNoteListDataDto;
import com.albelor.educationoa.ui.ContactDetailActivity;
import com.albelor.educationoa.ui.ContactListActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.MyActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.RichengDetailActivity;
import com.albelor.educationoa.ui.RichengEditActivity;
import com.albelor.educationoa.ui.RichengListActivity;
import com.albelor.educationoa.ui.SalaryDetailActivity;
import com.albelor.educationoa.ui.SalaryListActivity;
import com.albelor.educationoa.ui.SalarySummaryActivity;
import com.albelor.educationoa.ui.SetActivity;
import com.albelor.educationoa.ui.UnEditableContactDetailActivity;
import com.albelor.educationoa.ui.WorkNoteDetailActivity;
import com.albelor.educationoa.ui.WorkNoteListActivity;
import com.albelor.educationoa.ui.XXFBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oaserver.Db;

/** The My hub, work notes, contacts, schedules and salary. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Replaced in `setUp` before every test; tests read it to confirm what a screen wrote.
	 */
	private Db db;

	@Before
	public void setUp() {
		// Every test starts from what `start` sets up, so a row deleted or added in one test is
		// not seen by another.
		db = TestSupport.start().db;
	}

	private static MainActivity home() {
		// Passes whatever `TestSupport.login` returns for zhangsan as the starting intent of
		// `MainActivity`.
		return TestSupport.open(MainActivity.class, TestSupport.login("zhangsan"));
	}

	private static MyActivity my(String account) {
		// Unlike `home()`, any account can be used, so schedule tests can see the same data as
		// zhangsan and as lisi.
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login(account));
		// `Rows.starts` fails unless the tap on the My tab started exactly `MyActivity`.
		return TestSupport.open(MyActivity.class, Rows.starts(home, home.findViewById(R.id.my), MyActivity.class));
	}

	private static <T extends Activity> T from(Activity a, int id, Class<T> cls) {
		// One navigation step: taps the view with that id on `a`, checks the started class and
		// opens that screen.
		return TestSupport.open(cls, Rows.starts(a, a.findViewById(id), cls));
	}

	private static String field(Activity a, int id) {
		// Searches the whole window's decor view rather than the activity's content only.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Settling lets the spinner's selection listener and any reload it starts finish before
		// the test reads the list.
		TestSupport.settle();
	}

	/** Saves a screen that finishes on success, then lets its list reload. */
	private static void save(Activity list, Intent opened, Activity edit) {
		click(edit, R.id.save);
		// The edit screen must show this exact success toast, and it must finish itself.
		assertEquals("成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// Robolectric does not go back to the list on its own, so the result of the intent that
		// opened the edit screen is delivered by hand, as `RESULT_CANCELED` with no data.
		shadowOf(list).receiveResult(opened, Activity.RESULT_CANCELED, null);
		// Lets the reload that the result triggers finish, so callers see the saved row.
		TestSupport.settle();
	}

	@Test
	public void myHubOpensSalaryScheduleNoticesSettingsAndContacts() {
		MainActivity home = home();
		MyActivity my = TestSupport.open(MyActivity.class, Rows.starts(home, home.findViewById(R.id.my), MyActivity.class));
		// Opening My from home leaves home running, whereas My itself is finishing by the end of
		// this test.
		assertFalse(home.isFinishing());
		// The My tab shows itself selected on its own screen.
		assertTrue(my.findViewById(R.id.my_tv).isSelected());
		// Each entry is tapped in turn; `Rows.starts` asserts the class of the screen it starts.
		Rows.starts(my, my.findViewById(R.id.wodegongzi_layout), SalaryListActivity.class);
		Rows.starts(my, my.findViewById(R.id.richenganpai_layout), RichengListActivity.class);
		Rows.starts(my, my.findViewById(R.id.xinxifabu_layout), XXFBActivity.class);
		Rows.starts(my, my.findViewById(R.id.set_layout), SetActivity.class);
		Rows.starts(my, my.findViewById(R.id.contact), ContactListActivity.class);
		assertTrue(my.isFinishing());
	}

	private static ListView notes(Activity a) {
		return (ListView) a.findViewById(R.id.note_listView);
	}

	@Test
	public void notesPageOnAndADeleteReloadsTheFirstPage() {
		WorkNoteListActivity w = from(home(), R.id.biji_layout, WorkNoteListActivity.class);
		// The first page holds 10 notes, newest first.
		assertEquals(10, count(notes(w)));
		assertEquals("工作笔记11", Rows.<WorkNoteListDataDto>item(notes(w), 0).getTitle());
		// Loading more adds one row, so 11 notes exist in all.
		w.onLoadMore();
		TestSupport.settle();
		assertEquals(11, count(notes(w)));
		// Deleting the last row (index 10) removes note-1. Only 10 notes remain, and the list
		// reloads back to one page.
		Rows.delete(notes(w), 10);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(10, count(notes(w)));
		// With 10 notes left and the first page already holding 10, another load finds nothing and
		// says this is the last page.
		w.onLoadMore();
		TestSupport.settle();
		assertEquals("已经是最后一页了哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, db.find("notes", "NoteGuid", "note-1"));
	}

	@Test
	public void aNoteIsCreatedAndEditedAndNeedsATitle() {
		WorkNoteListActivity w = from(home(), R.id.biji_layout, WorkNoteListActivity.class);
		Intent i = Rows.starts(w, w.findViewById(R.id.add_note), WorkNoteDetailActivity.class);
		WorkNoteDetailActivity d = TestSupport.open(WorkNoteDetailActivity.class, i);
		// Saving with an empty title is refused with a toast, and the screen stays open.
		click(d, R.id.save);
		assertEquals("主题不能为空！", ShadowToast.getTextOfLatestToast());
		type(d, R.id.note_title, "听课记录");
		((RadioButton) d.findViewById(R.id.putong)).setChecked(true);
		save(w, i, d);
		assertEquals("听课记录", Rows.<WorkNoteListDataDto>item(notes(w), 0).getTitle());
		assertEquals("普通", text(Rows.row(notes(w), 0), R.id.is_deal));
		// Tapping the new row 0 opens the same detail screen, prefilled from the saved note.
		Rows.click(notes(w), 0);
		i = TestSupport.next(w);
		d = TestSupport.open(WorkNoteDetailActivity.class, i);
		assertEquals("听课记录", field(d, R.id.note_title));
		type(d, R.id.content, "三年级数学");
		save(w, i, d);
		// The edit is found in the store by the title saved earlier, so it was an update to the
		// same note.
		assertEquals("三年级数学", db.find("notes", "Title", "听课记录").get("Content").getAsString());
	}

	private static ContactListActivity contacts() {
		MainActivity home = home();
		// Reaches contacts from the home screen's own contact entry, not from My.
		return TestSupport.open(ContactListActivity.class, Rows.starts(home, home.findViewById(R.id.contact), ContactListActivity.class));
	}

	private static List<String> names(Activity a) {
		// `Rows.item` adds the header count, so index 0 is the first contact rather than the list
		// header.
		ListView lv = (ListView) a.findViewById(R.id.contact_ListView);
		List<String> n = new ArrayList<>();
		for (int i = 0; i < count(lv); i++) {
			n.add(Rows.<ContactListDataDto>item(lv, i).getUserName());
		}
		return n;
	}

	@Test
	public void contactsByTabAndCategoryAndAPersonalOneDeleted() {
		ContactListActivity c = contacts();
		// The starting tab lists personal contacts, with the first category selected.
		assertEquals(List.of("刘老师"), names(c));
		select(c, R.id.contact_catg_name, 1);
		assertEquals(List.of("陈医生"), names(c));
		// Deletes the only contact in category 1.
		Rows.delete((ListView) c.findViewById(R.id.contact_ListView), 0);
		// `showedToast` is used because the empty-list toast that follows replaces the latest
		// toast.
		assertTrue(ShadowToast.showedToast("删除成功！"));
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), names(c));
		click(c, R.id.danwei_tab);
		// On the unit tab the add button is hidden, so only the starting tab can add contacts.
		assertEquals(View.GONE, c.findViewById(R.id.add_contact).getVisibility());
		assertEquals(List.of("张三", "王五"), names(c));
		click(c, R.id.xitong_tab);
		// Switching tabs does not keep the earlier spinner choice checked here, so category 1 is
		// picked again before reading.
		select(c, R.id.contact_catg_name, 1);
		assertEquals(List.of("赵六", "孙七"), names(c));
	}

	@Test
	public void aPersonalContactIsAddedEditedAndCalled() {
		ContactListActivity c = contacts();
		Intent i = Rows.starts(c, c.findViewById(R.id.add_contact), ContactDetailActivity.class);
		ContactDetailActivity d = TestSupport.open(ContactDetailActivity.class, i);
		// An empty name is refused before anything is stored.
		click(d, R.id.save);
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(d, R.id.contact_name, "马老师");
		type(d, R.id.contact_phone_num, "13911112222");
		// Calling asks for confirmation first; only after the positive button does an
		// `ACTION_CALL` intent carry the typed number as a tel: URI.
		click(d, R.id.call1);
		Rows.confirm();
		Intent call = TestSupport.next(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
		save(c, i, d);
		// The new contact is listed after the seeded one, so row 0 stays 刘老师.
		assertEquals(List.of("刘老师", "马老师"), names(c));
		Rows.click((ListView) c.findViewById(R.id.contact_ListView), 0);
		i = TestSupport.next(c);
		d = TestSupport.open(ContactDetailActivity.class, i);
		assertEquals("13900000001", field(d, R.id.contact_phone_num));
		// The seeded contact has no second number, so `call2` only shows "无电话！".
		click(d, R.id.call2);
		assertEquals("无电话！", ShadowToast.getTextOfLatestToast());
		type(d, R.id.contact_qq, "12345");
		save(c, i, d);
		// Stored under c-1, the seeded contact's id, so the save edited it rather than adding
		// another.
		assertEquals("12345", db.find("contacts", "ContactGuid", "c-1").get("QQ").getAsString());
	}

	@Test
	public void aUnitContactIsReadOnlyAndCalled() {
		ContactListActivity c = contacts();
		click(c, R.id.danwei_tab);
		// Row 1 of the unit tab is 王五, as the earlier listing 张三, 王五 shows.
		Rows.click((ListView) c.findViewById(R.id.contact_ListView), 1);
		// Unit contacts open the read-only detail screen, not `ContactDetailActivity`.
		UnEditableContactDetailActivity u = TestSupport.open(UnEditableContactDetailActivity.class, TestSupport.next(c));
		assertEquals("王五", field(u, R.id.contact_name));
		assertEquals("办公室", field(u, R.id.contact_detail_catg_name));
		assertEquals("局长", field(u, R.id.contact_duty));
		click(u, R.id.call2);
		assertEquals("无电话！", ShadowToast.getTextOfLatestToast());
		click(u, R.id.call1);
		Rows.confirm();
		assertEquals("tel:13800000003", TestSupport.next(u).getDataString());
	}

	private static List<String> subjects(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.richeng_ListView);
		List<String> s = new ArrayList<>();
		for (int i = 0; i < count(lv); i++) {
			s.add(Rows.<RichengListDataDto>item(lv, i).getSubject());
		}
		return s;
	}

	@Test
	public void schedulesByCategoryAndOneDeleted() {
		// The unfiltered list (category 0) shows zhangsan's two schedules in this order.
		RichengListActivity r = from(my("zhangsan"), R.id.richenganpai_layout, RichengListActivity.class);
		assertEquals(List.of("整理学期档案", "市局年度工作部署会"), subjects(r));
		select(r, R.id.richeng_catg_name, 2);
		assertEquals(List.of("市局年度工作部署会"), subjects(r));
		// Back to position 0 before deleting, so row 0 is 整理学期档案 and only 市局年度工作部署会 remains.
		select(r, R.id.richeng_catg_name, 0);
		Rows.delete((ListView) r.findViewById(R.id.richeng_ListView), 0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("市局年度工作部署会"), subjects(r));
	}

	@Test
	public void openingAScheduleMarksItRead() {
		RichengListActivity r = from(my("zhangsan"), R.id.richenganpai_layout, RichengListActivity.class);
		ListView lv = (ListView) r.findViewById(R.id.richeng_ListView);
		// Row 1 starts unread. `Rows.row` rebuilds the row from the adapter, so the later check
		// sees the reloaded data.
		assertEquals("[未读]", text(Rows.row(lv, 1), R.id.is_read));
		Rows.click(lv, 1);
		Intent i = TestSupport.next(r);
		RichengDetailActivity d = TestSupport.open(RichengDetailActivity.class, i);
		assertEquals("市局年度工作部署会", field(d, R.id.title));
		assertEquals("2024-09-05 11:00:00", field(d, R.id.end_date));
		// The read mark shows only after the list gets the detail screen's result and reloads.
		shadowOf(r).receiveResult(i, Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		assertEquals("[已读]", text(Rows.row(lv, 1), R.id.is_read));
	}

	@Test
	public void aScheduleWithAReminderUserIsCreatedAndEdited() {
		RichengListActivity r = from(my("zhangsan"), R.id.richenganpai_layout, RichengListActivity.class);
		Intent i = Rows.starts(r, r.findViewById(R.id.add_richeng), RichengEditActivity.class);
		RichengEditActivity e = TestSupport.open(RichengEditActivity.class, i);
		click(e, R.id.save);
		assertEquals("主题不能为空！", ShadowToast.getTextOfLatestToast());
		type(e, R.id.richeng_title, "期末考试巡考");
		// Answers the user picker with ID 102 and name 李四; the reader field shows the name.
		Rows.choose(e, e.findViewById(R.id.choose_reader), "102", "李四");
		assertEquals("李四", field(e, R.id.reader));
		save(r, i, e);
		assertTrue(subjects(r).contains("期末考试巡考"));
		// lisi, the chosen reminder user, also sees the new schedule in his own list.
		assertTrue(subjects(from(my("lisi"), R.id.richenganpai_layout, RichengListActivity.class)).contains("期末考试巡考"));
		r = from(my("zhangsan"), R.id.richenganpai_layout, RichengListActivity.class);
		ListView lv = (ListView) r.findViewById(R.id.richeng_ListView);
		// The row is looked up by subject, because where the new schedule falls in the list is not
		// fixed by this test.
		Rows.click(lv, subjects(r).indexOf("期末考试巡考"));
		RichengDetailActivity d = TestSupport.open(RichengDetailActivity.class, TestSupport.next(r));
		// Editing starts from the detail screen's update button, so the result is delivered to the
		// detail screen.
		i = Rows.starts(d, d.findViewById(R.id.update), RichengEditActivity.class);
		e = TestSupport.open(RichengEditActivity.class, i);
		assertEquals("期末考试巡考", field(e, R.id.richeng_title));
		type(e, R.id.richeng_title, "期末考试巡考安排");
		save(d, i, e);
		// The test relies on the new schedule being the third stored row in "projects".
		assertEquals("期末考试巡考安排", db.rows("projects").get(2).get("Subject").getAsString());
		// The detail screen refreshes its title after the edit screen's result.
		assertEquals("期末考试巡考安排", field(d, R.id.title));
	}

	@Test
	public void salaryMonthsListedAndOneOpened() {
		SalaryListActivity s = from(my("zhangsan"), R.id.wodegongzi_layout, SalaryListActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.salary_listview);
		assertEquals(2, count(lv));
		// Row 1 is April 2024, so the newer month is listed first.
		assertEquals("2024年04月工资", Rows.<SalaryListDataDto>item(lv, 1).getTitle());
		Rows.click(lv, 1);
		Intent i = TestSupport.next(s);
		SalaryDetailActivity d = TestSupport.open(SalaryDetailActivity.class, i);
		ListView items = (ListView) d.findViewById(R.id.salary_detail_listview);
		// The April detail has four items; the first is base pay of 3000.
		assertEquals(4, count(items));
		assertEquals("基本工资", text(Rows.row(items, 0), R.id.money_item));
		assertEquals("3000", text(Rows.row(items, 0), R.id.money));
		shadowOf(s).receiveResult(i, Activity.RESULT_CANCELED, null);
		TestSupport.settle();
		// Fetched again after the reload before rows are read.
		lv = (ListView) s.findViewById(R.id.salary_listview);
		// Only the month that was opened turns read; row 0 stays unread.
		assertEquals("[已读]", text(Rows.row(lv, 1), R.id.is_read));
		assertEquals("[未读]", text(Rows.row(lv, 0), R.id.is_read));
	}

	@Test
	public void theYearSummaryAddsUpTheItems() {
		SalaryListActivity s = from(my("zhangsan"), R.id.wodegongzi_layout, SalaryListActivity.class);
		SalarySummaryActivity y = from(s, R.id.summary, SalarySummaryActivity.class);
		// Years run back from the current one, so position (current year − 2024) is 2024. For
		// example, in 2026 it is position 2.
		select(y, R.id.year, Calendar.getInstance().get(Calendar.YEAR) - 2024);
		ListView lv = (ListView) y.findViewById(R.id.salary_summary_listview);
		assertEquals(2, count(lv));
		View april = Rows.row(lv, 0);
		assertEquals("4月", text(april, R.id.month));
		assertEquals("4500", text(april, R.id.salary_need));
		assertEquals("485.5", text(april, R.id.salary_minus));
		// Net pay is gross minus deductions: 4500 − 485.5 = 4014.5.
		assertEquals("4014.5", text(april, R.id.salary_real));
		// Position 0 is the current year, which has no salary rows, so a toast is shown and the
		// list is emptied.
		select(y, R.id.year, 0);
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, lv.getCount());
	}
}
