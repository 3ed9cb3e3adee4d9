/*
 * Shows schedule entries filtered by a directory chosen in a spinner, and lets the user open, add
 * or swipe-delete entries. onCreate wires the views and requests only the directory list.
 * catNameHandler fills the spinner, and the spinner's selection callback stores catgGuid and calls
 * getRichengList. The list request and the delete request both report to the same handler, which
 * tells them apart by the type of msg.obj and reloads the list after a successful delete.
 * Returning from the detail or edit screen (request code 0) also reloads the list for the current
 * catgGuid.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.RichengListAdapter;
import com.albelor.educationoa.dto.CatgNameDataDto;
import com.albelor.educationoa.dto.CatgNameDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.RichengListDataDto;
import com.albelor.educationoa.dto.RichengListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers as the list view's listener and as the adapter's delete listener, so swipe-delete
 * button presses arrive in onDelete.
 */
public class RichengListActivity extends Activity implements SlidingDeleteListView.IXListViewListener,RichengListAdapter.OnDeleteListener{
	
	private Display display;
	private SlidingDeleteListView richengListview;
	private Context context;
	private TextView back;
	private TextView addRicheng;
	private Spinner catgName;								//目录名称下拉框
	private List<CatgNameDataDto> spinnerList;				//目录名称数据
	private List<String> spinnerStrList;
	private ArrayAdapter<String> spinnerAdapter;
	private RichengListAdapter richengAdapter;
	/**
	 * Set from the selected spinner entry, or from the first entry when directories load, and sent
	 * as catgGuid on every list request; it stays null until a directory result with entries
	 * arrives.
	 */
	private String catgGuid;								//目录主键
	
