/*
 * Tests the user picker `ReadUserActivity`, opened directly with its extras, and the pull gestures
 * of `SlidingDeleteListView` in a bare activity. Picker tests tick users by name and press submit,
 * then read the two maps in the result intent. The maps are sorted through a `TreeMap`, so their
 * string form is stable.
 */
package com.albelor.educationoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.ReadUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** ReadUserActivity and the shared list widget. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void setUp() {
		// Only the setup side effect is needed; the returned object is not kept.
		TestSupport.start();
	}

	private static ReadUserActivity openPicker(boolean onlyOne) {
		// The login's return value is discarded; the call is made for its effect before the picker
		// opens.
		TestSupport.login("zhangsan");
		Intent i = new Intent(TestSupport.context(), ReadUserActivity.class);
		// The picker opens with `zidingyiType` "0", and `isOnlyOne` decides whether more than one
		// user may be submitted.
		i.putExtra("zidingyiType", "0");
		i.putExtra("isOnlyOne", onlyOne);
		return TestSupport.open(ReadUserActivity.class, i);
	}

	/** Ticks the user of that name in the list shown. */
	private static void tick(ReadUserActivity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.reader_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((com.albelor.educationoa.dto.ReaderListDataDto) list.getItemAtPosition(i)).getUserName())) {
				// A null view is passed, so the picker's item listener must work from position
				// alone. Clicking an already ticked user unticks them.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static String map(Intent data, String key) {
		// Copying into a `TreeMap` sorts the keys, so the asserted string does not depend on hash
		// order.
		return new TreeMap<String, String>(((SerializableMap) data.getExtras().get(key)).getMap()).toString();
	}

	@Test
	public void picksUsersFromOwnAndOtherUnits() {
		ReadUserActivity a = openPicker(false);
		tick(a, "王五");				// 本单位，第一个科室：办公室
		// Switching to the other-units tab keeps the tick on 王五, as both users come back in the
		// result.
		a.findViewById(R.id.waidanwei).performClick();
		TestSupport.settle();
		tick(a, "赵六");				// 外单位：直属单位 / 实验中学
		a.findViewById(R.id.submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		// `ReaderMap` is keyed by user ID and `guidReaderMap` by user guid, with the same names as
		// values.
		assertEquals("{103=王五, 201=赵六}", map(data, "ReaderMap"));
		assertEquals("{u-wangwu=王五, u-zhaoliu=赵六}", map(data, "guidReaderMap"));
	}

	@Test
	public void oneOnlyModeRefusesTwoUsers() {
		ReadUserActivity a = openPicker(true);
		a.findViewById(R.id.zidingyi).performClick();
		TestSupport.settle();
		((CheckBox) a.findViewById(R.id.all_select)).performClick();	// 自定义分组“局领导”全选
		a.findViewById(R.id.submit).performClick();
		// With two ticked in one-only mode, submit is refused with a toast and the picker stays
		// open.
		assertEquals("只可选择一个用户！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Clicking 李四 again unticks him, leaving only 王五, so the next submit succeeds.
		tick(a, "李四");
		a.findViewById(R.id.submit).performClick();
		assertEquals("{u-wangwu=王五}", map(shadowOf(a).getResultIntent(), "guidReaderMap"));
	}

	/** Drags a finger vertically over the list, from y0 to y1. */
	private static void drag(SlidingDeleteListView list, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// One down event, ten evenly spaced moves 10 ms apart, then an up event at 200 ms. From 50
		// to 450 each move advances 40 px.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y1, 0));
		// Runs the callbacks the list posted during the gesture before the test checks the calls.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		// A bare activity is used, so only the widget under test is on screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingDeleteListView list = new SlidingDeleteListView(a);
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new SlidingDeleteListView.IXListViewListener() {
			public void onRefresh() { calls.add("refresh"); }
			public void onLoadMore() { calls.add("more"); }
			public void onScrollListener(int s) { }
			public void onScrollListenerBottom() { }
		});
		// Both directions are enabled; with either one off, the matching callback would not be
		// expected.
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "一", "二" }));
		a.setContentView(list);
		ShadowLooper.idleMainLooper();
		// A downward pull of 400 px from the top reports one refresh and no load.
		drag(list, 50, 450);
		assertEquals("[refresh]", calls.toString());
		// The refresh is ended before the upward pull.
		list.stopRefresh();
		// An upward drag of 300 px past the two rows reports a load-more.
		drag(list, 300, 0);
		assertEquals("[refresh, more]", calls.toString());
		// 数据行的position含头部，点击取到的是数据
		assertEquals("一", list.getAdapter().getItem(1));
	}
}
