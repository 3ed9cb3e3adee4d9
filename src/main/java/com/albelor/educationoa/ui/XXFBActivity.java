/*
 * Shows a paged list of news items with pull-to-refresh, pull-up paging and swipe-to-delete, and
 * opens CreateXinxiActivity to add or edit an item. flushType records why a page was requested (0
 * for an initial load or reload, DOWN_TYPE for pull-down, UP_TYPE for pull-up), and setXinxiList
 * uses it to replace or append rows. pageIndex and pageCount track paging, and pageCount is
 * recomputed from the row count in each successful reply. isLoading blocks a second pull while one
 * is pending, and loadComplete clears it and stops the list's spinners. List and delete replies
 * both arrive on handler, and a successful delete reloads page one.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.XinxiListAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.NewsDataDto;
import com.albelor.educationoa.dto.NewsDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.Map;

public class XXFBActivity extends Activity implements SlidingDeleteListView.IXListViewListener, XinxiListAdapter.OnDeleteListener {
	private TextView addXinxi,back;
	private SlidingDeleteListView xinxiListview;
	private XinxiListAdapter xinxiAdapter;
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private Context context;
	private Display display;
	/**
	 * Set after a pull request is sent and cleared only by loadComplete; loads with flushType 0
	 * never set it.
	 */
	private boolean isLoading = false;	
	private int flushType = 0;
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;
	/**
	 * Total pages from the last reply's row count; it is 0 before the first reply, so a pull-up
	 * then reports the last page.
	 */
	private int pageCount = 0;
	private int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxi_list_activity);
		init();
		// flushType is still 0 here, so the reply replaces the adapter data and loadComplete is
		// not called.
		pageIndex = 1;
		getXinxiList(pageIndex);
	}
	
	private void init(){
		context=this;
		display = this.getWindowManager().getDefaultDisplay();
		addXinxi=(TextView)this.findViewById(R.id.add_xinxi);
		back=(TextView)this.findViewById(R.id.xinxi_list_back);
		xinxiListview=(SlidingDeleteListView)this.findViewById(R.id.xinxi_listView);
		xinxiListview.setXListViewListener(this);
		xinxiListview.setPullLoadEnable(true);
		xinxiListview.setPullRefreshEnable(true);
		// Sliding an item reveals a delete control that reaches onDelete through the adapter,
		// which receives this activity as its delete listener.
		xinxiListview.setEnableSlidingDelete(true);

		xinxiAdapter = new XinxiListAdapter(this, display, new onSlideListener(), this);
		xinxiListview.setAdapter(xinxiAdapter);
		xinxiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent=new Intent(context,CreateXinxiActivity.class);
				// Passes the clicked row's news id; the add button below passes an empty string
				// instead.
				intent.putExtra("id", ((NewsDataDto)(parent.getAdapter().getItem(position))).getNewsId());
				// Request code 0 makes onActivityResult reload page one when the editor returns.
				XXFBActivity.this.startActivityForResult(intent, 0);
			}
		});
		addXinxi.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,CreateXinxiActivity.class);
				intent.putExtra("id", "");
				XXFBActivity.this.startActivityForResult(intent, 0);
			}
		});

		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				XXFBActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRefresh() {
		// A pull is ignored while a request is pending, so a second fetch cannot change pageIndex
		// or flushType mid-flight.
		if (this.isLoading){
			return;
		}
		// When offline, loadComplete only stops the spinner and no request is sent.
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		// 发消息去加载数据
		sendFlushRequest(flushType);
		// Set after the call because the task delivers its result later through handler.
		isLoading = true;

	}

	@Override
	public void onLoadMore() {
		if (isLoading)
			return;
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		// Example: with pageCount 3 and pageIndex 3, 3 + 1 > 3, so the toast shows and no request
		// is sent.
		if (pageIndex+1 > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT)
					.show();
			loadComplete();
			return;
		}

		flushType = UP_TYPE;
		sendFlushRequest(flushType);
		isLoading = true;
	}

	private void sendFlushRequest(int id) {
		switch (id) {
		// Case 0 shares the reset with DOWN_TYPE, though the pull handlers only pass 1 or 2.
		case 0:
		case XXFBActivity.DOWN_TYPE:
			// 下拉刷新加载
			pageIndex = 1;
			this.getXinxiList(pageIndex);
			break;
		case XXFBActivity.UP_TYPE:
			// 上拉刷新加载
			this.getXinxiList(++pageIndex);
			break;
		default:
			break;
		}

	}

	private void loadComplete() {
		// 下拉刷新停止
		xinxiListview.stopRefresh();
		// Once the current page is the last, the footer switches to its last-page state instead of
		// just stopping.
		if (pageIndex+1 > pageCount) {
			xinxiListview.showLast();
		} else {
			// 上拉加载停止
			xinxiListview.stopLoadMore();
		}
		// 刷新时间更新
		xinxiListview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}


	public void setXinxiList(NewsDto data) {
		// Non-success replies change nothing here; handler reports them with a toast.
		if (data.getSuccess().equals("1")) {
			switch (flushType) {
				case 0:
					// 正常加载
					pageIndex = 1;
					xinxiAdapter.changeAllData(data.getCurAppUser());
					break;
				case XXFBActivity.DOWN_TYPE:
					// 下拉刷新加载
					xinxiAdapter.changeAllData(data.getCurAppUser());
					break;
				case XXFBActivity.UP_TYPE:
					// 上拉刷新加载

					xinxiAdapter.appendDataToEnd(data.getCurAppUser());
					break;
				default:
					break;
			}
		}
	}
	
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Collapses the previously opened item when a different one slides, so at most one
			// delete control stays open.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2: the item has slid fully open
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

	@Override
	public void onScrollListener(int whichItem) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	@Override
	public void onDelete(View v, final int position) {
		new AlertDialog.Builder(this)
		.setTitle("确认删除吗？").setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The item is looked up by position only when the user confirms, so it reads
				// whatever row the adapter holds at that position then.
				deleteXinxi(xinxiAdapter.getItem(position).getNewsId());
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}
	public void getXinxiList(int curPageIndex){//curUserGuid, curPageIndex, curPageSize 
        Map<String,String> params = new HashMap<String,String>();  
		params.put("curUserGuid",Utils.getUserStingInfo(context, "id"));
		params.put("curPageIndex", String.valueOf(curPageIndex));
		// The page size comes from the stored "curPageSiz" value, and handler divides the row
		// count by the same value, so the two stay in step.
		params.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
        new MyTask<NewsDto>( context, NewsDto.class,handler,params, "GetNewsInfoListJsonResult").execute("GetNewsInfoListJson");
	}

	public void deleteXinxi(String newsId){
		Map<String,String> params = new HashMap<String,String>();
		params.put("newsId",newsId);
		new MyTask<CommonDto>( context, CommonDto.class,handler,params, "DelNewsInfoByIdResult").execute("DelNewsInfoById");
	}

	protected  void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any return from the editor reloads page one, whatever the result code, and flushType 0
		// makes the reply replace the list.
		if(requestCode == 0){
			flushType = 0;
			pageIndex = 1;
			getXinxiList(pageIndex);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj instanceof NewsDto){
				NewsDto result=(NewsDto) msg.obj;
				if(result.getSuccess().equals("1")){
					if (result.getCurAppUser().size()>=0) {
						if(result.getRowCount()!=null&&!result.getRowCount().equals("")){
							// Pages are the row count divided by the stored page size, rounded up:
							// with 31 rows at 15 per page, 31 % 15 = 1, so the count is 31 / 15 +
							// 1 = 3. A missing or empty row count keeps the previous pageCount.
							int totalCount=Integer.parseInt(result.getRowCount());
							if (totalCount % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0) {
								pageCount = totalCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
							} else {
								pageCount = totalCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) + 1;
							}
						}
						setXinxiList(result);
						// Only pull requests set isLoading and show spinners, so only they need
						// loadComplete.
						if (flushType != 0) {
							loadComplete();
						}
					} else {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(context, result.getStatus(), Toast.LENGTH_SHORT).show();
					// Undoes the increment from sendFlushRequest so the next pull-up retries the
					// same page.
					if (flushType == UP_TYPE) {
						pageIndex--;
					}
					if (flushType != 0) {
						loadComplete();
					}
				}
			}else if(msg.obj instanceof CommonDto){
				CommonDto result=(CommonDto) msg.obj;
				// A delete counts as done only when success is "1" and status is "ok"; the list is
				// then reloaded from page one with flushType 0.
				if(result.getSuccess().equals("1")&&result.getStatus().equals("ok")){
					flushType = 0;
					pageIndex = 1;
					getXinxiList(pageIndex);
					Toast.makeText(context,"删除成功！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,"删除失败！"+result.getStatus(),Toast.LENGTH_SHORT).show();
				}
			}
			
		}

	};
}
