/*
 * A horizontal row whose content and delete area scroll together through the view's own scrollX.
 * scrollX ranges from 0 (closed) to the delete area's width (open). SlidingDeleteListView feeds it
 * touch events, and drags move scrollX directly. On release, a Scroller animates the row to fully
 * open or fully closed, and computeScroll drives that animation.
 */
package com.albelor.educationoa.slidingdelete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.albelor.educationoa.R;

/**
 * 可左滑显示删除区域的列表行：左边是内容，右边是id为holder的删除区域
 * 由SlidingDeleteListView把触摸事件交给它
 */
public class SlidingDeleteSlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;			// 关闭
	public static final int SLIDE_STATUS_START_SCROLL = 1;	// 开始滑动
	public static final int SLIDE_STATUS_ON = 2;			// 滑开

	private static final int HOLDER_WIDTH = 80;		// 删除区域宽度(dp)，与布局一致

	private LinearLayout mViewContent;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private float mLastX;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlidingDeleteSlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		View.inflate(context, R.layout.slidingdelete_slide_view, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		// Converts 80 dp to pixels, so at density 3 the delete area is 240 px wide.
		mHolderWidth = Math.round(HOLDER_WIDTH * getResources().getDisplayMetrics().density);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 平滑收起 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 立即收起（行被复用时） */
	public void shrinkByFast() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		scrollTo(0, 0);
	}

	/** 列表交来的触摸事件 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running animation lets the drag continue from where the content currently
			// is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left lowers x, which raises scrollX and reveals the delete area.
			// The result is kept between 0 and mHolderWidth.
			int newScrollX = getScrollX() - (int) (x - mLastX);
			newScrollX = Math.max(0, Math.min(newScrollX, mHolderWidth));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a 240 px delete area, releasing at scrollX 130 opens the row fully and
			// releasing at 110 closes it.
			boolean open = getScrollX() > mHolderWidth / 2;
			smoothScrollTo(open ? mHolderWidth : 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			}
			break;
		}
		mLastX = x;
	}

	private void smoothScrollTo(int destX) {
		int delta = destX - getScrollX();
		// The duration is 3 ms per pixel, so closing from 240 px takes 720 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each draw step applies the scroller's next position and schedules another step until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