	/**
	 * The row whose slide view was last reported open, kept so onSlideListener can close it when a
	 * different row slides.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richeng_list_activity);
		init();
		// The schedule list is not requested here; it loads once the spinner reports a selected
		// directory.
		getRichengDir();
	}
	
	private void init(){
		context = this;
		display = this.getWindowManager().getDefaultDisplay();
		back = (TextView)findViewById(R.id.back);
		addRicheng = (TextView)findViewById(R.id.add_richeng);
		richengListview = (SlidingDeleteListView)findViewById(R.id.richeng_ListView);
		catgName = (Spinner)findViewById(R.id.richeng_catg_name);
		spinnerList = new ArrayList<CatgNameDataDto>();
		spinnerStrList = new ArrayList<String>();
		richengListview.setXListViewListener(this);
		richengListview.setPullLoadEnable(false);
		richengListview.setPullRefreshEnable(false);
		richengListview.setEnableSlidingDelete(true);
		// The adapter gets the display, the slide listener that tracks the open row, and this
		// activity as its delete callback.
		richengAdapter = new RichengListAdapter(this, display, new onSlideListener(),this);
		richengListview.setAdapter(richengAdapter);
		catgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The position indexes spinnerList directly, which works because spinnerStrList is
				// built from spinnerList in the same order.
				catgGuid = spinnerList.get(arg2).getDictGuid();
				getRichengList();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		richengListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent(context, RichengDetailActivity.class);
				// The clicked entry's projectGuid is the only extra the detail screen receives;
				// request code 0 makes the list reload on return.
				intent.putExtra("projectGuid",((RichengListDataDto) arg0.getAdapter().getItem(arg2)).getProjectGuid());
				startActivityForResult(intent, 0);
			}
		});
		back.setOnClickListener(click);
		addRicheng.setOnClickListener(click);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == back){
				RichengListActivity.this.finish();
			}else if(v == addRicheng){
				Intent intent = new Intent(context,RichengEditActivity.class);
				// Unlike the detail launch, this passes an empty richengGuid, and request code 0
				// again triggers a reload on return.
				intent.putExtra("richengGuid","");
				startActivityForResult(intent,0);
			}
		}
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onDelete(View v, final int position) {
		// position is final so the confirm button can look up the entry's projectGuid when
		// pressed; the negative button only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("确认删除吗？")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteRicheng(richengAdapter.getItem(position).getProjectGuid());
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	@Override
	public void onScrollListener(int what) {
		
	}
	@Override
	public void onScrollListenerBottom() {
		
	}

	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				// A different row has started sliding, so the previously opened row is closed
				// before any new one is recorded.
				mLastSlideViewWithStatusOn.shrink();
			}
			// 2: the slide view is now open
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}
	
	/**
	 * Created as a field on the main thread, so its callbacks can update views. It receives
	 * RichengListDto from getRichengList and CommonDto from deleteRicheng, and branches on the
	 * runtime type.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if( msg.obj instanceof RichengListDto){
				RichengListDto dto = (RichengListDto)msg.obj;
				if(dto.getSuccess().equals("1")){
					if(dto.getCurAppUser().size() > 0){
						richengAdapter.changeAllData(dto.getCurAppUser());
					}else{
						// An empty result still replaces the adapter data, so entries from a
						// previously selected directory disappear before the toast.
						richengAdapter.changeAllData(dto.getCurAppUser());
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}else if( msg.obj instanceof CommonDto){
				CommonDto dto = (CommonDto)msg.obj;
				// A delete counts as done only when success is "1" and status is "ok"; the list is
				// then fetched again rather than the row being removed locally.
				if(dto.getSuccess().equals("1") && dto.getStatus().equals("ok")){
					getRichengList();
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "删除失败！"+dto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	private Handler catNameHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast has no type check; only getRichengDir registers this handler.
			CatgNameDto dto = (CatgNameDto)msg.obj;
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size() > 0){
					spinnerList = dto.getCurAppUser();
					spinnerStrList.clear();
					for(CatgNameDataDto dt : spinnerList){
						spinnerStrList.add(dt.getDictName());
					}
					// After the adapter is set, the spinner reports its initial selection through
					// onItemSelected, which stores this guid again and triggers the first
					// getRichengList.
					catgGuid = spinnerList.get(0).getDictGuid();
					spinnerAdapter = new ArrayAdapter<String>(context,R.layout.spinner_center_item,spinnerStrList);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					catgName.setAdapter(spinnerAdapter);
				}else{
					// With no directories, the previous spinnerList and catgGuid are kept and this
					// handler starts no list request.
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * 获取日程列表
	 */
	public void getRichengList(){
		Map<String, String> params = new HashMap<String, String>();
		// The current user id comes from Utils.getUserStingInfo, and keyVal is always sent as an
		// empty string.
		params.put("curUserGuid",Utils.getUserStingInfo(context, "id"));
		params.put("catgGuid", catgGuid);
		params.put("keyVal", "");
		// The string passed to the constructor pairs with the name passed to execute; the task
		// hands its RichengListDto to handler through msg.obj.
		MyTask<RichengListDto> task = new MyTask<RichengListDto>(context, RichengListDto.class, handler,params, "GetProjectInfoListJsonResult");
		task.execute(new String[] { "GetProjectInfoListJson" });
	}
	
	/**
	 * 获取日程目录名称
	 */
	public void getRichengDir(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid",Utils.getUserStingInfo(context, "id"));
		MyTask<CatgNameDto> task = new MyTask<CatgNameDto>(context, CatgNameDto.class, catNameHandler,params, "GetProjectDirInfoViewListJsonResult");
		task.execute(new String[] { "GetProjectDirInfoViewListJson" });
	}
	
	/**
	 * 删除日程
	 */
	public void deleteRicheng(String guid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectGuid",guid);
		// Uses the shared handler, which recognises this reply because it is a CommonDto.
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, handler,params, "DelProjectInfoByGuidResult");
		task.execute(new String[] { "DelProjectInfoByGuid" });
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so any return from a screen started with request code 0,
		// including pressing back, reloads the list.
		if(requestCode == 0){
			getRichengList();
		}
	}

}
