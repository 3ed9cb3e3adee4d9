/*
 * Drives a meeting-room booking form, chosen by the fileGuid extra to create a new booking or edit
 * an existing one. A new booking gets a random UUID as its guid; an existing one keeps its guid
 * and is filled in by a detail request. The handler user is picked on a separate screen, whose
 * result arrives in onActivityResult as guid-to-name pairs. Submit checks the form field by field,
 * then sends every value as one JSON string to the SaveHYYY service with audit status "0". New and
 * edited bookings go through the same call under their guid.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.MeetingDetailDataDto;
import com.albelor.educationoa.dto.MeetingDetailDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 会议室预约申请：fileGuid 为空时新建，否则载入该预约修改后重新提交（状态为0，交给所选处理人审核）
 */
public class MeetingApplyActivity extends Activity {

	private Context		context;
	private ImageView	backBtn;
	private TextView	name;
	private EditText	subject;
	private EditText	number;
	private DateTimeButton	startTime;
	private DateTimeButton	endTime;
	private CheckBox	needLogo;
	private EditText	logoDescribe;
	private EditText	mainRequest;
	private EditText	otherRequest;
	private EditText	remark;
	private TextView	nextDealUser;
	private Button		chooseDealUser, deleteAllUser;
	private Button		submit;

	/**
	 * Set in onCreate before any request, either to a new UUID or to the guid passed in. submit
	 * sends it as the record key.
	 */
	private String		fileGuid		= "";
	private String		dealUserIdList	= "";// 处理人主键，逗号分隔
	private String		dealUserListStr	= "";// 处理人姓名，逗号分隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_apply_activity);
		init();
		// An empty extra means a new booking, so no detail request is made. The form starts blank
		// apart from the user's name set in init.
		if (getIntent().getStringExtra("fileGuid").equals("")) {
			fileGuid = UUID.randomUUID() + "";
		} else {
			fileGuid = getIntent().getStringExtra("fileGuid");
			getDetail();
		}
	}

	private void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		subject = (EditText) findViewById(R.id.subject);
		number = (EditText) findViewById(R.id.number);
		startTime = (DateTimeButton) findViewById(R.id.start_time);
		endTime = (DateTimeButton) findViewById(R.id.end_time);
		needLogo = (CheckBox) findViewById(R.id.need_logo);
		logoDescribe = (EditText) findViewById(R.id.logo_describe);
		mainRequest = (EditText) findViewById(R.id.main_request);
		otherRequest = (EditText) findViewById(R.id.other_request);
		remark = (EditText) findViewById(R.id.remark);
		nextDealUser = (TextView) findViewById(R.id.next_deal_user);
		chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
		deleteAllUser = (Button) findViewById(R.id.delete_all_user);
		submit = (Button) findViewById(R.id.submit);

		name.setText(Utils.getUserStingInfo(context, "name"));

		backBtn.setOnClickListener(click);
		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		submit.setOnClickListener(click);
	}

	// 开始时间不晚于结束时间返回true，格式 yyyy-MM-dd HH:mm:ss，无法解析（如“请选择”）返回false
	private boolean compareTime(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return sdf.parse(start).getTime() <= sdf.parse(end).getTime();
		} catch (ParseException e) {
			return false;
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == chooseDealUser) {
				Intent intent = new Intent(context, ReadUserActivity.class);
				intent.putExtra("zidingyiType", "0");
				intent.putExtra("isOnlyOne", true);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(intent, 0);
			} else if (v == deleteAllUser) {
				// Clears the selection and restores the choose button, reversing the swap made
				// when users are picked.
				chooseDealUser.setVisibility(View.VISIBLE);
				deleteAllUser.setVisibility(View.GONE);
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			} else if (v == submit) {
				// 依次检查，只提示第一个未填项
				if (subject.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入会议主题！", Toast.LENGTH_SHORT).show();
				} else if (number.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入参会人数！", Toast.LENGTH_SHORT).show();
				} else if (startTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择开始时间！", Toast.LENGTH_SHORT).show();
				} else if (endTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择结束时间！", Toast.LENGTH_SHORT).show();
				} else if (!compareTime(startTime.getText().toString(), endTime.getText().toString())) {
					Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
				} else if (dealUserIdList.equals("")) {
					Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			}
		}
	};

	// 选择处理人页面回传
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancels and other request codes are ignored. An empty map keeps the previous selection.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			SerializableMap sm = (SerializableMap) intent.getExtras().get("guidReaderMap");
			Map<String, String> map = sm.getMap();
			if (map.size() > 0) {
				chooseDealUser.setVisibility(View.GONE);
				deleteAllUser.setVisibility(View.VISIBLE);
				dealUserIdList = "";
				dealUserListStr = "";
				for (String guid : map.keySet()) {
					dealUserIdList += (dealUserIdList.equals("") ? "" : ",") + guid;
					dealUserListStr += (dealUserListStr.equals("") ? "" : ",") + map.get(guid);
				}
				nextDealUser.setText(dealUserListStr.replace(",", "　"));
			}
		}
	}

	// 提交结果：成功则关闭，列表在onResume中刷新
	private Handler submitHandler = new Handler() {

		@Override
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
	 * Sends the creator from stored user info and the current time as CreateDate on every submit,
	 * edits included. A JSON error is only printed, and the request still goes out with the fields
	 * set before it.
	 */
	public void submit() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Guid", fileGuid);
			jsonObj.put("UserName", Utils.getUserStingInfo(context, "name"));
			jsonObj.put("UserAccount", Utils.getUserStingInfo(context, "username"));
			jsonObj.put("CreateUser", Utils.getUserStingInfo(context, "id"));
			jsonObj.put("CreateDate", sdf.format(new Date()));
			jsonObj.put("Subject", subject.getText().toString().trim());
			jsonObj.put("MeetCount", number.getText().toString().trim());
			jsonObj.put("StartDate", startTime.getText().toString());
			jsonObj.put("EndDate", endTime.getText().toString());
			// The checkbox becomes the string "1" or "0", the same encoding detailHandler reads
			// back.
			jsonObj.put("IsNeedLogo", needLogo.isChecked() ? "1" : "0");
			jsonObj.put("LogoTitle", logoDescribe.getText().toString().trim());
			jsonObj.put("Demand_Main", mainRequest.getText().toString().trim());
			jsonObj.put("Demand_Other", otherRequest.getText().toString().trim());
			jsonObj.put("JoinUser", remark.getText().toString().trim());
			jsonObj.put("Audit_Status", "0");
			jsonObj.put("Audit_User", dealUserIdList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsonStr", jsonObj.toString());
		new MyTask<CommonDto>(context, CommonDto.class, submitHandler, map, "SaveHYYYResult").execute("SaveHYYY");
	}

	// 预约详情（修改时）
	private Handler detailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingDetailDto dto = (MeetingDetailDto) msg.obj;
			// Fills each field from the stored record, including the chosen handlers. A user who
			// submits without picking again keeps the same Audit_User ids.
			if (dto.getSuccess().equals("1") && dto.getData() != null) {
				MeetingDetailDataDto data = dto.getData();
				name.setText(data.getUserName());
				subject.setText(data.getSubject());
				number.setText(data.getMeetCount());
				startTime.setText(data.getStartDate());
				endTime.setText(data.getEndDate());
				needLogo.setChecked("1".equals(data.getIsNeedLogo()));
				logoDescribe.setText(data.getLogoTitle());
				mainRequest.setText(data.getDemand_Main());
				otherRequest.setText(data.getDemand_Other());
				remark.setText(data.getJoinUser());
				dealUserIdList = data.getAudit_User();
				dealUserListStr = data.getAuditUserName();
				nextDealUser.setText(dealUserListStr);
			} else {
				Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void getDetail() {
		Map<String, String> map = new HashMap<String, String>();
		// fileGuid must already hold the passed-in guid, which onCreate assigns just before
		// calling this.
		map.put("Guid", fileGuid);
		new MyTask<MeetingDetailDto>(context, MeetingDetailDto.class, detailHandler, map, "GetHYYYInfoListResult")
				.execute("GetHYYYInfoList");
	}
}
