/*
 * Shows one leave application and lets the user open its approval flow. onCreate binds the views,
 * reads guid, type name, status name and isLeader from the Intent, then getDetail starts a MyTask
 * request. The result comes back as a Message to detailHandler, which fills the labels and stores
 * tableDto, VacationTypeId and timeStr. Clicking the process label reuses those stored values to
 * open one of two flow screens, chosen by isLeader.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.VacationDetailDto;
import com.albelor.educationoa.dto.VacationDetailStatusDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

public class VacationDetailActivity extends Activity {

	private Context context;
	
	private ImageView backBtn;		//返回按钮
	private TextView process;		//流程
	
	private TextView name;
	private TextView deptName;
	private TextView dutyName;
	private TextView vacationType;
	private TextView startTime;
	private TextView endTime;
	private TextView days;
	private TextView reason;
	private TextView remark;
	private TextView spStatus;
	
	/**
	 * Null until detailHandler has loaded a record; the click listener uses it as the sign that
	 * the detail has arrived.
	 */
	private ApplyDetailTableDto tableDto;
	
	private String guid = "";
	private String vacationTypeName = "";
	private String statusName = "";
	/**
	 * Holds the first ten characters of the record's create date, such as the yyyy-MM-dd part of a
	 * longer timestamp; it stays "" if the create date is null or empty.
	 */
	private String timeStr = "";
	private String VacationTypeId="";
	/**
	 * Read from the Intent; only "0" and "1" lead anywhere when the process label is clicked.
	 */
	private String isLeader="";
	
	/**
	 * Clicks on the process label do nothing while tableDto is null, so the flow screens always
	 * receive a loaded user name, type id and timeStr. Both branches send the same four extras and
	 * differ only in the target activity.
	 */
	private OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == backBtn){
				finish();
			}else if(v == process && tableDto != null){
				//请假办
				if(isLeader.equals("0")){
					Intent intent = new Intent(context,VacationProcessActivity.class);
					intent.putExtra("guid", guid);
					intent.putExtra("name", tableDto.getUserName());
					intent.putExtra("timeStr", timeStr);
					intent.putExtra("VacationTypeId", VacationTypeId);
					startActivity(intent);
				//领导
				}else if(isLeader.equals("1")){
					Intent intent = new Intent(context,VacationLeaderProcessActivity.class);
					intent.putExtra("guid", guid);
					intent.putExtra("name", tableDto.getUserName());
					intent.putExtra("timeStr", timeStr);
					intent.putExtra("VacationTypeId", VacationTypeId);
					startActivity(intent);
				}
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_detail_activity);
		init();
		Intent intent = getIntent();
		// statusName is kept but never displayed; the status label is set from the record's own
		// status code.
		guid = intent.getStringExtra("guid");
		vacationTypeName = intent.getStringExtra("vacationTypeName");
		statusName = intent.getStringExtra("statusName");
		isLeader = intent.getStringExtra("isLeader");
		getDetail();
	}
	
	private void init(){
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		process = (TextView) findViewById(R.id.process);
		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		vacationType = (TextView) findViewById(R.id.vacation_type);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		days = (TextView) findViewById(R.id.days);
		reason = (TextView) findViewById(R.id.reason);
		spStatus = (TextView) findViewById(R.id.sp_status);
		remark = (TextView) findViewById(R.id.remark);
		
		backBtn.setOnClickListener(click);
		process.setOnClickListener(click);
	}
	
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * the views directly. msg.obj is expected to hold the VacationDetailDto built by MyTask.
	 */
	private Handler detailHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationDetailDto detailDto = (VacationDetailDto)msg.obj;
			if(detailDto.getSuccess().equals("1") && !detailDto.getStatus().isEmpty()
					&& !detailDto.getStatus().get(0).getTable().isEmpty()){
				// Only the first status entry and its first table row are read; an empty list
				// shows the failure message.
				VacationDetailStatusDto ivs = detailDto.getStatus().get(0);
				tableDto = ivs.getTable().get(0);
				name.setText(tableDto.getUserName());
				deptName.setText(tableDto.getDeptName());
				dutyName.setText(tableDto.getDutyName());
				vacationType.setText(vacationTypeName);
				startTime.setText(tableDto.getStartDate());
				endTime.setText(tableDto.getEndDate());
				days.setText(tableDto.getTotalDay());
				reason.setText(tableDto.getTitle());
				remark.setText(tableDto.getMemo());
				// Stored for the flow screens; it is not shown in this activity.
				VacationTypeId=tableDto.getVacationType();
				if(tableDto.getCreateDate()!=null&&!tableDto.getCreateDate().equals("")){
					timeStr = tableDto.getCreateDate().substring(0, 10);
				}
				// Maps status codes to labels: "0", "1", "2" and "9" each get a label, and any
				// other code leaves sp_status with its layout text.
				if(tableDto.getStatus().equals("0")){
					spStatus.setText("暂存");
				}else if(tableDto.getStatus().equals("1")){
					spStatus.setText("审批中");
				}else if(tableDto.getStatus().equals("2")){
					spStatus.setText("审批同意");
				}else if(tableDto.getStatus().equals("9")){
					spStatus.setText("审批拒绝");
				}
			}else{
				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Requests the detail for the current guid with SQDLX set to "3"; the reply arrives later
	 * through detailHandler, so nothing here reads the result.
	 */
	public void getDetail(){
		Map<String , String> params = new HashMap<String, String>();
		params.put("curFileGuid", guid);
		params.put("SQDLX", "3");
		MyTask<VacationDetailDto> task = new MyTask<VacationDetailDto>(context, VacationDetailDto.class, detailHandler, params, "GetSQDInfoListResult");
		task.execute(new String[] { "GetSQDInfoList" });
	}
}
