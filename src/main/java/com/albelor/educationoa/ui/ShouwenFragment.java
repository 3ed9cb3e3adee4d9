/*
 * Shows a paged, searchable list of received documents under two tabs, chosen by shouwenType "0"
 * or "1", and opens ShouwendanActivity for a tapped row. Every load goes through getShouwenList,
 * which starts a MyTask request whose result comes back to handler. Handler works out pageCount
 * from the row count and passes the list to setShouwenList, which replaces or appends adapter rows
 * depending on flushType. Tab clicks, search, pull-to-refresh, load-more and a result code of 2
 * from the detail screen each set pageIndex and flushType before requesting, because handler reads
 * both when the response arrives.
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

public class ShouwenFragment extends Fragment implements SlidingDeleteListView.IXListViewListener {
	private Context context;
	/**
	 * flushType values for a pull-to-refresh and a load-more; flushType 0 marks a load started by
	 * a tab, the search button, view creation or a detail result, and such loads never call
	 * loadComplete.
	 */
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	private String shouwenType = "0"; //0 待办，1 已审批
	/**
	 * Set while a refresh or load-more is in flight so a second gesture is ignored; loadComplete
	 * clears it.
	 */
	private boolean isLoading = false;
	private int flushType = 0;
	/**
	 * Stays 0 until a successful response carries a row count, so before that any load-more hits
	 * the last-page check.
	 */
	private int pageCount = 0;
	/**
	 * One-based index of the page last requested; load-more advances it before sending and handler
	 * rolls it back on failure.
	 */
	private int pageIndex = 1;
	private TextView daiban;
	private TextView yishenpi;
	private RelativeLayout searchLayout;
	private EditText searchBox;
	private TextView searchBtn;
	private Display display;
	private SlidingDeleteListView listview;
	private ShouwenAdapter mAdapter;
	
	public ShouwenFragment(){
		
	}
	
	/**
	 * Used when the host passes a context; with the no-argument constructor onCreateView falls
	 * back to getActivity().
	 */
	public ShouwenFragment(Context context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gongwen_fragment, null);
		if(context == null){
			context = getActivity();
		}
		
		init(v);
		
		// Paging, tab and keyword state is reset each time the view is built, so a recreated view
		// starts on tab "0", page 1, with no keyword.
		pageIndex = 1;
		shouwenType = "0"; //0 待办，1 已审批
		isLoading = false;
		flushType = 0;
		pageCount = 0;
		daiban.setTextColor(getResources().getColor(R.color.Blue));
		yishenpi.setTextColor(getResources().getColor(R.color.LightBlack));
		searchLayout.setVisibility(View.VISIBLE);
		searchBox.setText("");
		getShouwenList(pageIndex, searchBox.getText().toString().trim());
		return v;	
	}
	
	public void init(View v){
		daiban = (TextView) v.findViewById(R.id.daiban);
		yishenpi = (TextView) v.findViewById(R.id.yishenpi);
		searchLayout = (RelativeLayout) v.findViewById(R.id.search_layout);
		searchBox = (EditText) v.findViewById(R.id.search_box);
		searchBtn = (TextView) v.findViewById(R.id.search_btn);
		listview = (SlidingDeleteListView) v.findViewById(R.id.gongwen_ListView);
		display = getActivity().getWindowManager().getDefaultDisplay();

		mAdapter = new ShouwenAdapter(context);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
				// The clicked row's DTO supplies the file id, isNew and branchId; request code 0
				// brings the result back to onActivityResult.
				Intent intent = new Intent(context, ShouwendanActivity.class);
				intent.putExtra("shouwendanId", ((GongwenListDataDto)(parent.getAdapter().getItem(pos))).getFileId());
				intent.putExtra("shouwenType", shouwenType); //0 待办，1 已审批
				intent.putExtra("isNew", ((GongwenListDataDto)(parent.getAdapter().getItem(pos))).getIsNew());
				intent.putExtra("branchId", ((GongwenListDataDto)(parent.getAdapter().getItem(pos))).getBranchId());
				startActivityForResult(intent, 0);
			}
		});
		
		daiban.setOnClickListener(click);
		yishenpi.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tab switch clears the keyword and reloads page 1 with flushType 0, so
			// setShouwenList replaces every row instead of appending.
			if(v == daiban){//待办
				shouwenType = "0"; //0 待办，1 已审批
				daiban.setTextColor(getResources().getColor(R.color.Blue));
				yishenpi.setTextColor(getResources().getColor(R.color.LightBlack));
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				pageIndex = 1;
				searchLayout.setVisibility(View.VISIBLE);
				searchBox.setText("");
				getShouwenList(pageIndex, searchBox.getText().toString().trim());
			}else if(v == yishenpi){//已审批
				shouwenType = "1"; //0 待办，1 已审批
				yishenpi.setTextColor(getResources().getColor(R.color.Blue));
				daiban.setTextColor(getResources().getColor(R.color.LightBlack));
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				pageIndex = 1;
				searchBox.setText("");
				searchLayout.setVisibility(View.VISIBLE);
				getShouwenList(pageIndex, searchBox.getText().toString().trim());
			}else if(v == searchBtn){
				pageIndex = 1;
				isLoading = false;
				flushType = 0;
				pageCount = 0;
				getShouwenList(pageIndex, searchBox.getText().toString().trim());
			}
		}
	};
	
	/**
	 * The page size comes from the "curPageSiz" user setting, the same value handler divides the
	 * row count by; callers pass a trimmed keyword, which is empty when nothing is typed.
	 */
	public void getShouwenList(int currentIndex, String keyVal){
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataType", shouwenType);
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("curPageIndex", String.valueOf(currentIndex));
		map.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		map.put("keyVal", keyVal);
		new MyTask<GongwenListDto>(context,GongwenListDto.class, handler,map,"GetDocReceiveInfoListJsonNewResult").execute(new String[]{"GetDocReceiveInfoListJsonNew"});
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Success is the string "1"; any other value shows the status text as a toast.
			GongwenListDto gongwenListDto = (GongwenListDto)(msg.obj);
			if(gongwenListDto.getSuccess().equals("1")){//获取信息成功			
				// Ceiling division: with 25 rows and a page size of 10, 25 % 10 is 5, so pageCount
				// is 25 / 10 + 1 = 3; with 20 rows it is exactly 2. A missing or empty row count
				// leaves pageCount as it was.
				if(gongwenListDto.getRowCount() != null && !gongwenListDto.getRowCount().equals("")){
					int rowCount = Integer.parseInt(gongwenListDto.getRowCount());
					if(rowCount % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0){
						pageCount = rowCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
					}else{
						pageCount = (rowCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")))) + 1;
					}
				}
				setShouwenList(gongwenListDto);
				if(flushType != 0){
					loadComplete();
				}
			}else{
				Toast.makeText(context, gongwenListDto.getStatus(), Toast.LENGTH_SHORT).show();
				// Undoes the increment made by sendFlushRequest, so a failed load-more from page 2
				// asks for page 3 again next time rather than skipping it.
				if(flushType == UP_TYPE){
					pageIndex -= 1;
				}
				if(flushType != 0){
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

		// Without a network no request is sent; loadComplete only stops the list's indicators.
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
				
		// With pageIndex 3 and pageCount 3 the next page would be 4, past the end, so only a toast
		// is shown.
		if(pageIndex + 1 > pageCount){
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}

		// flushType is set before the request because handler chooses append or replace from it.
		flushType = UP_TYPE;
		sendFlushRequest(UP_TYPE);
		isLoading = true;
	}
	
	private void loadComplete() {
		listview.stopRefresh();
		// Shows the last-page footer once no further page exists, otherwise just ends the
		// load-more state. flushType is not reset here and keeps its value until the next tab,
		// search or detail result.
		if(pageIndex + 1 > pageCount){
			listview.showLast();
		}else{
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}
	
	private void sendFlushRequest(int type) {
		switch (type) {
		case DOWN_TYPE:
		// Shares the DOWN_TYPE path, which always restarts at page 1.
		case 0:
			pageIndex = 1;
			getShouwenList(pageIndex, searchBox.getText().toString().trim());
			break;
		case UP_TYPE:
			pageIndex += 1;
			getShouwenList(pageIndex, searchBox.getText().toString().trim());
			break;
		}
	}
	
	public void setShouwenList(GongwenListDto gongwenListDto){
		if(gongwenListDto.getSuccess().equals("1")){//获取信息成功
			switch (flushType) {
			// A flushType 0 load always replaces the rows and pins pageIndex to 1.
			case 0:
				pageIndex = 1;
				mAdapter.changeAllData(gongwenListDto.getCurAppUser());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(gongwenListDto.getCurAppUser());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(gongwenListDto.getCurAppUser());
				break;
			}

		}
	}
	
	@Override
	public void onScrollListenerBottom() {
		
	}

	@Override
	public void onScrollListener(int scrollState) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the detail screen reloads page 1 of the current tab with the current
		// keyword, replacing every row.
		if(resultCode == 2){//重新加载界面
			pageIndex = 1;
			flushType = 0;
			getShouwenList(pageIndex, searchBox.getText().toString().trim());
		}
	}

	class ShouwenAdapter extends BaseAdapter{
		/**
		 * Created empty in the constructor and only cleared or extended afterwards, so it is never
		 * null.
		 */
		private List<GongwenListDataDto> list;
		private Context context;
		
		public ShouwenAdapter(Context context){
			this.context = context;
			list = new ArrayList<GongwenListDataDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GongwenListDataDto getItem(int position) {
			if(list != null){
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeAllData( List<GongwenListDataDto> shouwenlist){
			// A null list is ignored and the current rows stay on screen.
			if (shouwenlist == null) {
				return;
			}
			list.clear();
			list.addAll(shouwenlist);
			this.notifyDataSetChanged();
		}
		
		public void appendDataToEnd(List<GongwenListDataDto> shouwenlist){
			if (shouwenlist == null) {
				return;
			}

			list.addAll(shouwenlist);
			this.notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			GongwenListDataDto info = list.get(position);
			
			ViewHolder mViewHodler = null;

			if (arg1 == null) {
				// A new row view is inflated only when none is offered for reuse; its holder is
				// stored in the tag so reused views skip the findViewById lookups.
				arg1 = LayoutInflater.from(context).inflate(R.layout.gongwen_list_item, null);

				mViewHodler = new ViewHolder();
				mViewHodler.title = (TextView) arg1.findViewById(R.id.title);
				mViewHodler.deptName = (TextView) arg1.findViewById(R.id.dept_name);
				mViewHodler.date = (TextView) arg1.findViewById(R.id.date);
				arg1.setTag(mViewHodler);

			} else {

				mViewHodler = (ViewHolder) arg1.getTag();
			}
			
			mViewHodler.title.setText(info.getDocTitle());
			mViewHodler.deptName.setText(info.getDeptName());
			// Keeps the first ten characters of the create date, so the string must have at least
			// ten characters.
			mViewHodler.date.setText(info.getCreateDate().substring(0, 10));

			return arg1;
		}
		
		class ViewHolder{
			private TextView title;
			private TextView deptName;
			private TextView date;
		}
		
	}
}
