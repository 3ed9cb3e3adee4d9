package com.albelor.educationoa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** D8 (ReadUserActivity) and the shared list widget. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** Drags a finger vertically over the list, from y0 to y1. */
	private static void drag(SlidingDeleteListView list, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMore() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingDeleteListView list = new SlidingDeleteListView(a);
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new SlidingDeleteListView.IXListViewListener() {
			public void onRefresh() { calls.add("refresh"); }
			public void onLoadMore() { calls.add("more"); }
			public void onScrollListener(int s) { }
			public void onScrollListenerBottom() { }
		});
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "一", "二" }));
		a.setContentView(list);
		ShadowLooper.idleMainLooper();
		drag(list, 50, 450);
		assertEquals("[refresh]", calls.toString());
		list.stopRefresh();
		drag(list, 300, 0);
		assertEquals("[refresh, more]", calls.toString());
		// 数据行的position含头部，点击取到的是数据
		assertEquals("一", list.getAdapter().getItem(1));
	}
}
