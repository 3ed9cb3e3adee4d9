/*
 * Extends ListView with three gestures, all driven from onTouchEvent. Dragging down at the top
 * grows a header, and releasing it past a set height calls onRefresh. Dragging up at the bottom
 * grows the footer's bottom padding, and releasing it past a set amount calls onLoadMore. A mainly
 * horizontal drag on a SlidingDeleteSlideView row is forwarded to that row. mPullRefreshing and
 * mPullLoading stay set after the callbacks fire, so the owner must call stopRefresh, stopLoadMore
 * or showLast when its data arrives.
 */
package com.albelor.educationoa.slidingdelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albelor.educationoa.R;

/**
 * 带下拉刷新、上拉加载更多和滑动删除的ListView
 * 头部和底部是列表的header/footer，数据行的position从1开始，
 * 点击事件里用parent.getAdapter().getItem(position)取数据
 */
public class SlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this before the header or footer is resized, so a 90 px drag
	 * grows either one by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;		// 拉动阻尼

	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContainer;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Header height in pixels (60 dp) that must be exceeded to start a refresh; the header keeps
	 * this height while refreshing.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Footer pull in pixels (50 dp) that must be exceeded on release to load more.
	 */
	private int mFooterPullDelta;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsLast = false;

	// 滑动删除
	private boolean mEnableSlidingDelete = false;
	/**
	 * The row under the finger at ACTION_DOWN when sliding delete is enabled. The horizontal moves
	 * of that gesture are forwarded to it.
	 */
	private SlidingDeleteSlideView mFocusedItemView;
	private boolean mSliding = false;
	private int mTouchSlop;

	/**
	 * -1 means no drag is being tracked. It is reset on each release so the next gesture does not
	 * measure from a stale point.
	 */
	private float mLastY = -1;
	private float mDownX, mDownY;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onScrollListener(int scrollState);

		void onScrollListenerBottom();
	}

	public SlidingDeleteListView(Context context) {
		super(context);
		init(context);
	}

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingDeleteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// With density 2, the header threshold is 120 px and the footer threshold is 100 px.
		mHeaderContentHeight = Math.round(60 * density);
		mFooterPullDelta = Math.round(50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The list registers itself as its own scroll listener and passes the events on through
		// IXListViewListener.
		super.setOnScrollListener(this);

		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.slidingdelete_header, this, false);
		mHeaderContainer = (LinearLayout) mHeaderView.findViewById(R.id.header_container);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.header_hint);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.header_progressbar);
		setHeaderHeight(0);
		// Added as a non-selectable header, so it sits at position 0 and data rows start at 1.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.slidingdelete_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多（显示底部） */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(mIsLast ? "已经是最后一页了" : "查看更多", false);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 是否允许滑动删除 */
	public void setEnableSlidingDelete(boolean enable) {
		mEnableSlidingDelete = enable;
		if (!enable && mFocusedItemView != null) {
			// An open row is snapped shut when sliding is turned off, so no row is left showing
			// its delete area.
			mFocusedItemView.shrinkByFast();
			mFocusedItemView = null;
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		mPullLoading = false;
		// A finished load clears the last-page flag, so the footer offers more again.
		mIsLast = false;
		setFooterState("查看更多", false);
	}

	/** 已经是最后一页 */
	public void showLast() {
		mPullLoading = false;
		mIsLast = true;
		setFooterState("已经是最后一页了", false);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	/** 是否正在刷新 */
	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// A negative height from an upward drag is clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates toward zero, so a 1 px move (0.55 after damping) leaves the height
		// unchanged.
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新" : "下拉刷新");
		}
		// Keeps the list pinned to its first position so the growing header stays in view.
		setSelection(0);
	}

	private void setFooterState(String hint, boolean loading) {
		mFooterHint.setText(hint);
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	private int getFooterPull() {
		// The footer pull amount is stored only as the footer view's bottom padding.
		return mFooterView.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(0, 0, 0, Math.max(pull, 0));
		if (pull > 0) {
			// Keeps the last item, the footer, in view while it grows.
			setSelection(getCount() - 1);
		}
		if (!mPullLoading && mEnablePullLoad) {
			setFooterState(getFooterPull() > mFooterPullDelta ? "松开载入更多" : (mIsLast ? "已经是最后一页了" : "查看更多"), false);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		setHeaderHeight(mHeaderContentHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// The call is ignored while loading is disabled or a load is already running. This stops a
		// tap and a pull from firing onLoadMore twice before stopLoadMore or showLast.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState("", true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean atTop() {
		// True when the header at position 0 is at least partly visible.
		return getFirstVisiblePosition() == 0;
	}

	private boolean atBottom() {
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no ACTION_DOWN was seen, the first event starts tracking from its own position
		// instead of from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSliding = false;
			mFocusedItemView = null;
			if (mEnableSlidingDelete) {
				// pointToPosition counts the header too; subtracting the first visible position
				// turns the result into an index among the current children.
				int position = pointToPosition((int) mDownX, (int) mDownY);
				if (position != INVALID_POSITION) {
					View child = getChildAt(position - getFirstVisiblePosition());
					if (child instanceof SlidingDeleteSlideView) {
						mFocusedItemView = (SlidingDeleteSlideView) child;
						mFocusedItemView.onRequireTouchEvent(ev);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A slide starts only when neither the header nor the footer is pulled out. The
			// horizontal distance from the down point must also beat both the touch slop and the
			// vertical distance. With a slop of 16, a dx of -20 and a dy of 5 start a slide.
			if (mFocusedItemView != null && !mSliding && getHeaderHeight() == 0 && getFooterPull() == 0
					&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSliding = true;
				// The list itself gets a cancel so it drops the press or scroll it began for this
				// gesture. After that, every move goes to the row and is consumed.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSliding) {
				mFocusedItemView.onRequireTouchEvent(ev);
				return true;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger when the top is showing and the header is either
			// already open or the finger moves down. Consuming the event keeps the list from
			// scrolling at the same time.
			if (mEnablePullRefresh && atTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			} else if (mEnablePullLoad && atBottom() && (getFooterPull() > 0 || deltaY < 0)) {
				// An upward drag gives a negative deltaY, so subtracting it grows the padding: a
				// 36 px upward move adds 20 px.
				setFooterPull(getFooterPull() - (int) (deltaY / OFFSET_RADIO));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mSliding) {
				mSliding = false;
				mFocusedItemView.onRequireTouchEvent(ev);
				return true;
			}
			boolean pulled = false;
			// On release, a header past the threshold starts a refresh, but only for ACTION_UP,
			// not for a cancel. Otherwise the header collapses, or it snaps back to the content
			// height if a refresh is already running.
			if (getHeaderHeight() > 0) {
				pulled = true;
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else if (!mPullRefreshing) {
					setHeaderHeight(0);
				} else {
					setHeaderHeight(mHeaderContentHeight);
				}
			}
			if (getFooterPull() > 0) {
				pulled = true;
				// Read before setFooterPull(0), which resets the padding this test depends on.
				boolean load = getFooterPull() > mFooterPullDelta && ev.getAction() == MotionEvent.ACTION_UP;
				setFooterPull(0);
				if (load) {
					startLoadMore();
				}
			}
			if (pulled) {
				// After a pull is handled, the list receives a cancel instead of the release, so
				// the gesture is not also taken as a click or a fling.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 头部和底部不是数据行，不触发点击 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With one header, one footer and 10 rows, getCount is 12, so positions 0 and 11 are
		// rejected and positions 1 to 10 pass.
		if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mListViewListener != null) {
			mListViewListener.onScrollListener(scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires on every scroll callback while the last item (the footer) is visible, not just
		// once each time the list reaches the bottom.
		if (mListViewListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			mListViewListener.onScrollListenerBottom();
		}
	}
}
