/*
 * Shows a paged, searchable list of activity applications in one of three states and opens the
 * matching screen when a row is tapped. The launching intent's "type" extra picks the state, which
 * sets searchType and status for every request. Each load goes through getListData, which sends
 * the page, page size and search text to the GetHDSQList call. handler then derives pageCount from
 * the total count, and setVacationList replaces or appends adapter rows depending on flushType.
 * Pull-to-refresh and load-more set flushType and isLoading before a request, and loadComplete
 * clears isLoading once the response, or an offline check, ends the pull.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.HuodongListDataDto;
import com.albelor.educationoa.dto.HuodongListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动申请列表
 */
public class HuodongListActivity extends Activity implements SlidingDeleteListView.IXListViewListener {
	/**
	 * Value of flushType for a pull-down refresh, where page one replaces the rows.
	 */
	private static final int DOWN_TYPE = 1;
	/**
	 * Value of flushType for load-more, where the next page is appended.
	 */
	private static final int UP_TYPE = 2;
	private Context context;
	private GongzhangAdapter mAdapter;
	private SlidingDeleteListView listview;
	private ImageView backBtn;
	private TextView titleTv, searchBtn;
	private EditText searchBox;
	/** 列表类型，是申请，审批中，审批完成。 */
	private String searchType = "0", status = "0";
	/**
	 * True while a pull request is outstanding; onRefresh and onLoadMore return early while it is
	 * set, and loadComplete clears it.
	 */
	private boolean isLoading = false;
	/**
	 * Which kind of load the next response belongs to: 0 for a first load or a search, else
	 * DOWN_TYPE or UP_TYPE. It decides both how rows are merged and whether loadComplete runs.
	 */
	private int flushType = 0;
	/* pageCount=总页数/pageIndex=当前页的索引 */
	private int pageCount = 0, pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_list_activity);
		init();
		String type = getIntent().getStringExtra("type");
		// An unmatched type keeps the "0" defaults and leaves the title as the layout sets it.
		if (type.equals("apply")) {
			searchType = "0";
			status = "0";
			titleTv.setText("申请");
		} else if (type.equals("daishenpi")) {
			searchType = "1";
			status = "1";
			titleTv.setText("审批中");
		} else if (type.equals("yishenpi")) {
			searchType = "2";
			status = "2";
			titleTv.setText("审批完成");
		}
		pageIndex = 1;
		// flushType is still 0 here, so the response replaces the rows without calling
		// loadComplete.
		getListData(pageIndex);

	}

	public void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBtn = (TextView) findViewById(R.id.search_btn);

		listview = (SlidingDeleteListView) findViewById(R.id.listView);
		mAdapter = new GongzhangAdapter(context);
		// The activity itself receives the pull-down and pull-up callbacks through onRefresh and
		// onLoadMore.
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HuodongListDataDto data = (HuodongListDataDto) parent
						.getAdapter().getItem(position);
				// Only rows in the in-approval list can open the approval screen, and only when
				// the logged-in user's id appears within nextSpr by string containment. Every
				// other case opens the detail screen, and both screens get the row's guid.
				if (status.equals("1")) { // 审批中状态
					if (data.getNextSpr() != null
							&& data.getNextSpr().contains(
									Utils.getUserStingInfo(context, "id"))) {
						// 如果审批人
						Intent intent1 = new Intent(context,
								HuodongShenpiActivity.class);
						intent1.putExtra("guid",
								((HuodongListDataDto) parent.getAdapter()
										.getItem(position)).getGuid());
						startActivity(intent1);
					} else {
						Intent intent = new Intent(context,
								HuodongDetailActivity.class);
						intent.putExtra(
								"guid",
								((HuodongListDataDto) parent.getAdapter()
										.getItem(position)).getGuid());
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context,
							HuodongDetailActivity.class);
					intent.putExtra("guid", ((HuodongListDataDto) parent
							.getAdapter().getItem(position)).getGuid());
					startActivity(intent);
				}
			}

		});

		backBtn.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pull still outstanding keeps a pull type so its response still calls loadComplete.
		pageIndex = 1;
		flushType = isLoading ? DOWN_TYPE : 0;
		// Android also calls this right after onCreate, so opening the screen sends a page-one
		// request twice, and page one is reloaded each time the screen returns to the front.
		getListData(pageIndex);
	}

	@Override
	public void onRefresh() {
		if (isLoading) {
			return;
		}
		// When offline, the pull indicator stops at once and no request is sent.
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(DOWN_TYPE);
		isLoading = true;
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		// With pageCount 3 and pageIndex 3, 4 > 3, so only a toast is shown. pageCount stays 0
		// until a response with a count arrives, so load-more also stops here before that.
		if (pageIndex + 1 > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		} else {
			flushType = UP_TYPE;
			sendFlushRequest(UP_TYPE);
			isLoading = true;
		}
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	/**
	 * When no page follows the current one, the list shows its last-page footer instead of just
	 * stopping load-more. For example, pageIndex 2 of pageCount 2 shows the footer.
	 */
	private void loadComplete() {
		listview.stopRefresh();
		if (pageIndex + 1 > pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	/**
	 * Sets pageIndex before loading. DOWN_TYPE and 0 go back to page one, while UP_TYPE increments
	 * it first so the request asks for the next page; handler undoes that increment if the
	 * response fails.
	 */
	private void sendFlushRequest(int type) {
		switch (type) {
		case DOWN_TYPE:
			pageIndex = 1;
			getListData(pageIndex);
			break;
		case UP_TYPE:
			getListData(++pageIndex);
			break;
		case 0:
			pageIndex = 1;
			getListData(pageIndex);
			break;
		}
	}

	/**
	 * Merges a successful response into the adapter according to flushType; an unsuccessful one
	 * leaves the rows untouched.
	 */
	public void setVacationList(HuodongListDto result) {
		if (result.getSuccess().equals("1")) {
			switch (flushType) {
			case DOWN_TYPE:
				mAdapter.changeAllData(result.getData());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(result.getData());
				break;
			case 0:
				pageIndex = 1;
				mAdapter.changeAllData(result.getData());
				break;
			}
		}
	}

	/**
	 * The parameter shadows the field, so callers pass the page they want. keyVal reads the search
	 * box, so refreshes and load-more keep filtering by whatever text is typed there.
	 */
	public void getListData(int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("StartTime", "");
		params.put("EndTime", "");
		params.put("keyVal", searchBox.getText().toString().trim());
		params.put("SearchType", searchType);
		params.put("loginUser", Utils.getUserStingInfo(context, "id"));
		params.put("type", status);
		params.put("curPageIndex", String.valueOf(pageIndex));
		params.put("curPageSize",
				String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));

		// The response is parsed into HuodongListDto, and the task is given handler, whose
		// handleMessage reads the result from msg.obj.
		new MyTask<HuodongListDto>(context, HuodongListDto.class, handler,
				params, "GetHDSQListResult").execute("GetHDSQList");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HuodongListDto result = (HuodongListDto) msg.obj;
			if (result.getSuccess().equals("1")) {
				if (result.getCount() != null
						&& !result.getCount().equals("")) {
					// pageCount is the total divided by the page size, rounded up. For example, 23
					// rows at size 10 give 23 % 10 = 3, so 23 / 10 + 1 = 3 pages, while 20 rows
					// give exactly 2. A blank or missing count keeps the previous pageCount.
					int counts = Integer.parseInt(result.getCount());
					if (counts
							% Integer.parseInt(String.valueOf(Utils
									.getUserIntInfo(context, "curPageSiz"))) == 0) {
						pageCount = counts
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz")));
					} else {
						pageCount = counts
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz")))
								+ 1;
					}
				}
				setVacationList(result);
				// Only pull requests end with loadComplete, since first loads and searches use
				// flushType 0 and never set isLoading.
				if (flushType != 0) {
					loadComplete();
				}
			} else {
				Toast.makeText(context, result.getStatus(), Toast.LENGTH_SHORT)
						.show();
				if (flushType == UP_TYPE) {
					// Undoes the increment made in sendFlushRequest, so the next load-more asks
					// for the same page again.
					pageIndex--;
				}
				if (flushType != 0) {
					loadComplete();
				}
			}
		}
	};

	/** 点击监听事件 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == searchBtn) {// 搜索
				// A search starts from page one with no pull in progress and an unknown page
				// count. flushType 0 makes its response replace every row.
				pageIndex = 1;
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				getListData(pageIndex);
			}
		}
	};

	/**
	 * Keeps the rows in its own list, which it replaces or extends as pages arrive.
	 */
	class GongzhangAdapter extends BaseAdapter {
		private Context context;
		private List<HuodongListDataDto> list;

		public GongzhangAdapter(Context context) {
			this.context = context;
			list = new ArrayList<HuodongListDataDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HuodongListDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A null page is ignored and the current rows stay.
		 */
		public void changeAllData(List<HuodongListDataDto> data) {
			if (data == null) {
				return;
			}
			this.list.clear();
			this.list.addAll(data);
			notifyDataSetChanged();
		}

		public void appendDataToEnd(List<HuodongListDataDto> data) {
			if (data == null) {
				return;
			}
			this.list.addAll(data);
			notifyDataSetChanged();
		}

		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			HuodongListDataDto data = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huodong_list_item, null);
				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.startEndDate = (TextView) convertView
						.findViewById(R.id.start_end_date);
				holder.subject = (TextView) convertView
						.findViewById(R.id.subject);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.date.setText(data.getHdsqDate());
			holder.name.setText(data.getUserName());
			// The hyphens in each date become dots, and the two dates are then joined by a single
			// hyphen, so the range reads start-end.
			holder.startEndDate.setText(data.getHdstartDate().replaceAll("-",
					".")
					+ "-" + data.getHdendDate().replaceAll("-", "."));
			holder.subject.setText(data.getHdtitle());
			return convertView;
		}

		class ViewHolder {
			private TextView date, name, startEndDate, subject;
		}
	}
}
