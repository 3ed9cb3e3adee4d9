/*
 * Shows one leave application for approval and lets the current user approve it, reject it or
 * archive it. On creation it binds the views and then starts two requests: one loads the
 * application details (form type "3") and one loads the current flow step. Each request's result
 * comes back to its own Handler, which fills the screen. The step result is stored in statusDto,
 * and the approve, reject and archive requests build their JSON from it. Those three requests
 * report to one shared handler, which closes the screen when the server reports success.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.VacationDetailDto;
import com.albelor.educationoa.dto.VacationDetailStatusDto;
import com.albelor.educationoa.dto.VacationStepDto;
import com.albelor.educationoa.dto.VacationStepStatusDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VacationShenpiActivity extends Activity{
	private Context context;
	private ImageView backBtn;
	private TextView process;
	private TextView name;
	private TextView deptName;
	private TextView dutyName;
	private TextView currentStep;
	private TextView nextStep;
	private TextView nextDealUser;
	private TextView vacationType;
	private TextView startTime;
	private TextView endTime;
	private TextView days;
	private Button chooseDealUser;
	private Button deleteAllUser;
	private TextView reason;
	private EditText opinion;
	private Button agree;
	private Button disagree;
	private LinearLayout nextStepLayout;
	
	/**
	 * Null until stepHandler gets a successful reply; the agree and reject paths check it before
	 * building a request.
	 */
	private VacationStepStatusDto statusDto;
	private String guid = "";
	/**
	 * Holds comma-joined GUIDs in the same order as dealUserListStr, because both are filled in
	 * one loop; an empty string means no handler is chosen.
	 */
	private String dealUserIdList = "";	// 处理人GUID
	private String dealUserListStr = "";	// 处理人姓名
	private String vacationTypeName = "";
	/**
	 * Set by detailHandler and empty until the detail reply arrives; it is forwarded to the
	 * process screen.
	 */
	private String VacationTypeId = "";
	/**
	 * "0" or "1" picks which process screen opens; any other value makes the process button do
	 * nothing.
	 */
	private String isLeader = "";
	/**
	 * First ten characters of the application's creation date, set by detailHandler and passed to
	 * the process screen.
	 */
	private String timeStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_shenpi_activity);
		
		Intent intent = getIntent();
		// Every later request identifies the application by this GUID.
		guid = intent.getStringExtra("guid");
		vacationTypeName = intent.getStringExtra("vacationTypeName");
		isLeader = intent.getStringExtra("isLeader");
		
		// init must run first: it assigns context, which both requests use, and binds the views
		// that the handlers write to.
		init();
		getDetail();
		getStep();
	}
	
	private void init() {
		context = VacationShenpiActivity.this;
		nextStepLayout = (LinearLayout)findViewById(R.id.next_step_layout);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		process = (TextView) findViewById(R.id.process);
		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		days = (TextView) findViewById(R.id.days);
		currentStep = (TextView) findViewById(R.id.current_step);
		nextStep = (TextView) findViewById(R.id.next_step);
		nextDealUser = (TextView) findViewById(R.id.next_deal_user);
		vacationType = (TextView) findViewById(R.id.vacation_type);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		reason = (TextView) findViewById(R.id.reason);
		opinion = (EditText) findViewById(R.id.opinion);
		chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
		deleteAllUser = (Button) findViewById(R.id.delete_all_user);
		agree = (Button) findViewById(R.id.agree);
		disagree = (Button) findViewById(R.id.disagree);
		
		// These values come from the stored user info and stay only until detailHandler replaces
		// them with the applicant's data.
		name.setText(Utils.getUserStingInfo(context, "name"));
		deptName.setText(Utils.getUserStingInfo(context, "CompName"));
		dutyName.setText(Utils.getUserStingInfo(context, "dutyName"));
		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		agree.setOnClickListener(click);
		disagree.setOnClickListener(click);
		backBtn.setOnClickListener(click);
		process.setOnClickListener(click);
	}
	
	/** 点击事件 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares against the view fields by reference, so every button must have been bound
			// in init before a click arrives.
			if (v == backBtn) {
				finish();
			} else if (v == chooseDealUser) {
				Intent intent = new Intent(context, ReadUserActivity.class);
				// Request code 0 is the one onActivityResult checks for.
				intent.putExtra("zidingyiType", "0");
				startActivityForResult(intent, 0);
			} else if (v == deleteAllUser) {
				// Clears the choice and swaps the two buttons back, so Agree will refuse again
				// until new handlers are chosen.
				chooseDealUser.setVisibility(View.VISIBLE);
				deleteAllUser.setVisibility(View.GONE);
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			} else if (v == agree) {
				if (statusDto == null) {
					Toast.makeText(context, "获取流程步骤失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// With no next step the flow ends, so the application is archived and no handler
				// is needed; otherwise at least one handler must be chosen.
				if (null==statusDto.getNextStepJson() ||statusDto.getNextStepJson().size()<=0) {
					Archive();
				} else {
					if (dealUserIdList.equals("")) {
						Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();
					} else {
						Agree();
					}
				}
			} else if (v == disagree) {
				// Asks for confirmation before rejecting; the negative button only closes the
				// dialog.
				new AlertDialog.Builder(context)
				.setTitle("确认不同意吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DisAgree();
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			} else if (v == process) {
				if (isLeader.equals("0")) {
					Intent intent = new Intent(context, VacationProcessActivity.class);
					intent.putExtra("guid", guid);
					intent.putExtra("name", name.getText().toString());
					intent.putExtra("timeStr",timeStr);
					intent.putExtra("VacationTypeId",VacationTypeId);
					startActivity(intent);
				} else if (isLeader.equals("1")) {
					Intent intent = new Intent(context, VacationLeaderProcessActivity.class);
					intent.putExtra("guid", guid);
					intent.putExtra("name", name.getText().toString());
					intent.putExtra("timeStr",timeStr);
					intent.putExtra("VacationTypeId",VacationTypeId);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty returned map leaves any earlier choice unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			SerializableMap myMap = (SerializableMap)data.getExtras().get("guidReaderMap");
			Map<String, String> map = myMap.getMap();
			if (map.size() > 0) {
				chooseDealUser.setVisibility(View.GONE);
				deleteAllUser.setVisibility(View.VISIBLE);
				dealUserListStr = "";
				dealUserIdList = "";
				// Example: the map {g1:"Li", g2:"Wang"} builds "Li,Wang," and "g1,g2,", and the
				// trims below cut them to "Li,Wang" and "g1,g2".
				for (Object obj : map.keySet()) {
					String key = obj.toString();
					dealUserListStr += map.get(key) + ",";
					dealUserIdList += key + ",";
				}
				if (dealUserListStr.length()>0 && dealUserListStr.substring(dealUserListStr.length()-1,dealUserListStr.length()).equals(",")) {
					dealUserListStr = dealUserListStr.substring(0,dealUserListStr.length()-1);
				}
				if (dealUserIdList.length()>0 && dealUserIdList.substring(dealUserIdList.length()-1,dealUserIdList.length()).equals(",")) {
					dealUserIdList = dealUserIdList.substring(0,dealUserIdList.length()-1);
				}
				// The commas are shown as full-width spaces, while dealUserIdList keeps its commas
				// for the request.
				nextDealUser.setText(dealUserListStr.replace(",", "　"));
			}
		}
	}
	
	/** 获取详情 */
	public void getDetail() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("curFileGuid", guid);
		// "3" is the form type, the same value sent as FormType in the agree, reject and archive
		// payloads.
		map.put("SQDLX", "3");
		new MyTask<VacationDetailDto>(
				context
				,VacationDetailDto.class
				,detailHandler
				,map
				,"GetSQDInfoListResult"
				).execute("GetSQDInfoList");
	}
	
	private Handler detailHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationDetailDto dto = (VacationDetailDto) msg.obj;
			// Only the first status and its first table row are read.
			if (dto.getSuccess().equals("1")) {
				VacationDetailStatusDto status = dto.getStatus().get(0);
				ApplyDetailTableDto table = status.getTable().get(0);
				name.setText(table.getUserName());
				deptName.setText(table.getDeptName());
				dutyName.setText(table.getDutyName());
				// The type name comes from the launching intent, not from the detail reply.
				vacationType.setText(vacationTypeName);
				startTime.setText(table.getStartDate());
				endTime.setText(table.getEndDate());
				days.setText(table.getTotalDay());
				reason.setText(table.getTitle());
				timeStr = table.getCreateDate().substring(0,10);
				VacationTypeId = table.getVacationType();
			} else {
				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/** 获取流程步骤 */
	public void getStep() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("curFileGuid", guid);
		map.put("SQDLX", "3");
		new NoneProgressDialogTask<VacationStepDto>(
				context
				,VacationStepDto.class
				,stepHandler
				,map
				,"GetSQDFlowDealStepInfoResult"
				).execute("GetSQDFlowDealStepInfo");
	}
	
	private Handler stepHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationStepDto dto = (VacationStepDto) msg.obj;
			// A success flag with an empty status list is still treated as a failure, so statusDto
			// stays null.
			if (dto.getSuccess().equals("1") && dto.getStatus().size() > 0) {
				statusDto = dto.getStatus().get(0);
				currentStep.setText(statusDto.getStepName());
				// Only the first next step is shown; with none, the whole next-step row is hidden,
				// which matches the archive path in the click handler.
				if (statusDto.getNextStepJson()!=null && statusDto.getNextStepJson().size()>0) {
					nextStep.setText(statusDto.getNextStepJson().get(0).getStepName());
				} else {
					nextStepLayout.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, "获取流程步骤失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/** 同意 */
	public void Agree() {
		Map<String,String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("FileGuid", guid);
			obj.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));
			obj.put("FormType", "3");
			obj.put("CurStepId", statusDto.getStepId());
			// Only the first next step is ever sent, the same one shown in nextStep.
			obj.put("NextStepId", statusDto.getNextStepJson().get(0).getStepId());
			obj.put("DealUserGuid", dealUserIdList);
			obj.put("YJ", opinion.getText().toString().trim());
			obj.put("MsgField",statusDto.getCurMsgField());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("jsonStr", obj.toString());
		new MyTask<CommonDto>(
				context,
				CommonDto.class,
				commonHandler,
				map,
				"InsOrUpSQDFlowStepDealResult").execute("InsOrUpSQDFlowStepDeal");
	}
	
	/** 不同意 */
	public void DisAgree() {
		if (statusDto == null) {
			Toast.makeText(context, "获取流程步骤失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String,String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("FileGuid", guid);
			obj.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));
			obj.put("FormType", "3");
			obj.put("CurStepId", statusDto.getStepId());
			// A next step id of "0" with the current user as handler is the same payload that
			// Archive sends; the two differ only in the service method they call.
			obj.put("NextStepId", "0");
			obj.put("DealUserGuid", Utils.getUserStingInfo(context, "id"));
			obj.put("YJ", opinion.getText().toString().trim());
			obj.put("MsgField",statusDto.getCurMsgField());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("jsonStr", obj.toString());
		new MyTask<CommonDto>(
				context,
				CommonDto.class,
				commonHandler,
				map,
				"SPDArchiveNoResult").execute("SPDArchiveNo");
	}
	
	/**
	 * Shared by Agree, DisAgree and Archive; on success the screen closes, and on failure the user
	 * stays and can try again.
	 */
	private Handler commonHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 归档
	 */
	private void Archive(){
		Map<String,String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("FileGuid", guid);
			obj.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));
			obj.put("FormType", "3");
			obj.put("CurStepId", statusDto.getStepId());
			obj.put("NextStepId", "0");
			obj.put("DealUserGuid", Utils.getUserStingInfo(context, "id"));
			obj.put("YJ", opinion.getText().toString().trim());
			obj.put("MsgField",statusDto.getCurMsgField());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("jsonStr", obj.toString());
		new MyTask<CommonDto>(
				context,
				CommonDto.class,
				commonHandler,
				map,
				"InsOrUpdSQDFlowStepDealArchiveResult").execute("InsOrUpdSQDFlowStepDealArchive");
	}
}
