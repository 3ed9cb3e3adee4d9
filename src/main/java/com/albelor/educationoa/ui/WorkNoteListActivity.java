/*
 * Shows the user's work notes as a paged list with pull-to-refresh, pull-up load-more and
 * swipe-to-delete. flushType records which kind of load is in flight, pageIndex the last page
 * requested, and pageCount the total derived from the server's row count. The one handler reads
 * these to decide whether a reply replaces or extends the adapter data and how to reset the list
 * view. The same handler also takes delete replies, told apart by msg.obj's type, and a successful
 * delete reloads page 1. Adding or tapping a note opens WorkNoteDetailActivity for a result, and
 * its return triggers another page-1 reload.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.adapter.NoteListAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.WorkNoteListDataDto;
import com.albelor.educationoa.dto.WorkNoteListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.Map;

public class WorkNoteListActivity extends Activity implements SlidingDeleteListView.IXListViewListener,NoteListAdapter.OnDeleteListener{
	/** 加载、刷新 */
	private boolean isLoading = false;
	/**
	 * flushType takes these values: DOWN_TYPE for a pull-down refresh, UP_TYPE for load-more, and
	 * 0 for the first load or a forced reload after an add, edit or delete.
	 */
	private final static int UP_TYPE = 2;
	private final static int DOWN_TYPE = 1;
	private SlidingDeleteListView noteListview;
	private NoteListAdapter mAdapter;
	private TextView addNote;	//新增
	private TextView back;
	private Context context;
	private int flushType = 0;
	private int pageIndex = 1;
	/**
	 * Stays 0 until a reply with a row count arrives, so a load-more before then is refused by the
	 * pageIndex + 1 > pageCount check.
	 */
	private int pageCount;		//总页数
	/** 底部导航栏 */
	private LinearLayout homePage;
	private LinearLayout contact;
	private LinearLayout my;
	private ImageView homepageIv;
	private TextView homepageTv;
	/**解决ListView中删除itemView滑动状态未还原问题*/
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private Display display;

	private View.OnClickListener bottomClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == homePage) {
				// Home goes back by finishing this activity rather than starting a new one.
				finish();
			} else if (v == contact) {
				Intent intent = new Intent(context, ContactListActivity.class);
				startActivity(intent);
			} else if (v == my) {
				Intent intent = new Intent(context, MyActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_note_list_activity);
		init();
		initBottmoBar();
		initListViewData();
		// First load, with flushType still 0: the reply fills the adapter, but loadComplete is
		// skipped because no refresh or load-more animation was started.
		getNoteList(1);
	}
	private void init() {
		context = this;
		display=getWindowManager().getDefaultDisplay();
		addNote = (TextView) findViewById(R.id.add_note);
		back = (TextView) findViewById(R.id.work_note_list_back);
		noteListview = (SlidingDeleteListView) findViewById(R.id.note_listView);	
		noteListview.setXListViewListener(this);
		noteListview.setPullLoadEnable(true);
		noteListview.setPullRefreshEnable(true);
		noteListview.setEnableSlidingDelete(true);
		mAdapter = new NoteListAdapter(this,display,new onSlideListener(), this);
		noteListview.setAdapter(mAdapter);

		addNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WorkNoteDetailActivity.class);
				intent.putExtra("id", "");
				// Request code 0, shared with item clicks, makes onActivityResult reload the list
				// when the detail screen closes.
				startActivityForResult(intent,0);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * 初始化底部导航栏事件监听
	 */
	public void initBottmoBar() {
		homePage = (LinearLayout) findViewById(R.id.home_page);
		contact = (LinearLayout) findViewById(R.id.contact);
		my = (LinearLayout) findViewById(R.id.my);

		homepageIv = (ImageView) findViewById(R.id.homepage_iv);
		homepageTv = (TextView) findViewById(R.id.homepage_tv);
		homepageIv.setSelected(true);
		homepageTv.setSelected(true);

		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}

	/**
	 * 给listView添加点击事件
	 */
	private void initListViewData() {
		noteListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
				Intent intent = new Intent(context,WorkNoteDetailActivity.class);
				// The item is taken from the adapter that the click's parent reports. Its guid is
				// passed on so the detail screen loads that note for editing.
				intent.putExtra("id", ((WorkNoteListDataDto)parent.getAdapter().getItem(position)).getNoteGuid());
				startActivityForResult(intent,0);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// One handler serves both list and delete requests, and the DTO class of msg.obj
			// decides the branch.
			if(msg.obj instanceof WorkNoteListDto){
				WorkNoteListDto obj = (WorkNoteListDto) msg.obj;
				if (obj.getSuccess().equals("1")) {
					if (obj.getCurAppUser().size() >= 0) {
						// 总页数：总数除以每页数量，向上取整
						if (obj.getRowCount() != null && !obj.getRowCount().equals("")) {
							int pageSize = Utils.getUserIntInfo(context, "curPageSiz");
							// For example, 23 rows at page size 10 gives (23 + 9) / 10 = 3 pages.
							// The page size is read under the same key that getNoteList sends, so
							// both agree.
							pageCount = (Integer.parseInt(obj.getRowCount()) + pageSize - 1) / pageSize;
						}
						setNoteList(obj);
						if (flushType != 0) {
							loadComplete();
						}
					} else {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, obj.getStatus(), Toast.LENGTH_SHORT).show();
					// A failed load-more undoes the pre-increment in sendFlushRequest. For
					// example, a failed request for page 3 leaves pageIndex at 2, so the next pull
					// asks for page 3 again.
					if (flushType == UP_TYPE) {
						pageIndex--;
					}
					if (flushType != 0) {
						loadComplete();
					}
				}
			}else if(msg.obj instanceof CommonDto){
				CommonDto obj=(CommonDto) msg.obj;
				// A delete counts as successful only when success is "1" and status is "ok". The
				// list then reloads from page 1 with flushType 0, so the removed row disappears
				// and paging restarts.
				if (obj.getSuccess().equals("1") && obj.getStatus().equals("ok")) {
					flushType = 0;
					getNoteList(1);
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "删除失败！"+obj.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}			
		}
	};

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// isLoading blocks a second refresh or load-more until loadComplete clears it. Without a
		// network, the header is reset at once and no request is sent.
		if (isLoading) {
			return;
		}
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(DOWN_TYPE);
		isLoading = true;
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		// Load-more is refused once the next page index passes pageCount. The footer is still
		// reset so it does not stay in loading state.
		if ((pageIndex + 1) > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(UP_TYPE);
		isLoading = true;
	}

	/**
	 * A refresh, like type 0, restarts at page 1. Load-more increments pageIndex before the
	 * request, so the field already names the page in flight.
	 */
	private void sendFlushRequest(int type) {
		switch (type) {
		case 0:
		case DOWN_TYPE:
			pageIndex = 1;
			getNoteList(1);
			break;
		case UP_TYPE:
			getNoteList(++pageIndex);
			break;
		}
	}

	private void loadComplete() {
		noteListview.stopRefresh();
		// When the current page is the last one, e.g. pageIndex 3 of pageCount 3 since 4 > 3, the
		// footer shows its last-page state instead of returning to idle load-more.
		if ((pageIndex + 1) > pageCount) {
			noteListview.showLast();
		} else {
			noteListview.stopLoadMore();
		}
		noteListview.setRefreshTime(Utils.getNowTime());
		// Clearing isLoading here is what lets the next refresh or load-more through.
		isLoading = false;
	}

	/**
	 * 设置记事列表
	 * 
	 * @param noteListDto
	 */
	public void setNoteList(WorkNoteListDto noteListDto) {
		if (noteListDto.getSuccess().equals("1")){


			// Case 0 also resets pageIndex to 1, because forced reloads call getNoteList(1)
			// directly without going through sendFlushRequest. A refresh replaces the data, and
			// load-more appends the new page to the end.
			switch (flushType) {
			case 0:
				pageIndex = 1;
				mAdapter.changeAllData(noteListDto.getCurAppUser());
				break;
			case DOWN_TYPE:
				mAdapter.changeAllData(noteListDto.getCurAppUser());
				break;
			case UP_TYPE:
				mAdapter.appendDataToEnd(noteListDto.getCurAppUser());
				break;
			}
		}
	}
	/**
	 * Keeps at most one row swiped open: when a different row slides, the one opened before is
	 * shrunk, and a row that reaches status 2 becomes the remembered one.
	 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2：滑动展开状态
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}
	@Override
	public void onDelete(View v, final int id) {
		new AlertDialog.Builder(this).setTitle("确认删除吗？").setIcon(
				android.R.drawable.ic_dialog_info).setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteNote(mAdapter.getItem(id).getNoteGuid());
							}
						}).setNegativeButton("返回",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
	}
	//获取记事列表
	public void getNoteList(int pageIndex){
		// The parameter shadows the pageIndex field, so this method leaves the paging state
		// unchanged; callers update it themselves.
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("curPageIndex", String.valueOf(pageIndex));
		params.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		MyTask<WorkNoteListDto> task = new MyTask<WorkNoteListDto>(context, WorkNoteListDto.class, handler, 
				params, "GetNoteInfoListJsonResult");
		task.execute("GetNoteInfoListJson");
	}
	//删除记事
	public void deleteNote(String noteGuid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("noteGuid", noteGuid);
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, handler, 
				params, "DelNoteInfoByGuidResult");
		task.execute("DelNoteInfoByGuid");

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so the list also reloads when the detail screen was left with
		// its back button.
		if(requestCode==0){
			//新建、修改之后都刷新列表
			flushType = 0;
			getNoteList(1);
		}
	};
	@Override
	public void onScrollListener(int position) {
		
	}
	@Override
	public void onScrollListenerBottom() {
		
	}
}
