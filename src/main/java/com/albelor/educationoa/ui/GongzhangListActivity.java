/*
 * Shows a paged list of records for the current user, chosen by the type extra as the user's
 * applications, items in approval, or finished approvals. getListData sends the search type,
 * status, page index and a page size read from user info; the reply reaches handler, which
 * computes the page count, replaces or appends rows according to flushType, and ends any pull
 * animation through loadComplete. Pull-down reloads page 1 and pull-up asks for the next page,
 * while isLoading blocks a second pull until the first reply arrives. Tapping a row opens the
 * apply, approval or detail screen depending on the list status and the row.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.GongzhangListDataDto;
import com.albelor.educationoa.dto.GongzhangListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongzhangListActivity extends Activity implements
		SlidingDeleteListView.IXListViewListener {

	private Context context;

	private TextView titleTv;
	private ImageView backBtn;
	private TextView applyTv;
	private SlidingDeleteListView listview;

	private GongzhangAdapter mAdapter;

	private String searchType = "0"; // 0为申请列表 1为审批列表
	private String status = "0";// 0 已申请（未提交成功的),1审批中，2代表审批同意，9代表审批拒绝

	/**
	 * Set when a pull request is sent and cleared only in loadComplete, so onRefresh and
	 * onLoadMore ignore pulls until the reply arrives.
	 */
	private boolean isLoading = false;
	private static final int DOWN_TYPE = 1;// 下拉
	private static final int UP_TYPE = 2;// 上拉加载更多
	/**
	 * Keeps its last value after a load; handler and setVacationList read it to choose between
	 * replacing and appending rows.
	 */
	private int flushType = 0;// 标示刷新的状态（0为默认值，1为下拉，2为加载更多）

	/**
	 * Stays 0 until a reply carries a count, so a load-more before then reports the last page.
	 */
	private int pageCount = 0;// 总页数
	private int pageIndex = 1;// 当前请求的哪一页数据

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GongzhangListDto dto = (GongzhangListDto) msg.obj;

			if (dto.getSuccess().equals("1")) {

				if (dto.getCount() != null && !dto.getCount().equals("")) {
					// Rounds count / page size up: with a count of 23 and a page size of 10, 23 %
					// 10 is 3, so pageCount is 23 / 10 + 1 = 3, while a count of 20 gives exactly
					// 2. A missing or empty count keeps the previous pageCount, and a page size of
					// 0 would throw.
					if (Integer.parseInt(dto.getCount())
							% Integer.parseInt(String.valueOf(Utils.getUserIntInfo(
									context, "curPageSiz"))) == 0) {
						pageCount = Integer.parseInt(dto.getCount())
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz")));
					} else {
						pageCount = Integer.parseInt(dto.getCount())
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz"))) + 1;
					}
				}

				// Runs before loadComplete so the new pageCount and rows are in place when the
				// footer state is chosen.
				setVacationList(dto);

				if (flushType != 0) {
					loadComplete();
				}

			} else {

				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT)
						.show();
				if (flushType == UP_TYPE) {
					// Undoes the pageIndex++ from sendFlushRequest, so the next load-more asks for
					// the same page again.
					pageIndex--;
				}
				if (flushType != 0) {
					loadComplete();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhang_list_activity);
		init();

		String listType = getIntent().getStringExtra("type");

		// listType must be present; a value other than the three handled keeps the defaults,
		// search type 0 and status 0, and sets no title. The apply button is shown only for the
		// apply list.
		if (listType.equals("apply")) {
			searchType = "0";
			status = "0";
			titleTv.setText("申请");
			applyTv.setVisibility(View.VISIBLE);
		} else if (listType.equals("daishenpi")) {
			searchType = "1";
			status = "1";
			titleTv.setText("审批中");
		} else if (listType.equals("yishenpi")) {
			searchType = "1";
			status = "2";
			titleTv.setText("审批完成");
		}

		pageIndex = 1;
		getListData(pageIndex);
	}

	public void init() {

		context = this;

		backBtn = (ImageView) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		applyTv = (TextView) findViewById(R.id.apply_tv);
		listview = (SlidingDeleteListView) findViewById(R.id.listView);

		mAdapter = new GongzhangAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				GongzhangListDataDto dto = (GongzhangListDataDto) parent
						.getAdapter().getItem(position);

				// A row with status 0 in the apply list opens the apply screen. In the in-approval
				// list, a row whose deal-user value contains the current user's id opens the
				// approval screen. Every other row opens the detail screen. The contains check is
				// a substring match on that value.
				if (status.equals("0") && dto.getStatus().equals("0")) {
					// 跳转到申请页面
					Intent intent = new Intent(context,
							GongzhangApplyActivity.class);
					intent.putExtra("guid",
							((GongzhangListDataDto) parent.getAdapter().getItem(
									position)).getGuid());
					startActivity(intent);
				} else if (status.equals("1")
						&& dto.getDealUserGuid() != null
						&& dto.getDealUserGuid().contains(
								Utils.getUserStingInfo(context, "id"))) {
					// 跳转到审批页面
					Intent intent = new Intent(context,
							GongzhangShenpiActivity.class);
					intent.putExtra("guid",
							((GongzhangListDataDto) parent.getAdapter().getItem(
									position)).getGuid());
					startActivity(intent);
				} else {
					// 跳转到详情页面
					Intent detailIntent = new Intent(context,
							GongzhangDetailActivity.class);

					detailIntent.putExtra("guid",
							((GongzhangListDataDto) parent.getAdapter().getItem(
									position)).getGuid());
					startActivity(detailIntent);

				}

			}
		});

		backBtn.setOnClickListener(click);
		applyTv.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == applyTv) {
				// 跳转到申请页面
				Intent intent = new Intent(context,
						GongzhangApplyActivity.class);
				// An empty guid here, unlike a row click, which passes the row's guid to the same
				// screen.
				intent.putExtra("guid", "");
				startActivity(intent);
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen returns, so changes made on the apply or approval
		// screens appear. Resetting flushType makes the response replace the rows instead of
		// appending them after a load-more. A pull still outstanding keeps a pull type so its
		// response still calls loadComplete.
		pageIndex = 1;
		flushType = isLoading ? DOWN_TYPE : 0;
		getListData(pageIndex);
	}

	/**
	 * @description 下拉时回调
	 * @name onRefresh
	 * @return void
	 */
	public void onRefresh() {
		if (isLoading) {
			return;
		} else {
			// With no network the pull animation is stopped at once and no request is sent.
			if (!Utils.isNetworkAvailable(context)) {
				loadComplete();
			} else {
				flushType = DOWN_TYPE;
				sendFlushRequest(flushType);
				isLoading = true;
			}

		}
	}

	/**
	 * @description 上拉到底部从新加载时回调
	 * @name onLoadMore
	 * @return void
	 */
	public void onLoadMore() {
		if (isLoading == true) {
			return;
		} else {
			if (!Utils.isNetworkAvailable(context)) {

				loadComplete();
			} else {

				// Example: with pageCount 3 and pageIndex 3, 3 + 1 > 3, so the toast shows and no
				// request goes out; at pageIndex 2, page 3 is requested.
				if (pageIndex + 1 > pageCount) {// 表示已经重新加完了，所有的列表数据
					Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT)
							.show();
					loadComplete();
				} else {
					flushType = UP_TYPE;
					sendFlushRequest(flushType);
					isLoading = true;
				}

			}
		}
	}

	/**
	 * Required by the listener interface; no scroll handling is done.
	 */
	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public void onScrollListener(int index) {
	}

	/**
	 * @description 加载完成刷新列表的UI显示
	 * @name loadComplete
	 * @return void
	 */
	private void loadComplete() {
		// When the current page is the last, the footer switches to showLast instead of only
		// stopping load-more. isLoading is cleared last, which re-enables pulls.
		listview.stopRefresh();
		if (pageIndex + 1 > pageCount) {// 表示已经重新加完了，所有的列表数据
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	/**
	 * @Description 发送刷新请求
	 * @name sendFlushRequest
	 * @return void
	 */
	private void sendFlushRequest(int flushType) {
		// 0 and DOWN_TYPE both restart at page 1; UP_TYPE advances pageIndex before the request,
		// and handler undoes that if the reply fails.
		if (flushType == 0) {// flushType默认值是0
			pageIndex = 1;
			getListData(pageIndex);
		} else if (flushType == DOWN_TYPE) {
			pageIndex = 1;
			getListData(pageIndex);

		} else if (flushType == UP_TYPE) {

			pageIndex++;
			getListData(pageIndex);

		}
	}

	/**
	 * @Description 设置刷新的适配器
	 * @name setVacationList
	 * @return void
	 */
	public void setVacationList(GongzhangListDto dto) {
		if (dto.getSuccess().equals("1")) {
			// Replies for flushType 0 or DOWN_TYPE replace all rows, and UP_TYPE replies append,
			// so the list grows one page at a time; the success check means a failed reply never
			// touches the rows.
			if (flushType == 0) {// flushType默认值是0
				pageIndex = 1;
				mAdapter.changeAllData(dto.getData());
			} else if (flushType == DOWN_TYPE) {
				mAdapter.changeAllData(dto.getData());
			} else if (flushType == UP_TYPE) {
				mAdapter.appendDataToEnd(dto.getData());

			}
		}
	}

	/**
	 * The parameter shadows the pageIndex field, and callers pass the field after setting it. The
	 * same user-info page size is used here and in handler's page count, so the two agree.
	 */
	public void getListData(int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("SearchType", searchType);
		map.put("FormType", "");
		map.put("StartDate", "");
		map.put("EndDate", "");
		map.put("CurrentUserGUID", Utils.getUserStingInfo(context, "id"));
		map.put("Status", status);

		map.put("curPageIndex", String.valueOf(pageIndex));
		map.put("curPageSize",
				String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));

		// The reply goes to handler, which casts it to GongzhangListDto.
		new MyTask<GongzhangListDto>(context, GongzhangListDto.class, handler,
				map, "GetGZListResult").execute(new String[] { "GetGZList" });
	}

	class GongzhangAdapter extends BaseAdapter {

		private Context context;

		private List<GongzhangListDataDto> list;

		public GongzhangAdapter(Context context) {
			super();
			this.context = context;
			list = new ArrayList<GongzhangListDataDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GongzhangListDataDto getItem(int position) {
			GongzhangListDataDto item = null;
			if (list != null) {
				item = list.get(position);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null list is ignored and keeps the current rows rather than clearing them.
		 */
		public void changeAllData(List<GongzhangListDataDto> newList) {
			if (newList == null) {
				return;
			}
			list.clear();
			list.addAll(newList);
			notifyDataSetChanged();
		}

		public void appendDataToEnd(List<GongzhangListDataDto> newList) {
			if (newList == null) {
				return;
			}
			// Adds the next page after the rows already shown; a null page leaves the list as it
			// is.
			list.addAll(newList);
			notifyDataSetChanged();
		}

		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Start and end dates must be non-null: hyphens in each become dots, and the pair is
			// shown in parentheses joined by a hyphen, with the day count followed by a fixed unit
			// text.
			GongzhangListDataDto item = list.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.vacation_list_item, null);

				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.startEndDate = (TextView) convertView
						.findViewById(R.id.start_end_date);
				holder.reason = (TextView) convertView.findViewById(R.id.reason);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.date.setText(item.getCreateDate());
			holder.name.setText(item.getUserName());
			holder.time.setText(item.getDay() + "天");
			holder.startEndDate.setText("(" + item.getStartDate().replaceAll("-", ".")
					+ "-" + item.getEndDate().replaceAll("-", ".") + ")");
			holder.reason.setText(item.getTitle());

			return convertView;
		}

		class ViewHolder {
			private TextView date;
			private TextView name;
			private TextView time;
			private TextView startEndDate;
			private TextView reason;
		}

	}
}
