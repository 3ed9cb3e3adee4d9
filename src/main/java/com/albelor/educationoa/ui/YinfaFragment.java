/*
 * Lists issued documents for the current user a page at a time, in two tabs held in yinfaType ("0"
 * and "1") with an optional keyword search. Every load goes through getYinfaList, whose
 * asynchronous MyTask reply returns to handler; handler recomputes pageCount from the row count
 * and lets setChuanyueList replace or append the adapter's rows depending on flushType. The pull
 * callbacks onRefresh and onLoadMore set flushType, move pageIndex through sendFlushRequest and
 * raise isLoading, and loadComplete lowers it and updates the list footer once the reply arrives.
 * Tapping a row opens YinfaActivity for that document.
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

import com.albelor.educationoa.dto.ChuanyueListDataDto;
import com.albelor.educationoa.dto.ChuanyueListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YinfaFragment extends Fragment implements SlidingDeleteListView.IXListViewListener{
	
	private TextView daiyue,//待阅
							yiyue;//已阅
	private RelativeLayout searchLayout;//搜索框Layout
	private EditText searchBox;//搜索框
	private TextView searchBtn;//搜索按钮
	
	/**
	 * Holds the tab state, sent as dataType in each request and passed to YinfaActivity as
	 * yinfaState; the row's form name travels separately as yinfaType.
	 */
	private String yinfaType = "0";//状态：默认为0，待阅；
	
	private SlidingDeleteListView listview;
	private ChuanyueAdapter mAdapter;// 数据适配器
	private Display display;
	
	private boolean isLoading = false;// 是否正在加载中
	/**
	 * 0 marks a load started by onCreateView, a tab, a search or a returned result, which replaces
	 * the rows and leaves the pull footer alone; DOWN_TYPE and UP_TYPE mark pulls. A pull does not
	 * reset it, so it keeps that value until one of the 0 paths sets it again.
	 */
	private int flushType = 0;
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	/**
	 * Stays 0 until the first reply carrying a row count, so onLoadMore treats the list as already
	 * on its last page before then.
	 */
	private int pageCount = 0;
	private int pageIndex = 1;// 当前页数
	
	public YinfaFragment(){
		
	}
	
	public YinfaFragment(Context context){
		this.context = context;
	}

	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment made with the no-argument constructor has no context yet; it is filled in
		// here, and this must come before init, which hands context to the adapter.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.chuanyue_fragment, null);
		init(view);
		
		// Every new view resets the paging state and reloads page 1 of tab "0" with an empty
		// keyword, so returning to this fragment drops any earlier tab, search or appended pages.
		pageIndex = 1;
		yinfaType = "0";// 默认为待阅
		isLoading = false;
		flushType = 0;
		pageCount = 0;
		daiyue.setTextColor(getResources().getColor(R.color.Blue));
		yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
		searchLayout.setVisibility(View.VISIBLE);
		searchBox.setText("");
		getYinfaList(pageIndex, searchBox.getText().toString().trim());
		
		return view;
	}
	
	public void init(View view){
		daiyue = (TextView) view.findViewById(R.id.daiyue);
		yiyue = (TextView) view.findViewById(R.id.yiyue);
		searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
		searchBox = (EditText) view.findViewById(R.id.search_box);
		searchBtn = (TextView) view.findViewById(R.id.search_btn);
		listview = (SlidingDeleteListView) view.findViewById(R.id.gongwen_ListView);
		display = getActivity().getWindowManager().getDefaultDisplay();
		mAdapter = new ChuanyueAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, YinfaActivity.class);
				// FileId becomes yinfaId and ID becomes the related file ID in YinfaActivity, and
				// the row's form name decides there which base form is requested.
				intent.putExtra("yinfaId", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getFileId());
				intent.putExtra("ID", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getID());
				intent.putExtra("yinfaType", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getFormName());
				intent.putExtra("yinfaState", yinfaType);
				startActivityForResult(intent, 0);
			}
		});
		daiyue.setOnClickListener(click);
		yiyue.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==daiyue){
				yinfaType = "0";// 待阅
				// Switching tabs also clears isLoading and pageCount, so a pull still in flight
				// for the other tab no longer blocks new pulls; the search box is emptied, so the
				// reload carries no keyword.
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				daiyue.setTextColor(getResources().getColor(R.color.Blue));
				yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				pageIndex = 1;
				searchLayout.setVisibility(View.VISIBLE);
				searchBox.setText("");
				getYinfaList(pageIndex, searchBox.getText().toString().trim());
			}else if(v==yiyue){
				yinfaType = "1";// 已阅
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				yiyue.setTextColor(getResources().getColor(R.color.Blue));
				daiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				searchBox.setText("");
				pageIndex = 1;
				searchLayout.setVisibility(View.VISIBLE);
				getYinfaList(pageIndex, searchBox.getText().toString().trim());
			}else if(v==searchBtn){
				pageIndex = 1;
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				getYinfaList(pageIndex, searchBox.getText().toString().trim());
			}
		}
	};
	
	/**
	 * 获得印发列表接口
	 */
	public void getYinfaList(int pageIndex, String keyVal) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataType", yinfaType);
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("curPageIndex", String.valueOf(pageIndex));
		// The page size comes from a stored user setting under the key "curPageSiz", the same key
		// handler divides by when counting pages.
		map.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		map.put("keyVal", keyVal);
		MyTask<ChuanyueListDto> myTask = new MyTask<ChuanyueListDto>(
				context, ChuanyueListDto.class, handler, map, "GetDocYinFaListJsonResult");
		myTask.execute("GetDocYinFaListJson");
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			ChuanyueListDto chuanyueListDto = (ChuanyueListDto)msg.obj;
			if(chuanyueListDto.getSuccess().equals("1")){
				if(chuanyueListDto.getRowCount()!=null&&!chuanyueListDto.getRowCount().equals("")){
					int rowCount = Integer.parseInt(chuanyueListDto.getRowCount());
					// Ceiling division of rows by page size: with 23 rows and a page size of 10,
					// 23 % 10 is 3, so pageCount is 23 / 10 + 1 = 3; with 20 rows it is exactly 2.
					if(rowCount%Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))==0){
						pageCount = rowCount/Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
					}else{
						pageCount = rowCount/Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))+1;
					}					
				}
				setChuanyueList(chuanyueListDto);
				// Only pulls opened a loading footer, so only they call loadComplete.
				if (flushType != 0) {
					loadComplete();
				}
			}else{
				Toast.makeText(context, chuanyueListDto.getStatus(), Toast.LENGTH_SHORT).show();
				// sendFlushRequest advanced pageIndex before a load-more request, so a failed one
				// steps it back to the last page actually shown.
				if (flushType == UP_TYPE) {
					pageIndex = pageIndex - 1;
				}
				if (flushType != 0) {
					loadComplete();
				}
			}
		};
	};

	@Override
	public void onRefresh() {
		// Ignores a second pull while one is in flight; isLoading is raised after the request is
		// sent, and handler clears it later in loadComplete.
		if (isLoading) {
			return;
		}
		// Without a network the pull footer is closed at once and no request is made.
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);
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
		// With pageIndex 3 and pageCount 3, 4 > 3, so the last-page message is shown and nothing
		// is requested.
		if(pageIndex+1>pageCount){
			Toast.makeText(context, "\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86\u54e6\uff01", Toast.LENGTH_SHORT).show();
			loadComplete();
		}else{
			flushType = UP_TYPE;
			sendFlushRequest(flushType);
			isLoading = true;
		}
	}
	
	
	/**
	 * 加载完成
	 */
	private void loadComplete() {
		listview.stopRefresh();
		//如果是最后一页，则隐藏加载更多;
		if(pageIndex+1>pageCount){
			listview.showLast();
		}else{
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}
	
	/**
	 * 根据分页类型发送flush请求
	 * 
	 * @param flushType
	 */
	private void sendFlushRequest(int flushType) {
		switch (flushType) {
		case DOWN_TYPE:
			// 刷新最新的
			pageIndex = 1;
			getYinfaList(pageIndex, searchBox.getText().toString().trim());
			break;
		case 0:
			// 刷新最新的
			pageIndex = 1;
			getYinfaList(1, searchBox.getText().toString().trim());
			break;

		case UP_TYPE:
			pageIndex = pageIndex + 1;
			getYinfaList(pageIndex, searchBox.getText().toString().trim());
			break;

		default:
			break;
		}
	}
	
	public void setChuanyueList(ChuanyueListDto chuanyueListDto) {
		if (chuanyueListDto.getSuccess().equals("1")) {			
			switch (flushType) {
			case 0:
				// 刷新
				pageIndex = 1;
				mAdapter.changeAllData(chuanyueListDto.getCurAppUser());
				break;
			case DOWN_TYPE:
				// 下拉刷新最新
				mAdapter.changeAllData(chuanyueListDto.getCurAppUser());
				break;
			case UP_TYPE:
				// 上拉追加
				mAdapter.appendDataToEnd(chuanyueListDto.getCurAppUser());
			default:
				break;
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 3 from the detail screen reloads page 1 of the current tab with the current
		// keyword.
		if(resultCode==3){
			pageIndex = 1;
			flushType = 0;
			getYinfaList(1, searchBox.getText().toString().trim());
		}
	}
	
	class ChuanyueAdapter extends BaseAdapter {
		private List<ChuanyueListDataDto> list;
		private Context context;

		public ChuanyueAdapter(Context context) {
			this.context = context;
			this.list = new ArrayList<ChuanyueListDataDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ChuanyueListDataDto getItem(int position) {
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
		 * 改变所有数据
		 */
		public void changeAllData(List<ChuanyueListDataDto> list) {
			// A null list in the reply leaves the current rows unchanged instead of clearing them.
			if (list == null) {
				return;
			}
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		
		public void appendDataToEnd(List<ChuanyueListDataDto> list) {
			if (list == null) {
				return;
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			ChuanyueListDataDto yinfaDto = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gongwen_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.deptName = (TextView) convertView.findViewById(R.id.dept_name);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.title.setText(yinfaDto.getDocTitle());
			viewHolder.deptName.setText(yinfaDto.getDeptName());
			// Shows only the first ten characters of the creation date, so every createDate must
			// be at least ten characters long.
			viewHolder.date.setText(yinfaDto.getCreateDate().substring(0, 10));
			return convertView;
		}

		class ViewHolder {
			private TextView title,deptName,date;
		}
	}

	@Override
	public void onScrollListener(int scrollState) {
		
	}

	@Override
	public void onScrollListenerBottom() {
		
	}
}
