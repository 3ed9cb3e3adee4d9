/*
 * Lists leave applications page by page and opens the right screen for a tapped one. The "type"
 * extra picks a SearchType/Status pair and a title, and getListData sends these to GetSQDList with
 * the page index and the stored page size. The handler recomputes pageCount from the record count,
 * then setVacationList replaces or appends rows according to flushType. Pull-to-refresh and
 * load-more pass through onRefresh, onLoadMore and sendFlushRequest, and isLoading blocks a second
 * pull until loadComplete clears it.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.QJSPListDataDto;
import com.albelor.educationoa.dto.QJSPListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VacationListActivity extends Activity implements SlidingDeleteListView.IXListViewListener{

	private TextView titleTv;
	private ImageView backBtn;
	private LinearLayout applyTypeLayout;
	private LinearLayout commonTab;
	private LinearLayout leaderTab;
	private TextView commonTv;
	private TextView leaderTv;
	private View commonLine;
	private View leaderLine;
	private SlidingDeleteListView listview;
	private QJSPAdapter mAdapter;

	/**
	 * Request filters, sent as SearchType and Status. onCreate and the tabs set the pairs "1"/"0",
	 * "3"/"0", "2"/"1" and "2"/"2", and only "2"/"1" can route a tap to an approval screen.
	 */
	private String searchType = "1";
	private String status = "0";

	private Context context;

	/**
	 * True from the moment a pull request is sent until loadComplete runs. While it is set,
	 * further pulls are ignored and the reloads in onResume and the tabs choose DOWN_TYPE.
	 */
	private boolean isLoading = false;
	/**
	 * Tells the handler what the pending response is for. 0 is a plain load that replaces rows
	 * without touching the pull views, DOWN_TYPE is a pull refresh and UP_TYPE is a next-page
	 * load.
	 */
	private int flushType = 0;
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	/**
	 * Page total taken from the last count received. It stays 0 until a response carries a count,
	 * so before then every load-more counts as past the last page.
	 */
	private int pageCount = 0;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_list_activity);

		init();

		// An unrecognised type keeps the default "1"/"0" filter and leaves the title unchanged.
		String type_string = this.getIntent().getStringExtra("type");
		if (type_string.equals("apply")) {
			searchType = "1";
			status = "0";
			titleTv.setText("申请");

		}else if (type_string.equals("leaderApply")) {
			searchType = "3";
			status = "0";
			titleTv.setText("校领导申请");

		} else if(type_string.equals("daishenpi")) {
			searchType = "2";
			status = "1";
			titleTv.setText("待审批");
		}
		else if(type_string.equals("yishenpi")){
			searchType = "2";
			status = "2";
			titleTv.setText("已审批");
		}
		// This first load uses flushType 0, so its response replaces the rows and loadComplete is
		// not called.
		pageIndex = 1;
		getListData(pageIndex);
	}

	public void init() {

		context = this;

		backBtn = (ImageView) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		applyTypeLayout = (LinearLayout) findViewById(R.id.apply_type_layout);
		commonTab = (LinearLayout) findViewById(R.id.common_tab);
		leaderTab = (LinearLayout) findViewById(R.id.leader_tab);
		commonTv = (TextView) findViewById(R.id.common_tv);
		leaderTv = (TextView) findViewById(R.id.leader_tv);
		commonLine = findViewById(R.id.common_line);
		leaderLine = findViewById(R.id.leader_line);
		listview = (SlidingDeleteListView) findViewById(R.id.qjsp_ListView);

		mAdapter = new QJSPAdapter(context);

		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);

		//点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				QJSPListDataDto currentDto = (QJSPListDataDto)parent.getAdapter().getItem(position);
				// The approval screens open only for the pending list ("2"/"1") and only when the
				// current user's id occurs somewhere in the item's DealUserGuid string. Because
				// this is a substring test, the id may sit inside a longer value. Any other tap
				// opens the detail screen, which also receives the status name.
				if (searchType.equals("2") && status.equals("1") && currentDto.getDealUserGuid() != null &&
						currentDto.getDealUserGuid().contains(Utils.getUserStingInfo(context, "id"))) {
					// An isLeader value of "1" selects the leader approval screen, and both
					// approval routes receive the same three extras.
					if (((QJSPListDataDto) parent.getAdapter().getItem(position)).getIsLeader().equals("1")) {
						//领导审批

						Intent details = new Intent(context, VacationLeaderShenpiActivity.class);
						details.putExtra("guid", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getGuid());
						details.putExtra("vacationTypeName", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getVacationTypeName());
						details.putExtra("isLeader", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getIsLeader());
						startActivity(details);
					} else {

						Intent details = new Intent(context, VacationShenpiActivity.class);
						details.putExtra("guid", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getGuid());
						details.putExtra("vacationTypeName", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getVacationTypeName());
						details.putExtra("isLeader", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getIsLeader());
						startActivity(details);
					}

				} else {
					Intent details = new Intent(context, VacationDetailActivity.class);
					details.putExtra("guid", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getGuid());
					details.putExtra("vacationTypeName", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getVacationTypeName());
					details.putExtra("statusName", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getSp_StatusName());
					details.putExtra("isLeader", ((QJSPListDataDto) parent.getAdapter().getItem(position)).getIsLeader());
					startActivity(details);

				}



			}
		});

		backBtn.setOnClickListener(click);
		commonTab.setOnClickListener(click);
		leaderTab.setOnClickListener(click);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 with flushType 0 so the list is replaced, for example after returning
		// from an approval screen. A pull still outstanding keeps a pull type so its response
		// still calls loadComplete.
		pageIndex = 1;
		flushType = isLoading ? DOWN_TYPE : 0;
		getListData(pageIndex);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view == backBtn) {
				finish();
			} else if (view == commonTab) {
				commonTv.setSelected(true);
				commonLine.setVisibility(View.VISIBLE);
				leaderTv.setSelected(false);
				leaderLine.setVisibility(View.INVISIBLE);
				searchType = "1";
				status = "0";
				pageIndex = 1;
				flushType = isLoading ? DOWN_TYPE : 0;
				getListData(pageIndex);
			} else if (view == leaderTab) {
				commonTv.setSelected(false);
				commonLine.setVisibility(View.INVISIBLE);
				leaderTv.setSelected(true);
				leaderLine.setVisibility(View.VISIBLE);
				searchType = "3";
				status = "0";
				pageIndex = 1;
				flushType = isLoading ? DOWN_TYPE : 0;
				getListData(pageIndex);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Without a network connection the pull views are reset at once. Otherwise flushType is
		// set before the request goes out, so the handler replaces the rows and calls
		// loadComplete.
		if (isLoading) {
			return;
		} else if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
		} else {
			flushType = DOWN_TYPE;
			sendFlushRequest(flushType);
			isLoading = true;
		}
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		} else if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
		} else if (pageIndex + 1 > pageCount) {
			// 不能向下执行了
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			// Example: pageIndex 3 and pageCount 3 give 4 > 3, so no request is sent and
			// loadComplete switches the footer to its last-page state.
			loadComplete();
		} else {
			// sendFlushRequest advances the page index, and the handler steps it back if the
			// response fails.
			flushType = UP_TYPE;
			sendFlushRequest(flushType);
			isLoading = true;
		}

	}

	/**
	 * Ends a pull by stopping the header and then showing the last-page footer or resetting the
	 * load-more footer. It also stamps the refresh time and clears isLoading. It runs too for the
	 * no-network and last-page cases, where no request was sent.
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

	private void sendFlushRequest(int step) {
		if (step == 0 || step == DOWN_TYPE) {
			// 刷新
			pageIndex = 1;
			getListData(pageIndex);
		} else if (step == UP_TYPE) {
			// 增加
			pageIndex = pageIndex + 1;
			getListData(pageIndex);
		}

	}


	/**
	 * A null data list leaves the rows as they are, because both adapter methods return early on
	 * null.
	 */
	public void setVacationList(QJSPListDto dtoList){

		if(dtoList.getSuccess().equals("1")){
			switch(flushType){
			// Cases 0 and DOWN_TYPE replace all rows and UP_TYPE appends a page. UP_TYPE runs on
			// into the empty default.
			case 0: // 刷新第一页
				pageIndex = 1;
				mAdapter.changeAllData(dtoList.getData());
				break;
			case DOWN_TYPE:
				// 刷新第一页
				mAdapter.changeAllData(dtoList.getData());
				break;
			case UP_TYPE:
				// 刷新下一页
				mAdapter.appendDataToEnd(dtoList.getData());
			default:
			}
		}
	}

	/**
	 * The argument shadows the field, and callers set the field first so the handler's later page
	 * checks see the same page. The page size comes from the "curPageSiz" setting, which the
	 * handler also divides by, so it must be non-zero.
	 */
	public void getListData(int pageIndex){
		Map<String, String> param = new HashMap<>();
		param.put("SearchType", searchType);
		param.put("FormType", "0");
		param.put("StartDate", "");
		param.put("EndDate", "");
		param.put("CurrentUserGUID", Utils.getUserStingInfo(context, "id"));
		param.put("SQDLX", "3");
		param.put("Status", status);

		param.put("curPageIndex", String.valueOf(pageIndex));
		param.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));

		new MyTask<QJSPListDto>(context, QJSPListDto.class, handler, param,"GetSQDListResult").
				execute("GetSQDList");
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			QJSPListDto obj = (QJSPListDto) msg.obj;
			if(obj.getSuccess().equals("1")){
				// 重新设置pagecount
				if (obj.getCount() != null && !obj.getCount().equals("")) {
					int recordCount = Integer.parseInt(obj.getCount());
					if (recordCount % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0) {
						pageCount = recordCount
								/ Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
					} else {
						pageCount = recordCount
								/ Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))
								+ 1;
					}
				}

				setVacationList(obj);
				// 如果是下拉刷新或者上啦刷新，修改相应视图
				if (flushType != 0)
					loadComplete();
			}else{
				Toast.makeText(context, obj.getStatus(), Toast.LENGTH_SHORT).show();
				// sendFlushRequest has already moved to the next page, so stepping back lets the
				// next load-more ask for the same page again.
				if (flushType == UP_TYPE) {
					pageIndex = pageIndex - 1;
				}
				// 如果是下拉刷新或者上啦刷新，修改相应视图
				if (flushType != 0)
					loadComplete();
			}
		};
	};

	@Override
	public void onScrollListenerBottom() {
	}

	@Override
	public void onScrollListener(int scrollX) {
	}

	/**
	 * Backs the list with its own ArrayList, so rows persist until they are replaced or extended.
	 * changeAllData and appendDataToEnd copy the given items in and ignore null.
	 */
	class QJSPAdapter extends BaseAdapter {
		private Context context;

		private List<QJSPListDataDto> list;

		public QJSPAdapter(Context context) {
			this.context = context;
			list = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public QJSPListDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeAllData(List<QJSPListDataDto> list) {

			if (list == null) {
				return;
			}

			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		public void appendDataToEnd(List<QJSPListDataDto> list) {
			if (list == null) {
				return;
			}

			this.list.addAll(list);
			this.notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final QJSPListDataDto dto = list.get(position);
			ViewHolder holder;
			// A row is inflated only when there is nothing to recycle, and its ViewHolder tag lets
			// reused rows skip the view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.vacation_list_item, null);// 获取convertView
				holder = new ViewHolder(); // 创建ViewHolder
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.vacationType = (TextView) convertView.findViewById(R.id.vacation_type);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.startEndDate = (TextView) convertView.findViewById(R.id.start_end_date);
				holder.reason = (TextView) convertView.findViewById(R.id.reason);

				convertView.setTag(holder);// 设置ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag(); // 获取ViewHolder对象
			}

			holder.date.setText(dto.getCreateDate());
			holder.vacationType.setText(dto.getVacationTypeName());
			holder.name.setText(dto.getUsername());
			holder.time.setText(dto.getTotalDay() + "天");
			// Hyphens in both dates become dots, so the only hyphen left is the separator between
			// start and end, and the whole range is wrapped in parentheses.
			holder.startEndDate.setText("(" + dto.getStartDate().replaceAll("-", ".") +
					"-" + dto.getEndDate().replaceAll("-", ".") + ")");
			holder.reason.setText(dto.getTitle());

			return convertView;
		}

		class ViewHolder {
			private TextView date;
			private TextView vacationType;
			private TextView name;
			private TextView time;
			private TextView startEndDate;
			private TextView reason;
		}
	}

}
