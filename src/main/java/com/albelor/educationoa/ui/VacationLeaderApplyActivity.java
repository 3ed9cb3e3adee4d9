/*
 * Builds and submits a leave request for a leader, from a form pre-filled with the stored user's
 * name, company and duty. onCreate binds the views and starts two requests; their handlers fill
 * the approver and leave-type spinners. Picking an item in either spinner copies the matching id
 * into fgldGuid or vacationTypeId by position. Changing either date recalculates the day count.
 * Submit checks the form in a fixed order, packs the fields into one encoded string and sends it.
 * submitHandler closes the screen on success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.VacationFGLDDto;
import com.albelor.educationoa.dto.VacationFGLDStatusDto;
import com.albelor.educationoa.dto.VacationTypeDto;
import com.albelor.educationoa.dto.VacationTypeStatusDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VacationLeaderApplyActivity extends Activity {

	private Context context;
	
	private ImageView backBtn;		//返回按钮
	private TextView name;
	private TextView deptName;
	private TextView dutyName;
	private EditText days;
	private Spinner nextDealUser;
	private Spinner vacationType;
	private DateButton startTime;
	private DateButton endTime;
	private EditText reason;
	private Button submit;
	
	/**
	 * Generated once for each activity instance. A failed submit followed by a retry sends the
	 * same docGuid again.
	 */
	private String docGuid = ""+UUID.randomUUID();
	private String fileGuid = "";
	
	/**
	 * Kept parallel to vacationTypeStrList: the label at position i comes from the entry at index
	 * i, which lets the spinner position be used as an index here.
	 */
	private List<VacationTypeStatusDto> vacationTypeList = new ArrayList<VacationTypeStatusDto>();
	private List<String> vacationTypeStrList = new ArrayList<String>();
	private ArrayAdapter<String> vacationTypeAdapter;
	
	private String vacationTypeId = "";
	
	/**
	 * Same parallel arrangement as the leave-type lists: fgldStrList holds the names shown in the
	 * next_deal_user spinner, in this list's order.
	 */
	private List<VacationFGLDStatusDto>  fgldList = new ArrayList<VacationFGLDStatusDto> ();
	private List<String> fgldStrList = new ArrayList<String> ();
	private ArrayAdapter<String> nextDealUserAdapter;
	
	/**
	 * Stays "" until the approver spinner reports a selection. Submit refuses to send while it is
	 * empty.
	 */
	private String fgldGuid="";
	
	/**
	 * Checks run in order and only the first failure is shown. Reason, then both dates against the
	 * "请选择" placeholder, then date order, then a non-empty numeric day count, then the approver.
	 * Only when all pass is submitApply called.
	 */
	private OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == backBtn){
				finish();
			}else if(v == submit){
				if(reason.getText().toString().trim().equals("")){
					Toast.makeText(context, "请输入请假事由！", Toast.LENGTH_SHORT).show();
				}else if(startTime.getText().toString().equals("请选择")){
					Toast.makeText(context, "请选择开始时间！", Toast.LENGTH_SHORT).show();
				}else if(endTime.getText().toString().equals("请选择")){
					Toast.makeText(context, "请选择结束时间！", Toast.LENGTH_SHORT).show();
				}else if(!compareTime(startTime.getText().toString(),endTime.getText().toString())){
					Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
				}else if(days.getText().toString().trim().equals("")){
					Toast.makeText(context, "天数不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!Utils.isNumber(days.getText().toString().trim())){
					Toast.makeText(context, "天数只能是数字！", Toast.LENGTH_SHORT).show();
				}else if(fgldGuid.equals("")){
					Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();

				}else{
					submitApply();
				}
			}
		}
	};
	
	/**
	 * On success "1" the activity finishes. Any other value shows a toast and keeps the form so
	 * the user can retry.
	 */
	private Handler submitHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonDto incomeImportDto = (CommonDto)msg.obj;
			if(incomeImportDto.getSuccess().equals("1")){
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	private Handler fgldHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationFGLDDto impoetDto = (VacationFGLDDto)msg.obj;
			// Names are appended in list order, so spinner position i maps back to
			// fgldList.get(i). Setting the adapter makes the Spinner select its first item, which
			// sets fgldGuid through the listener.
			if(impoetDto.getSuccess().equals("1")){
				fgldList = impoetDto.getStatus();
				for(int i = 0; i < fgldList.size();i ++){
					VacationFGLDStatusDto vs = fgldList.get(i);
					fgldStrList.add(vs.getName());
				}
				nextDealUserAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_right_item, fgldStrList);
				nextDealUserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				nextDealUser.setAdapter(nextDealUserAdapter);
			}else{
				Toast.makeText(context, "获取分管领导失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	private Handler vacationTypeHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationTypeDto impoetDto = (VacationTypeDto)msg.obj;
			// Same pattern as fgldHandler. The first type becomes selected once the adapter is
			// set, so vacationTypeId is filled before any submit.
			if(impoetDto.getSuccess().equals("1")){
				vacationTypeList = impoetDto.getStatus();
				for(int i = 0; i < vacationTypeList.size();i ++){
					VacationTypeStatusDto vs = vacationTypeList.get(i);
					vacationTypeStrList.add(vs.getName());
				}
				vacationTypeAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_right_item, vacationTypeStrList);
				vacationTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vacationType.setAdapter(vacationTypeAdapter);
			}else{
				Toast.makeText(context, "获取分管领导失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_leader_apply_activity);
		init();
		Intent intent = getIntent();
		fileGuid = intent.getStringExtra("fileGuid");
		getFGLD();
		getVacationType();
	}
	
	private void init(){
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		days = (EditText) findViewById(R.id.days);
		nextDealUser = (Spinner) findViewById(R.id.next_deal_user);
		vacationType = (Spinner) findViewById(R.id.vacation_type);
		startTime = (DateButton) findViewById(R.id.start_time);
		endTime = (DateButton) findViewById(R.id.end_time);
		reason = (EditText) findViewById(R.id.reason);
		submit = (Button) findViewById(R.id.submit);
		
		name.setText(Utils.getUserStingInfo(context, "name"));
		deptName.setText(Utils.getUserStingInfo(context, "CompName"));
		dutyName.setText(Utils.getUserStingInfo(context, "dutyName"));
		vacationType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes vacationTypeList directly, which holds because the adapter's
				// strings were built from that list in order.
				vacationTypeId = vacationTypeList.get(position).getID();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		nextDealUser.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the GUID of the chosen approver is kept; the name is used for display only.
				fgldGuid = fgldList.get(position).getGUID();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
		submit.setOnClickListener(click);
		backBtn.setOnClickListener(click);
		// Each date watcher acts only when the other date is already chosen. In-order dates write
		// the inclusive day count into days. Out-of-order dates clear days and show a toast. The
		// user can still edit days by hand afterwards.
		startTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!endTime.getText().toString().equals("请选择")){
					if(!compareTime(startTime.getText().toString(),endTime.getText().toString())){
						Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
						days.setText("");
					}else{
						days.setText(""+getDays(startTime.getText().toString(),endTime.getText().toString()));
					}					
				}
			}
		});
		endTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!startTime.getText().toString().equals("请选择")){
					if(!compareTime(startTime.getText().toString(),endTime.getText().toString())){
						Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
						days.setText("");
					}else{
						days.setText(""+getDays(startTime.getText().toString(),endTime.getText().toString()));
					}					
				}
			}
		});
	}
	/** 
	 * 获取请假类型列表
	 */
	private List<String> getVacationTypeList(){
		List<String> list = new ArrayList<String>();
		list.add("事假");
		list.add("病假");
		list.add("婚假");
		list.add("产假");
		list.add("调休");
		list.add("其他");
		return list;
	}
	/**
	 * 比较两个日期，top不晚于bottom时返回true
	 * @param top 
	 * @param bottom
	 */
	private boolean compareTime(String top,String bottom){
		// Both strings are parsed as yyyy-MM-dd. If either fails to parse, the method returns
		// false, so placeholder or malformed text counts as out of order.
		SimpleDateFormat df  =  new  SimpleDateFormat( "yyyy-MM-dd" );
		long topTime = 0;
		long bottomTime = 0;
		try {
			topTime = df.parse(top).getTime();
			bottomTime = df.parse(bottom).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Equal dates pass, so a request may start and end on the same day.
		if(topTime <= bottomTime){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取天数
	 * @param startDate 
	 * @param endDate
	 */
	private int getDays(String startDate,String endDate){
		SimpleDateFormat df  =  new  SimpleDateFormat( "yyyy-MM-dd" );
		long day = 0;
		Date sDate;
		Date eDate;
		try {
			sDate = df.parse(startDate);
			eDate = df.parse(endDate);
			long time = eDate.getTime() - sDate.getTime();
			// Integer division of the millisecond difference gives whole days, and the +1 makes
			// the count inclusive. Start and end on the same day gives 0 + 1 = 1, and consecutive
			// days give 86,400,000 / 86,400,000 + 1 = 2.
			day = time/(24*60*60*1000);
			return (int)day + 1;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when parsing fails, so the day field shows 0 in that case.
		return 0;
	}
	
	/**
	 * Asks for approver candidates with stepId "0". The reply goes to fgldHandler, and this call
	 * and getVacationType run without waiting for each other.
	 */
	public void getFGLD(){
		Map<String , String> params = new HashMap<String, String>();
		params.put("stepId", "0");
		NoneProgressDialogTask<VacationFGLDDto> task = new NoneProgressDialogTask<VacationFGLDDto>(context, VacationFGLDDto.class,
				fgldHandler, params, "GetNextApproveUserForXLDResult");
		task.execute(new String[] { "GetNextApproveUserForXLD" });
	}
	
	/**
	 * Sends no parameters; the leave-type list comes back through vacationTypeHandler.
	 */
	public void getVacationType(){
		HashMap<String , String> params = new HashMap<String, String>();
		NoneProgressDialogTask<VacationTypeDto> task = new NoneProgressDialogTask<VacationTypeDto>(context, VacationTypeDto.class,
				vacationTypeHandler, params, "GetVacationTypeInfoListResult");
		task.execute(new String[] { "GetVacationTypeInfoList" });
	}
	private String getdbFieldVal(){
		// Packs the form as Key_value pairs joined by "_@". CompName and deptName are joined with
		// no separator inside DeptName, and the string ends with "_@IsLeader_1_". With two days it
		// contains "_@TotalDay_2_@IsLeader_1_".
		String str = "UserName_"+Utils.getUserStingInfo(context, "name")
				+"_@DeptName_"+Utils.getUserStingInfo(context, "CompName")+Utils.getUserStingInfo(context, "deptName")
				+"_@DutyName_"+Utils.getUserStingInfo(context, "dutyName")
				+"_@VacationType_"+vacationTypeId
				+"_@Title_"+reason.getText().toString().trim()
				+"_@StartDate_"+startTime.getText().toString().trim()
				+"_@EndDate_"+endTime.getText().toString().trim()
				+"_@TotalDay_"+days.getText().toString().trim()
				+"_@IsLeader_"+1+"_";
		return str;
	}
	/**
	 * 提交请假申请单
	 */
	public void submitApply(){		
		Map<String , String> params = new HashMap<String, String>();
		params.put("dbFieldVal", getdbFieldVal());
		params.put("docGuid", docGuid);
		// loginUser is the stored user id. XLDNextSpr carries the approver GUID chosen in the
		// spinner.
		params.put("loginUser", Utils.getUserStingInfo(context, "id"));
		params.put("XLDNextSpr", fgldGuid);
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, submitHandler, params, "SaveDocFormInfoForXLDResult");
		task.execute(new String[] { "SaveDocFormInfoForXLD" });
	}
}
