/*
 * Shows a paged, searchable list of outgoing documents under two tabs, pending (type "0") and
 * approved (type "1"), and opens FawendanActivity for a tapped row. Every load goes through
 * getFawenList, which sends the type, user id, page index, page size and keyword through MyTask.
 * The reply comes back in handler, which recomputes pageCount and hands the rows to setFawenList.
 * There, flushType decides whether the adapter's rows are replaced (0 or pull-down) or appended
 * (pull-up). isLoading blocks a second pull while one is pending, and a tab click, a search or a
 * result code of 1 from the detail page restarts at page 1.
 */
package com.albelor.educationoa.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.GongwenListDataDto;
import com.albelor.educationoa.dto.GongwenListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FawenFragment extends Fragment implements SlidingDeleteListView.IXListViewListener {
	
	private Context context;
	private Display display;
	/**
	 * Sent to the server as dataType and passed on to the detail page, so the detail page knows
	 * which tab the row came from.
	 */
	private String fawenType = "0"; // 发文类型 0：待办, 1：已审批
	private boolean isLoading = false ; // 是否正在刷新数据
	/**
	 * 0 marks a plain load (first show, tab, search, return from detail); handler calls
	 * loadComplete only when this is not 0, because only pulls leave the list's header or footer
	 * in a loading state.
	 */
	private int flushType = 0 ; //  记录当前是哪种操作的刷新  1：filshDown  ， 2：flushUp
	/**
	 * Stays 0 until a reply carries a row count, so a pull-up before that is always treated as the
	 * last page.
	 */
	private int pageCount = 0 ;  // 总页码
	private int pageIndex = 1 ; // 当前页码
	private EditText searchBox ;
	private TextView searchBtn ;
	private RelativeLayout searchLayout ;
	private TextView daiban ; // 待办标签
	private TextView yishenpi ; // 已审批标签
	private SlidingDeleteListView listview ;
	private FawenAdapter mAdapter ;
	private static final int DOWN_TYPE = 1 ;
	private static final int UP_TYPE = 2 ;
	
	// 无参构造器
	public FawenFragment() {
		super() ;
	}

	// 有参构造器
	public FawenFragment(Context context) {
		super() ;
		this.context = context ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.gongwen_fragment, null) ;
		
		if(context == null){
			context = getActivity() ;
		}
		
		// 初始化
		init(view);
		
		// The state is reset on every view creation so that a new view starts on the pending tab,
		// at page 1, with an empty keyword.
		pageIndex = 1 ;
		fawenType = "0" ;
		isLoading = false ; // 是否正在刷新数据
		flushType = 0 ; //  记录当前是哪种操作的刷新  1：filshDown  ， 2：flushUp
		pageCount = 0 ;  // 总页码
		
		daiban.setTextColor(getResources().getColor(R.color.Blue));
		yishenpi.setTextColor(getResources().getColor(R.color.LightBlack));
		searchLayout.setVisibility(View.VISIBLE);
		searchBox.setText("");
		
		getFawenList(pageIndex, searchBox.getText().toString().trim()) ;
		
		return view ;
	}

	// 初始化
	public void init(View view) {
		
		daiban = (TextView) view.findViewById(R.id.daiban) ;
		yishenpi = (TextView) view.findViewById(R.id.yishenpi) ;
		searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout) ;
		searchBox = (EditText) view.findViewById(R.id.search_box) ;
		searchBtn = (TextView) view.findViewById(R.id.search_btn) ;
		listview = (SlidingDeleteListView) view.findViewById(R.id.gongwen_ListView) ;
		
		display = getActivity().getWindowManager().getDefaultDisplay();
		mAdapter = new FawenAdapter(context) ;
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's file id and the current tab type go to the detail page; it is
				// started for a result so that onActivityResult can reload the list.
				Intent intent = new Intent(context, FawendanActivity.class) ;
				intent.putExtra("fawendanId", ((GongwenListDataDto)parent.getAdapter().getItem(position)).getFileId()) ;
				intent.putExtra("fawenType", fawenType) ;
				startActivityForResult(intent, 0) ;
			}
		});
		
		daiban.setOnClickListener(click);
		yishenpi.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
	}

	// 获取发文列表
	public void getFawenList(int curpageIndex, String keywords) {
		
		Map<String, String> map = new HashMap<String, String>() ;
		map.put("dataType", fawenType) ;
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id")) ;
		map.put("curPageIndex", curpageIndex + "") ;
		// The same stored page size later divides the row count in handler, so the page count
		// matches the pages requested.
		map.put("curPageSize", Utils.getUserIntInfo(context, "curPageSiz") + "") ;
		map.put("keyVal", keywords) ;
		new MyTask<GongwenListDto>(context, GongwenListDto.class, handler, map, "GetDocSendInfoListJsonResult").execute("GetDocSendInfoListJson") ;
	}
	
	/***
	 * 返回结果
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Assumes msg.obj is the GongwenListDto that MyTask produced for this request.
			GongwenListDto gongwenDto = (GongwenListDto)msg.obj;
			if(gongwenDto.getSuccess().equals("1")){
				if(gongwenDto.getRowCount() != null && !gongwenDto.getRowCount().equals("")){
					int recordCount = Integer.parseInt(gongwenDto.getRowCount()); // 总记录数
					// Rounds up. For example, 45 rows with a page size of 10 give 45 % 10 = 5, so
					// pageCount = 4 + 1 = 5, while 40 rows give exactly 4.
					if(recordCount % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0){  // 计算总页数
						pageCount = recordCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))  ; 
					}else{
						pageCount = recordCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) + 1 ; 
					}
				}
				
				// 设置发文列表
				setFawenList(gongwenDto);
				
				if(flushType != 0){
					loadComplete();
				}
				
			}else{
				Toast.makeText(context, gongwenDto.getStatus(), Toast.LENGTH_SHORT).show();
				// sendFlushRequest incremented pageIndex before asking for the next page, so a
				// failed pull-up steps it back to the last page actually shown.
				if(flushType == UP_TYPE){
					--pageIndex ;
				}
				if(flushType != 0){
					loadComplete();
				}
			}
		}
	};
	
	/**
	 * 按钮监听器
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both tab branches set flushType to 0 and clear the keyword, so the reply replaces
			// the rows with page 1 of the chosen type.
			if(v == daiban){ // 点击“待办”
				fawenType = "0" ;
				daiban.setTextColor(getResources().getColor(R.color.Blue));
				yishenpi.setTextColor(getResources().getColor(R.color.LightBlack));
				isLoading = false ; // 是否正在刷新数据
				flushType = 0 ; //  记录当前是哪种操作的刷新  1：filshDown  ， 2：flushUp
				pageCount = 0 ;  // 总页码
				pageIndex = 1 ; // 当前页码
				searchLayout.setVisibility(View.VISIBLE);
				searchBox.setText("");
				getFawenList(pageIndex, searchBox.getText().toString().trim()) ;
			}else if (v == yishenpi) {  // 点击“已审批”
				fawenType = "1" ;
				yishenpi.setTextColor(getResources().getColor(R.color.Blue));
				daiban.setTextColor(getResources().getColor(R.color.LightBlack));
				isLoading = false ; // 是否正在刷新数据
				flushType = 0 ; //  记录当前是哪种操作的刷新  1：filshDown  ， 2：flushUp
				pageCount = 0 ;  // 总页码
				pageIndex = 1 ; // 当前页码
				searchBox.setText("");
				searchLayout.setVisibility(View.VISIBLE);
				getFawenList(pageIndex, searchBox.getText().toString().trim()) ;
			}else if (v == searchBtn) {  // 点击搜索按钮
				pageIndex = 1 ; 
				isLoading = false ;
				flushType = 0 ;
				pageCount = 0 ;
				getFawenList(pageIndex, searchBox.getText().toString().trim()) ;
			}
		}
	};
	
	/**
	 * ***********************************************下拉刷新************************************************
	 */
	@Override
	public void onRefresh() {
		// Ignores a pull while the previous one is still waiting for its reply; loadComplete
		// clears the flag.
		if (isLoading) {
			return;
		}
		// Without a network connection, the pull indicator is closed without sending a request.
		if(!Utils.isNetworkAvailable(context)){
			loadComplete();
			return ;
		}
		flushType = DOWN_TYPE ;
		sendFlushRequest(DOWN_TYPE);
		isLoading = true;
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if(!Utils.isNetworkAvailable(context)){
			loadComplete();
			return ;
		}
		// For example, with pageIndex 3 and pageCount 3, 4 > 3, so no request is sent and the
		// last-page message is shown.
		if ((pageIndex + 1) > pageCount) {   // 超过总页数时
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show() ;
			loadComplete();
			return;
		}
		flushType = UP_TYPE ;
		sendFlushRequest(UP_TYPE);
		isLoading = true;
	}
	
	@Override
	public void onScrollListenerBottom() {
		
	}

	@Override
	public void onScrollListener(int type) {
		
	}
	
	private void loadComplete() {
		listview.stopRefresh();
		// This is the same test as in onLoadMore: when the current page is the last one, the
		// footer shows its last-page state instead of the load-more state.
		if ((pageIndex + 1) > pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	private void sendFlushRequest(int type) {
		switch (type) {
		// Case 0 falls through to the pull-down case, so both restart from page 1.
		case 0: // flush_init
		case DOWN_TYPE: // flush_down
			pageIndex = 1 ;
			getFawenList(1, searchBox.getText().toString().trim()) ;
			break;
		case UP_TYPE: // flush_up
			// The index is raised before the request, and handler lowers it again if the reply
			// fails.
			++pageIndex;
			getFawenList(pageIndex, searchBox.getText().toString().trim()) ;
			break;
		}
	}
	
	/**
	 * ********************************************发稿列表结束****************************************
	 */
	
	// 设置发文列表
	public void setFawenList(GongwenListDto fawenDto) {
		// handler calls this only on success, so the check repeats the caller's condition.
		if (fawenDto.getSuccess().equals("1")) {
			switch (flushType) {
			case 0: // flush_init
				// A plain load also resets pageIndex, so a later pull-up continues from page 2.
				pageIndex = 1 ;
				mAdapter.changeAllData(fawenDto.getCurAppUser());
				break;
			case DOWN_TYPE: // flush_down
				mAdapter.changeAllData(fawenDto.getCurAppUser());
				break;
			case UP_TYPE: // flush_up
				mAdapter.appendDataToEnd(fawenDto.getCurAppUser());
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the detail page reloads page 1 of the current tab with the
		// current keyword; any other code leaves the list unchanged.
		if(resultCode == 1){
			pageIndex = 1 ;
			flushType = 0 ;
			getFawenList(1, searchBox.getText().toString().trim()) ;
		}
	}
	
	/**
	 * Owns its own row list. changeAllData replaces the rows and appendDataToEnd adds after them,
	 * and both ignore a null list, so a reply without rows leaves the current rows on screen.
	 */
	class FawenAdapter extends BaseAdapter {

		private Context context ;
		private List<GongwenListDataDto> list ;

		// 构造器
		public FawenAdapter(Context context) {
			this.context = context ;
			list = new ArrayList<GongwenListDataDto>() ;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GongwenListDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id; the click listener reads the row through getItem
			// instead.
			return position ;
		}
		
		// 改变数据
		public void changeAllData(List<GongwenListDataDto> dataList) {
			if(dataList == null){
				return ;
			}
			list.clear();
			list.addAll(dataList);
			notifyDataSetChanged();
		}
		
		// 添加数据
		public void appendDataToEnd(List<GongwenListDataDto> dataList) {   // 添加数据到最后
			if(dataList == null){
				return ;
			}
			list.addAll(dataList);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			GongwenListDataDto dto = list.get(position);
			ViewHolder holder = null ;
			// Inflates the row layout only when there is no recycled view, and stores the three
			// TextViews in a ViewHolder tag so that reused rows skip findViewById.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.gongwen_list_item, null) ;
				holder = new ViewHolder() ;
				holder.title = (TextView) convertView.findViewById(R.id.title) ;
				holder.deptName = (TextView) convertView.findViewById(R.id.dept_name) ;
				holder.date = (TextView) convertView.findViewById(R.id.date) ;
				
				convertView.setTag(holder) ;
			}else{
				holder = (ViewHolder) convertView.getTag() ;
			}
			
			holder.title.setText(dto.getDocTitle());
			holder.deptName.setText(dto.getDeptName());
			// Only the first ten characters of the creation date are shown.
			holder.date.setText(dto.getCreateDate().substring(0, 10));
			
			return convertView ;
		}
		
		class ViewHolder {
			private TextView title ;
			private TextView deptName ;
			private TextView date ;
		}
		
	}

}
