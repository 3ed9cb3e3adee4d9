/*
 * Lists circulation forms for the current user in two tabs, pending ("0") and read ("1"), with
 * paging and keyword search. getChuanyueList sends the tab, page, page size and keyword through
 * MyTask. The handler works out pageCount from the reply's row count, then setChuanyueList either
 * replaces or appends the adapter rows according to flushType. Pull-to-refresh and load-more set
 * flushType and isLoading, and loadComplete clears isLoading and closes the list's refresh UI.
 * Tapping a row opens ChuanyueActivity, and a result code of 3 reloads the first page.
 */
package com.albelor.educationoa.ui;

import android.annotation.SuppressLint;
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

/**
 * 传阅Fragment
 */
public class ChuanyueFragment extends Fragment implements SlidingDeleteListView.IXListViewListener {
	
	private Context context;
	private TextView daiyue;
	private TextView yiyue;
	private RelativeLayout searchLayout;
	private EditText searchBox;
	private TextView searchBtn;
	private SlidingDeleteListView listview;
	private ChuanyueAdapter mAdapter;
	private Display display;
	/**
	 * This value is sent as dataType and also passed to ChuanyueActivity as chuanyueState, which
	 * is how the detail screen knows the form is already read.
	 */
	private String chuanyueType = "0";//传阅类型    0代表待阅   1代表已阅
	/**
	 * It blocks overlapping pull requests; it is set after a pull request is sent and cleared in
	 * loadComplete or by a tab or search click.
	 */
	private boolean isLoading = false;//是否正在刷新   false：没有正在刷新   true：正在刷新
	/**
	 * It decides whether setChuanyueList replaces or appends rows, and whether the handler calls
	 * loadComplete. It stays at 1 or 2 after a pull until a tab click, a search or a returning
	 * result sets it back to 0.
	 */
	private int flushType = 0;//刷新方式   0：重新获取数据   1：下拉刷新（刷新所有数据）   2：上拉刷新（追加数据）
	/**
	 * It stays 0 until a reply carries a row count, so load-more is refused before the first
	 * successful load.
	 */
	private int pageCount = 0;// 总页数
	private int pageIndex = 1;// 当前页
	private static final int DOWN_TYPE = 1;// 下拉刷新标识
	private static final int UP_TYPE = 2;// 上拉刷新标识
	
	/**
	 * context is set by the other constructor, or from the activity in onCreateView.
	 */
	public ChuanyueFragment() {
		
	}

