/*
 * Shows a monthly plan read-only, with a paged list of the people it was already copied to, and
 * lets the user pick more recipients and send it. onCreate reads the plan id, type, year and month
 * from the Intent, then init wires the views and starts the first requests. Every server call goes
 * through MyTask, and the single handler dispatches each reply by the DTO class in msg.obj. The
 * paging methods and the handler share curPageIndex and curPageIndex_add. receiveUser is filled in
 * onActivityResult and read by getSaveDispatchUser.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.ChaoSongAdapter;
import com.albelor.educationoa.dto.AllDto;
import com.albelor.educationoa.dto.ChaoSongListDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.CsallDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class GrydjhCs extends Activity{
	TextView cs_back;//返回上一页
	TextView tv_csdx;//抄送对象
	ImageView iv_add;//增加抄送对象
	TextView btn_fs;//发送
	
	
	TextView tv_sy;
	TextView tv_syy;
	TextView tv_xyy;
	
	/**
	 * Semicolon-separated ids of the picked recipients, sent as "users"; stays empty until the
	 * picker returns a non-empty selection.
	 */
	String receiveUser = "";
	/**
	 * Chooses the action by comparing view identity, so each view must be bound in init before it
	 * is clicked.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == cs_back){
				finish();
			}else if (v == iv_add){
				Intent intent = new Intent(GrydjhCs.this, ReadUserActivity.class);
				intent.putExtra("zidingyiType", "0");
				intent.putExtra("isOnlyOne", false);
				// Request code 0 is the only code onActivityResult handles.
				startActivityForResult(intent,0);
			}else if (v ==btn_fs){
				getSaveDispatchUser();
			}else if (v ==tv_sy){
				getCCMonthGetListByPlanGuidPageChanged();
			}else if (v ==tv_syy){
				getCCMonthGetListByPlanGuidPageChangedreduce();
			}else if (v ==tv_xyy){
				getCCMonthGetListByPlanGuidPageChangedadd();
			}
		}
	};
	
	EditText et_sywcqk;
	EditText et_byjhnr;
	EditText et_zdsx;
	
	String currentID;
	String type;
	String year;
	String month;
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydjhchaosong);
		Intent intent = getIntent();
		// All four extras come from the caller; "Type_type" must be present because init and
		// getSaveDispatchUser call type.equals on it.
		currentID = intent.getStringExtra("currentID");
		type = intent.getStringExtra("Type_type");
		year = intent.getStringExtra("year");
		month = intent.getStringExtra("month");
		init();
	}

	MyListView listview;
	LinearLayout lay_csly1;
	ChaoSongAdapter mAdapter;
	public void init(){
		context = this;
		cs_back = (TextView) findViewById(R.id.cs_back);
		tv_csdx = (TextView) findViewById(R.id.tv_csdx);
		btn_fs = (TextView) findViewById(R.id.cs_btn_fs);
		
		tv_sy = (TextView) findViewById(R.id.tv_sy);
		tv_syy = (TextView) findViewById(R.id.tv_syy);
		tv_xyy = (TextView) findViewById(R.id.tv_xyy);
		
		et_sywcqk = (EditText) findViewById(R.id.et_sywcqk_cs);
		et_byjhnr = (EditText) findViewById(R.id.et_byjhnr_cs);
		et_zdsx = (EditText) findViewById(R.id.et_zdsx_cs);
		
		iv_add = (ImageView) findViewById(R.id.iv_add_cs);
		listview = (MyListView) findViewById(R.id.cs_csly);
		lay_csly1 = (LinearLayout) findViewById(R.id.lay_csly1);
		
		et_sywcqk.setEnabled(false);
		et_byjhnr.setEnabled(false);
		et_zdsx.setEnabled(false);
		
		tv_sy.setOnClickListener(click);
		tv_syy.setOnClickListener(click);
		tv_xyy.setOnClickListener(click);
		
		cs_back.setOnClickListener(click);
		iv_add.setOnClickListener(click);
		btn_fs.setOnClickListener(click);
		mAdapter = new ChaoSongAdapter(context);
		listview.setAdapter(mAdapter);
		
		// "gr" and "bm" load the recipient list and the plan's own fields, "j" loads only the
		// list, and any other value loads neither; the other-info request below runs for every
		// type.
		if (type.equals("gr")) {
			getCCMonthGetListByPlanGuidPageChanged();
			getCCMonthBaseInfoJList();
		} else if (type.equals("bm")) {
			getCCMonthGetListByPlanGuidPageChanged();
			getCCMonthBaseInfoJList();
		} else if (type.equals("j")) {
			getCCMonthGetListByPlanGuidPageChanged();
		}
		
		getCCMonthBaseInfoOtherJList();
	}
	
	/**
	 * Always requests page 1 with page size 5 and resets both counters, so it also serves as the
	 * reload after a successful recall.
	 */
	public void getCCMonthGetListByPlanGuidPageChanged(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("curPageSize", "5");
		curPageIndex = 1;
		curPageIndex_add = 1;
		map.put("curPageIndex", curPageIndex+"");
		new MyTask<ChaoSongListDto>(context,ChaoSongListDto.class, handler, map, "CCMonthGetListByPlanGuidPageChangedResult").execute(new String[] {"CCMonthGetListByPlanGuidPageChanged" });
	}
	
	/**
	 * curPageIndex is 1-based. curPageIndex_add is a flag: the handler sets it to 0 when a page
	 * comes back empty, and only stepping back or reloading page 1 sets it to 1 again.
	 */
	public int curPageIndex = 1;
	public int curPageIndex_add = 1;
	/**
	 * Example: on page 2 the next click requests page 3; if page 3 is empty, the handler sets the
	 * flag to 0 and moves curPageIndex back to 2, so later clicks only show the toast.
	 */
	public void getCCMonthGetListByPlanGuidPageChangedadd(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("curPageSize", "5");
		if (curPageIndex_add == 0) {
			Toast.makeText(GrydjhCs.this, "这已经是最后一页啦！",
					Toast.LENGTH_SHORT).show();
		} else {
			curPageIndex++;
			map.put("curPageIndex", curPageIndex+"");
			new MyTask<ChaoSongListDto>(context,ChaoSongListDto.class, handler, map, "CCMonthGetListByPlanGuidPageChangedResult").execute(new String[] {"CCMonthGetListByPlanGuidPageChanged" });
		}
	}
	
	/**
	 * Only pages above 1 can step back; stepping back clears the last-page flag so moving forward
	 * works again.
	 */
	public void getCCMonthGetListByPlanGuidPageChangedreduce(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("curPageSize", "5");
		if (curPageIndex-1 > 0) {
			curPageIndex_add = 1;
			curPageIndex--;
			map.put("curPageIndex", curPageIndex+"");
			new MyTask<ChaoSongListDto>(context,ChaoSongListDto.class, handler, map, "CCMonthGetListByPlanGuidPageChangedResult").execute(new String[] {"CCMonthGetListByPlanGuidPageChanged" });
		} else {
			Toast.makeText(GrydjhCs.this, "这已经是第一页啦！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks before recalling the adapter row at pos; the row is looked up when the user confirms,
	 * so pos must still be a valid adapter index then.
	 */
	public void onDelete(View v, final int pos) {
		new AlertDialog.Builder(this)
		.setTitle("确认撤回吗？")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteNote(mAdapter.getItem(pos).getGuid());
			}
		})
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		})
		.show();
	}
	
	/**
	 * The recipient row's guid is sent as currentID; on success the CommonDto branch reloads page
	 * 1.
	 */
	public void deleteNote(String id){//删除抄送者
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", id);
		new MyTask<CommonDto>(context,CommonDto.class, handler, map, "DelDispatchUserResult").execute(new String[] {"DelDispatchUser" });
	}
	
	/**
	 * Both base-info requests return CsallDto and land in the same handler branch, so whichever
	 * reply arrives later overwrites any field it carries non-blank.
	 */
	public void getCCMonthBaseInfoJList(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		new MyTask<CsallDto>(context,CsallDto.class, handler, map, "CCMonthBaseInfoJListResult").execute(new String[] {"CCMonthBaseInfoJList" });
	}
	
	public void getCCMonthBaseInfoOtherJList(){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		new MyTask<CsallDto>(context,CsallDto.class, handler, map, "CCMonthBaseInfoOtherJListResult").execute(new String[] {"CCMonthBaseInfoOtherJList" });
	}
	
	ChaoSongListDto cslistdto = new ChaoSongListDto();
	
	/**
	 * dispatchType maps gr to GR, bm to KS and j to J; any other type sends no dispatchType. guid
	 * is the stored id of the logged-in user.
	 */
	public void getSaveDispatchUser(){//发送
		Map<String,String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("year", year);
		map.put("month", month);
		if (type.equals("gr")) {
			map.put("dispatchType", "GR");
		} else if (type.equals("bm")) {
			map.put("dispatchType", "KS");
		} else if (type.equals("j")) {
			map.put("dispatchType", "J");
		}
		map.put("guid",Utils.getUserStingInfo(context, "id"));
		map.put("users", receiveUser);
		new MyTask<AllDto>(context,AllDto.class, handler, map, "SaveDispatchUserResult").execute(new String[] {"SaveDispatchUser" });
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof ChaoSongListDto) {
				ChaoSongListDto cslistdto = (ChaoSongListDto) msg.obj;
				if (cslistdto.getSuccess().equals("1")) {
					// A non-empty page replaces all adapter rows, tagged "ydjh", and shows the
					// list layout.
					if(cslistdto.getData().size()>0&&cslistdto.getData()!=null){
						lay_csly1.setVisibility(View.VISIBLE);
						mAdapter.changeAllData(cslistdto.getData(),"ydjh");
					}else{
						// An empty page marks the end: past page 1 it steps back to the last page
						// that had rows; on page 1 it empties the list.
						curPageIndex_add = 0;
						if (curPageIndex > 1) {
							curPageIndex--;
							Toast.makeText(GrydjhCs.this, "这已经是最后一页啦！",
									Toast.LENGTH_SHORT).show();
						} else if (curPageIndex == 1) {
							mAdapter.clearAllData();
						}
					}
				}
			}else if(msg.obj instanceof CsallDto){
				CsallDto dto = (CsallDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					if(dto.getData().size()>0&&dto.getData()!=null){
						// Only the first record is used, and blank or null values leave the
						// current field text unchanged.
						if (dto.getData().get(0).getPreMonthTask()!=null&&!dto.getData().get(0).getPreMonthTask().equals("")) {
							et_sywcqk.setText(dto.getData().get(0).getPreMonthTask());
						}
						if (dto.getData().get(0).getPlanCont()!=null&&!dto.getData().get(0).getPlanCont().equals("")) {
							et_byjhnr.setText(dto.getData().get(0).getPlanCont());
						}
						if (dto.getData().get(0).getEmpTask()!=null&&!dto.getData().get(0).getEmpTask().equals("")) {
							et_zdsx.setText(dto.getData().get(0).getEmpTask());
						}
					}
					// Each successful base-info reply clears the recipient label; receiveUser
					// itself is left as it is.
					tv_csdx.setText("");
				}
			}else if(msg.obj instanceof AllDto){
				AllDto dto = (AllDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					Toast.makeText(context, "保存并发送成功！", Toast.LENGTH_SHORT).show();
					// Success closes the screen; failure keeps it open so the user can retry.
					finish();
				}else{
					Toast.makeText(context, "保存并发送失败！", Toast.LENGTH_SHORT).show();
				}
			}else if(msg.obj instanceof CommonDto){
				CommonDto dto = (CommonDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					getCCMonthGetListByPlanGuidPageChanged();
					Toast.makeText(context, "撤回成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "撤回失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Accumulators rebuilt from scratch on each non-empty picker result.
	 */
	private String dealUserIdList="";
	private String dealUserListStr = "";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code leaves the previous selection intact.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Bundle bundle=data.getExtras();
			SerializableMap serMap = (SerializableMap) bundle.get("guidReaderMap");
			Map<String,String> readerMap = serMap.getMap();
			// An empty selection changes nothing, so the earlier recipients stay.
			if(readerMap.size()>0)
			{
				// 传阅人员姓名
				dealUserListStr = "";
				dealUserIdList = "";
				// Joins names and ids in the map's key iteration order, each followed by a comma.
				for (Object key : readerMap.keySet()) {
					String id = key.toString();
					String name = readerMap.get(id);
					dealUserListStr = dealUserListStr + name + ",";
					dealUserIdList = dealUserIdList + id + ",";
				}

				// Every loop pass appends a comma, so a non-empty string always ends with one, and
				// it is trimmed here.
				if (dealUserListStr.length() > 0) {
					String lastKey = dealUserListStr.substring(dealUserListStr.length() - 1,dealUserListStr.length());
					if (lastKey.equals(",")) {
						dealUserListStr = dealUserListStr.substring(0,dealUserListStr.length() - 1);
					}

				}
				if (dealUserIdList.length() > 0) {
					String lastKey = dealUserIdList.substring(dealUserIdList.length() - 1,dealUserIdList.length());
					if (lastKey.equals(",")) {
						dealUserIdList = dealUserIdList.substring(0,dealUserIdList.length() - 1);
					}
				}
				
				// Example: ids a and b become "a,b," then "a,b" then "a;b"; names get the same
				// treatment, so a comma inside a name also becomes ";".
				receiveUser = dealUserIdList;
				Pattern p1 = Pattern.compile("\\,");
			    receiveUser = p1.matcher(receiveUser).replaceAll(";");
			    dealUserListStr = p1.matcher(dealUserListStr).replaceAll(";");
			    tv_csdx.setText(dealUserListStr);
			}
		}
	}
}
