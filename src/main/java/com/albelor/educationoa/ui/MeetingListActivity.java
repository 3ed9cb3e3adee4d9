/*
 * Shows a paged, pull-to-refresh list of meeting records for one of three views picked by the
 * launching intent's "type" extra: applications, pending approval, or approved. Every load goes
 * through getListData, whose MeetingListDto result comes back in handler. handler works out the
 * page count, passes the rows to setVacationList and, for pull loads, calls loadComplete to reset
 * the list view. flushType, pageIndex, pageCount and isLoading are shared across these steps, so
 * flushType must be set before a request is sent.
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

import com.albelor.educationoa.dto.MeetingListDataDto;
import com.albelor.educationoa.dto.MeetingListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingListActivity extends Activity implements
		SlidingDeleteListView.IXListViewListener {
	private Context context;
	private ImageView backBtn;
	
	/**
	 * Sent as the request's type parameter and checked again when a row is clicked.
	 */
	private String type="1";//1:申请		2：待审批		3：已审批
	private TextView titleTv;
	private TextView applyTv;
	private SlidingDeleteListView listview;
	private CarAdapter mAdapter;
	/**
	 * Set only by onRefresh and onLoadMore after they send a request, and cleared by loadComplete,
	 * so a second pull is ignored while one is outstanding.
	 */
	private boolean isLoading = false;// 是否正在加载
	/**
	 * Tells handler and setVacationList whether the rows replace or extend the list, and whether
	 * loadComplete runs; loads with type 0 never call it.
	 */
	private int flushType = 0;// 0:初始   1：下拉  2：上拉
	/**
	 * Stays 0 until a successful response carries a count, so until then onLoadMore treats page 1
	 * as the last page (1 + 1 > 0).
	 */
	private int pageCount = 0;// 总页数
	private int pageIndex = 1;// 当前页数
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_activity);
		init();
		// This local shadows the field; an unmatched extra leaves the field at "1" and the title
		// unchanged.
		String type=getIntent().getStringExtra("type");
		if(type.equals("apply")){	//申请
			this.type="1";
			titleTv.setText("申请");
			applyTv.setVisibility(View.VISIBLE);
		}else if(type.equals("daishenpi")){	//待审批
			this.type="2";
			titleTv.setText("审批中");
		}else if(type.equals("yishenpi")){	//已审批
			this.type="3";
			titleTv.setText("审批完成");
		}
		pageIndex=1;
		getListData(pageIndex);
	}

	public void init() {
		context=this;
		backBtn=(ImageView) findViewById(R.id.back_btn);
		titleTv=(TextView) findViewById(R.id.title_tv);
		applyTv=(TextView) findViewById(R.id.apply_tv);
		
		listview = (SlidingDeleteListView) findViewById(R.id.car_ListView);
		mAdapter = new CarAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);// 设置允许加载
		listview.setPullRefreshEnable(true);// 设置允许下拉
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				MeetingListDataDto item = (MeetingListDataDto) parent.getAdapter()
						.getItem(position);
				// In the application view, rows with audit status "0" open MeetingApplyActivity
				// and other rows open MeetingDetailActivity; pending rows open
				// MeetingAuditActivity and approved rows open MeetingDetailActivity, each with the
				// row's guid.
				if(type.equals("1")){//申请
					if(item.getAudit_Status().equals("0")){//待申请
						Intent intent =new Intent(context,MeetingApplyActivity.class);
						intent.putExtra("fileGuid", item.getGuid());
						startActivity(intent);
					}else{
						Intent intent=new Intent(context,MeetingDetailActivity.class);
						intent.putExtra("fileGuid", item.getGuid());
						startActivity(intent);
					}
				}else if(type.equals("2")){//待审批
					Intent intent=new Intent(context,MeetingAuditActivity.class);
					intent.putExtra("fileGuid", item.getGuid());
					startActivity(intent);
				}else if(type.equals("3")){//已审批
					Intent intent=new Intent(context,MeetingDetailActivity.class);
					intent.putExtra("fileGuid", item.getGuid());
					startActivity(intent);
				}
			}
		});
		
		backBtn.setOnClickListener(click);
		applyTv.setOnClickListener(click);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//当申请页面完成时，加载最新申请列表（flushType归0，替换而不是追加到上拉加载的数据后）
		// A pull still outstanding keeps a pull type so its response still calls loadComplete.
		pageIndex=1;
		flushType = isLoading ? DOWN_TYPE : 0;
		getListData(pageIndex);
	}
	
	@Override
	public void onScrollListener(int state) {

	}

	@Override
	public void onScrollListenerBottom() {
	}

	@Override
	public void onRefresh() {
		if (isLoading){
			return;
		}
		// When offline, this resets the pull indicators at once and sends no request.
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);
		// The handler was created on the main thread, so the response is handled from its message
		// queue after this flag is already set.
		isLoading = true;
		
	}

	@Override
	public void onLoadMore() {
		if (isLoading){
			return;
		}
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		// Example: with pageIndex 3 and pageCount 3, 4 > 3, so a toast is shown and no request is
		// sent.
		if (pageIndex + 1 > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(flushType);
		isLoading = true;
	}
	
	private void loadComplete() {
		listview.stopRefresh();

		// The same test picks the footer: showLast when the current page is the last one,
		// otherwise the normal load-more state.
		if (pageIndex + 1 > pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}

		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	private void sendFlushRequest(int flushType) {
		switch (flushType) {
		case 0:
		case DOWN_TYPE:
			pageIndex=1;
			getListData(pageIndex);
			break;
		case UP_TYPE:
			// The page is advanced before the request; handler and setVacationList step it back on
			// failure or on an empty page, so a retry asks for the same page.
			pageIndex = pageIndex + 1;
			getListData(pageIndex);
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			MeetingListDto vo = (MeetingListDto) msg.obj;
			// The count and rows are read only when the success flag is "1"; otherwise the status
			// text is shown.
			if (vo.getSuccess().equals("1")) {
				if(vo.getCount()!=null&&!vo.getCount().equals("")){
					int total = Integer.parseInt(vo.getCount());
					// Ceiling division: with total 23 and page size 10 the remainder is 3, giving
					// 2 + 1 = 3 pages; with total 20 it gives exactly 2.
					if (total % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0) {// 有整数页
						pageCount = total/ Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
					} else {// 有零数页
						pageCount = total/ Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))+ 1;
					}
				}
				setVacationList(vo);

				// 处理加载完成
				if (flushType != 0) {
					loadComplete();
				}
			} else {
				Toast.makeText(context, vo.getStatus(), Toast.LENGTH_SHORT).show();
				if (flushType == UP_TYPE) {
					// This undoes the increment made in sendFlushRequest for the failed page.
					pageIndex = pageIndex - 1;
				}

				// 处理加载完成
				if (flushType != 0) {
					loadComplete();
				}
			}
			
		}
	};
	
	private View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(view==backBtn){
				finish();
			}else if(view==applyTv){
				Intent intent =new Intent(context,MeetingApplyActivity.class);
				intent.putExtra("fileGuid", "");
				startActivity(intent);
			}
		}
	};

	/**
	 * 根据刷新类型更新列表数据
	 */
	public void setVacationList(MeetingListDto vo) {
		if (vo.getSuccess().equals("1")) {
			switch (flushType) {
			case 0:
				// Resets the page so the next load-more asks for page 2.
				pageIndex=1;
				mAdapter.changeAllData(vo.getData());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(vo.getData());// 总体变化，刷新数据用
				break;
			case UP_TYPE:
				if (vo.getData() == null || vo.getData().isEmpty()) {
					// For an empty page, pageIndex steps back to the last page that had rows; the
					// append below then adds nothing.
					pageIndex = pageIndex - 1;
				}
				mAdapter.appendDataToEnd(vo.getData());
				break;
			default:
				break;
			}
		}
	}
	
	public void getListData(int curPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("StartTime", "");//开始时间 
		map.put("EndTime", "");//结束时间
		map.put("MeetRoomGuid", "");//会议室主键 (全部=“” 为空)
		map.put("loginUser", Utils.getUserStingInfo(context, "id"));//登录人主键
		map.put("type",type);// 1：申请列表 2：审批中列表 3：审批完成列表
		// Pages start at 1.
		map.put("curPageIndex", String.valueOf(curPage));// 当前页数
		map.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));// 每页记录数
		
		// handler casts msg.obj to MeetingListDto, so the task must deliver that type; the two
		// names are passed through unchanged.
		MyTask<MeetingListDto> task = new MyTask<MeetingListDto>(context,MeetingListDto.class, handler, map, "GetHYGLListResult");
		task.execute(new String[] { "GetHYGLList" });
	}
	
	

	/**
	 * Keeps its own row list. changeAllData replaces the rows, appendDataToEnd adds to them, and
	 * both skip a null list, so the current rows stay.
	 */
	class CarAdapter extends BaseAdapter {
		private Context context;
		private List<MeetingListDataDto> list;

		public CarAdapter(Context context) {
			this.context = context;
			list = new ArrayList<MeetingListDataDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MeetingListDataDto getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeAllData(List<MeetingListDataDto> palist) {
			// A null list keeps the current rows, while an empty list clears them.
			if (palist == null)
				return;
			list.clear();
			list.addAll(palist);
			this.notifyDataSetChanged();
		}

		/**
		 * 添加数据
		 */
		public void appendDataToEnd(List<MeetingListDataDto> palist) {
			if (palist == null)
				return;
			list.addAll(palist);
			this.notifyDataSetChanged();
		}

		/** 清空数据 */
		public void clearData() {
			list.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

				MeetingListDataDto vo = list.get(position);
				// A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
				// findViewById calls.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.meeting_list_item, null);
	
					holder = new ViewHolder();
					holder.date = (TextView) convertView.findViewById(R.id.date);
					holder.subject = (TextView) convertView.findViewById(R.id.subject);
					holder.startEndDate = (TextView) convertView
							.findViewById(R.id.start_end_date);
					holder.count = (TextView) convertView.findViewById(R.id.meeting_count);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.date.setText(vo.getCreateDate());
				holder.subject.setText(vo.getSubject());
				// Each hyphen in the start and end values becomes a dot, and the two are joined
				// with a hyphen, so a-b and c-d show as a.b-c.d.
				holder.startEndDate.setText(vo.getStartDate().replaceAll("-", ".")+"-"+vo.getEndDate().replaceAll("-", "."));
				holder.count.setText(vo.getMeetCount());
				
			return convertView;
		}
		
		class ViewHolder {
			private TextView date;
			private TextView subject;
			private TextView startEndDate;
			private TextView count;
		}
	}
}