	/**
	 * This stores the Context directly; the no-argument constructor leaves it null for
	 * onCreateView to fill in.
	 */
	public ChuanyueFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chuanyue_fragment, null);
		if (context == null) {
			context = getActivity();
		}
		init(view);
		//加载数据
		pageIndex = 1;
		chuanyueType = "0";
		isLoading = false;
		flushType = 0;
		pageCount = 0;
		daiyue.setTextColor(getResources().getColor(R.color.Blue));
		yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
		searchLayout.setVisibility(View.VISIBLE);
		searchBox.setText("");
		getChuanyueList(pageIndex, searchBox.getText().toString().trim());
		return view;
	}
	
	/**
	 * 初始化控件
	 * 
	 * @param view
	 * @return void
	 */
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
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The form key, record ID and form name go to the detail screen as chuanyueId, ID
				// and chuanyueType; chuanyueState is the current tab, not a field of the row.
				Intent intent = new Intent(context, ChuanyueActivity.class);
				intent.putExtra("chuanyueId", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getFileId());
				intent.putExtra("ID", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getID());
				intent.putExtra("chuanyueType", ((ChuanyueListDataDto)parent.getAdapter().getItem(position)).getFormName());
				intent.putExtra("chuanyueState", chuanyueType);
				// onActivityResult checks only the result code, so the request code 0 is not used
				// to tell results apart.
				startActivityForResult(intent, 0);
			}
		});
		
		daiyue.setOnClickListener(click);
		yiyue.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
	}
	
	/**
	 * 点击监听
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == daiyue){//待阅
				chuanyueType = "0";
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				daiyue.setTextColor(getResources().getColor(R.color.Blue));
				yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				pageIndex = 1;
				searchLayout.setVisibility(View.VISIBLE);
				// The box is cleared before it is read, so switching tabs always loads unfiltered
				// data.
				searchBox.setText("");
				getChuanyueList(pageIndex, searchBox.getText().toString().trim());
			}else if(v == yiyue){//已阅
				chuanyueType = "1";
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				yiyue.setTextColor(getResources().getColor(R.color.Blue));
				daiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				searchBox.setText("");
				pageIndex = 1;
				searchLayout.setVisibility(View.VISIBLE);
				getChuanyueList(pageIndex, searchBox.getText().toString().trim());
				
			}else if(v == searchBtn){
				// A search keeps the current tab and restarts at page 1 with the typed keyword.
				pageIndex = 1;
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				getChuanyueList(pageIndex, searchBox.getText().toString().trim());
			}
		}
	};
	
	/**
	 * 获取传阅列表
	 * 
	 * @return void
	 */
	public void getChuanyueList(int pageIndex, String title){
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataType", chuanyueType);
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("curPageIndex", String.valueOf(pageIndex));
		// The page size is read through Utils under the key curPageSiz; the handler reads the same
		// value when it computes pageCount.
		map.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		map.put("keyVal", title);
		MyTask<ChuanyueListDto> task = new MyTask<ChuanyueListDto>(context, ChuanyueListDto.class, handler, map,
				"GetDocReadInfoListJsonResult");
		task.execute("GetDocReadInfoListJson");
	}
	
	
	/**
	 * 网络请求Handler
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChuanyueListDto dto = (ChuanyueListDto) msg.obj;
			if(dto.getSuccess().equals("1")){
				// pageCount is a ceiling division. For example, 25 rows with a page size of 10
				// gives 25 % 10 = 5, so 2 + 1 = 3 pages, while 20 rows gives exactly 2. A missing
				// or empty row count keeps the previous pageCount.
				if(dto.getRowCount() != null && !dto.getRowCount().equals("")){
					int count = Integer.parseInt(dto.getRowCount());
					if(count % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0){
						pageCount = count / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
					}else{
						pageCount = count / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) + 1;
					}
				}
				setChuanyueList(dto);
				// Loads started from a tab click, a search or a returning result use flushType 0
				// and never started the list's refresh UI, so they skip loadComplete.
				if (flushType != 0) {
					loadComplete();
				}
			}else{
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				// This undoes the ++pageIndex from sendFlushRequest, so the next load-more asks
				// for the same page again.
				if (flushType == UP_TYPE) {
					pageIndex--;
				}
				if (flushType != 0) {
					loadComplete();
				}
			}
		}
	};
	
	
	
	@Override
	public void onRefresh() {
		if (isLoading) {
			return;
		}
		// With no network, the pull UI is closed without sending a request.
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
		// For example, with pageIndex 3 and pageCount 3, 4 > 3 shows the last-page toast and sends
		// no request.
		if (pageIndex + 1 > pageCount) {// 判断是否是最后一页
			Toast.makeText(context, "\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86\u54e6\uff01", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(UP_TYPE);
		isLoading = true;
	}

	@Override
	public void onScrollListener(int position) {

	}

	/**
	 * 刷新结束
	 */
	private void loadComplete() {
		listview.stopRefresh();
		// On the last page the list shows its end marker instead of the normal load-more footer.
		if (pageIndex + 1 > pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		// Clearing this flag here is what allows the next pull request.
		isLoading = false;
	}

	/**
	 * 发送请求
	 * 
	 * @param index
	 */
	private void sendFlushRequest(int index) {
		switch (index) {
		case DOWN_TYPE:// 下拉刷新
		case 0:// 重新获取数据
			pageIndex = 1;
			getChuanyueList(1, searchBox.getText().toString().trim());
			break;
		case UP_TYPE:// 追加
			// The pre-increment moves to the next page before the request; the handler steps back
			// if the reply fails.
			getChuanyueList(++pageIndex, searchBox.getText().toString().trim());
			break;
		}
	}
	
	public void setChuanyueList(ChuanyueListDto listDto) {
		if (listDto.getSuccess().equals("1")) {
			switch (flushType) {
			case 0:
				// An initial load resets to page 1 and replaces all rows; a pull-down refresh also
				// replaces the rows, and a load-more appends them.
				pageIndex = 1;
				mAdapter.changeAllData(listDto.getCurAppUser());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(listDto.getCurAppUser());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(listDto.getCurAppUser());
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 triggers a reload of page 1 with the current keyword; other results
		// leave the list as it is.
		if(resultCode == 3){
			pageIndex = 1;
			flushType = 0;
			getChuanyueList(pageIndex, searchBox.getText().toString().trim());
		}
	}
	
	@Override
	public void onScrollListenerBottom() {
		
	}
	
	/**
	 * Holds the rows shown in the list, starting empty; the fragment fills it only through
	 * changeAllData and appendDataToEnd.
	 */
	class ChuanyueAdapter extends BaseAdapter {
		private Context context;
		private List<ChuanyueListDataDto> list;
		
		public ChuanyueAdapter(Context context) {
			this.context = context;
			list = new ArrayList<ChuanyueListDataDto>();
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
			// The row position doubles as the item id.
			return position;
		}
		
		/**
		 * 更换全部数据
		 */
		public void changeAllData(List<ChuanyueListDataDto> datas) {
			// A null list is ignored, so the existing rows stay on screen.
			if (datas == null) {
				return;
			}
			list.clear();
			list.addAll(datas);
			notifyDataSetChanged();
		}
		
		/**
		 * 追加数据到末尾
		 */
		public void appendDataToEnd(List<ChuanyueListDataDto> datas) {
			if (datas == null) {
				return;
			}
			list.addAll(datas);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ChuanyueListDataDto item = list.get(position);
			// Recycled rows reuse their ViewHolder from the tag, so findViewById runs only when a
			// row view is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gongwen_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.deptName= (TextView) convertView.findViewById(R.id.dept_name);
				holder.date= (TextView) convertView.findViewById(R.id.date);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(item.getDocTitle());
			holder.deptName.setText(item.getDeptName());
			// Only the first ten characters of the creation date are shown, so each date string
			// must be at least ten characters long.
			holder.date.setText(item.getCreateDate().substring(0, 10));
			return convertView;
		}
		
		/**
		 * Caches a row's three TextViews on the row view through setTag.
		 */
		class ViewHolder {
			
			private TextView title;
			private TextView deptName;
			private TextView date;

		}
	}
}
